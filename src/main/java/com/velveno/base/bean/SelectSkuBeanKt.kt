package com.velveno.base.bean

import com.velveno.base.utils.PinyinUtils
import java.util.Locale

// Sets each entry's sortLetters to the upper-case first pinyin letter, or "#" when it is not A-Z.
fun filledData(list: ArrayList<SelectSkuData>): ArrayList<SelectSkuData> {
    // Entries are changed in place and returned in input order, none dropped.
    val finalList = arrayListOf<SelectSkuData>()
    val indexList = arrayListOf<String>()
    list.forEach {
        val pingYin = PinyinUtils.getPingYin(it.skuName)
        // Throws if the pinyin string is empty, so every skuName must yield at least one
        // character.
        var firstLetter = pingYin.substring(0, 1)
        // Upper-casing uses the default locale, so under a Turkish locale "i" becomes "İ" and the
        // entry falls into "#".
        firstLetter = firstLetter.uppercase(Locale.getDefault())
        if (firstLetter.matches("[A-Z]".toRegex())) {
            it.sortLetters = firstLetter
            finalList.add(it)
        } else {
            it.sortLetters = "#"
            finalList.add(it)
        }
        if (!indexList.contains(firstLetter)) {
            indexList.add(firstLetter)
        }
    }
    indexList.sort()
    return finalList
}

// Extension form of filledData, as the dialogs call it.
@JvmName("filledDataOf")
fun ArrayList<SelectSkuData>.filledData(): ArrayList<SelectSkuData> = filledData(this)
