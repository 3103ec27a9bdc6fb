package com.velveno.base.utils

import androidx.lifecycle.MutableLiveData

/**
 * Named LiveData channels shared across screens: a value set on a channel reaches every observer
 * of that name, and a later observer still gets the last value.
 */
class LiveDataBus private constructor() {
    private val channels = HashMap<String, MutableLiveData<Any>>()

    fun getChannel(name: String): MutableLiveData<Any> = channel(name)

    @Suppress("UNCHECKED_CAST")
    fun <T> getChannel(name: String, clazz: Class<T>): MutableLiveData<T> = channel(name) as MutableLiveData<T>

    @Suppress("UNCHECKED_CAST")
    @JvmName("getTypedChannel")
    fun <T> getChannel(name: String): MutableLiveData<T> = channel(name) as MutableLiveData<T>

    private fun channel(name: String): MutableLiveData<Any> = synchronized(channels) {
        channels.getOrPut(name) { MutableLiveData() }
    }

    companion object {
        private val bus = LiveDataBus()

        @JvmStatic
        fun get(): LiveDataBus = bus
    }
}
