/*
 * Judges a bitmap square when width/height lies strictly within 0.95 to 1.05; zero height yields
 * false.
 */
package com.velveno.base.utils

import android.graphics.Bitmap

object BitmapUtils {

    //判断图片是否为正方形
    fun isSquare(bitmap: Bitmap): Boolean {
        val width = bitmap.width
        val height = bitmap.height
        val squarePattern = width.toFloat() / height

        return 0.95 < squarePattern && squarePattern < 1.05

    }
}
