/*
 * Shows the signed-in user's exclusive invite code through data binding and handles three taps.
 * They copy the code, open the share poster screen, or open the apply screen.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.databinding.ActivityZhaunshuyqmBinding;
import com.pelrarel.qifei.util.Tool;

/**
 * 申请专属码入口
 */
public class ApplyCodeEntryActivity extends BaseActivity {


    private User user = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read before the layout is inflated, so setUser can give it to the binding.
        // The click handler below also uses the same object.
        user = ((TaoddApplication) getApplicationContext()).getSignedInUser();
        ActivityZhaunshuyqmBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_zhaunshuyqm);
        binding.setUser(user);
        ButterKnife.bind(this);
        initHeader("我的专属邀请码");
        setView();
    }

    private void setView() {

    }

    @OnClick({R.id.tv_copycode,R.id.rl_invite,R.id.tv_apply})
    public void click(View v){
        switch (v.getId()){
            case R.id.tv_copycode://复制
                // The copied text is the user's current exclusive code, and a success toast
                // follows.
                Tool.copyText(mContext,user.getExclusiveCode(),"邀请码复制成功");
                break;
            case R.id.rl_invite://邀请好友
                farword(SharePosterActivity.class);
                break;
            case R.id.tv_apply://申请
                // Applying needs at least three valid invites. With a count of 2 the toast shows
                // and nothing opens, while a count of 3 goes on to the apply screen.
                if(user.getValidInviteCount()<3){//徒弟数量不足3人
                    showToast("徒弟数量不足3人，无法申请");
                    return;
                }
                farword(ApplyMyspecialCodeActivity.class);
                break;
        }
    }
}
