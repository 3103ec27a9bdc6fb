/*
 * Builds a framed multi-line input in code: a vertical layout with a rounded border, holding an
 * EditText and a right-aligned counter below it. A length filter caps the text at MAX_COUNT. After
 * every change, a text watcher rewrites the counter and passes the text to the listener, and that
 * includes changes made through setContentText.
 */
package com.velveno.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A framed multi-line text box with a character counter ("12/200") under it.
 */
public class LinesEditView extends LinearLayout {
    /**
     * Serves both as the input limit and as the counter's denominator, so the two stay in step.
     */
    private static final int MAX_COUNT = 200;

    public interface onTextChangedInterface {
        void onTextChaned(String txt);
    }

    private final EditText editText;
    private final TextView countView;
    private onTextChangedInterface onTextChanged;

    public LinesEditView(Context context) {
        this(context, null);
    }

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        GradientDrawable frame = new GradientDrawable();
        // The stroke width is one dp in pixels, truncated, so density 2.75 gives a 2 px border.
        frame.setStroke((int) density, 0xFFDDDDDD);
        frame.setCornerRadius(4 * density);
        setBackground(frame);
        setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        // Drops the EditText's own background so that only the frame shows.
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.setHint("请输入");
        editText.setTextSize(14);
        // The filter also cuts pasted or programmatically set text to 200 characters, so the
        // counter never shows more than 200.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setTextColor(Color.GRAY);
        countView.setGravity(Gravity.END);
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(s.length() + "/" + MAX_COUNT);
                if (onTextChanged != null) onTextChanged.onTextChaned(s.toString());
            }
        });
        // Set by hand because the watcher only runs on a later change.
        countView.setText("0/" + MAX_COUNT);
    }

    public String getContentText() {
        return editText.getText().toString();
    }

    public void setContentText(String text) {
        editText.setText(text == null ? "" : text);
    }

    public void setOnTextChanged(onTextChangedInterface onTextChanged) {
        this.onTextChanged = onTextChanged;
    }
}
