// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x class name over the
// served 2.x kernel (io.github.scwang90:refresh-layout-kernel), which does all the work. Like 1.x, and unlike the
// bare kernel, it has a header and a footer of its own: without the header a pull down (or autoRefresh) never
// refreshes, without the footer loading more never starts, and the footer shows when there is no more data.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        if (getRefreshHeader() == null) setRefreshHeader(new RefreshHeaderWrapper(text("下拉刷新")));
        if (getRefreshFooter() == null) {
            setRefreshFooter(new RefreshFooterWrapper(text("加载中...")) {
                @Override
                public boolean setNoMoreData(boolean noMoreData) {
                    ((TextView) getView()).setText(noMoreData ? "没有更多数据了" : "加载中...");
                    return true;
                }
            });
        }
        super.onAttachedToWindow();
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(android.view.Gravity.CENTER);
        return view;
    }
}
