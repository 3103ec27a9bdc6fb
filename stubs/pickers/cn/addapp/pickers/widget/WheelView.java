// Stand-in for the android-pickers fork (cn.addapp.pickers): a wheel of text rows. The selected
// row sits in the middle between two lines; dragging turns the wheel by whole rows, a tap on a
// row above or below turns it to that row, and each turn reports the new row to the listener.
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private boolean canLoop = true;
    private int offset = 2;
    private int selectedTextColor = 0xFF0288CE;
    private int unSelectedTextColor = 0xFFBBBBBB;
    private LineConfig lineConfig = new LineConfig();
    private OnItemPickListener<String> onItemPickListener;
    private float downY;
    private float dragY;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        requestLayout();
        invalidate();
    }

    /**
     * Shows the row without reporting it; an index past either end shows the nearest row.
     */
    public void setCurrentItem(int index) {
        currentItem = clamp(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(float textSize) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    public void setLineConfig(LineConfig lineConfig) {
        if (lineConfig != null) {
            this.lineConfig = lineConfig;
        }
    }

    /**
     * @param offset rows shown above and below the selected one
     */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setOnItemPickListener(OnItemPickListener<String> listener) {
        onItemPickListener = listener;
    }

    protected int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    protected String itemText(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, count() - 1));
    }

    private int itemHeight() {
        return Math.round(paint.getTextSize() * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < count(); i++) {
            widest = Math.max(widest, paint.measureText(itemText(i)));
        }
        int width = resolveSize(Math.round(widest + paint.getTextSize() * 2), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(itemHeight() * (2 * offset + 1), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        int shift = Math.round(dragY / h);
        for (int row = -offset - 1; row <= offset + 1; row++) {
            int index = currentItem + shift + row;
            if (canLoop && n > 0) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + row * h - (dragY - shift * h);
            paint.setColor(row == 0 ? selectedTextColor : unSelectedTextColor);
            canvas.drawText(itemText(index), getWidth() / 2f, y - baseline, paint);
        }
        if (lineConfig.isVisible()) {
            paint.setColor(lineConfig.getColor());
            paint.setAlpha(lineConfig.getAlpha());
            canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
            canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = downY - event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float moved = downY - event.getY();
                // A tap turns to the tapped row; a drag turns by the rows dragged over.
                int rows = Math.abs(moved) < itemHeight() / 4f
                        ? Math.round((event.getY() - getHeight() / 2f) / itemHeight())
                        : Math.round(moved / itemHeight());
                dragY = 0;
                turnBy(rows);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragY = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void turnBy(int rows) {
        int n = count();
        int index = currentItem + rows;
        index = canLoop && n > 0 ? ((index % n) + n) % n : clamp(index);
        boolean changed = index != currentItem;
        currentItem = index;
        invalidate();
        if (changed) {
            onItemSelected(index, itemText(index));
        }
    }

    protected void onItemSelected(int index, String item) {
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(index, item);
        }
    }
}
