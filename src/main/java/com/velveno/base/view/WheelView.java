/*
 * Draws a list as a vertical wheel and tracks which item sits in the middle row. Every position
 * comes from one offset, offsetY, in pixels from the first item: item i is drawn i rows below the
 * centre minus offsetY, so the selection is offsetY divided by the row height, rounded. Dragging
 * changes offsetY through moveBy. On release, a scroll to the row where a fling at that speed
 * would stop is played out by computeScroll. The listener hears offsets, index changes and state
 * changes, and it hears the final selection when that scroll ends.
 */
package com.velveno.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items scroll vertically and the one in the middle row, between the two
 * divider lines, is the selected one. An item shows its IWheelEntity text, else its toString().
 */
public class WheelView extends View {
    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private List<?> data = new ArrayList<>();
    private boolean showDivider;
    private int dividerColor = 0xFFDDDDDD;
    private float dividerHeight = 1f;
    private int selectedColor = 0xFF333333;
    private int normalColor = 0xFF999999;
    private int type;
    /**
     * Kept between 0 and (size - 1) × row height. A value of 0 puts the first item in the middle
     * row.
     */
    private int offsetY;
    private int selected;
    private float lastY;
    private VelocityTracker tracker;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f, true);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selected = 0;
        offsetY = 0;
        scroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setDividerColorRes(int colorRes) {
        dividerColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setDividerHeight(float height) {
        dividerHeight = height;
        invalidate();
    }

    public void setTextSize(float size, boolean isSp) {
        paint.setTextSize(TypedValue.applyDimension(isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX,
                size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setNormalItemTextColorRes(int colorRes) {
        normalColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /** Moves to the item at position; a position outside the data is ignored. */
    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= data.size()) return;
        scroller.forceFinished(true);
        // Jumps without animation. changeSelected fires onWheelItemChanged only when the index
        // really differs.
        offsetY = position * itemHeight();
        changeSelected(position);
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public Object getSelectedItemData() {
        return selected < data.size() ? data.get(selected) : null;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        // Row height is 2.4 times the text size, and at least 1 px so that the divisions by it
        // never divide by zero. When 16 sp comes to 48 px, rows are 115 px.
        return Math.max(1, (int) (paint.getTextSize() * 2.4f));
    }

    private String textOf(Object item) {
        if (item instanceof IWheelEntity) return ((IWheelEntity) item).getWheelText();
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // Only rows near the offset are drawn. With offsetY 230 and 115 px rows, the current row
        // is 2, so rows 0 to 5 are drawn, clamped to the list.
        int first = Math.max(0, offsetY / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, offsetY / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - offsetY;
            // The row whose centre lies within half a row of the view's centre gets the selected
            // colour, so the highlight follows the drag.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? selectedColor : normalColor);
            canvas.drawText(textOf(data.get(i)), getWidth() / 2f, y + baseline, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            float top = centerY - itemHeight / 2f, bottom = centerY + itemHeight / 2f;
            canvas.drawRect(0, top, getWidth(), top + dividerHeight, paint);
            canvas.drawRect(0, bottom - dividerHeight, getWidth(), bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The state values sent are 1 on touch, 2 once released and settling, and 0 when
                // the settling scroll ends.
                if (listener != null) listener.onWheelScrollStateChanged(1);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy((int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int itemHeight = itemHeight();
                // This fling only works out where a throw at the release speed would stop, bounded
                // to the list. Its own animation is cancelled two lines below.
                scroller.fling(0, offsetY, 0, (int) -tracker.getYVelocity(), 0, 0, 0, (data.size() - 1) * itemHeight);
                // The end point is rounded to a whole row. With 115 px rows, a fling ending at 400
                // gives round(3.48) = 3, so the target is 345.
                int target = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                scroller.forceFinished(true);
                // The visible motion is a 300 ms scroll from the current offset to that row,
                // advanced by computeScroll.
                scroller.startScroll(0, offsetY, 0, target - offsetY, 300);
                tracker.recycle();
                tracker = null;
                if (listener != null) listener.onWheelScrollStateChanged(2);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Goes through moveBy so that animated frames get the same clamp, scroll callback and
            // index update as drags.
            moveBy(scroller.getCurrY() - offsetY);
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(0);
                    listener.onWheelSelected(selected);
                }
            }
        }
    }

    private void moveBy(int dy) {
        int max = Math.max(0, (data.size() - 1) * itemHeight());
        offsetY = Math.max(0, Math.min(max, offsetY + dy));
        if (listener != null && dy != 0) listener.onWheelScroll(offsetY);
        // The selection follows the nearest row. With 115 px rows, offset 173 gives 1.50, which
        // rounds to 2, while 172 still gives 1.
        changeSelected(Math.round((float) offsetY / itemHeight()));
        invalidate();
    }

    private void changeSelected(int position) {
        if (position == selected) return;
        int old = selected;
        selected = position;
        if (listener != null) listener.onWheelItemChanged(old, position);
    }
}
