/*
 * Orders SelectCityData by sortLetters, which filledCityData sets to one uppercase letter or "#".
 */
package com.velveno.contract.bean

import android.text.TextUtils

/**
 * Puts "@" first and "#" last, others in string order; an empty sortLetters comes first.
 */
class PinyinCityComparator :Comparator<SelectCityData> {
    override fun compare(o1: SelectCityData, o2: SelectCityData): Int {
        if (TextUtils.isEmpty(o1.sortLetters)) {
            return if (TextUtils.isEmpty(o2.sortLetters)) 0 else -1
        }
        if (TextUtils.isEmpty(o2.sortLetters)) {
            return 1
        }
        // Equality comes first, so two "@" entries return 0 instead of both taking the -1 branch.
        return if (o1.sortLetters == o2.sortLetters) {
            0
        } else if (o1.sortLetters == "@" || o2.sortLetters == "#") {
            -1
        } else if (o1.sortLetters == "#" || o2.sortLetters == "@") {
            1
        } else {
            // Letters compare by character code: "M" against "K" gives 77 - 75 = 2, so "M" sorts
            // after "K".
            o1.sortLetters.compareTo(o2.sortLetters)
        }
    }
}
