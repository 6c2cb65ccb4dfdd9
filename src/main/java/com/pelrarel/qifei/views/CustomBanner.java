/*
 * Banner that keeps horizontal swipes away from a chosen ancestor. Once setNestParent has been
 * called, each touch event other than ACTION_UP that reaches dispatch, intercept or onTouchEvent
 * asks that container not to intercept, and the event then continues through the normal Banner
 * handling. With no parent set, it behaves exactly like Banner.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.youth.banner.Banner;

/**
 * 解决Banner左右滑事件被父类view拦截
 */
public class CustomBanner extends Banner {

    private ViewGroup mView;

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置需要禁止拦截事件的父容器
     */
    public void setNestParent(ViewGroup view) {
        this.mView = view;
    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent event) {

        if (mView != null) {

            // ACTION_UP is skipped, so the last event of a gesture sends no request; ViewGroup
            // clears the disallow flag itself when the next gesture starts.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true); // 不允许父容器拦截事件
            }

        }
        return super.dispatchTouchEvent(event);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mView != null) {

            if (event.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true); // 不允许父容器拦截事件
            }

        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mView != null) {

            if (event.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true); // 不允许父容器拦截事件
            }

        }
        return super.onInterceptTouchEvent(event);
    }


}
