/*
 * Builds a share screen for one product. It requests share text, a share code and picture URLs
 * from the server, then turns them into an ordered list of share items: a text item, a poster
 * rendered with a QR code, and the remaining pictures. Both pager tabs, one for WeChat chat and
 * one for Moments, receive that same list. The bottom buttons copy the code, save the pictures, or
 * share them. Saving walks the item list one entry at a time, writes images to a cache folder and
 * collects the files in mFiles, then either shares them at once or opens a follow-up dialog. The
 * click handlers read datas, which exists only after the first picture has loaded or failed to
 * load.
 */
package com.pelrarel.qifei.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.base.BasePagerActivity;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.beans.ShareWXItem;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.dialog.SavePicsRemindDialog;
import com.pelrarel.qifei.dialog.SaveToshareDialog;
import com.pelrarel.qifei.fragments.ShareCircleFragment;
import com.pelrarel.qifei.fragments.ShareWXFragment;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.PermissionCallback;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DoublePointParseUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.MD52;
import com.pelrarel.qifei.util.PermissionForbiddenForeverUtil;
import com.pelrarel.qifei.util.QRCodeUtil;
import com.pelrarel.qifei.util.RoundBackgroundColorSpan;
import com.pelrarel.qifei.util.ScreenCopy;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.pelrarel.qifei.views.CouponView;
import com.pelrarel.qifei.views.FanliView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pager activity with two tabs. Rows are added to datas by the network and image callbacks. The
 * save loop and the share buttons read back both datas and the per-item files in mFiles.
 */
public class GoodsShareActivity extends BasePagerActivity implements View.OnClickListener {


    /**
     * Product read from the "good" extra. The request parameters, the poster fields and both
     * fragments are built from it.
     */
    private NewGoods newGoods;
    /**
     * Share code from the response's "tkl" field. The copy button copies it and the text item
     * carries it. If the server sends it empty, a fixed fallback text replaces it.
     */
    private String tkl;
    /**
     * Title from the response. It opens both the WeChat text and the Moments text.
     */
    private String content;
    /**
     * Ordered share items, and both fragments receive this same list. Once built, index 0 is the
     * text item. The save loop and doShare rely on that position.
     */
    List<ShareWXItem> datas;
    /**
     * Picture URLs from the response's "pics" array. The first URL becomes the poster, and every
     * later URL becomes a separate picture item.
     */
    private ArrayList<String> images;
    private SavePicsRemindDialog savePicsRemindDialog;
    /**
     * Rebate text from "backPointT". Only the WeChat text (totalContent) uses it; the Moments text
     * uses payPointT in its place.
     */
    private String backText;
    private String srcPointT;
    private String payPointT;
    private String targetUrl;
    /**
     * Value of "shareUrl", encoded into the poster's QR code.
     */
    private String qrCodeUrl;

