// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served). A popup is a FrameLayout laid over the
// activity's content view: show() adds it there, inflates getImplLayoutId() into its content on the first show
// and moves its lifecycle to RESUMED; dismiss() removes it and moves the lifecycle to DESTROYED.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.util.KeyboardUtils;

public class BasePopupView extends FrameLayout implements LifecycleOwner {
    /** The dim drawn behind center, bottom and part-shadow popups. */
    protected static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    /** What the popup is shown in; popups close themselves through dialog.dismiss(). */
    public final BasePopupView dialog = this;
    private final FrameLayout contentView;
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private boolean created;
    private boolean isShow;
    private PopupAnimator popupAnimator;
    private OnBackPressedCallback backCallback;
    private Window window;
    private int savedSoftInputMode;
    private int savedStatusBarColor;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = popupInfo.maxHeight;
                if (max > 0) {
                    int mode = MeasureSpec.getMode(heightMeasureSpec);
                    int size = mode == MeasureSpec.UNSPECIFIED ? max : Math.min(max, MeasureSpec.getSize(heightMeasureSpec));
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode == MeasureSpec.EXACTLY ? mode : MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
    }

    /** The layout inflated into the content on the first show; 0 when the popup builds its views in onCreate. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, on the first show, after the layout is inflated. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Height of the content in px; 0 means its layout decides. */
    protected int getPopupHeight() {
        return 0;
    }

    /** Where the content sits in the popup; each kind of popup places it its own way. */
    protected LayoutParams getContentLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
    }

    /** Where the popup sits in the activity's content view: all of it, unless a kind says otherwise. */
    protected LayoutParams getPopupLayoutParams(ViewGroup host) {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public View getPopupContentView() {
        return contentView;
    }

    public int getAnimationDuration() {
        return 300;
    }

    public boolean isShow() {
        return isShow;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public BasePopupView show() {
        if (isShow) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) {
            Log.w("XPopup", "a popup needs an Activity context to show: " + getContext());
            return this;
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        host.addView(this, getPopupLayoutParams(host));
        isShow = true;
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) lifecycle = new LifecycleRegistry(this);
        if (!created) {
            created = true;
            addView(contentView, getContentLayoutParams());
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentView, true);
            onCreate();
        }
        popupAnimator = getPopupAnimator();
        if (popupAnimator != null) {
            popupAnimator.initAnimator();
            popupAnimator.animateShow();
        }
        // With moveUpToKeyboard the content view is resized above the soft keyboard, which lifts the popup.
        window = activity.getWindow();
        savedSoftInputMode = window.getAttributes().softInputMode;
        window.setSoftInputMode((savedSoftInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                | (popupInfo.moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING));
        if (popupInfo.hasStatusBarShadow) {
            savedStatusBarColor = window.getStatusBarColor();
            window.setStatusBarColor(ColorUtils.compositeColors(SHADOW_COLOR, savedStatusBarColor));
        }
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo.dismissOnBackPressed) dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        if (popupInfo.autoFocusEditText) {
            EditText editText = firstEditText(contentView);
            if (editText != null) {
                editText.requestFocus();
                KeyboardUtils.showSoftInput(editText);
            }
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (!isShow) return;
        finishDismiss();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    private void finishDismiss() {
        isShow = false;
        if (popupAnimator != null) popupAnimator.animateDismiss();
        if (backCallback != null) backCallback.remove();
        backCallback = null;
        KeyboardUtils.hideSoftInput(this);
        window.setSoftInputMode(savedSoftInputMode);
        if (popupInfo.hasStatusBarShadow) window.setStatusBarColor(savedStatusBarColor);
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        onDismiss();
    }

    /** The activity went away with the popup still shown: end it as a dismiss would. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isShow) finishDismiss();
    }

    /** A touch outside the content dismisses the popup (dismissOnTouchOutside); no touch passes through it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            Rect content = new Rect();
            contentView.getHitRect(content);
            if (!content.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
