/*
 * Shows the feedback pictures full screen in a ViewPager and deletes the current one after
 * confirmation. mDatas and views are kept as parallel lists, so index i in views always shows item
 * i. Whether the user taps back or swipes back, the remaining list is posted on FEED_PHOTOS, where
 * FeedBackActivity rebuilds its strip from it.
 */
package com.pelrarel.qifei.activitys;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.MyFeedBackPagerAdapter;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.FeedBackUpload;
import com.pelrarel.qifei.dialog.SureCancelDialog;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackPhotoActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.tvProgress)
    TextView tvProgress;

    @BindView(R.id.img_other)
    ImageView imgOther;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private MyFeedBackPagerAdapter pagerAdapter;
    private List<FeedBackUpload> mDatas = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    /**
     * Index of the page on screen; page changes and the delete dialog both read it.
     */
    private int selectposition = 0;

    private SureCancelDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_photo);
        ButterKnife.bind(this);
        try {
            // The placeholder passed along with the list is dropped so only real pictures get
            // pages. A missing extra or an empty list throws here, which is logged, and the pager
            // starts empty.
            mDatas.addAll((List<FeedBackUpload>) getIntent().getSerializableExtra("feedbback_photo"));
            if (mDatas.get(mDatas.size() - 1).isTail()) {
                mDatas.remove(mDatas.size() - 1);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        selectposition = getIntent().getIntExtra("feedback_select_position", 0);
        initStatusBarView(new ColorDrawable(getResources().getColor(R.color.white)));
        init();
        initListener();
    }

    private void init() {
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            views.add(imageView);
            FeedBackUpload item = mDatas.get(i);
            // Items whose from is 0 load straight from their url. Any other item is loaded through
            // a content Uri on Android N and later, or a file Uri before that.
            if (item.getFrom() == 0) {
                GlideApp.with(mContext).load(item.getUrl()).into(imageView);
            } else {
                Uri pImageUrl;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//通过FileProvider创建一个content类型的Uri
                    pImageUrl = FileProvider.getUriForFile(mContext, "com.mayi.qifei.photoProvider", new File(item.getUrl()));
                } else {
                    pImageUrl = Uri.fromFile(new File(item.getUrl()));
                }
                GlideApp.with(mContext).load(pImageUrl).into(imageView);
            }
        }
        pagerAdapter = new MyFeedBackPagerAdapter(views);
        viewpager.setAdapter(pagerAdapter);
        dialog = new SureCancelDialog(this, "提示", "要删除这张照片吗？", "确定", "取消", new BaseDialog.SureCallback() {
            @Override
            public void sure(int code, Bundle data) {
                // Code 1 confirms. Deleting the only picture clears the list and goes back, so an
                // empty list is posted. Otherwise the same index leaves both parallel lists; e.g.
                // deleting index 0 of 3 leaves 2 and shows "1/2".
                if (code == 1) {
                    if (views.size() == 1) {
                        mDatas.clear();
                        imgBack.performClick();
                    } else {
                        mDatas.remove(selectposition);
                        views.remove(selectposition);
                        pagerAdapter.destroyItem(viewpager, selectposition, null);
                        pagerAdapter.setmListViews(views);
                        pagerAdapter.notifyDataSetChanged();
                        tvProgress.setText(selectposition + 1 + "/" + mDatas.size());
                    }
                }
            }
        });
        // The counter is one-based, e.g. the second of two pictures shows "2/2". The jump happens
        // only for an index inside the list.
        tvProgress.setText(selectposition + 1 + "/" + mDatas.size());
        if (selectposition >= 0 && selectposition < mDatas.size()) {
            viewpager.setCurrentItem(selectposition);
        }
    }

    private void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectposition = position;
                tvProgress.setText(position + 1 + "/" + mDatas.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        super.onSwipeBackLayoutExecuted();
        // The swipe-back route posts the list just as the back button does, so either exit
        // delivers the edits.
        TDDEventBus.getDefault().post("FEED_PHOTOS", mDatas);

    }

    @OnClick({R.id.img_back, R.id.img_other})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                mSwipeBackHelper.backward();
                TDDEventBus.getDefault().post("FEED_PHOTOS", mDatas);
                break;
            case R.id.img_other:
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
        }
    }
}
