package com.pelrarel.qifei.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments. Item ids start at baseId, so a rebuilt pager with a new baseId
 * gets new fragments; on a data change every page is rebuilt.
 */
public class DummyAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private int baseId;

    public DummyAdapter(FragmentManager fm, List<? extends Fragment> fragments, int baseId) {
        super(fm);
        this.fragments = fragments;
        this.baseId = baseId;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
