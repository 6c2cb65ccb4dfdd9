/*
 * Team screen on BasePagerActivity with four titled tabs, each a TeamFragment built from its
 * index; it answers true to isCustemTab and overrides addBottomView with an empty body.
 */
package com.pelrarel.qifei.activitys;

import androidx.fragment.app.Fragment;

import com.pelrarel.qifei.base.BasePagerActivity;
import com.pelrarel.qifei.fragments.TeamFragment;

public class MyTeamActivity extends BasePagerActivity {

    @Override
    public boolean isCustemTab() {
        return true;
    }

    @Override
    public String getHeadTitle() {
        return "我的团队";
    }

    @Override
    public void initTitle() {
        titles=new String[]{"全部","徒弟","徒孙","潜在徒弟"};
    }

    @Override
    public Fragment initFragment(int index) {
        return TeamFragment.newInstance(index);
    }

    @Override
    public void addBottomView() {

    }


}
