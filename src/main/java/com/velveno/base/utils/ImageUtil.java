/*
 * Draws text or a smaller bitmap onto a picture and returns the result as a new bitmap, so the
 * bitmap passed in is not drawn on. Each public method only works out a position and hands off to
 * drawText or drawMark. Arguments given in dp are first turned into pixels from the display
 * density.
 */
package com.velveno.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Photo watermarks: text and logos drawn onto a copy of the picture.
 */
public class ImageUtil {

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Text centred horizontally, its baseline paddingBottom px above the bottom; size in px. */
    public static Bitmap drawTextToButoomCenter(Bitmap bitmap, String text, int size, int color, int paddingBottom) {
        if (text == null) text = "";
        Paint paint = textPaint(size, color);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // For a 1000 px wide bitmap and text 200 px wide, x = (1000 - 200) / 2 = 400. The y value
        // is the text baseline, so descenders fall below it.
        return drawText(bitmap, text, paint, (bitmap.getWidth() - bounds.width()) / 2f, bitmap.getHeight() - paddingBottom);
    }

    /** Text at the bottom left; size and paddings in dp. */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size, int color, int paddingLeft, int paddingBottom) {
        Paint paint = textPaint(dp2px(context, size), color);
        return drawText(bitmap, text, paint, dp2px(context, paddingLeft), bitmap.getHeight() - dp2px(context, paddingBottom));
    }

    /** The mark in the top left corner; paddings in dp. */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
        return drawMark(src, watermark, dp2px(context, paddingLeft), dp2px(context, paddingTop));
    }

    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        // The mark is offset by half the size difference on each axis. A mark larger than the
        // picture gets negative offsets and is clipped at the edges.
        return drawMark(src, watermark, (src.getWidth() - watermark.getWidth()) / 2f, (src.getHeight() - watermark.getHeight()) / 2f);
    }

    private static Paint textPaint(float size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        return paint;
    }

    private static Bitmap drawText(Bitmap bitmap, String text, Paint paint, float x, float y) {
        Bitmap out = mutableCopy(bitmap);
        new Canvas(out).drawText(text == null ? "" : text, x, y, paint);
        return out;
    }

    private static Bitmap drawMark(Bitmap src, Bitmap watermark, float left, float top) {
        Bitmap out = mutableCopy(src);
        new Canvas(out).drawBitmap(watermark, left, top, null);
        return out;
    }

    private static Bitmap mutableCopy(Bitmap bitmap) {
        // A bitmap's config can be null, and then the copy uses ARGB_8888. The true argument asks
        // for a mutable copy, which a Canvas needs to draw on.
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        return bitmap.copy(config, true);
    }

    private static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
