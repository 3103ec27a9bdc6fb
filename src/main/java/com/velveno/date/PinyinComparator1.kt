package com.velveno.date

/**
 * Customers by the letter of their group: "@" first, "#" last, the letters A-Z between.
 */
class PinyinComparator1 : Comparator<ResultCustomerData> {
    override fun compare(o1: ResultCustomerData, o2: ResultCustomerData): Int = when {
        o1.sortLetters == o2.sortLetters -> 0
        o1.sortLetters == "@" || o2.sortLetters == "#" -> -1
        o1.sortLetters == "#" || o2.sortLetters == "@" -> 1
        else -> o1.sortLetters.compareTo(o2.sortLetters)
    }
}
