/*
 * Shows a centred dialog for text taken from the clipboard, with close and search actions, plus a
 * copy action when a pass string is given. When a NewGoods item is passed in, the plain text is
 * hidden and setGoodInfo fills a single goods card instead. Without an item, only the clip text is
 * shown. The search action opens that item's detail screen when there is one, and otherwise opens
 * a search screen keyed by the clip text. Each action dismisses the dialog before doing its work.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.activitys.SearchCategoryActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.glide.GlideRoundedCornersTransform;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DoublePointParseUtil;
import com.pelrarel.qifei.util.RoundBackgroundColorSpan;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.CouponView;
import com.pelrarel.qifei.views.FanliView;

public class CheckClipboardDialog extends BaseDialog {
    private TextView txt_Dialogmsg;
    private String mPass, mClipText;
    private LinearLayout view_one_goods;
    private NewGoods newGoods;

    public CheckClipboardDialog(Context context, String pass, String clipText, NewGoods newGoods, BaseDialog.SureCallback sureCallback) {
        super(context, R.style.MyDialogStyleBottom);
        // The back key cannot close it, so only the buttons dismiss it.
        this.setCancelable(false);
        mPass = pass;
        mClipText = clipText;
        this.newGoods = newGoods;
        mSureCallback = sureCallback;

        init(R.layout.dialog_checkclipboard);
    }


    @Override
    protected void init(View popupView) {
        // Views are looked up on the dialog itself rather than on popupView, so the layout must
        // already be the dialog's content when this runs.
        View tv_clip_copytkl = findViewById(R.id.tv_clip_copytkl);
        txt_Dialogmsg = findViewById(R.id.txt_Dialogmsg);
        view_one_goods = findViewById(R.id.view_one_goods);
        txt_Dialogmsg.setText(mClipText);

        // The copy button is hidden when mPass is empty or null, so its listener only fires with a
        // non-empty pass.
        tv_clip_copytkl.setVisibility(Tool.isEmptyNull(mPass) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_clip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_clip_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it is gone before the next screen opens.
                dismiss();
                //传了商品，就直接进商品详情
                if (newGoods != null) {
                    GoodsDetailActivity.startGoodsDetailActivity(mContext, newGoods);
                } else {
                    //没传商品就搜索
                    Intent intent = new Intent(mContext, SearchCategoryActivity.class);
                    // The extra names "type" and "searchKey" must match what
                    // SearchCategoryActivity reads; the search key is the full clip text.
                    intent.putExtra("type", 0);
                    intent.putExtra("searchKey", mClipText);
                    baseActivity.farwordIntent(intent);//跳搜索
                    // Replaces the default activity transition with a fade, applied to
                    // baseActivity because it started the intent.
                    baseActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }
        });

        tv_clip_copytkl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Copies the pass string, not the displayed clip text, and passes along the
                // message to show on success.
                Tool.copyText(mContext, mPass, "口令复制成功");
            }
        });


        if (newGoods != null) {
            txt_Dialogmsg.setVisibility(View.GONE);
            view_one_goods.setVisibility(View.VISIBLE);
            // The cast requires view_one_goods to sit inside a LinearLayout; the margins are given
            // in dp and converted to pixels by DisplayUtil.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_one_goods.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dp2px(23);
            layoutParams.leftMargin = DisplayUtil.dp2px(10);
            layoutParams.rightMargin = DisplayUtil.dp2px(10);
            //单个商品布局
            setGoodInfo();
        } else {
            txt_Dialogmsg.setVisibility(View.VISIBLE);
            view_one_goods.setVisibility(View.GONE);
        }

    }

    /**
     * 单个商品布局
     */
    private void setGoodInfo() {
        View
                contentView, ll_info, ll_words,
                ll_text_shop, ll_srcPrice;
        RelativeLayout rlIcon;
        ImageView img_goods, img_shoplogo;
        TextView
                txt_goods_srcPrice2,
                txt_goods_sailCount2;
        TextView
                title,
                price,
                txt_goods_srcPrice,
                saleCount, text_shop_name;


        CouponView yuihuiquan;
        FanliView textShare;
        LinearLayout llShare;

        // Each lookup is scoped to view_one_goods, so the ids resolve inside the goods card.
        contentView = view_one_goods.findViewById(R.id.view_one_goods2);
        rlIcon = view_one_goods.findViewById(R.id.rlIcon);
        ll_info = view_one_goods.findViewById(R.id.ll_info);
        ll_words = view_one_goods.findViewById(R.id.ll_words);
        img_goods = view_one_goods.findViewById(R.id.img_goods);
        title = view_one_goods.findViewById(R.id.txt_goods_title);
        price = view_one_goods.findViewById(R.id.txt_goods_price);
        txt_goods_srcPrice = view_one_goods.findViewById(R.id.txt_goods_srcPrice);
        saleCount = view_one_goods.findViewById(R.id.txt_goods_sailCount);

        ll_srcPrice = null;
        txt_goods_srcPrice2 = null;
        txt_goods_sailCount2 = null;

        yuihuiquan = view_one_goods.findViewById(R.id.tv_youhuiquan);
        ll_text_shop = view_one_goods.findViewById(R.id.ll_text_shop);
        text_shop_name = view_one_goods.findViewById(R.id.text_shop_name);
        img_shoplogo = view_one_goods.findViewById(R.id.img_shoplogo);
        textShare = view_one_goods.findViewById(R.id.textShare);
        llShare = view_one_goods.findViewById(R.id.ll_textShare);

        View tv_maybe_buy = view_one_goods.findViewById(R.id.tv_maybe_buy);
        View view_bottom_line = view_one_goods.findViewById(R.id.view_bottom_line);
        // The recommendation label and the bottom divider are hidden so the card shows only this
        // item.
        view_bottom_line.setVisibility(View.GONE);
        tv_maybe_buy.setVisibility(View.GONE);//猜你喜欢隐藏
        rlIcon.setVisibility(View.VISIBLE);

        rlIcon.setPadding(0, 0, 0, 0);

        // The null checks let the layout leave out ll_info and ll_words.
        if (ll_info != null) ll_info.setVisibility(View.VISIBLE);
        if (ll_words != null) ll_words.setVisibility(View.GONE);

        // Card height and image width share one value scaled from a 375-wide design: a 1080px-wide
        // screen gives 1080 * 100 / 375 = 288px, so the image is 288px wide and spans the card's
        // full height.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 100f / 375);
        contentView.getLayoutParams().height = width;
        rlIcon.getLayoutParams().width = width;
        rlIcon.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        //分享赚
        llShare.setVisibility(View.GONE);

        // A positive coupon amount is shown with up to three decimals; otherwise the same badge
        // shows either the sale label or a discount.
        if (newGoods.getCouponPoint() > 0) {
            yuihuiquan.setVisibility(View.VISIBLE);
            //有优惠券才设置
            yuihuiquan.setCoupon(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(newGoods.getCouponPoint()));
        } else {
            //无优惠券
            yuihuiquan.setVisibility(View.VISIBLE);
            // A pay price at or above the source price has no discount to show, so the sale label
            // is used. Otherwise, for example pay 45 and source 60 give 45 * 10.0 / 60 = 7.5,
            // shown with one decimal and the discount suffix. The srcPoint > 0 test keeps the
            // division off zero, and a non-positive source falls back to the sale label.
            if (newGoods.getPayPoint() >= newGoods.getSrcPoint()) {
                yuihuiquan.setNoCoupon("特卖");
            } else if (newGoods.getSrcPoint() > 0) {
                //除以0判断
                yuihuiquan.setNoCoupon(DecimalFormatUtil.getInstanse().getOneDecimal(newGoods.getPayPoint() * 10.0 / newGoods.getSrcPoint()) + "折");
            } else {
                yuihuiquan.setNoCoupon("特卖");
            }
        }

        // The share row, hidden a few lines above, ends up visible and shows the back point with
        // up to three decimals.
        llShare.setVisibility(View.VISIBLE);
        textShare.setBackPoint(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(newGoods.getBackPoint()));

        // The title is cleared first because it is built by appending a badge and then the goods
        // title.
        title.setText("");
        SpannableString spannableString;
        // A getMall() equal to "1" picks the first badge text on a red background; any other
        // value, including null, picks the second text on an orange background.
        if ("1".equals(newGoods.getMall())) {
            spannableString = new SpannableString("天猫");
            spannableString.setSpan(
                    new RoundBackgroundColorSpan(
                            Color.parseColor("#DF3130"),
                            Color.parseColor("#FFFFFF")
                    ),
                    0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("淘宝");
            spannableString.setSpan(
                    new RoundBackgroundColorSpan(
                            Color.parseColor("#EF570D"),
                            Color.parseColor("#FFFFFF")
                    ),
                    0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Bold and 0.7 relative size cover only the badge, because these spans are set on the
        // badge string before the title is appended.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.append(spannableString);
        title.append(newGoods.getTitle());
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // DoublePointParseUtil writes the pay price into price; the same call is repeated further
        // down when a shop nick exists.
        DoublePointParseUtil.getDoublePoint(price, newGoods.getPayPoint());
        txt_goods_srcPrice.setVisibility(View.VISIBLE);
        txt_goods_srcPrice.setText(String.format("%s", DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(newGoods.getSrcPoint())));
        txt_goods_srcPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        String xiaoliangStr = String.valueOf(newGoods.getMonthSale());
        // Sales of 10000 or more are shown in units of ten thousand: 12345 becomes 1.2345 before
        // one-decimal formatting and gets the unit suffix. Smaller counts are shown as they are.
        if (newGoods.getMonthSale() >= 10000) {
            xiaoliangStr = DecimalFormatUtil.getInstanse().getOneDecimal(newGoods.getMonthSale() / 10000f) + "万";
        }
        saleCount.setText("销量 " + xiaoliangStr);
        txt_goods_srcPrice.setVisibility(View.VISIBLE);
        saleCount.setVisibility(View.VISIBLE);

        if (ll_srcPrice != null) {
            ll_srcPrice.setVisibility(View.VISIBLE);
            txt_goods_srcPrice2.setText("原价");
            SpannableString ss_src_store = new SpannableString(String.format("%s", DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(newGoods.getSrcPoint())));
            ss_src_store.setSpan(new StrikethroughSpan(), 0, ss_src_store.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txt_goods_srcPrice2.append(ss_src_store);
            txt_goods_sailCount2.setText("销量 " + xiaoliangStr);
        }

        // Loads the icon with rounded corners on all sides, showing the default image while it
        // loads and on error.
        GlideApp.with(mContext).load(newGoods.getIcon()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
                .transform(new GlideRoundedCornersTransform(8, GlideRoundedCornersTransform.CornerType.ALL)).into(img_goods);

        // INVISIBLE keeps the shop row's space in the layout, so the card does not change shape
        // when there is no shop name.
        ll_text_shop.setVisibility(View.INVISIBLE);
        if (!Tool.isEmptyNull(newGoods.getNick())) {
            ll_text_shop.setVisibility(View.VISIBLE);
            // The location is appended after a space only when present; for example, nick "A" and
            // location "B" give "A B".
            text_shop_name.setText(newGoods.getNick() + (Tool.isEmptyNull(newGoods.getLocation()) ? "" : " " + newGoods.getLocation()));
            DoublePointParseUtil.getDoublePoint(price, newGoods.getPayPoint());
            // The shop logo follows the same getMall() rule as the title badge, and the null check
            // lets the layout leave out the logo.
            if ("1".equals(newGoods.getMall())) {
                if (img_shoplogo != null) img_shoplogo.setImageResource(R.mipmap.search_dianpu_tm);
            } else {
                if (img_shoplogo != null) img_shoplogo.setImageResource(R.mipmap.search_dianpu_tb);
            }
        }

    }

    @Override
    protected void setPadding(Window window) {
        if (window == null) return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is scaled from a 375-wide design: on a 1080px screen, 1080 * 290 / 375 = 835.2,
        // truncated to 835px; the height is left as the layout sets it.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 290f / 375);
        layoutParams.width = width;
        window.setAttributes(layoutParams);

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterStop() {

    }

}
