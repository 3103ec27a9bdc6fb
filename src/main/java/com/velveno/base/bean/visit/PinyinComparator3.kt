/*
 * Orders ResultSelectPeopleData the same way as PinyinComparator2: empty sortLetters lead, "@"
 * leads and "#" trails all other values, and the rest compare as strings.
 */
package com.velveno.base.bean.visit

import android.text.TextUtils
import java.util.Comparator

class PinyinComparator3 :
    Comparator<ResultSelectPeopleData> {
    override fun compare(o1: ResultSelectPeopleData, o2: ResultSelectPeopleData): Int {
        // A null or empty sortLetters sorts before any non-empty one.
        if (TextUtils.isEmpty(o1.sortLetters)) {
            return if (TextUtils.isEmpty(o2.sortLetters)) 0 else -1
        }
        if (TextUtils.isEmpty(o2.sortLetters)) {
            return 1
        }
        if (o1.sortLetters == o2.sortLetters) {
            return 0
        }
        // The values differ here, so o1 being "@" or o2 being "#" puts o1 first; for example, "@"
        // against "A" gives -1.
        if (o1.sortLetters!!.equals("@", ignoreCase = false) || o2.sortLetters!!
                .equals("#", ignoreCase = false)
        ) {
            return -1
        } else if (o1.sortLetters!!.equals("#", ignoreCase = false) || o2.sortLetters!!
                .equals("@", ignoreCase = false)
        ) {
            return 1
        }
        // Plain String.compareTo is case-sensitive, so "B" precedes "a".
        return o1.sortLetters!!.compareTo(o2.sortLetters!!)
    }
}
