package com.pelrarel.qifei.adapters.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments, titled from titles. Item ids start at baseId, so a pager rebuilt
 * with a new baseId gets new fragments instead of the ones cached under the old ids; on a data
 * change every page is rebuilt.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private String[] titles;
    private long baseId;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        this(fm, fragments, titles, 0);
    }

    public BaseFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles, long baseId) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position];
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
