// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x class name over the
// served 2.x kernel (io.github.scwang90:refresh-layout-kernel), which does all the work. 1.x came with a
// header and a footer of its own, without which the kernel neither refreshes nor loads more on a pull:
// a plain strip with a word stands in for both.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new Strip(context, "刷新中…"));
        setDefaultRefreshFooterCreator((context, layout) -> new Strip(context, "加载中…"));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static final class Strip extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final TextView text;
        private final String word;

        Strip(Context context, String word) {
            super(context, null, 0);
            this.word = word;
            text = new TextView(context);
            text.setText(word);
            text.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, pad, 0, pad);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /** The footer says when the list has no more pages. */
        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            text.setText(noMoreData ? "没有更多了" : word);
            return true;
        }
    }
}
