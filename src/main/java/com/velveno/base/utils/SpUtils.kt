/*
 * Stores one value in SharedPreferences through Kotlin property delegation: reading the property
 * calls findPreference, and assigning calls putPreference. name serves both as the preferences
 * file name and as the key inside that file. The runtime type of default picks the typed getter
 * and setter; for example, var count by SpUtils("count", 0) reads getInt("count", 0) from the file
 * "count".
 */
package com.velveno.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.velveno.base.BaseApp
import kotlin.reflect.KProperty

/**
 * SharedPreferences扩展
 *
 * @constructor
 *
 * @param name SharedPreferences 保存的名称
 * @param default  默认值，同时决定存储数据的类型
 */
class SpUtils<T>(val name: String, private val default: T) {

    /**
     * 全局定义SharedPrefernces
     */
    private val prefs: SharedPreferences by lazy {
        // Opened lazily on first access, so BaseApp.context must be set by then, or the !! throws.
        BaseApp.context!!.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * 获取SharedPreferences
     *
     * @return SharedPreferences
     */
    fun getPreferen(): SharedPreferences {
        return prefs
    }

    /**
     * 委托属性取值
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name, default)


    /**
     * 委托属性赋值
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)

    /**
     * SharedPreferences 根据数据类型存储数据
     *
     * @param name String 存储数据的Key
     * @param value 需要存储的数据
     */
    private fun putPreference(name: String, value: T) = with(prefs.edit()) {
        // apply writes asynchronously; a value of any other type, including null, throws
        // IllegalArgumentException.
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type of data cannot be saved!")
        }.apply()
    }

    /**
     * 从SharedPreferences中取值
     *
     * @param name 查询的Key
     * @param default 默认值，同时决定获取数据的类型
     * @return  数据
     */
    @Suppress("UNCHECKED_CAST")
    private fun findPreference(name: String, default: T): T = with(prefs) {
        // The type comes from default, not from the stored entry, so a key saved as another type
        // makes the SharedPreferences getter throw ClassCastException.
        val res: Any = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)!!
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type of data cannot be saved!")
        }
        res as T
    }
}
