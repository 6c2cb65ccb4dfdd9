/*
 * Shows one category's banner image and a grid of its child categories, taken from a MsgBean set
 * through setMsgBean before the view is created. onCreateView inflates and fills the whole layout
 * itself, and the base class hooks are left empty. With no bean, the bare layout is returned. When
 * pic2 is empty the banner is hidden. A tap on the banner opens the category search using the
 * category title.
 */
package com.pelrarel.qifei.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.SearchCategoryActivity;
import com.pelrarel.qifei.adapters.HomeSubcategoryFragmentAdapter;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.beans.ShopTypeListBean;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.Tool;
import com.umeng.analytics.MobclickAgent;

public class HomeSubcategoryFragment extends BaseFragment {
    ShopTypeListBean.MsgBean msgBean;
    public void setMsgBean(ShopTypeListBean.MsgBean msgBean) {
        this.msgBean = msgBean;
    }

    public static HomeSubcategoryFragment newInstance() {
        return new HomeSubcategoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subcategory_fragment, container, false);
        // A null bean yields the bare layout with no banner, listener or grid adapter.
        if(msgBean==null){
            return view;
        }
        ImageView rivTop=view.findViewById(R.id.riv_top);
        if(Tool.isEmptyNull(msgBean.getPic2())){
            rivTop.setVisibility(View.GONE);
        }else{
            rivTop.setVisibility(View.VISIBLE);
            // The width is the screen width minus 90 dp and 36 dp, and the height keeps a 264:80
            // ratio. For example, on a 1080 px screen where the dp values give 270 and 108 px, the
            // width is 702 and the height is 702*80/264 = 212 after truncation.
            int screenWidth=getResources().getDisplayMetrics().widthPixels- DisplayUtil.dp2px(90)-DisplayUtil.dp2px(36);
            int height=(int)(screenWidth*80/264f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
            params.topMargin=DisplayUtil.dp2px(15);
            rivTop.setLayoutParams(params);
            GlideApp.with(mContext)
                    .load(msgBean.getPic2())
                    .into(rivTop);
        }

        // The listener is attached even when the banner is hidden, and it checks msgBean again
        // before acting.
        rivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBean != null) {
                    MobclickAgent.onEvent(mContext,"find_category");
                    Intent intent = new Intent(getActivity(), SearchCategoryActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("searchKey", msgBean.getTitle());
                    forward(intent);
                    // Replaces the default activity transition with a fade.
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }
        });

        GridView moodType = view.findViewById(R.id.gv_good_type);
        // The bean's child list feeds the grid.
        HomeSubcategoryFragmentAdapter sortFragmentItemAdapter = new HomeSubcategoryFragmentAdapter(getActivity(), msgBean.getChildren());
        moodType.setAdapter(sortFragmentItemAdapter);
        return view;
    }

    @Override
    public int getLayoutId() {
        // The layout is inflated directly in onCreateView instead of through this id.
        return 0;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getDatas() {

    }
}
