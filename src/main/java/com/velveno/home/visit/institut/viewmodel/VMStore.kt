/*
 * Gives several lifecycle owners one shared ViewModelStore that lasts until the last of them is
 * destroyed. register adds each host only once and watches its lifecycle. On ON_DESTROY the host
 * is dropped, and when no hosts remain the store is cleared and this instance's entry is removed
 * from vMStores.
 */
package com.velveno.home.visit.institut.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class VMStore : ViewModelStoreOwner {
    private val bindTargets = arrayListOf<LifecycleOwner>()
    private var vmStore: ViewModelStore? = null
    fun register(host: LifecycleOwner) {
        if (!bindTargets.contains(host)) {
            bindTargets.add(host)
            host.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            host.lifecycle.removeObserver(this)
                            bindTargets.remove(host)
                            if (bindTargets.isEmpty()) {
                                // The scope key is found by searching the map's values for this
                                // instance. If it is not there, the method returns without
                                // clearing the store.
                                val scope = vMStores.entries.find { it.value == this@VMStore }?.key
                                    ?: return
                                vmStore?.clear()
                                vMStores.remove(scope)
                            }
                        }
                        else -> {
                            //  do nothing
                        }
                    }
                }
            })
        }
    }

    /**
     * Created on first access and reused after that, so every registered host sees the same view
     * models.
     */
    override val viewModelStore: ViewModelStore get() {
        if (vmStore == null) {
            vmStore = ViewModelStore()
        }
        return vmStore!!
    }

}
