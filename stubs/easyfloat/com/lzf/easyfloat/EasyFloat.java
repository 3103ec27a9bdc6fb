// Stand-in for EasyFloat (com.lzf.easyfloat): a float over the current activity's content, placed
// by gravity and offset, that the user can drag (with SidePattern.RESULT_HORIZONTAL it then moves
// to the nearer side); taps still reach its children. Floats are found by tag to hide or dismiss
// them, and forgotten when their activity's window goes.
package com.lzf.easyfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {
    private static final Map<String, View> FLOATS = new HashMap<>();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Hides the float with this tag; it stays in place to be shown again.
     */
    public static void hide(String tag) {
        View view = FLOATS.get(tag);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the float with this tag and forgets it.
     */
    public static void dismiss(String tag) {
        View view = FLOATS.remove(tag);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private boolean immersionStatusBar;
        private int gravity = Gravity.START | Gravity.TOP;
        private int offsetX, offsetY;
        private View layout;
        private OnInvokeView invokeView;
        private String tag;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        /**
         * true: the float may also be dragged over the status bar.
         */
        public Builder setImmersionStatusBar(boolean immersionStatusBar) {
            this.immersionStatusBar = immersionStatusBar;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setLayout(View layout, OnInvokeView invokeView) {
            this.layout = layout;
            this.invokeView = invokeView;
            return this;
        }

        /**
         * Without a tag the float takes its activity's class name.
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public void show() {
            String key = tag != null ? tag : activity.getClass().getName();
            View old = FLOATS.get(key);
            if (old != null && old.getParent() != null) {
                ((ViewGroup) old.getParent()).removeView(old);
            }
            ViewGroup root = immersionStatusBar
                    ? (ViewGroup) activity.getWindow().getDecorView()
                    : activity.findViewById(android.R.id.content);
            FloatFrame frame = new FloatFrame(activity, sidePattern);
            frame.addView(layout);
            frame.setTranslationX(offsetX);
            frame.setTranslationY(offsetY);
            root.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            FLOATS.put(key, frame);
            frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (FLOATS.get(key) == v) {
                        FLOATS.remove(key);
                    }
                }
            });
            if (invokeView != null) {
                invokeView.invoke(layout);
            }
        }
    }

    @SuppressLint("ViewConstructor")
    private static final class FloatFrame extends FrameLayout {
        private final SidePattern sidePattern;
        private final int touchSlop;
        private float downX, downY, startX, startY;
        private boolean dragging;

        FloatFrame(Context context, SidePattern sidePattern) {
            super(context);
            this.sidePattern = sidePattern;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                dragging = Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
            }
            return dragging;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The drag follows the finger with no bound, so the float can be pulled off
                    // the parent; EasyFloat instead keeps a dragged float within the screen.
                    setTranslationX(startX + event.getRawX() - downX);
                    setTranslationY(startY + event.getRawY() - downY);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (sidePattern == SidePattern.RESULT_HORIZONTAL) {
                        View parent = (View) getParent();
                        // Shift the float so its left edge meets 0 or its right edge meets the parent's.
                        float left = getLeft() + getTranslationX();
                        float toLeft = -getLeft();
                        float toRight = parent.getWidth() - getRight();
                        // The float jumps straight to the edge here, while EasyFloat slides it
                        // there with an animation.
                        setTranslationX(left + getWidth() / 2f < parent.getWidth() / 2f ? toLeft : toRight);
                    }
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
