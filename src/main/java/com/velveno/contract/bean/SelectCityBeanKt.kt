/*
 * Fills each SelectCityData's sortLetters from the first character of
 * PinyinUtils.getPingYin(name). It returns those same objects, changed in place, in a new list
 * that keeps the input order.
 */
@file:JvmName("SelectCityBeanKt")

package com.velveno.contract.bean

import com.velveno.base.utils.PinyinUtils
import java.util.Locale

fun filledCityData(list: ArrayList<SelectCityData>): ArrayList<SelectCityData> {

    val filterDateList = ArrayList<SelectCityData>()
    val dataList = ArrayList<String>()
    for (sortModel in list) {
        //汉字转换成拼音
        val pinyin = PinyinUtils.getPingYin(sortModel.name)
        // Only the first character is kept, uppercased: a pinyin of "shanghai" yields "S".
        val sortString = pinyin.substring(0, 1).uppercase(Locale.getDefault())
        // Characters outside A-Z after uppercasing, such as digits, are grouped under "#". Both
        // branches add the item, so none is dropped.
        if (sortString.matches("[A-Z]".toRegex())) {
            sortModel.sortLetters = sortString
            filterDateList.add(sortModel)
        } else {
            sortModel.sortLetters = "#"
            filterDateList.add(sortModel)
        }
        if (!dataList.contains(sortString)) {
            dataList.add(sortString)
        }
    }
    dataList.sort()

    return filterDateList
}

// Extension form of filledCityData, as the dialogs call it.
@JvmName("filledCityDataOf")
fun ArrayList<SelectCityData>.filledCityData(): ArrayList<SelectCityData> = filledCityData(this)
