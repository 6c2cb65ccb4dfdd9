/*
 * Builds a full-screen share sheet whose pager shows a generated poster image and whose buttons
 * share that image to SHARE_MEDIA targets or close the sheet. init sizes the pager and then either
 * reuses a cached poster file, named by the MD5 of the image URL plus the QR link, or renders a
 * new one. To render, Glide loads the image, a poster layout is filled with user data and a QR
 * code, and the layout is snapshotted and saved; the pager is filled only after that. The file
 * field is shared by this path and by onClick, which shares only when the file exists.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.MyPagerAdapter;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.transform.DepthPageTransformer;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.MD52;
import com.pelrarel.qifei.util.QRCodeUtil;
import com.pelrarel.qifei.util.ScreenCopy;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//分享对话框
public class ShareDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Pager width as a fraction of the screen width; init sets it to 0.56.
     */
    ViewPager viewPager;
    float rate;
    private int pagerWidth = 0;
    /**
     * Number of pager pages; it is also the offscreen limit, so every page stays built.
     */
    private int pagerCount = 5;
    private String pic = "http://img.alicdn.com/imgextra/i1/2820696805/TB2IWC8xkKWBuNjy1zjXXcOypXa_!!2820696805.jpg_400x400";
    /**
     * Poster file: init sets it to the cache path, rendering may replace it, and setImageview and
     * onClick read it.
     */
    File file;
    private String codeUrl = "https://zhuanlan.zhihu.com/p/59794085";

    public ShareDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        init(R.layout.dialog_share);
    }


    @Override
    public void init(View view) {

        WxShareManager.getInstance().setShareContent("這是一段測試分享内容的文本");
        rate = 0.56f;
        // For example, on a 1080 px wide screen, 1080 * 0.56 = 604.8, cast to 604.
        pagerWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels * rate);

        findViewById(R.id.ll_sharewx).setOnClickListener(this);
        findViewById(R.id.ll_sharecircle).setOnClickListener(this);
        findViewById(R.id.ll_sharesave).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.rl_haobao_container).setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(pagerCount);
        RelativeLayout.LayoutParams params_pager = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Equal side margins centre the pager, for example (1080 - 604) / 2 = 238 px on each side.
        float margin = (mContext.getResources().getDisplayMetrics().widthPixels - pagerWidth) / 2f;
        params_pager.leftMargin = (int) margin;
        params_pager.rightMargin = (int) margin;

        // Keeps a 210:336 page aspect ratio; 604 * 336 / 210 = 966.4, cast to 966 px high.
        params_pager.height = (int) (pagerWidth * 336f / 210f);

        // The gap between pages scales 40 units of a 375-wide design; 1080 px gives 115.2, cast to
        // 115.
        viewPager.setPageMargin((int) (40 * mContext.getResources().getDisplayMetrics().widthPixels / 375.0f));
        viewPager.setPageTransformer(false, new DepthPageTransformer());

        // The hash of the image URL plus the QR link names the cached poster, so changing either
        // value produces a new file instead of reusing an old one.
        String fileName = MD52.GetMD5Code(pic + codeUrl);
        file = new File(Tool.getInnerExternalCacheDir(mContext) + File.separator + "mayi", fileName + ".png");
        if (file != null && file.exists()) {
            //file不为空 直接去设置imageview
            setImageview();
        } else {
            //先去生成本地海报
            createErcodeLocal();
        }

    }

    /**
     * Fills the pager with pagerCount image views that all show the same poster file on a white
     * background.
     */
    private void setImageview() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < pagerCount; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageURI(Uri.fromFile(file));
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            views.add(imageView);
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }

    private void createErcodeLocal() {
        // Glide loads the image asynchronously, and the poster is built only once the bitmap
        // arrives, so the pager stays empty until then.
        GlideApp.with(mContext).asBitmap().load(pic).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                User user = SPConfigManager.getInstance().getUser();

                View view = View.inflate(mContext, R.layout.view_sharepicbg, null);
                ImageView img_myhead = view.findViewById(R.id.img_myhead);
                TextView tv_nick = view.findViewById(R.id.tv_nick);
                tv_nick.setText(user.getNickname());
                TextView tv_myinvitecode = view.findViewById(R.id.tv_myinvitecode);
                tv_myinvitecode.setText("我的邀请码  " + user.getIvtCode());
                // The local avatar path comes from stored preferences, and the avatar is shown
                // only if that file exists.
                File fileHead = new File(SPConfigManager.getInstance().getString("SP_USER_LOCALHEAD"));
                if (fileHead.exists()) {
                    img_myhead.setImageURI(Uri.fromFile(fileHead));
                }
                ImageView ivGoodsImg = view.findViewById(R.id.img_pic);
                ivGoodsImg.setImageBitmap(resource);
                ImageView ivCode = view.findViewById(R.id.imgCode);
                Bitmap bit_ercode = null;
                try {
                    // Creates a 100dp square QR code that encodes codeUrl; any exception leaves
                    // bit_ercode null, which skips the poster save.
                    bit_ercode = QRCodeUtil.createQRImage(codeUrl, DisplayUtil.dp2px(100f), DisplayUtil.dp2px(100f), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bit_ercode != null) {
                    ivCode.setImageBitmap(bit_ercode);
                    // The inflated view is never attached to the screen, so it is rendered at 375
                    // x 667 dp to produce the poster bitmap.
                    Bitmap createBit = ScreenCopy.takeScreenShot(view, DisplayUtil.dp2px(375f), DisplayUtil.dp2px(667f), 0);
                    if (createBit != null) {
                        // The file is saved under the same MD5 name that init looks for, so a
                        // later open finds it and skips rendering.
                        file = Tool.saveMyBitmapToPrivateDir(mContext, MD52.GetMD5Code(pic + codeUrl), createBit, 100);
                    } else {
                        LogUtil.e("createBit==null");
                    }
                } else {
                    LogUtil.e("bit_ercode==null");
                }

                // This runs whether or not a poster was saved, so the pager is always filled once
                // the image has loaded.
                setImageview();
            }

        });
    }


    private void createLocal() {

    }

    @Override
    protected void setPadding(Window window) {
        // Does not call super; the window sits at the bottom and takes the full screen width and
        // height.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sharewx:
                // Sharing needs the poster file on disk; if it is absent, a toast says so.
                if (file != null && file.exists()) {
                    WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.WEIXIN, file);
                } else {
                    showToast("分享图片不存在");
                }
                break;
            case R.id.ll_qq:
                // Unlike the other share targets, a missing file here does nothing and shows no
                // toast.
                if (file != null && file.exists()) {
                    WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.QQ, file);
                }
                break;
            case R.id.ll_sharecircle:
                if (file != null && file.exists()) {
                    // The share text stored under WXERCODE_COPYCONTENT is copied to the clipboard
                    // before the image is shared.
                    Tool.copyText(mContext, SPConfigManager.getInstance().getString("WXERCODE_COPYCONTENT"));
                    showToast("分享语已复制到剪贴板");
                    WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.WEIXIN_CIRCLE, file);
                } else {
                    showToast("分享图片不存在");
                }
                break;
            case R.id.ll_sharesave:
                Tool.copyText(mContext, "");
                showToast("复制成功");
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            // Tapping the container area dismisses the sheet, the same as the cancel button.
            case R.id.rl_haobao_container:
                dismiss();
                break;
        }
    }
}
