/*
 * Sorts SelectSkuData by sortLetters: empty keys first, "@" next, then letters in string order,
 * with "#" last.
 */
package com.velveno.base.bean

import android.text.TextUtils

class PinyinSkuComparator : Comparator<SelectSkuData> {
    override fun compare(o1: SelectSkuData, o2: SelectSkuData): Int {
        // SortLetters为空时排前；"@"排前，"#"排后
        return if (TextUtils.isEmpty(o1.sortLetters)) {
            if (TextUtils.isEmpty(o2.sortLetters)) 0 else -1
        } else if (TextUtils.isEmpty(o2.sortLetters)) {
            1
        } else {
            // Checking equality first keeps the comparator consistent when both keys are the same
            // special symbol.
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
                // Both keys are non-empty here, so the !! assertions never meet null; "C" versus
                // "A" is positive.
                o1.sortLetters!!.compareTo(o2.sortLetters!!)
            }
        }
    }
}