    /**
     * The product travels as a Serializable extra under "good", which handleIntent reads back.
     */
    public static Intent getStartGoodsShareActivity(Context context, NewGoods newGoods) {
        Intent intent = new Intent(context, GoodsShareActivity.class);
        intent.putExtra("good", newGoods);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null title falls back to an empty string. The header and the tab strip share the same
        // background colour.
        initHeader(getHeadTitle() == null ? "" : getHeadTitle(), new ColorDrawable(getResources().getColor(R.color.white_fafafa)));
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white_fafafa));
        // The tabs appear only after this request and the first picture load have both finished.
        getGoodsShareInfo();
    }

    @Override
    public void addBottomView() {
        // With attachToRoot true, inflate returns view_bottom itself, so the three lookups below
        // search the whole bottom container.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_sharebutton, view_bottom, true);
        view.findViewById(R.id.tv_copytkl).setOnClickListener(this);
        view.findViewById(R.id.tv_saveallpic).setOnClickListener(this);
        view.findViewById(R.id.tv_sharewx).setOnClickListener(this);
    }

    @Override
    public void handleIntent() {
        // Without a product the screen closes. Nothing else here reads the extra.
        newGoods = (NewGoods) getIntent().getSerializableExtra("good");
        if (newGoods == null) {
            finish();
            return;
        }
    }

    @Override
    public String getHeadTitle() {
        return "分享商品";
    }

    @Override
    public void initTitle() {

    }

    @Override
    public Fragment initFragment(int position) {
        // Position 0 gets the WeChat fragment. Any other position gets the Moments fragment, whose
        // text is title, source-price text and pay-price text on separate lines. The share code is
        // passed to it separately.
        if (position == 0) {
            return ShareWXFragment.newInstance(datas, newGoods);
        } else {
            return ShareCircleFragment.newInstance(datas, content + "\n" + srcPointT + "\n" + payPointT
                    , tkl, newGoods);
        }
    }

    private void getGoodsShareInfo() {
        showLoadingDialog();
        String api = "v1/shop/share";
        HashMap<String, String> map = new HashMap<>();
        // All values go out as strings. Numeric fields are converted with String.valueOf, a
        // missing couponId becomes an empty string, and "type" is always "0".
        map.put("itemId", newGoods != null ? newGoods.getItemid() : "");
        map.put("srcPoint", String.valueOf(newGoods.getSrcPoint()));
        map.put("payPoint", String.valueOf(newGoods.getPayPoint()));
        map.put("sale", String.valueOf(newGoods.getMonthSale()));
        map.put("type", "0");
        map.put("couponId", newGoods.getCouponId() != null ? newGoods.getCouponId() : "");
        map.put("couponPoint", String.valueOf(newGoods.getCouponPoint()));
        NetRequestUtil.getInstance(mContext).get(api, map,
                new HttpRequestCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // The loading dialog is closed on success, on failure and on network
                        // error.
                        closeLoadingDialog();
                        LogUtil.e(data.toString());
                        content = data.optString("title");
                        backText = data.optString("backPointT");
                        srcPointT = data.optString("srcPointT");
                        payPointT = data.optString("payPointT");
                        tkl = data.optString("tkl");
                        // When the code is empty or null according to Tool.isEmptyNull, the fixed
                        // text below is used so the copy button always has something to copy.
                        if (Tool.isEmptyNull(tkl)) {
                            tkl = "-----------------\n" +
                                    " \u590d\u0ae2\u88fd\u672c\u6761\u8fdb\u5165\u5555\u5bf6\u62a2\u00b7\u8d2d:1" +
                                    "(vHyMc92Em85):/";
                        }
                        targetUrl = data.optString("url");
                        qrCodeUrl = data.optString("shareUrl");
                        JSONArray pics = data.optJSONArray("pics");
                        // Without a "pics" array the method stops here. images and datas then stay
                        // null and no tabs are set up.
                        if (pics == null) return;

                        images = new ArrayList<>();
                        for (int i = 0; i < pics.length(); i++) {
                            // An entry that is not an object makes optJSONObject return null, and
                            // the resulting exception is swallowed. For example, pics
                            // [{"url":"a"}, 5] yields images ["a"].
                            try {
                                images.add(pics.optJSONObject(i).optString("url"));
                            } catch (Exception e) {
                            }
                        }
                        // The title becomes the share manager's default text. The buttons later
                        // overwrite it with the text for the current tab.
                        WxShareManager.getInstance().setShareContent(content);
                        initSharePic();
                    }

                    @Override
                    public void onFail(int errorNo, String errorMsg) {
                        Toasty.normal(GoodsShareActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNetError(String err) {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Builds datas in this fixed order: index 0 is the text item (type 1). Next comes the poster
     * with the QR code (type 2), added only if the first image loads and both the QR code and the
     * screenshot succeed. Then every image after the first follows as type 3. Tabs and pager are
     * set up once the first image has loaded or failed to load.
     */
    private void initSharePic() {
        // With no picture URLs the list is never built, so datas stays null.
        if (images == null || images.size() <= 0) return;
        datas = new ArrayList<>();
        final String fitstPic = images.get(0);
        ShareWXItem item = new ShareWXItem(content, "", null, ShareWXItem.TYPE_CONTENT, true);
        item.setTkl(tkl);
        item.setSourcePrice(srcPointT);
        item.setIncome(backText);
        // Full WeChat text: title, source-price text, rebate text and share code, one per line.
        // The save and share buttons copy it on tab 0.
        item.setTotalContent(content + "\n" + srcPointT + "\n" + backText + "\n" + tkl);
        datas.add(item);
        //制作带二维码的图片
        GlideApp.with(mContext).asBitmap()
                .load(fitstPic)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The invite code of the stored user is printed on the poster.
                        User user = SPConfigManager.getInstance().getUser();
                        // The poster layout is inflated without a parent and filled in. ScreenCopy
                        // then renders it to a bitmap below, so it never appears on screen.
                        View view = View.inflate(mContext, R.layout.view_sharepicbg, null);
                        TextView tv_myinvitecode = view.findViewById(R.id.tv_myinvitecode);
                        tv_myinvitecode.setText("邀请码 " + user.getIvtCode());
                        if (newGoods != null) {
                            TextView title = view.findViewById(R.id.txt_goods_title);
                            ImageView ivGoodsImg = view.findViewById(R.id.img_pic);
                            TextView tvGoodsPrice = view.findViewById(R.id.txt_goods_price);
                            TextView txt_goods_sailCount = view.findViewById(R.id.txt_goods_sailCount);
                            final CouponView tvCoupons = view.findViewById(R.id.tv_youhuiquan);
                            FanliView textShare = view.findViewById(R.id.textShare);
                            TextView tvOldPrice = view.findViewById(R.id.txt_goods_srcPrice);
                            textShare.setBackPoint(DecimalFormatUtil.getInstanse()
                                    .formatMaxThreeDecimals(newGoods.getBackPoint()));
                            DoublePointParseUtil.getDoublePoint(tvGoodsPrice, newGoods.getPayPoint());
                            // The title is cleared first, so the badge and then the product title
                            // are appended to an empty view.
                            title.setText("");
                            SpannableString spannableString;
                            // A mall value of "1" selects the first badge text on a #DF3130
                            // background. Any other value, null included, selects the second on
                            // #EF570D.
                            if ("1".equals(newGoods.getMall())) {
                                spannableString = new SpannableString("天猫");
                                spannableString.setSpan(
                                        new RoundBackgroundColorSpan(
                                                Color.parseColor("#DF3130"),
                                                Color.parseColor("#FFFFFF")),
                                        0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spannableString = new SpannableString("淘宝");
                                spannableString.setSpan(
                                        new RoundBackgroundColorSpan(
                                                Color.parseColor("#EF570D"),
                                                Color.parseColor("#FFFFFF")),
                                        0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //字符尺寸调整
                            RelativeSizeSpan sizeSpan71 = new RelativeSizeSpan(0.7f);
                            spannableString.setSpan(sizeSpan71, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            title.append(spannableString);
                            title.append(newGoods.getTitle());
                            String xiaoliangStr = String.valueOf(newGoods.getMonthSale());

                            // Sales of 10000 or more are shown in units of 万. For 12345 that is
                            // getOneDecimal(1.2345) followed by 万. The line is then hidden, though
                            // its text is still set.
                            if (newGoods.getMonthSale() >= 10000) {
                                xiaoliangStr = DecimalFormatUtil.getInstanse()
                                        .getOneDecimal(newGoods.getMonthSale() / 10000f) + "万";
                            }
                            txt_goods_sailCount.setText("已售 " + xiaoliangStr);
                            txt_goods_sailCount.setVisibility(View.GONE);
                            ivGoodsImg.setImageBitmap(resource);
                            tvOldPrice.setText("原价");
                            // The original price is appended after the label with a strikethrough
                            // over the number only.
                            SpannableString ss_src_store = new SpannableString(
                                    String.format("%s", DecimalFormatUtil.getInstanse()
                                            .formatMaxThreeDecimals(newGoods.getSrcPoint())));
                            ss_src_store.setSpan(new StrikethroughSpan(), 0, ss_src_store.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvOldPrice.append(ss_src_store);
                            // Coupon area: a positive coupon amount shows that amount. Otherwise,
                            // a pay price at or above the source price shows a fixed label.
                            // Otherwise the discount is pay*10/src plus 折, so pay 30 and src 50
                            // give getOneDecimal(6.0) plus 折. A source price of zero or less falls
                            // back to the fixed label and never divides by it.
                            if (newGoods.getCouponPoint() > 0) {
                                tvCoupons.setCoupon(DecimalFormatUtil.getInstanse()
                                        .formatMaxThreeDecimals(newGoods.getCouponPoint()));
                            } else {
                                if (newGoods.getPayPoint() >= newGoods.getSrcPoint()) {
                                    tvCoupons.setNoCoupon("特卖");
                                } else {
                                    if (newGoods.getSrcPoint() > 0) {
                                        String zhekou = String.format("%s折",
                                                DecimalFormatUtil.getInstanse()
                                                        .getOneDecimal((newGoods.getPayPoint() * 10.0) /
                                                                newGoods.getSrcPoint()));
                                        tvCoupons.setNoCoupon(zhekou);
                                    } else {
                                        tvCoupons.setNoCoupon("特卖");
                                    }
                                }
                            }
                        }
                        ImageView ivCode = view.findViewById(R.id.imgCode);
//这里应该传递二维码链接
                        Bitmap bit_ercode = null;
                        try {
                            bit_ercode = QRCodeUtil.createQRImage(qrCodeUrl,
                                    DisplayUtil.dp2px(100), DisplayUtil.dp2px(100), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeLoadingDialog();
                        }
                        if (bit_ercode != null) {
                            ivCode.setImageBitmap(bit_ercode);
                            // The whole poster view is rendered at 375 by 667 dp. A null result is
                            // only logged, and then no poster item is added.
                            Bitmap createBit = ScreenCopy.takeScreenShot(view,
                                    DisplayUtil.dp2px(375), DisplayUtil.dp2px(667), 0);
                            if (createBit != null) {
                                // The poster item keeps the first URL as well as the rendered
                                // bitmap. saveProgress writes the bitmap and names the file by
                                // that URL's hash.
                                datas.add(new ShareWXItem("", fitstPic, createBit, ShareWXItem.TYPE_MAINPIC, true));
                            } else {
                                LogUtil.e("createBit==null");
                            }
                        } else {
                            LogUtil.e("bit_ercode==null");
                        }
                        // Picture items start at index 1, because the first URL is already shown
                        // on the poster.
                        for (int i = 1; i < GoodsShareActivity.this.images.size(); i++) {
                            datas.add(new ShareWXItem("", GoodsShareActivity.this.images.get(i), null, ShareWXItem.TYPE_OTHERPIC, false));
                        }
                        // Tab titles are set only here, so setView builds the fragments after
                        // datas is complete.
                        titles = new String[]{"分享到微信", "分享到朋友圈"};
                        setView();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Without the first image there is no poster; the other images and the
                        // tabs are still shown.
                        for (int i = 1; i < GoodsShareActivity.this.images.size(); i++) {
                            datas.add(new ShareWXItem("", GoodsShareActivity.this.images.get(i), null, ShareWXItem.TYPE_OTHERPIC, false));
                        }
                        titles = new String[]{"分享到微信", "分享到朋友圈"};
                        setView();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        String text;
        switch (v.getId()) {
            case R.id.tv_copytkl:
                Tool.copyText(this, tkl, "复制口令成功");
                break;
            case R.id.tv_saveallpic:
                // datas.get(0) is the text item. On tab 1 the text uses the pay-price text in
                // place of the rebate text and leaves out the share code.
                text = datas.get(0).getTotalContent();
                if (currentIndex == 1) {
                    text = content + "\n" + srcPointT + "\n" + payPointT;
                }
                WxShareManager.getInstance().setShareContent(text);
                Tool.copyText(this, text);
                // If the helper returns true, the handler returns here and saving starts only from
                // the callback's onSuccessful. If it returns false, saving starts right away
                // below.
                if (PermissionForbiddenForeverUtil
                        .isSDCardPermissionForbiddenForever(mContext,
                                new PermissionCallback() {
                                    @Override
                                    public void onSuccessful() {
                                        onlySave = true;
                                        startSave();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                }))
                    return;

                onlySave = true;
                startSave();
                break;
            case R.id.tv_sharewx:
                // At least one item must be selected. Tab 0 counts across datas, text item
                // included. Tab 1 counts the fragment's own datas list.
                if (currentIndex == 0 || currentIndex == 1) {
                    int count = 0;
                    if (currentIndex == 0) {
                        for (ShareWXItem item : datas) {
                            if (item.isSelected()) count++;
                        }
                    } else {
                        // fragments and currentIndex come from the pager base class, and index 1
                        // holds the Moments fragment.
                        ShareCircleFragment fragment = (ShareCircleFragment) fragments.get(currentIndex);
                        for (ShareWXItem item : fragment.datas) {
                            if (item.isSelected()) count++;
                        }
                    }
                    if (count == 0) {
                        String str = "至少要勾选一项进行分享";
                        if (currentIndex == 1) {
                            str = "至少要选择一张图片";
                        }
                        showToast(str);
                        return;
                    }
                }
                text = datas.get(0).getTotalContent();
                if (currentIndex == 1) {
                    text = content + "\n" + srcPointT + "\n" + payPointT;
                }
                WxShareManager.getInstance().setShareContent(text);
                Tool.copyText(this, text);
                if (PermissionForbiddenForeverUtil
                        .isSDCardPermissionForbiddenForever(mContext,
                                new PermissionCallback() {
                                    @Override
                                    public void onSuccessful() {
                                        // A null mFiles means nothing has been saved yet, so the
                                        // save runs first with onlySave false and ends in doShare.
                                        // Later presses reuse the files from the earlier run.
                                        if (mFiles == null) {
                                            onlySave = false;
                                            startSave();
                                        } else {
                                            doShare();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                }))
                    return;
                // Same branch as in the permission callback, taken when the helper returned false.
                if (mFiles == null) {
                    onlySave = false;
                    startSave();
                } else {
                    doShare();
                }
                break;
        }
    }

    /**
     * Picks the saved files that match selected items and sends them to the app for the current
     * tab.
     */
    private void doShare() {
        List<File> shareFiles = new ArrayList<>();
        // On tab 0, file i is matched with datas item i+1, because the text item at index 0 never
        // adds a file. On tab 1 it is matched with the fragment's item i. Null files, and indexes
        // that throw, are skipped.
        for (int i = 0; i < mFiles.size(); i++) {
            if (currentIndex == 0) {
                try {
                    if (datas.get(i + 1).isSelected() && mFiles.get(i) != null) shareFiles.add(mFiles.get(i));
                } catch (Exception e) {
                }
            } else {
                try {
                    ShareCircleFragment fragment = (ShareCircleFragment) fragments.get(currentIndex);
                    if (fragment.datas.get(i).isSelected() && mFiles.get(i) != null) shareFiles.add(mFiles.get(i));
                } catch (Exception e) {
                }
            }
        }
        // Tab 0 shares to WEIXIN and any other tab to WEIXIN_CIRCLE. An empty list is still passed
        // on.
        WxShareManager.getInstance().doShareFileWxApp
                (currentIndex == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE,
                        shareFiles);
    }

    /**
     * Drops the null placeholders that failed saves leave in mFiles.
     */
    private List<File> savedFiles() {
        List<File> list = new ArrayList<>();
        for (File f : mFiles) {
            if (f != null) list.add(f);
        }
        return list;
    }

    /**
     * 开始图片保存操作
     */
    private void startSave() {
        // Both the URL list and the item list must be non-empty. Otherwise a toast is shown and
        // mFiles keeps its previous value.
        if (images == null || images.size() == 0) {
            showToast("没有图片可以保存");
            return;
        }
        if (datas == null || datas.size() == 0) {
            showToast("没有图片可以保存");
            return;
        }
        // Each run starts a fresh mFiles and resets saveIndex. The progress dialog is sized to the
        // item count and advanced once per item.
        mFiles = new ArrayList<>();
        saveIndex = 0;
        savePicsRemindDialog = new SavePicsRemindDialog(mContext, datas.size());
        savePicsRemindDialog.show();
        saveProgress();
    }

    private int saveIndex = 0;
    private List<File> mFiles;
    private boolean onlySave;

    /**
     * Handles one item per call and calls itself again after advancing saveIndex, either directly
     * or from a Glide callback. Only one item is processed at a time, and the run ends when
     * saveIndex reaches the size of datas.
     */
    private void saveProgress() {
        //所有条目处理完毕后结束
        if (saveIndex >= datas.size()) {
            savePicsRemindDialog.dismiss();
            saveIndex = 0;
            // In share mode doShare runs only if at least one file was saved. In save-only mode
            // the follow-up dialog opens, even if nothing was saved.
            if (!onlySave) {
                if (savedFiles().size() > 0)
                    doShare();
            } else {
                String mess = "分享文案已复制到粘贴板";
                String suretext = "分享到微信";
                String canceltext = "更多分享";
                // On tab 1 the message also mentions the saved pictures, and the null cancel text
                // leaves out the second button.
                if (currentIndex == 1) {
                    mess = "分享文案已复制到粘贴板\n选中的图已保存到相册";
                    suretext = "分享到朋友圈";
                    canceltext = null;
                }
                new SaveToshareDialog(mContext,
                        mess,
                        suretext, canceltext,
                        new BaseDialog.SureCallback() {
                            @Override
                            public void sure(int num, Bundle bundle) {
                                List<File> saved = savedFiles();
                                // When num is 1, tab 0 shares every saved file and tab 1 shares
                                // only the first. When num is 2, every saved file goes to ALIPAY.
                                // Any other value does nothing.
                                if (num == 1) {
                                    if (saved.size() > 0) {
                                        List<File> shareFiles = new ArrayList<>();
                                        if (currentIndex == 0) {
                                            shareFiles.addAll(saved);
                                        } else {
                                            shareFiles.add(saved.get(0));
                                        }
                                        WxShareManager.getInstance().doShareFileWxApp
                                                (currentIndex == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE,
                                                        shareFiles);
                                    }
                                } else if (num == 2) {
                                    WxShareManager.getInstance()
                                            .doShareFileWxApp(SHARE_MEDIA.ALIPAY, saved);
                                }
                            }
                        }
                ).show();
            }
            return;
        }
        final ShareWXItem item = datas.get(saveIndex);
        if (item.getType() == ShareWXItem.TYPE_MAINPIC
                || item.getType() == ShareWXItem.TYPE_OTHERPIC) {
            final String url = item.getPic();
            // The file name is the MD5 of the URL, stored in the "mayi" cache folder. A second
            // save of the same picture finds the file and skips the download.
            final String bitMapName = MD52.GetMD5Code(url);
            final File file = new File(Tool.getExternalCacheDir() + File.separator + "mayi", bitMapName + ".jpg");
            if (file.exists()) {
                mFiles.add(file);
                saveIndex++;
                savePicsRemindDialog.setPregress(saveIndex);
                saveProgress();
            } else {
                // Other pictures are downloaded again. The poster uses its bitmap in memory, since
                // its file content differs from the URL's picture.
                if (item.getType() == ShareWXItem.TYPE_OTHERPIC) {
                    GlideApp.with(mContext)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    File f = Tool.saveMyBitmapToSDCard(mContext, bitMapName,
                                            "mayi", resource,
                                            100, true);
                                    if (f != null && f.exists()) {
                                        mFiles.add(f);
                                    } else {
                                        // A null entry keeps mFiles in step with the picture
                                        // items, which the index pairing in doShare relies on.
                                        mFiles.add(null);
                                    }
                                    saveIndex++;
                                    savePicsRemindDialog.setPregress(saveIndex);
                                    saveProgress();
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed download also adds a null entry and moves on, so
                                    // one bad URL does not stop the run.
                                    mFiles.add(null);
                                    saveIndex++;
                                    savePicsRemindDialog.setPregress(saveIndex);
                                    saveProgress();
                                }
                            });
                } else {
                    // The poster bitmap is written under the hash of the first picture's URL.
                    Bitmap bit = item.getBitmap();
                    if (bit != null) {
                        File file2 = Tool.saveMyBitmapToSDCard(mContext, bitMapName,
                                "mayi", bit, 100, true);
                        if (file2 != null && file2.exists()) {
                            mFiles.add(file2);
                        } else {
                            mFiles.add(null);
                        }
                        saveIndex++;
                        savePicsRemindDialog.setPregress(saveIndex);
                        saveProgress();
                    } else {
                        // A poster item without a bitmap advances without adding any entry to
                        // mFiles.
                        saveIndex++;
                        savePicsRemindDialog.setPregress(saveIndex);
                        saveProgress();
                    }
                }
            }
        } else {
            // The text item adds no file and just advances.
            saveIndex++;
            savePicsRemindDialog.setPregress(saveIndex);
            saveProgress();
        }
    }


}
