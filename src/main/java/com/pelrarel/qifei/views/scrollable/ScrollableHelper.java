package com.pelrarel.qifei.views.scrollable;

import android.view.View;

/**
 * Links a ScrollableLayout to the list of the page now shown: it tells whether that list is at its
 * top, and passes on whether the list may scroll by itself (only once the header has gone).
 */
public class ScrollableHelper {
    /**
     * A page whose scrolling view takes over once the header is stuck.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    /**
     * Told whether the current page's list may scroll on its own.
     */
    public interface ScrollableContainerCanScroll {
        void setCanScroll(boolean canScroll);
    }

    private ScrollableContainer mContainer;
    private ScrollableContainerCanScroll mCanScrollListener;
    private boolean mCanScroll;

    /**
     * The new page gets the current can-scroll state at once, so a page shown while the header is
     * stuck can scroll straight away.
     */
    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mContainer = container;
        setCanScroll(mCanScroll);
    }

    public void setScrollableContainerCanScroll(ScrollableContainerCanScroll listener) {
        mCanScrollListener = listener;
        setCanScroll(mCanScroll);
    }

    View getScrollableView() {
        return mContainer == null ? null : mContainer.getScrollableView();
    }

    /**
     * True when there is no list or it cannot scroll further up.
     */
    boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    boolean isCanScroll() {
        return mCanScroll;
    }

    void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
        if (mCanScrollListener != null && mContainer != null) {
            mCanScrollListener.setCanScroll(canScroll);
        }
    }
}
