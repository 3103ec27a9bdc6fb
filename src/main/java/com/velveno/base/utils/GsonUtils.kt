/*
 * Converts between JSON text and beans through one shared Gson instance. The list helpers pass a
 * TypeToken type so that Gson builds lists of the named bean class rather than lists of generic
 * maps.
 */
package com.velveno.base.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velveno.base.bean.AreaStatBeanAll
import com.velveno.base.bean.MyCardBean
import com.velveno.base.bean.ProvinceCityCountyBean
import java.lang.reflect.Type

/**
 * JSON to and from beans with one shared Gson.
 */
object GsonUtils {
    private val gson = Gson()

    fun toJson(obj: Any?): String = gson.toJson(obj)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    /** The province -> city -> county tree, as in assets/area.json. */
    fun getList(json: String?): ArrayList<ProvinceCityCountyBean> =
        fromJson<ArrayList<ProvinceCityCountyBean>?>(json, object : TypeToken<ArrayList<ProvinceCityCountyBean>>() {}.type) ?: ArrayList()

    /**
     * Unlike getList, a null result is passed on to the caller, as happens when json is null.
     */
    fun getUList(json: String?): ArrayList<MyCardBean>? =
        fromJson(json, object : TypeToken<ArrayList<MyCardBean>>() {}.type)

    fun getAreaAllList(json: String?): ArrayList<AreaStatBeanAll>? =
        fromJson(json, object : TypeToken<ArrayList<AreaStatBeanAll>>() {}.type)
}
