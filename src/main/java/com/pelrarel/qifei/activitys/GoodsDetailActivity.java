/*
 * Shows the detail page for one product and keeps it in step with data that a GoodsTailPresenter
 * loads. onCreate builds a NewGoods either from a serialized extra or from loose string extras,
 * binds the views, and creates the presenter. The presenter then reports back through the IView
 * callbacks, such as refreshBanner, refreshFanXian, refreshDianPu, refreshGoodsDetail and
 * setGoodsDetailRecommand, which fill sections of the page. The shared `good` object and the price
 * strings it feeds are the state that clicks, collection requests and sharing read. Scrolling
 * fades the title bar in, and onStart/onStop start and stop the banner.
 */
package com.pelrarel.qifei.activitys;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ciyun.appfanlishop.views.CustomFontSizeDefineText;
import com.ciyun.appfanlishop.views.MyScrollView;
import com.ciyun.appfanlishop.views.loadingView.LoadingView;
import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.presenter.GoodsTailPresenter;
import com.pelrarel.qifei.adapters.GoodDetailPicAdapter;
import com.pelrarel.qifei.adapters.NewGoodsAdapter2;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.ShareBaseActivity;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.GoodsDescDesc;
import com.pelrarel.qifei.beans.GoodsDescFanXian;
import com.pelrarel.qifei.beans.GoodsDescNew;
import com.pelrarel.qifei.beans.GoodsDescSell;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.glide.GlideRoundedCornersTransform;
import com.pelrarel.qifei.interf.AutoListener;
import com.pelrarel.qifei.interf.GoodsTailListener;
import com.pelrarel.qifei.interf.JumpTaoBaoCallBack;
import com.pelrarel.qifei.interf.MyClickListener;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.BannerImageLoader;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DoublePointParseUtil;
import com.pelrarel.qifei.util.RoundBackgroundColorSpan;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.SpacesItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends ShareBaseActivity implements View.OnClickListener, MyScrollView.ScrollViewListener, JumpTaoBaoCallBack, GoodsTailListener.IView {
    /**
     * Source code passed to the presenter with coupon-page requests; onCreate forces it to "30"
     * when the source type is SRC_PUSH.
     */
    private String mGoodsSrc;
    /**
     * Kept so onStart can re-notify the detail-picture list after the activity becomes visible
     * again; stays null until refreshGoodsDetail runs.
     */
    private GoodDetailPicAdapter goodDetailPicAdapter;
    /**
     * Every click routed through this listener ends in click(v), the same handler that onClick
     * uses for the views registered with `this`.
     */
    private MyClickListener myClickListener;
    private GoodsTailPresenter mPresenter;
    private LoadingView mLoadingView;
    private NewGoodsAdapter2 adapter;
    private int mScreenWidthValue;//屏幕的宽度
    /**
     * Mirrors good.getFavorite() == 1 on load and after refreshFanXian; a successful collection
     * request flips it, and that choice picks the add or cancel API on the next tap.
     */
    private boolean isSC;//是否收藏
    /**
     * Null until refreshDianPu delivers shop data; the "look at shop" click does nothing while it
     * is null or has an empty shop URL.
     */
    private GoodsDescSell.ShopGetResponseBean.ShopBean mShopStoreInfo;
    private GoodsDescFanXian mGoodsDescFanXian;//商品返现信息
    //商品跳转好有用到
    private String goodId;
    private String itemId;
    /**
     * Monthly sales as a string; on the extras path an empty value becomes "0" so the later
     * Integer.parseInt succeeds.
     */
    private String scale;
    private String srcPoint;
    /**
     * Price strings read from the model or from extras; refreshFanXian overwrites both from the
     * refreshed goods, but scale is not refreshed.
     */
    private String payPoint;
    /**
     * Only the model path sets this; on the extras path it keeps 0.0, so the coupon block starts
     * hidden until refreshed data has a positive coupon.
     */
    private double couponPoint = 0.0;
    /**
     * Original coupon text size in pixels, captured before setViewData so the coupon branch can
     * restore it after the no-coupon branch switched to 15sp.
     */
    private float couponTextSize;
    private String couponId;

    /**
     * The product shown; the presenter receives it at construction, and refreshFanXian replaces it
     * with the presenter's goods object.
     */
    private NewGoods good;
    /**
     * Collects banner beans from every refreshBanner call (addAll appends, so repeated calls
     * accumulate) and is handed to the presenter when a share picture is built.
     */
    private List<Bannel> bannerList = new LinkedList<>();

    //营销活动id
    private String rushId;

    private String couponApi;
    private String getType;

    private int headHeight = DisplayUtil.dp2px(50);
    private String titlePrefix = "秒杀";
    private boolean isFreeBuy = false;

    //商品跳转用到
    private String srcType;
    private String srcTypeChild;
    private String fromType;

    /**
     * Short form that sends empty strings for the three source fields.
     */
    public static void startGoodsDetailActivity(Context context, NewGoods good) {
        startGoodsDetailActivity(context, good, "", "", "");
    }

    public static void startGoodsDetailActivity(Context context, NewGoods good, String srcType, String srcTypeChild, String fromType) {
        context.startActivity(getGoodsDetailActivityIntent(context, good, srcType, srcTypeChild, fromType));
    }

    public static Intent getGoodsDetailActivityIntent(Context context, NewGoods good) {
        return getGoodsDetailActivityIntent(context, good, "", "", "");
    }

    /**
     * A null good is simply not attached; onCreate then needs an "id" extra, which these builders
     * never set, or it treats the data as invalid.
     */
    public static Intent getGoodsDetailActivityIntent(Context context, NewGoods good, String srcType, String srcTypeChild, String fromType) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        if (good != null) {
            intent.putExtra("good", good);
        }
        intent.putExtra("src_type", srcType);
        intent.putExtra("src_type_child", srcTypeChild);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views are bound because setClickListener, reached through initView,
        // attaches it to several views.
        myClickListener =new MyClickListener(this) {
            @Override
            public void onMyClick(View v) {
                GoodsDetailActivity.this.click(v);
            }
        };
        // Layout and ButterKnife binding must come before any bound view is touched; statusBarView
        // starts fully transparent (alpha 0) so the image header shows through until scrolling
        // fades it in.
        setContentView(R.layout.activity_goods_detail3);
        ButterKnife.bind(this);
        // 初始化沉浸式状态栏
        initStatusBarView(getResources().getColor(R.color.white));
        statusBarView.setBackgroundColor(Color.argb(0, 255, 255, 255));
        SPConfigManager.getInstance().setSpBoolean("OPEN_AUTHORIZECHANNEL", false);
        Intent intent = getIntent();
        goodId = intent.getStringExtra("id");
        good = (NewGoods) intent.getSerializableExtra("good");
        // No model and no id means nothing can be loaded: back navigation is triggered and a "data
        // error" toast shown.
        if (good == null && TextUtils.isEmpty(goodId)) {
            onBackPressed();
            Toasty.normal(this, "数据有误", Toast.LENGTH_SHORT).show();
        }
        if (null != good) {
            goodId = good.getId();
            itemId = good.getItemid();
            // When the model has no item id, the goods id doubles as the item id and is written
            // back so later requests using good.getItemid() get a value.
            if (itemId == null) {
                itemId = goodId;
                good.setItemid(itemId);
            }
            mGoodsSrc = good.getSrc();
            couponId = good.getCouponId();//优惠券
            scale = String.valueOf(good.getMonthSale());
            srcPoint = String.valueOf(good.getSrcPoint());
            payPoint = String.valueOf(good.getPayPoint());
            couponPoint = good.getCouponPoint();
            rushId = good.getRushId();
        } else {
            // Builds a model from loose extras; srcPoint, payPoint and sale must be numeric
            // strings, and empty ones were already replaced by "0" before the parse calls below.
            good = new NewGoods();
            itemId = intent.getStringExtra("itemId");
            if(TextUtils.isEmpty(itemId))itemId="";
            mGoodsSrc = intent.getStringExtra("goods_src");
            couponId = intent.getStringExtra("COUPON_ID");//优惠券
            if(TextUtils.isEmpty(couponId))couponId="";
            scale = intent.getStringExtra("sale");
            srcPoint = intent.getStringExtra("srcPoint");
            payPoint = intent.getStringExtra("payPoint");
            if (TextUtils.isEmpty(scale)) {
                scale = "0";
            }
            if (TextUtils.isEmpty(srcPoint)) {
                srcPoint = "0";
            }
            if (TextUtils.isEmpty(payPoint)) {
                payPoint = "0";
            }
            good.setId(goodId);
            good.setItemid(itemId);
            good.setSrc(mGoodsSrc);
            good.setSrcPoint(Double.parseDouble(srcPoint));
            good.setMonthSale(Integer.parseInt(scale));
            good.setPayPoint(Double.parseDouble(payPoint));
            good.setCouponId(couponId);
            good.setCouponPoint(couponPoint);
        }
        srcType = intent.getStringExtra("src_type");
        // Push-originated opens override whatever source value came from the model or extras.
        if("SRC_PUSH".equals(srcType)){
            mGoodsSrc = "30";
        }
        fromType = intent.getStringExtra("from_type");
        srcTypeChild = intent.getStringExtra("src_type_child");
        // Initial collection state comes from the model, defaulting to not collected for a freshly
        // built model.
        isSC = good.getFavorite() == 1 ? true : false;
        // Views are prepared before the presenter exists, so the loading view, list managers and
        // click wiring are in place when initData's results arrive through the IView callbacks.
        initView();
        mPresenter = new GoodsTailPresenter(this, this, good);
        mPresenter.initData(srcPoint, payPoint, scale, itemId, goodId,rushId);
    }

    /**
     * Order matters here: screen width is read first because setView and the scroll fade use it,
     * and couponTextSize is captured before setViewData may change the coupon text size.
     */
    private void initView() {
        mScreenWidthValue = getResources().getDisplayMetrics().widthPixels;
        mLoadingView = new LoadingView(findViewById(R.id.list_empty_frame));
        setView();
        // Sizes the coupon strip from screen width minus 40dp at a 993:171 ratio; with a 1080px
        // screen and 40dp = 120px, (1080 - 120) * 171 / 993 ≈ 165px.
        llLingquan.getLayoutParams().height = (int) ((DisplayUtil.getScreenWidth(this) - DisplayUtil.dp2px(40)) * 171f / 993f);

        scrollView.setScrollViewListener(this);
        setRecycleView();
        couponTextSize = txt_goods_youhuiqian.getTextSize();
        setViewData();
        setClickListener();
    }

    private void setView() {
        // Makes the top banner area a square as wide as the screen.
        mRlTop.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidthValue, mScreenWidthValue));
        // Same width basis at a 331:29 ratio: (1080 - 120) * 29 / 331 ≈ 84px high; the button
        // below uses 76/331, giving ≈ 220px wide.
        int ll_wufuka_height = (int) ((DisplayUtil.getScreenWidth(this) - DisplayUtil.dp2px(40)) * 29f / 331f);
        ll_wufuka.getLayoutParams().height = ll_wufuka_height;
        tv_toknowwfk.getLayoutParams().width = (int) ((DisplayUtil.getScreenWidth(this) - DisplayUtil.dp2px(40)) * 76f / 331f);
    }

    private void setRecycleView() {
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        // Two-column grid with vertical scrolling disabled so the recommendation list lays out in
        // full and the outer scroll view does all the scrolling.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //设置recyclerView间隔
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(2, spacingInPixels, 0, false, false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setClickListener() {
        // The banner's image loader is set here, before refreshBanner can call start().
        mBanner.setImageLoader(new BannerImageLoader());
        // Back, shop and to-top buttons go straight to onClick; the others go through
        // myClickListener; both paths end in click().
        img_back0.setOnClickListener(this);
        textLookShopDetail.setOnClickListener(this);
        tv_buy_dontUsequan.setOnClickListener(myClickListener);
        textShoucang.setOnClickListener(myClickListener);
        tv_buy.setOnClickListener(myClickListener);
        btn_top.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(myClickListener);
        findViewById(R.id.text_home).setOnClickListener(myClickListener);
        llLingquan.setOnClickListener(myClickListener);
    }

    /**
     * Swaps label, colour and top icon together so the collect button always matches isSC.
     */
    private void setSCStatus() {
        if (isSC) {
            textShoucang.setText("已收藏");
            textShoucang.setTextColor(getResources().getColor(R.color.main_color));
            textShoucang.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_sc2_top, 0, 0);
        } else {
            textShoucang.setText("收藏");
            textShoucang.setTextColor(getResources().getColor(R.color.black_tab3));
            textShoucang.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_sc_top, 0, 0);
        }
    }

    /**
     * Runs at startup and again from refreshFanXian; each text that gets appended is first
     * cleared, so re-running does not duplicate content.
     */
    private void setViewData() {
        if (good == null) return;
        setSCStatus();
        // Whole-number form of the coupon value, shown inside the coupon strip.
        String couponPointInteger = DecimalFormatUtil.getInstanse().getInteger(good.getCouponPoint());

        //现价
        DoublePointParseUtil.getDoublePoint2(txt_price, good.getPayPoint());

        // Original price, struck through; the anti-alias flag is passed again because setFlags
        // replaces all paint flags.
        txt_src.setText(String.format("￥%s", DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getSrcPoint())));
        txt_src.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // With a positive coupon the strip is shown and the saved pixel size restored; otherwise
        // it is hidden and a 15sp fallback line is shown instead.
        if (good.getCouponPoint() > 0) {
            llLingquan.setVisibility(View.VISIBLE);
            txt_getcoupon.setText("立即领券");
            txt_goods_youhuiqian.setTextSize(TypedValue.COMPLEX_UNIT_PX, couponTextSize);
            txt_goods_youhuiqian.setText(couponPointInteger);
            txt_goods_youhuiqian_datelimit.setVisibility(View.VISIBLE);
        } else {
            txt_getcoupon.setText("立即购买");
            llLingquan.setVisibility(View.GONE);
            txt_goods_youhuiqian.setTextSize(15);
            txt_goods_youhuiqian.setText("下单可存入存款生钱");
            txt_goods_youhuiqian_datelimit.setVisibility(View.GONE);
        }
        txt_shop_location.setText(good.getLocation());
        txt_goods_month.setText(String.format("已售%d件", good.getMonthSale()));
        // With no location text the sales count is pushed to the right edge instead of centred.
        if (TextUtils.isEmpty(good.getLocation())) {
            txt_goods_month.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            txt_goods_month.setGravity(Gravity.CENTER);
        }


        // Share button: bold, 1.1x heading, then a second line with the estimated earning from
        // getBackPoint().
        tv_buy_dontUsequan.setText("");
        SpannableString ss0 = new SpannableString("分享预估");
        ss0.setSpan(new StyleSpan(Typeface.BOLD), 0, ss0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        ss0.setSpan(new RelativeSizeSpan(1.1f), 0, ss0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_buy_dontUsequan.append(ss0);
        tv_buy_dontUsequan.append("\n收益" + DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getBackPoint()) + "元");

        // setText resets the text, then two coloured spans append the currency sign and a 1.272x
        // enlarged amount on a new line.
        tvForecast.setText("预计预估");
        SpannableString ssForecast1=new SpannableString("\n¥");
        ssForecast1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, ssForecast1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvForecast.append(ssForecast1);
        SpannableString ssForecast2=new SpannableString(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getBackPoint()));
        ssForecast2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, ssForecast2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssForecast2.setSpan(new RelativeSizeSpan(1.272f), 0, ssForecast2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvForecast.append(ssForecast2);

        //第二个button
        tv_buy.setText("");
        String butTypeStr = "折后购买";
        // Heading reads "buy estimate" only when a coupon exists, otherwise "buy after discount".
        if (good.getCouponPoint() > 0) {
            butTypeStr = "购买预估";
        }
        SpannableString ss = new SpannableString(butTypeStr);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        ss.setSpan(new RelativeSizeSpan(1.1f), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_buy.append(ss);
        // Savings line adds coupon and back amounts; for a coupon of 5 and back of 1.2 it shows
        // 6.2 as formatted by DecimalFormatUtil.
        tv_buy.append("\n省" + DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getCouponPoint()+good.getBackPoint()) + "元");
        /**
         * 区分平台
         */
        if("1".equals(good.getMall())){
            tvGoodPriceTag.setText("天猫价 ");
        }else{
            tvGoodPriceTag.setText("淘宝价 ");
        }
        setGoodsTitle();
    }

    /**
     * Prefixes the title with a rounded platform badge, bold and at 0.7x size; an empty title
     * returns early and leaves any earlier title text untouched.
     */
    private void setGoodsTitle() {
        if (Tool.isEmptyNull(good.getTitle())) return;
        txt_goods_title.setText("");
        SpannableString spannableString;
        if("1".equals(good.getMall())){
            spannableString= new SpannableString("天猫");
            spannableString.setSpan(
                    new RoundBackgroundColorSpan(Color.parseColor("#DF3130"), Color.parseColor("#FFFFFF"), DisplayUtil.dp2px(10)),
                    0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        }else{
            spannableString= new SpannableString("淘宝");
            spannableString.setSpan(
                    new RoundBackgroundColorSpan(Color.parseColor("#EF570D"), Color.parseColor("#FFFFFF"), DisplayUtil.dp2px(10)),
                    0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        }
        // 强调文本，设置粗体
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将平台标签设置较小的字号
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_goods_title.append(spannableString);
        txt_goods_title.append(good.getTitle());
    }

    /**
     * Maps a score string to a level icon: 4.8 and above is high, 4.5 up to 4.8 is flat, lower is
     * low; "4.7" gives flat, and an unparsable or null value falls back to 4.6, also flat.
     */
    private int getResourceId(String level) {
        float lev = 4.6f;
        try {
            lev = Float.parseFloat(level);
        } catch (Exception e) {
        }
        if (lev >= 4.8) {
            return R.mipmap.img_shop_store_level_hight;
        } else if (lev >= 4.5 && lev < 4.8) {
            return R.mipmap.img_shop_store_level_flat;
        } else {
            return R.mipmap.img_shop_store_level_low;
        }
    }

    /**
     * Shared handler for both click paths; ids without a case are ignored.
     */
    private void click(View v) {
        switch (v.getId()) {
            case R.id.img_back0://返回icon
                onBackPressed();
                break;
            case R.id.btn_to_top:
                scrollView.smoothScrollTo(0, 0);
                break;
            // The coupon strip and the buy button share one path: log the event, then ask the
            // presenter for the coupon page URL with type "0".
            case R.id.llLingquan:
            case R.id.txt_buy_now://立即购买/去领券
                MobclickAgent.onEvent(this, "goodsdetail_quickLingQuan");
                getShowPageUrl("v1/shop/click", "0");
                break;
            case R.id.textLookShopDetail://查看店铺
                if (null == mShopStoreInfo || Tool.isEmptyNull(mShopStoreInfo.getShopUrl())) {
                    return;
                }
                // The listener is set before the authorization call so its result has a handler;
                // on success the stored shop URL is opened, on failure the message is toasted.
                setAutoListener(new AutoListener() {
                    @Override
                    public void success(String nickName, String headPic, String taobaoId) {
                        openUrlByAlibaichuanSDK(mShopStoreInfo.getShopUrl());
                    }

                    @Override
                    public void fail(String msg) {
                        Toasty.normal(GoodsDetailActivity.this, msg).show();
                    }
                });
                autoTaoBao();
                break;
            case R.id.textShoucang://收藏
                MobclickAgent.onEvent(this, "goodsdetail_collect");
                // Chooses add or cancel from the current state; isSC only changes once the
                // presenter reports success in collectionRequestSus.
                String api = "v1/shop/favorites/add";
                if (isSC) {
                    api = "v1/shop/favorites/cancel";
                }
                // Empty price and sales strings are sent as "" rather than null.
                String sp = TextUtils.isEmpty(srcPoint) ? "" : srcPoint;
                String pp = TextUtils.isEmpty(payPoint) ? "" : payPoint;
                String sl = TextUtils.isEmpty(scale) ? "" : scale;
                String itemSrc=String.valueOf(good.getItemSrc());
                mPresenter.collectionRequest(api, good.getItemid(), sp, pp, sl,itemSrc);
                break;
            case R.id.iv_share://分享
                // Starts the share flow: the presenter fetches share text and answers through
                // getSharePicSuccess, which builds the picture.
                mPresenter.getSharePic(SHARE_MEDIA.WEIXIN, good, itemId);
                break;
            case R.id.text_home://首页
                AppManager.retainMainActivity();
                break;
            case R.id.tvDontUseQuan://分享预估赚钱
                MobclickAgent.onEvent(this, "goodsdetail_shareEarn");
                // Same authorize-then-act order as the shop case; success opens the share activity
                // for the current good.
                setAutoListener(new AutoListener() {
                    @Override
                    public void success(String nickName, String headPic, String taobaoId) {
                        farwordIntent(GoodsShareActivity.getStartGoodsShareActivity(mContext, good));
                    }

                    @Override
                    public void fail(String msg) {
                        Toasty.normal(GoodsDetailActivity.this, msg).show();
                    }
                });
                autoTaoBao();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        click(v);
    }

    /**
     * @param api 领券api
     */
    private void getShowPageUrl(String api, String type) {
        if (null == good) return;
        couponApi = api;
        getType = type;
        String pp = TextUtils.isEmpty(payPoint) ? "" : payPoint;
        String st = TextUtils.isEmpty(srcType) ? "" : srcType;
        String sc = TextUtils.isEmpty(srcTypeChild) ? "" : srcTypeChild;
        String srcc = TextUtils.isEmpty(mGoodsSrc) ? "" : mGoodsSrc;
        mPresenter.getShowPageUrl(api, type, pp, st, sc, good, srcc);
    }

    @Override
    public void onScrollChanged(View scrollView, int x, int scrollY, int oldx, int oldy) {
        // The to-top button appears only after scrolling 800 pixels or more.
        if (scrollY < 800) {
            btn_top.setVisibility(View.GONE);
        } else {
            btn_top.setVisibility(View.VISIBLE);
        }
        // Within one screen width of scroll the bar fades in linearly; with width 1080 and scrollY
        // 540, alpha = 540 * 255 / 1080 ≈ 127 and the title alpha is 0.5.
        if (scrollY < mScreenWidthValue) {
            int alpha = (int) (scrollY * 255 * 1.0f / mScreenWidthValue);
            float rate = scrollY * 1.0f / mScreenWidthValue;
            relative.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            statusBarView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            tvDetail.setAlpha(rate);
            // Up to 50dp of scroll the title stays hidden and the back icon uses its image-overlay
            // form; past that the title and dark back icon show.
            if (scrollY <= DisplayUtil.dp2px(50)) {
                tvDetail.setVisibility(View.GONE);
                img_back0.setImageResource(R.mipmap.good_detail_button_back3x);
            } else {
                tvDetail.setVisibility(View.VISIBLE);
                img_back0.setImageResource(R.mipmap.back_down);
            }
        } else {
            relative.setBackgroundColor(getResources().getColor(R.color.white));
            statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
            tvDetail.setAlpha(1f);
            img_back0.setImageResource(R.mipmap.back_down);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so audio-service lookups resolve on the application context
        // instead of this activity; every other service name goes to the normal lookup.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // 对访问音频服务的请求，统一由ApplicationContext处理
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results to the share SDK so share flows started here receive their
            // callbacks; any exception from it is only printed.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void suc() {
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Banner auto-play runs only while the activity is started and is stopped again in onStop.
        mBanner.startAutoPlay();
        // Rebinds detail pictures when returning, once refreshGoodsDetail has created the adapter.
        if (goodDetailPicAdapter != null) {
            if (goodDetailPicAdapter != null) {
                goodDetailPicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    @Override
    public void loadingDialog(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void loadingDialogHide() {
        closeLoadingDialog();
    }

    /**
     * Switches the loading overlay to its success state whatever value is passed.
     */
    @Override
    public void loadingVisibility(int result) {
        mLoadingView.setLoadState(LoadingView.STATE_SUCCESS);
    }

    @Override
    public void onLoadingNoNetwork() {
        // Presenter's no-network report sets load state 4 on the loading view.
        mLoadingView.setLoadState(4);
    }

    /**
     * 获取轮播图片图
     *
     * @param list
     */
    @Override
    public void refreshBanner(List<String> list, List<Bannel> banners) {
        if (null != banners) {
            if (bannerList == null)
                bannerList = new ArrayList<>();
            bannerList.addAll(banners);
        }
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setImages(list);
        mBanner.setDelayTime(4000);
        mBanner.start();
    }

    /**
     * 刷新返现信息
     *
     * @param fanXian
     */
    @Override
    public void refreshFanXian(GoodsDescFanXian fanXian, NewGoods goods) {
        // couponId from the launch data is copied onto the refreshed goods before it replaces
        // `good`, so the coupon id survives the refresh.
        mGoodsDescFanXian = fanXian;
        goods.setCouponId(couponId);
        good = goods;
        isSC = good.getFavorite() == 1 ? true : false;
        payPoint = String.valueOf(goods.getPayPoint());
        srcPoint = String.valueOf(goods.getSrcPoint());
        // The shop button is shown only when the cash-back data reports same == 1.
        textLookShopDetail.setVisibility(fanXian.getSame() == 1 ? View.VISIBLE : View.GONE);
        if (good.getCouponPoint() > 0) {
            // A coupon shows its start–end dates; otherwise a fixed validity notice is shown.
            txt_goods_youhuiqian_datelimit.setText(String.format("%s - %s", fanXian.getStartDate(), fanXian.getEndDate()));
        } else {
            txt_goods_youhuiqian_datelimit.setText("有限期限：优惠时间解释权归店铺所有");
        }
        // Re-renders prices, buttons and title from the replaced model.
        setViewData();
    }

    /**
     * 刷新店铺采集信息
     *
     * @param shopStoreInfo 店铺采集的信息
     */
    @Override
    public void refreshDianPu(GoodsDescSell.ShopGetResponseBean.ShopBean shopStoreInfo) {
        // Stored before the null check, so a null response also clears any earlier shop data used
        // by the shop button.
        this.mShopStoreInfo = shopStoreInfo;
        if (null == mShopStoreInfo) return;
        text_shopName.setText(mShopStoreInfo.getNick());
        GlideApp.with(this).load(mShopStoreInfo.getPic_path())
                .transform(new GlideRoundedCornersTransform(3, GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.mipmap.default_img)
                .into(imgShop);
        // Each score line gets its text and a right-hand level icon from getResourceId; without
        // score data the score rows are left as they are.
        if (mShopStoreInfo.getShop_score() != null) {
            GoodsDescSell.ShopGetResponseBean.ShopBean.ShopScoreBean shopScoreBean = mShopStoreInfo.getShop_score();
            textGoodDescription.setText(String.format("宝贝描述：%s", shopScoreBean.getItem_score()));
            textMaijiaFuwu.setText(String.format("卖家服务：%s", shopScoreBean.getService_score()));
            textWuliuFuwu.setText(String.format("物流服务：%s", shopScoreBean.getDelivery_score()));
            textGoodDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(shopScoreBean.getItem_score()), 0);
            textMaijiaFuwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(shopScoreBean.getService_score()), 0);
            textWuliuFuwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(shopScoreBean.getDelivery_score()), 0);
        }
    }

    /**
     * 刷新商品详情
     *
     * @param list
     */
    @Override
    public void refreshGoodsDetail(List<GoodsDescDesc.DescListBean> list) {
        // Vertical scrolling is disabled so the picture list expands inside the outer scroll view;
        // a new manager and adapter are created on each call.
        listView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        goodDetailPicAdapter = new GoodDetailPicAdapter(this, list);
        goodDetailPicAdapter.setScreenWidth(mScreenWidthValue);
        listView.setAdapter(goodDetailPicAdapter);
    }

    /**
     * 设置推荐商品
     *
     * @param goodsDescNew
     */
    @Override
    public void setGoodsDetailRecommand(GoodsDescNew goodsDescNew) {
        // Any null or empty recommendation list hides the recommendation section.
        if (goodsDescNew.getGoodsTJ() != null && goodsDescNew.getGoodsTJ().size() > 0) {
            List<NewGoods> list = goodsDescNew.getGoodsTJ();
            if (null == list) list = new ArrayList<>();
            adapter = new NewGoodsAdapter2(this, list);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
                    NewGoods good = (NewGoods) item;
                    if (null == good) return;
                    // Taps whose view is a TextView are ignored; other taps open another detail
                    // page tagged SRC_RECOMM and fromRecomend.
                    if (view instanceof TextView) return;
                    Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("good", good);
                    intent.putExtra("src_type", "SRC_RECOMM");
                    intent.putExtra("src_type_child", "");
                    intent.putExtra("from_type", "fromRecomend");
                    startActivity(intent);
                }
            });
        } else {
            linear_quan.setVisibility(View.GONE);
        }
    }

    @Override
    public void installTaoBao(boolean isInstallTaoBao) {
    }

    @Override
    public void getSharePicSuccess(SHARE_MEDIA shareMedia, String shareTextContent) {
        // Second step of sharing: the presenter receives the fetched text with the current good
        // and the accumulated banner beans.
        mPresenter.createPicAndShare(shareMedia, shareTextContent, good, bannerList);
    }

    @Override
    public void errorCorrectionSuc(int type) {
    }

    @Override
    public void collectionRequestSus() {
        // The message is chosen before isSC flips, so a collected item reports cancelling;
        // cancelling also posts REMOVE_COLLECTION with the collection id on the event bus.
        Toasty.normal(GoodsDetailActivity.this, isSC ? "取消收藏" : "收藏成功", Toast.LENGTH_SHORT).show();
        if (isSC) {
            TDDEventBus.getDefault().post("REMOVE_COLLECTION", good.getCollectionId());
        }
        isSC = !isSC;
        setSCStatus();
    }

    /**
     * Fields bound by ButterKnife.bind in onCreate; they must stay non-private for the binding to
     * assign them and are only usable after that call.
     */
    @BindView(R.id.imgShop)
    ImageView imgShop;
    @BindView(R.id.text_shopName)
    TextView text_shopName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.linear_quan)
    LinearLayout linear_quan;
    @BindView(R.id.listview_detail)
    RecyclerView listView;
    @BindView(R.id.textGoodDescription)
    TextView textGoodDescription;
    @BindView(R.id.textShoucang)
    TextView textShoucang;
    @BindView(R.id.textMaijiaFuwu)
    TextView textMaijiaFuwu;
    @BindView(R.id.textWuliuFuwu)
    TextView textWuliuFuwu;
    @BindView(R.id.textLookShopDetail)
    TextView textLookShopDetail;
    @BindView(R.id.txt_goods_title)
    TextView txt_goods_title;
    @BindView(R.id.txt_shop_location)
    TextView txt_shop_location;
    @BindView(R.id.txt_goods_month)
    TextView txt_goods_month;
    @BindView(R.id.txt_goods_price_tag)
    TextView tvGoodPriceTag;
    @BindView(R.id.txt_goods_priceAfterDiscount)
    TextView txt_price;
    @BindView(R.id.txt_goods_price)
    TextView txt_src;
    @BindView(R.id.txt_goods_youhuiqian)
    CustomFontSizeDefineText txt_goods_youhuiqian;
    @BindView(R.id.txt_goods_youhuiqian_datelimit)
    TextView txt_goods_youhuiqian_datelimit;
    @BindView(R.id.txt_getcoupon)
    TextView txt_getcoupon;
    @BindView(R.id.scrollview)
    MyScrollView scrollView;
    /**
     * Buy button; the click handler switches on its id txt_buy_now.
     */
    @BindView(R.id.txt_buy_now)
    SuperTextView tv_buy;
    /**
     * Share-earn button; its id tvDontUseQuan is what click() switches on.
     */
    @BindView(R.id.tvDontUseQuan)
    TextView tv_buy_dontUsequan;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.btn_to_top)
    View btn_top;
    @BindView(R.id.img_back0)
    ImageView img_back0;
    @BindView(R.id.tv_forecast)
    TextView tvForecast;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.ll_wufuka)
    View ll_wufuka;
    @BindView(R.id.tv_toknowwfk)
    TextView tv_toknowwfk;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.llGoodDetail)
    LinearLayout llGoodDetail;
    @BindView(R.id.llGood)
    LinearLayout llGood;
    @BindView(R.id.llLingquan)
    View llLingquan;
    @BindView(R.id.view_bottom)
    View view_bottom;
    int role;

}
