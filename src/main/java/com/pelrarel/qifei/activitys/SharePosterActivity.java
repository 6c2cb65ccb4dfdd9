/*
 * Shows the posters held by the application object as a swipeable carousel and shares or saves the
 * poster on the current page. onCreate sizes the pager from the screen width and builds one
 * rounded image page per poster. A page-change listener keeps `file` and `shareContent` in step
 * with the selected page. onClick reads those two fields to send the poster to the chosen share
 * target, copy its text or write it to storage. A null or empty poster list closes the screen at
 * once.
 */
package com.pelrarel.qifei.activitys;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.MyPagerAdapter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.GlobalShareBean;
import com.pelrarel.qifei.interf.PermissionCallback;
import com.pelrarel.qifei.transform.DepthPageTransformer;
import com.pelrarel.qifei.util.CustomShareUtils;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.PermissionForbiddenForeverUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.pelrarel.qifei.views.RoundImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SharePosterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image of the selected poster; every onClick branch checks that it is non-null and exists
     * before using it.
     */
    private File file;
    private String shareContent;

    /**
     * Overwritten with the pager's measured size on every pre-draw pass.
     */
    private int pagerWidth = 0;
    private int pagerHeight = 0;
    float rate;
    /**
     * Replaced by files.size() in onCreate; setImageview builds exactly this many pages.
     */
    private int pagerCount = 5;
    private int imgWigth = 0;
    private int imgHeight = 0;
    private View rl_haobao_container;
    ViewPager viewPager;
    private List<GlobalShareBean> files;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        files = ((TaoddApplication) getApplicationContext()).getSharePosters();
        // The return is needed so that the files.get(0) calls further down are never reached with
        // no posters.
        if (files == null || files.size() == 0) {
            finish();
            return;
        }
        pagerCount = files.size();
        initHeader("分享海报");
        rate = 0.65066665F;
        findViewById(R.id.ll_sharewx).setOnClickListener(this);
        findViewById(R.id.ll_sharecircle).setOnClickListener(this);
        findViewById(R.id.ll_sharesave).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.rl_haobao_container).setOnClickListener(this);
        rl_haobao_container = findViewById(R.id.rl_haobao_container);
        viewPager = findViewById(R.id.viewPager);
        // A limit equal to the page count keeps every poster page attached on both sides instead
        // of recreating pages while swiping.
        viewPager.setOffscreenPageLimit(pagerCount);
        // Page width is 253/375 of the screen width and height keeps an 1800:1080 ratio, e.g. a
        // 1080 px screen gives 728 px wide and 728*1800/1080 = 1213 px high.
        imgWigth = (int) (DisplayUtil.getScreenWidth(this) * 253f / 375f);
        imgHeight = (int) (imgWigth * 1800f / 1080f);
        RelativeLayout.LayoutParams params_pager = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Each side margin is 61/375 of the screen width, e.g. 175 px on a 1080 px screen, so the
        // pager stays centred around the poster width.
        float margin = DisplayUtil.getScreenWidth(this) * 61f / 375f;
        params_pager.leftMargin = (int) margin;
        params_pager.rightMargin = (int) margin;
        params_pager.height = imgHeight;
        viewPager.setPageMargin((int) (DisplayUtil.getScreenWidth(this) * 36f / 375f));
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                file = files.get(position).getFile();
                shareContent = files.get(position).getContent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Touches on the surrounding container are forwarded to the pager, so swipes outside its
        // narrowed bounds still turn pages; returning false leaves the container's own touch
        // handling in place.
        rl_haobao_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.onTouchEvent(event);
                return false;
            }
        });
        // Returning true lets every draw proceed; the listener only records the size.
        viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                pagerWidth = viewPager.getMeasuredWidth();
                pagerHeight = viewPager.getMeasuredHeight();
                return true;
            }
        });

        // The adapter has to be set before setCurrentItem, or there are no pages to select.
        setImageview();
        // With three or more posters the second page opens so neighbours show on both sides, and
        // the fields are assigned here so the buttons have a poster before any swipe.
        if (files.size() >= 3) {
            viewPager.setCurrentItem(1);
            file = files.get(1).getFile();
            shareContent = files.get(1).getContent();
        } else {
            // the first page is shown initially, so it is the one to share
            file = files.get(0).getFile();
            shareContent = files.get(0).getContent();
        }
    }


    /**
     * Builds one RoundImageView per poster, loading each from its file URI with a corner radius of
     * 6, and hands the list to MyPagerAdapter.
     */
    private void setImageview() {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < pagerCount; i++) {
            RoundImageView imageView = new RoundImageView(mContext);
            imageView.setType(1);
            imageView.setImageURI(Uri.fromFile(files.get(i).getFile()));
            imageView.setBorderRadius(6);
            views.add(imageView);
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sharewx: {
                if (file != null && file.exists()) {
                    // When shareWechatReady returns at least two strings, the decoded poster
                    // bitmap goes to shareWeChatImage with them. Otherwise the file is sent
                    // through WxShareManager to WEIXIN. The activity is passed in a WeakReference,
                    // so the helper does not keep it reachable.
                    String[] params = CustomShareUtils.shareWechatReady(mContext);
                    if (params != null && params.length >= 2) {
                        CustomShareUtils.shareWeChatImage(new WeakReference<SharePosterActivity>(this),
                                params[0], params[1], "", "", 1, BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } else {
                        WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.WEIXIN, file);
                    }
                } else {
                    showToast("分享图片不存在");
                }

            }
            break;
            case R.id.ll_sharecircle: {
                if (file != null && file.exists()) {
                    // The text is set before the share call so it goes out with the image.
                    WxShareManager.getInstance().setShareContent(shareContent);
                    WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.WEIXIN_CIRCLE, file);
                } else {
                    showToast("分享图片不存在");
                }
            }
            break;
            case R.id.ll_sharesave: {
                if (file != null && file.exists()) {
                    // Name up to the first dot, e.g. "poster.v2.png" becomes "poster".
                    final String fileName = file.getName().split("\\.")[0];
                    // When the check returns true, saving moves into onSuccessful and this click
                    // returns. Otherwise the bitmap is saved and the toast shown straight away.
                    if(PermissionForbiddenForeverUtil.isSDCardPermissionForbiddenForever(mContext, new PermissionCallback() {
                        @Override
                        public void onSuccessful() {
                            Tool.saveMyBitmapToSDCard(mContext, fileName, "mayi", BitmapFactory.decodeFile(file.getAbsolutePath()), 100,true);
                            showToast("已保存");
                        }

                        @Override
                        public void onFailure() {

                        }
                    })){
                        return;
                    }
                    Tool.saveMyBitmapToSDCard(mContext, fileName, "mayi", BitmapFactory.decodeFile(file.getAbsolutePath()), 100,true);
                    showToast("已保存");

                } else {
                    showToast("分享图片不存在");
                }
            }
            break;
            case R.id.ll_qq: {
                if (file != null && file.exists()) {
                    // The text is put on the clipboard because only the file is handed to the QQ
                    // share; with a missing file this branch does nothing.
                    Tool.copyText(mContext, shareContent);
                    showToast("分享语已复制到剪贴板");
                    WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.QQ, file);
                }
            }
            break;
        }
    }
}
