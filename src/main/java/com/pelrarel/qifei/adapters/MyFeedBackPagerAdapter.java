package com.pelrarel.qifei.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelrarel.qifei.adapters.base.MyPagerAdapter;

import java.util.List;

/**
 * Pages over a list of photo views that can shrink: after setmListViews and notifyDataSetChanged
 * every page is rebuilt, so a removed view drops out.
 */
public class MyFeedBackPagerAdapter extends MyPagerAdapter {

    public MyFeedBackPagerAdapter(List<View> views) {
        super(views);
    }

    public void setmListViews(List<View> views) {
        this.views = views;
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
