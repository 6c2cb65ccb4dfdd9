package com.pelrarel.qifei.views.scrollable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a ScrollableLayout: a pull starts only when that layout says so, that is
 * with its header fully shown and the current list at its top.
 */
public class ScrollableSwipeRefreshLayout extends SwipeRefreshLayout {
    private ScrollableLayout mScrollableLayout;

    public ScrollableSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ScrollableSwipeRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollablePtr(ScrollableLayout scrollableLayout) {
        mScrollableLayout = scrollableLayout;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollableLayout != null) {
            return !mScrollableLayout.isCanPullToRefresh();
        }
        return super.canChildScrollUp();
    }
}
