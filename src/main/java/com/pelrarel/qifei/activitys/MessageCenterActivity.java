/*
 * Shows a two-page message screen: the base pager takes its tab titles from initTitle and its
 * pages from initFragment. A bottom bar is inflated into the base layout's bottom container, and
 * tapping it opens the feedback screen.
 */
package com.pelrarel.qifei.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BasePagerActivity;
import com.pelrarel.qifei.fragments.MessageInComeFragment;
import com.pelrarel.qifei.fragments.MessageSystemFragment;

public class MessageCenterActivity extends BasePagerActivity implements View.OnClickListener {
    //底部操作
    View vFeedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader(getHeadTitle() == null ? "消息中心" : getHeadTitle(), new ColorDrawable(getResources().getColor(R.color.white_fafafa)));
        //添加底部消息反馈操作
        vFeedback = LayoutInflater.from(this).inflate(R.layout.view_message_opration, view_bottom, true).findViewById(R.id.vFeedback);
        // vFeedback was found inside view_bottom, where inflate attached the operation layout, and
        // this activity handles its taps in onClick.
        vFeedback.setOnClickListener(this);
    }

    @Override
    public String getHeadTitle() {
        return "消息中心";
    }

    @Override
    public void initTitle() {
        titles = new String[]{"收益消息", "系统信息"};
    }

    @Override
    public Fragment initFragment(int position) {
        // Position 0 is the income page and every other position gets the system page, which
        // matches the order of the two titles.
        if (position == 0) {
            return MessageInComeFragment.newInstance(0);
        } else {
            return MessageSystemFragment.newInstance(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vFeedback) {
            farword(FeedBackActivity.class);
        }
    }
}
