package com.pelrarel.qifei.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages over a list of photo views that can shrink: after setmListViews and notifyDataSetChanged
 * every page is rebuilt, so a removed view drops out.
 */
public class MyFeedBackPagerAdapter extends PagerAdapter {
    private List<View> mListViews;

    public MyFeedBackPagerAdapter(List<View> views) {
        this.mListViews = views;
    }

    public void setmListViews(List<View> views) {
        this.mListViews = views;
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    /**
     * object may be null when the caller has already taken the view out of the list; the pager
     * removes it itself on the following data change.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
