/*
 * Orders SelectProvinceData by sortLetters for a pinyin-indexed list: empty keys come first, then
 * "@", then ordinary letters alphabetically, and "#" last.
 */
package com.velveno.base.bean

import android.text.TextUtils

class PinyinProvinceComparator : Comparator<SelectProvinceData> {
    override fun compare(o1: SelectProvinceData, o2: SelectProvinceData): Int {
        // SortLetters为空时排前；"@"排前，"#"排后
        return if (TextUtils.isEmpty(o1.sortLetters)) {
            if (TextUtils.isEmpty(o2.sortLetters)) 0 else -1
        } else if (TextUtils.isEmpty(o2.sortLetters)) {
            1
        } else {
            // Equal keys tie before the special cases run, so "@" against "@" gives 0 rather than
            // -1 both ways.
            if (o1.sortLetters.equals(o2.sortLetters)) {
                0
            } else if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#")
            ) {
                -1
            } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@")
            ) {
                1
            } else {
                // Ordinary keys use plain string order, e.g. "A" against "B" is negative.
                o1.sortLetters.compareTo(o2.sortLetters)
            }
        }
    }
}
