package com.velveno.base.utils

import com.velveno.date.vo.PicArr

import java.util.Comparator

class ImageComparator : Comparator<PicArr> {
    override fun compare(o1: PicArr, o2: PicArr): Int {
        // Only the sign is used when sorting. The result is positive when neither type is -1 and
        // negative otherwise.
        return if (o1.type!=-1 && o2.type!=-1) {
            2
        } else{
            -1
        }
    }
}
