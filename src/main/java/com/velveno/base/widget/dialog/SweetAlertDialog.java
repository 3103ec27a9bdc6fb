/*
 * Builds a non-cancellable progress dialog entirely in code: a white rounded card holding a
 * ProgressBar above a TextView. titleText and titleView are kept in step, so getTitleText returns
 * the last text given to setTitleText.
 */
package com.velveno.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner with a title ("加载中..." until a caller sets another, such as a
 * download percentage).
 */
public class SweetAlertDialog extends Dialog {
    private final TextView titleView;
    private String titleText = "加载中...";

    public SweetAlertDialog(Context context) {
        super(context);
        // Neither the back key nor a touch outside closes it, so it stays until dismiss or
        // dismissWithAnimation is called.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels; at density 2.0 the padding is 40 px and
        // the corner radius 16 px.
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        root.addView(new ProgressBar(context));
        titleView = new TextView(context);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setText(titleText);
        root.addView(titleView);
        setContentView(root);
        // A transparent window background leaves only the rounded card visible; the null check
        // skips this when the dialog has no window.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String text) {
        titleText = text;
        titleView.setText(text);
    }

    /** Closes the dialog; safe when it is not showing. */
    public void dismissWithAnimation() {
        // Despite the name, this dismisses at once, with no animation.
        if (isShowing()) dismiss();
    }
}
