package com.velveno.base.bean.visit

import android.text.TextUtils
import java.util.Comparator

class PinyinComparator3 :
    Comparator<ResultSelectPeopleData> {
    override fun compare(o1: ResultSelectPeopleData, o2: ResultSelectPeopleData): Int {
        // A null or empty sortLetters on either side returns -1, whichever argument it is.
        if (TextUtils.isEmpty(o1.sortLetters)) {
            return -1
        }
        if (TextUtils.isEmpty(o2.sortLetters)) {
            return -1
        }
        // "@" sorts first and "#" last; others use case-sensitive String.compareTo.
        if (o1.sortLetters!!.equals("@", ignoreCase = false) || o2.sortLetters!!
                .equals("#", ignoreCase = false)
        ) {
            return -1
        } else if (o1.sortLetters!!.equals("#", ignoreCase = false) || o2.sortLetters!!
                .equals("@", ignoreCase = false)
        ) {
            return 1
        }
        return o1.sortLetters!!.compareTo(o2.sortLetters!!)
    }
}
