package com.pelrarel.qifei.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelrarel.qifei.adapters.base.BaseFragmentAdapter;

import java.util.List;

/**
 * Pages over a list of fragments without titles. Item ids start at baseId, so a rebuilt pager with a new baseId
 * gets new fragments; on a data change every page is rebuilt.
 */
public class DummyAdapter extends BaseFragmentAdapter {

    public DummyAdapter(FragmentManager fm, List<? extends Fragment> fragments, int baseId) {
        super(fm, fragments, null, baseId);
    }
}
