/*
 * Draws a column of letters spread evenly over the view's height and turns a touch into the letter
 * under the finger. That letter is highlighted and reported with its index and the touch y, but
 * only when the index changes. setmChoose lets the list highlight a letter without any callback.
 */
package com.velveno.base.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velveno.base.view.sidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The A-Z index bar beside a sorted list: touching a letter reports it, and the list's current
 * letter is highlighted.
 */
public class QuickSideBarView extends View {
    private List<String> letters = new ArrayList<>(Arrays.asList("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("")));
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnQuickSideBarTouchListener listener;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        choose = -1;
        invalidate();
    }

    /** Highlights the letter at index. */
    public void setmChoose(int index) {
        choose = index;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Each letter gets an equal share of the height inside the padding, so 480 px for 24
        // letters gives 20 px each. The result is zero for an empty list, but onTouchEvent returns
        // before dividing in that case.
        return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? 0xFF2F7DF6 : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            // Starts half a slot down from the slot's top, then subtracts half of descent plus
            // ascent. That sum is negative, so the baseline lands below the centre and the glyph
            // is centred.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return false;
        float y = event.getY();
        // With 20 px slots and no padding, a touch at y 65 maps to index 3. A touch past the last
        // slot gives an index past the end, which the check below ignores.
        int index = (int) ((y - getPaddingTop()) / itemHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) listener.onLetterTouching(true);
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    if (listener != null) listener.onLetterChanged(letters.get(index), index, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The highlight stays on the last letter after the finger lifts; only the touching
                // flag is cleared.
                if (listener != null) listener.onLetterTouching(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
