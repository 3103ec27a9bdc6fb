// Stand-in for XPopup's entry point (com.lxj.xpopup, not served): XPopup.Builder collects the options of one popup
// and makes the popup kinds the app asks for.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public final class XPopup {
    /** Text colour of the checked row of a list popup. */
    private static final int CHECKED_COLOR = 0xFF1E88E5;

    private XPopup() {
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            popupInfo.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        public Builder autoFocusEditText(boolean autoFocusEditText) {
            popupInfo.autoFocusEditText = autoFocusEditText;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            popupInfo.hasStatusBarShadow = hasStatusBarShadow;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            popupInfo.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel, int bindLayoutId) {
            return (ConfirmPopupView) asCustom(new ConfirmPopupView(context, bindLayoutId, title, content,
                    cancelBtnText, confirmBtnText, confirmListener, cancelListener, isHideCancel));
        }

        /**
         * A list at the bottom. The rows are bindItemLayoutId, the app's, with the ids tv_text and iv_image.
         * The callers pass bindLayoutId 0 (the built-in frame) and enableDrag false, so neither is read.
         */
        public BasePopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                          boolean enableDrag, OnSelectListener selectListener, int bindLayoutId,
                                          int bindItemLayoutId) {
            return asCustom(new BottomPopupView(context) {
                @Override
                protected void onCreate() {
                    fillList(this, title, data, iconIds, checkedPosition, bindItemLayoutId, selectListener);
                }
            });
        }

        public BasePopupView asCenterList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                          OnSelectListener selectListener) {
            return asCustom(new CenterPopupView(context) {
                @Override
                protected void onCreate() {
                    fillList(this, title, data, iconIds, checkedPosition, 0, selectListener);
                }
            });
        }

        public BasePopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return asCenterList(title, data, null, -1, selectListener);
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            return (ImageViewerPopupView) asCustom(new ImageViewerPopupView(context, srcView, url, imageLoader));
        }
    }

    /** The title (when there is one) and a row per item on white; a tap on a row selects it. */
    private static void fillList(BasePopupView popup, CharSequence title, String[] data, int[] iconIds,
                                 int checkedPosition, int itemLayoutId, OnSelectListener selectListener) {
        Context context = popup.getContext();
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) list.addView(row(context, title, padding));
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        int textId = context.getResources().getIdentifier("tv_text", "id", context.getPackageName());
        int imageId = context.getResources().getIdentifier("iv_image", "id", context.getPackageName());
        for (int i = 0; i < data.length; i++) {
            View row;
            TextView text;
            if (itemLayoutId != 0) {
                row = LayoutInflater.from(context).inflate(itemLayoutId, rows, false);
                text = row.findViewById(textId);
                text.setText(data[i]);
                ImageView icon = imageId == 0 ? null : row.findViewById(imageId);
                if (icon != null) {
                    if (iconIds != null && i < iconIds.length) icon.setImageResource(iconIds[i]);
                    else icon.setVisibility(View.GONE);
                }
            } else {
                // With no item layout, each row here is plain text and iconIds are dropped, while
                // XPopup's built-in list rows also show the icon for each position that iconIds
                // covers.
                row = text = row(context, data[i], padding);
            }
            // The checked row gets a fixed colour here, while XPopup uses its configurable primary
            // colour (XPopup.setPrimaryColor) for that row.
            if (i == checkedPosition) text.setTextColor(CHECKED_COLOR);
            int position = i;
            row.setOnClickListener(v -> {
                selectListener.onSelect(position, data[position]);
                if (popup.popupInfo.autoDismiss) popup.dismiss();
            });
            rows.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        list.addView(scroll);
        ((FrameLayout) popup.getPopupContentView()).addView(list);
    }

    private static TextView row(Context context, CharSequence text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
