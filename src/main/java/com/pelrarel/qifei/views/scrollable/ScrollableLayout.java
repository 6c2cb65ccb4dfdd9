package com.pelrarel.qifei.views.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical layout whose first child is a header that scrolls away; the children after it (a tab
 * bar, then the pager as the last child) stay, and the last one is sized to fill the screen below
 * the others. Vertical drags first move the header; once it has gone ("stuck") the current page's
 * list is allowed to scroll and takes the rest of the gesture. Dragging down with the list at its
 * top brings the header back.
 */
public class ScrollableLayout extends LinearLayout {
    public interface OnScrollListener {
        /**
         * currentY runs from 0 (header fully shown) to maxY (header gone).
         */
        void onScroll(View currentView, int currentY, int maxY, int oldY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private OnScrollListener mOnScrollListener;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFling;
    private int mMaxFling;
    private int maxY;
    private int currentY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mFlingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * True once the header has scrolled fully away.
     */
    public boolean isSticked() {
        return currentY >= maxY;
    }

    /**
     * A pull-to-refresh may start only with the header fully shown and the list at its top.
     */
    public boolean isCanPullToRefresh() {
        return currentY <= 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        maxY = outerHeight(getChildAt(0));
        if (count > 1) {
            // The last child fills what the fixed children leave once the header has gone.
            int rest = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            for (int i = 1; i < count - 1; i++) {
                rest -= outerHeight(getChildAt(i));
            }
            View last = getChildAt(count - 1);
            MarginLayoutParams lp = (MarginLayoutParams) last.getLayoutParams();
            rest -= lp.topMargin + lp.bottomMargin;
            last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(rest, 0), MeasureSpec.EXACTLY));
        }
        if (currentY > maxY) {
            currentY = maxY;
            super.scrollTo(0, currentY);
        }
        updateCanScroll();
    }

    private int outerHeight(View child) {
        if (child.getVisibility() == GONE) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * dy > 0 is a drag up (header moving away).
     */
    private boolean canTake(float dy) {
        if (dy > 0) {
            return currentY < maxY;
        }
        return dy < 0 && currentY > 0 && mHelper.isTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mVelocityTracker.clear();
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - y;
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop
                        && Math.abs(y - mDownY) > Math.abs(x - mDownX) && canTake(dy)) {
                    // The children lose the gesture (no click after a drag).
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    if (dy == 0 || canTake(dy)) {
                        int step = (int) dy;
                        scrollBy(0, step);
                        mLastY -= step;
                        mVelocityTracker.addMovement(ev);
                        return true;
                    }
                    // The header is fully gone or fully back: the list (or the refresh layout
                    // above) gets the rest of the gesture, starting from here.
                    mDragging = false;
                    mDownX = x;
                    mDownY = y;
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    int velocity = (int) -mVelocityTracker.getYVelocity();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFling) {
                        mFlingUp = velocity > 0;
                        mScroller.fling(0, currentY, 0, velocity, 0, 0, 0, maxY);
                        postInvalidateOnAnimation();
                    }
                    return true;
                }
                break;
        }
        mVelocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (!mScroller.isFinished() && (currentY >= maxY || currentY <= 0)) {
                // A fling up that hides the header goes on in the list.
                View view = mHelper.getScrollableView();
                if (mFlingUp && currentY >= maxY && view instanceof RecyclerView) {
                    ((RecyclerView) view).fling(0, (int) mScroller.getCurrVelocity());
                }
                mScroller.abortAnimation();
                return;
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Keeps the offset within 0..maxY, tells the current page whether its list may scroll and
     * reports the move.
     */
    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        int oldY = currentY;
        currentY = target;
        super.scrollTo(0, target);
        updateCanScroll();
        if (oldY != currentY && mOnScrollListener != null) {
            mOnScrollListener.onScroll(mHelper.getScrollableView(), currentY, maxY, oldY);
        }
    }

    private void updateCanScroll() {
        boolean sticked = isSticked();
        if (sticked != mHelper.isCanScroll()) {
            mHelper.setCanScroll(sticked);
        }
    }
}
