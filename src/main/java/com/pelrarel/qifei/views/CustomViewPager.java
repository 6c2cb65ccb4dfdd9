/*
 * Keeps a chosen ancestor from taking touch gestures away from this ViewPager. Once setNestParent
 * has stored that ancestor, the dispatch, intercept and touch stages each ask it to stop
 * intercepting for every event except ACTION_UP. Without a stored parent the pager behaves like a
 * plain ViewPager.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewGroup mView;

    /**
     * Pass null to turn the blocking off again.
     */
    public void setNestParent(ViewGroup parent) {
        mView = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated on every non-UP event, so later events in the gesture renew the request; UP is
        // left out, so the last event of a gesture makes no new request.
        if (mView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
