// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x class name over the
// served 2.x kernel (io.github.scwang90:refresh-layout-kernel), which does all the work. Like 1.x, and unlike the
// bare kernel, it has a footer of its own, without which loading more never starts.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        if (getRefreshFooter() == null) {
            TextView footer = new TextView(getContext());
            footer.setText("加载中...");
            footer.setGravity(android.view.Gravity.CENTER);
            setRefreshFooter(new RefreshFooterWrapper(footer));
        }
        super.onAttachedToWindow();
    }
}
