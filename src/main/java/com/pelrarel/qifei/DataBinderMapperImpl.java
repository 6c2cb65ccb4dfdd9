package com.pelrarel.qifei;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelrarel.qifei.databinding.ActivityZhaunshuyqmBindingImpl;
import com.pelrarel.qifei.databinding.FragmentMineBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps the two data-binding layouts to their binding classes (in place of the data-binding
 * compiler's output). Any other layout gives null, which BaseFragment takes as a plain layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_FRAGMENT_MINE = "layout/fragment_mine_0";
    private static final String TAG_ACTIVITY_ZHAUNSHUYQM = "layout/activity_zhaunshuyqm_0";
    private static final String[] BR_NAMES = {"_all", "exclusiveCode", "settledProfit", "hiddenCode",
            "balance", "validInviteCount", "pendingProfit", "platformBonus", "accProfit", "user"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.fragment_mine && TAG_FRAGMENT_MINE.equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_zhaunshuyqm && TAG_ACTIVITY_ZHAUNSHUYQM.equals(tag)) {
            return new ActivityZhaunshuyqmBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (TAG_FRAGMENT_MINE.equals(tag)) {
            return R.layout.fragment_mine;
        }
        if (TAG_ACTIVITY_ZHAUNSHUYQM.equals(tag)) {
            return R.layout.activity_zhaunshuyqm;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.<DataBinderMapper>singletonList(
                new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
