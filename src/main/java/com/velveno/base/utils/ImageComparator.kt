package com.velveno.base.utils

import com.velveno.date.vo.PicArr

import java.util.Comparator

class ImageComparator : Comparator<PicArr> {
    override fun compare(o1: PicArr, o2: PicArr): Int {
        // Only the sign is used when sorting. Pictures whose type is -1 are placed after the others,
        // and pictures of the same kind keep their order.
        return (o1.type == -1).compareTo(o2.type == -1)
    }
}
