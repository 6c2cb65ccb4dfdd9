/*
 * Loads one product's detail for the goods page and pushes the results into the view interface. It
 * also builds share links and share pictures, sends favorite requests and handles the jump to the
 * coupon page. initData calls the detail endpoint, and handlerJson folds the reply into mGoods and
 * mShopStoreInfo. handlerJson then either uses the server's description list or fetches
 * description pages and shop scores itself through getPage. Last, it probes the video header with
 * downMp4 before refreshing the banner. Worker-thread results are posted back with runOnUiThread
 * on mContext, so mContext must be an Activity, and it must be a BaseActivity on the jump and
 * error paths.
 */
package com.pelrarel.qifei.activitys.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.GoodsDescDesc;
import com.pelrarel.qifei.beans.GoodsDescFanXian;
import com.pelrarel.qifei.beans.GoodsDescNew;
import com.pelrarel.qifei.beans.GoodsDescSell;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.AutoListener;
import com.pelrarel.qifei.interf.GoodsTailListener;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.MD52;
import com.pelrarel.qifei.util.QRCodeUtil;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GoodsTailPresenter implements GoodsTailListener.IPresenter {
    private GoodsTailListener.IView mView;
    private Context                mContext;
    private NewGoods               mGoods;
    /**
     * Shop block from the last detail reply, with its logo path made absolute; getShopScore later
     * fills in its scores and reports them only when this is non-null.
     */
    private                        GoodsDescSell.ShopGetResponseBean.ShopBean mShopStoreInfo;
    /**
     * Time of the last jump accepted by getShowPageUrl, in milliseconds; zero means no jump has
     * happened yet.
     */
    private long clickTime = 0;

    public GoodsTailPresenter(Context context, GoodsTailListener.IView view, NewGoods mGoods) {
        mView = view;
        mContext = context;
        this.mGoods = mGoods;
    }

    /**
     * Sends the detail request with empty strings in place of null or empty inputs; mGoods must
     * already be set, because its coupon fields and src are read here. Error code 1001 means
     * errorMsg holds a URL, which is opened through the activity instead of rendering the page.
     * Any other reply goes to handlerJson. A server failure shows its message, or a fixed one when
     * the message is empty, and finishes the activity; a network error only hides the loading
     * view.
     */
    @Override
    public void initData(String srcPoint, String payPoint, String sale, final String itemId, final String id, String rushId) {
        HashMap<String, String> map = new HashMap<>(11);
        map.put("id", id);
        map.put("itemid", itemId);
        map.put("srcPoint", TextUtils.isEmpty(srcPoint) ? "" : srcPoint);
        map.put("payPoint", TextUtils.isEmpty(payPoint) ? "" : payPoint);
        map.put("sale", TextUtils.isEmpty(sale) ? "" : sale);
        map.put("couponId", mGoods.getCouponId() == null ? "" : mGoods.getCouponId());
        map.put("couponPoint", String.valueOf(mGoods.getCouponPoint()));
        map.put("rushId", rushId == null ? "" : rushId);
        map.put("src", mGoods.getSrc() != null ? mGoods.getSrc() : "");
        NetRequestUtil.getInstance(mContext).get("v1/public/shop/detail", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject.optInt("errorCode") == 1001) {
                    String url = jsonObject.optString("errorMsg");
                    ((BaseActivity) mContext).openUrlByAlibaichuanSDK(url);
                } else {
                    handlerJson(jsonObject, id, itemId);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                mView.loadingVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    Toasty.normal(mContext, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.normal(mContext, "加载商品异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                if (null != mContext && mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).finish();
                }
            }

            @Override
            public void onNetError(String e) {
                mView.loadingVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server for a share link for the given goods and the user id read from shared
     * preferences. It passes the shareUrl field, empty when absent, to the view with the chosen
     * platform; failures and network errors are ignored, so the view gets no call then.
     */
    @Override
    public void getSharePic(final SHARE_MEDIA share_media, NewGoods good, String itemId) {
        HashMap<String, String> map = new HashMap();
        map.put("id", good.getId());
        map.put("itemid", itemId);
        map.put("srcPoint", "" + good.getSrcPoint());
        map.put("payPoint", "" + good.getPayPoint());
        map.put("sale", "" + good.getMonthSale());
        map.put("userId", SPConfigManager.getInstance().getDefaultSpString("id"));
        NetRequestUtil.getInstance(mContext).get("v1/shop/share", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                mView.getSharePicSuccess(share_media, jsonObject.optString("shareUrl"));
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onNetError(String ex) {
            }
        });
    }

    /**
     * Does nothing, not even the loading dialog, when the banner list is null or empty; otherwise
     * only the first banner picture is loaded as a bitmap and used.
     */
    @Override
    public void createPicAndShare(final SHARE_MEDIA share_media, final String shareUrl, NewGoods good, List<Bannel> mListBannel) {
        if (null != mListBannel && mListBannel.size() > 0) {
            mView.loadingDialog("生成图片中");
            String url = mListBannel.get(0).getPic();

            GlideApp.with(mContext).asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mView.loadingDialogHide();
                    // The QR code of the share link goes into the lower right quarter of the picture.
                    Bitmap pic = resource.copy(Bitmap.Config.ARGB_8888, true);
                    // The copy made just above is mutable, which Canvas needs in order to draw on
                    // it, and it leaves the loaded bitmap untouched.
                    try {
                        // The code square is a quarter of the width: for an 800x600 picture it is
                        // 200x200, and its top-left corner lands at (600, 400). If creating or
                        // drawing the code throws, the error is logged and the picture is shared
                        // without it.
                        Bitmap code = QRCodeUtil.createQRImage(shareUrl, pic.getWidth() / 4, pic.getWidth() / 4, 0);
                        new Canvas(pic).drawBitmap(code, pic.getWidth() - code.getWidth(), pic.getHeight() - code.getHeight(), null);
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                    // The file name is the MD5 of shareUrl, so sharing the same link again reuses
                    // the same name; the saved file goes to the share manager with the chosen
                    // platform.
                    WxShareManager.getInstance().doShareFileWxApp(share_media,
                            Tool.saveMyBitmapToSDCard(mContext, MD52.GetMD5Code(shareUrl), "mayi", pic, 100, true));
                }

                // On load failure only the dialog is hidden and nothing is shared.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    mView.loadingDialogHide();
                }
            });
        }
    }

    /**
     * Posts to the caller-supplied URL, and the scale argument is sent under the key "sale".
     * Success tells the view, failure toasts the server message, and network errors are silent.
     */
    @Override
    public void collectionRequest(String requestUrl, String itemId, String srcPoint, String payPoint, String scale, String itemSrc) {
        HashMap<String, String> map = new HashMap<>(10);
        map.put("itemSrc", itemSrc);
        map.put("itemId", itemId);
        map.put("srcPoint", srcPoint);
        map.put("payPoint", payPoint);
        map.put("sale", scale);
        NetRequestUtil.getInstance(mContext).post(requestUrl, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                mView.collectionRequestSus();

            }

            @Override
            public void onFail(int code, String msg) {
                Toasty.normal(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String ex) {

            }
        });
    }

    /**
     * Throttles jumps. With a first call at 10000 ms, a call at 11500 is dropped (1500 < 2000)
     * without moving clickTime, while a call at 12100 goes on and becomes the new reference.
     * mContext is cast to BaseActivity. The listener is set before autoTaoBao is called so that
     * its outcome reaches this request, which runs only in success.
     */
    @Override
    public void getShowPageUrl(final String api, final String type, final String payPoint, final String srcType, final String srcTypeChild, final NewGoods good, final String src) {
        //2秒内屏蔽重复跳转到淘宝
        if (clickTime == 0) {
            clickTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - clickTime) < 2000) {
                LogUtil.e("time is not longer then 2000");
                return;
            } else {
                clickTime = System.currentTimeMillis();
            }
        }

        final BaseActivity baseActivity = (BaseActivity) mContext;
        baseActivity.setAutoListener(new AutoListener() {
            @Override
            public void success(String nickName, String headPic, String taobaoId) {
                getShowPageUrlInner(baseActivity, api, type, payPoint, srcType, srcTypeChild, good, src);
            }

            @Override
            public void fail(String msg) {
                Toasty.normal(mContext, msg).show();
            }
        });
        baseActivity.autoTaoBao();
    }

    /**
     * Builds the request from the goods' own ids plus the given type, payPoint and srcTypeChild
     * (sent as srcValue), with "os" fixed at "0" and null or empty values replaced by empty
     * strings; srcType is not sent. The reply's url and the goods' backPoint, formatted by
     * DecimalFormatUtil, are handed to the activity's coupon-page dialog.
     */
    private void getShowPageUrlInner(final Context context, String api, String type, String payPoint, String srcType, String srcTypeChild, final NewGoods good, String src) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", good.getId());
        map.put("itemId", good.getItemid());
        map.put("src", src == null ? "" : src);
        map.put("os", "0");
        map.put("type", type);
        map.put("payPoint", TextUtils.isEmpty(payPoint) ? "" : payPoint);
        map.put("srcValue", TextUtils.isEmpty(srcTypeChild) ? "" : srcTypeChild);
        map.put("couponId", TextUtils.isEmpty(good.getCouponId()) ? "" : good.getCouponId());
        map.put("rushId", TextUtils.isEmpty(good.getRushId()) ? "" : good.getRushId());
        NetRequestUtil.getInstance(mContext).get(api, map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String url = jsonObject.optString("url");
                ((BaseActivity) context).showJumpTBCoupunPageDialog(url, DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getBackPoint()));
            }

            @Override
            public void onFail(int code, String msg) {
                Toasty.normal(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String ex) {

            }
        });
    }


    /**
     * Stops without touching the view when mContext is not an Activity or is finishing.
     */
    private void handlerJson(JSONObject jsonObject, String goodId, String itemId) {
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        } else {
            return;
        }
        // Parallel lists: each kept description image adds its URL to pics and a Bannel with the
        // same URL to banners, in reply order.
        List<Bannel> banners = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        if (jsonObject != null) {
            GoodsDescNew mGoodsDescNew = new GoodsDescNew();
            // When fromJson returns false nothing from the reply is applied, yet the banner step
            // at the end still runs, with empty lists.
            if (mGoodsDescNew.fromJson(jsonObject)) {
                // The fanxian block copies the reply's price, sale, shop, location and video
                // fields into mGoods, creating it if absent, and the view receives both objects.
                GoodsDescFanXian fanXian = mGoodsDescNew.getFanxian();
                if (fanXian != null) {
                    if (mGoods == null) {
                        mGoods = new NewGoods();
                    }
                    mGoods.setId(goodId);
                    mGoods.setTitle(fanXian.getTitle());
                    mGoods.setMrPoint(fanXian.getMrPoint());
                    mGoods.setCouponPoint(Double.valueOf(fanXian.getCouponPoint()));
                    mGoods.setSrcPoint(Double.valueOf(fanXian.getSrcPoint()));
                    mGoods.setPayPoint(Double.valueOf(fanXian.getPayPoint()));
                    mGoods.setBackPoint(fanXian.getBackPoint());
                    mGoods.setMonthSale(Integer.valueOf(fanXian.getSale()));
                    mGoods.setMall(fanXian.getMall());
                    mGoods.setItemid(fanXian.getItemId());
                    mGoods.setVurl(fanXian.getVurl());
                    mGoods.setLocation(fanXian.getCity());
                    mGoods.setFavorite(fanXian.getFavorite());

                    mView.refreshFanXian(fanXian, mGoods);
                }
                if ((null != mGoodsDescNew.getDesc()) && (mGoodsDescNew.getDesc().getInfo() != null)) {
                    List<GoodsDescDesc.InfoBean> infoBeans = mGoodsDescNew.getDesc().getInfo();
                    int size = infoBeans.size();
                    for (int i = 0; i < size; i++) {
                        //不要gif图片
                        if (!infoBeans.get(i).getUrl().contains(".gif")) {
                            Bannel bannel = new Bannel();
                            bannel.setPic(infoBeans.get(i).getUrl());
                            pics.add(infoBeans.get(i).getUrl());
                            banners.add(bannel);
                        }
                    }
                }
                // Only a complete sell, shop_get_response, shop chain sets mShopStoreInfo. A
                // non-empty logo path that does not start with "http" gets a fixed logo host put
                // in front, and an empty one is stored as is.
                if (null != mGoodsDescNew.getSell() && null != mGoodsDescNew.getSell().getShop_get_response() &&
                        null != mGoodsDescNew.getSell().getShop_get_response().getShop()) {
                    mShopStoreInfo = mGoodsDescNew.getSell().getShop_get_response().getShop();
                    String iconUrl = mShopStoreInfo.getPic_path();
                    if (!TextUtils.isEmpty(iconUrl) && !iconUrl.startsWith("http")) {
                        iconUrl = "http://logo.taobao.com/shop-logo" + iconUrl;
                    }
                    mShopStoreInfo.setPic_path(iconUrl);
                }
                // A non-empty desc_list from the server is shown directly along with the shop
                // block. Otherwise, when fanXian exists, the description images and shop scores
                // are fetched separately. With neither, no detail list is shown.
                if ((null != mGoodsDescNew.getDesc()) && (mGoodsDescNew.getDesc().getDesc_list() != null) && mGoodsDescNew.getDesc().getDesc_list().size() > 0) {
                    mView.refreshGoodsDetail(mGoodsDescNew.getDesc().getDesc_list());
                    if (mShopStoreInfo != null) {
                        mView.refreshDianPu(mShopStoreInfo);
                    }
                } else if (fanXian != null) {
                    getDetailPics(fanXian.getGetdesc());
                    String url = fanXian.getGetShopScore();
                    // With no score URL in the reply, a fallback detail API URL is built for this
                    // itemId. Its timestamp is shifted by the "time_diff" offset kept in shared
                    // preferences.
                    if (Tool.isEmptyNull(url)) {
                        url = "http://h5api.m.taobao.com/h5/mtop.taobao.detail.getdetail/6.0/?jsv=2.4.8&" +
                                "appKey=0&t=" +
                                (System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff")) +
                                "&api=mtop.taobao.detail.getdetail&v=6.0&dataType=json&ttid=2017%40taobao_h5_6.6.0" +
                                "&AntiCreep=true&type=jsonp&data=%7B%22itemNumId%22%3A%22" + itemId + "%22%7D";
                    }
                    getShopScore(url);
                }
                mView.setGoodsDetailRecommand(mGoodsDescNew);
            }
        }
        // When the goods have a video URL, the banner waits for downMp4 to read the file header,
        // so the loading view stays up until that probe ends. The early return keeps the banner
        // from being refreshed twice.
        if (null != mGoods && !Tool.isEmptyNull(mGoods.getVurl())) {

            downMp4(mGoods.getVurl(), new DownCallback() {
                @Override
                public void onSuccess(String contentType) {
                    if (!TextUtils.isEmpty(contentType)) {
                        // Only this exact twelve-character hex header sets the MP4 flag to false;
                        // any other header leaves the flag unchanged, while a failed probe always
                        // clears it.
                        if ("0000001c6674".equals(contentType)) {
                            mGoods.setVideoIsMp4(false);
                        }
                        LogUtil.e("contentType:" + contentType);
                    }
                    mView.loadingVisibility(View.GONE);
                    mView.refreshBanner(pics, banners);
                }

                @Override
                public void onFail() {
                    mGoods.setVideoIsMp4(false);
                    mView.loadingVisibility(View.GONE);
                    mView.refreshBanner(pics, banners);
                }
            });
            return;
        }
        mView.loadingVisibility(View.GONE);
        mView.refreshBanner(pics, banners);
    }

    /**
     * The fetched description page is parsed by parsePics; a failed fetch leaves the detail list
     * unchanged.
     */
    private void getDetailPics(final String getUrl) {
        getPage(getUrl, new DownCallback() {
            @Override
            public void onSuccess(String source) {
                mView.refreshGoodsDetail(parsePics(source));
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Scores are attached to mShopStoreInfo as it stands when the page arrives; if the reply had
     * no shop block, the result is dropped.
     */
    private void getShopScore(final String getUrl) {
        getPage(getUrl, new DownCallback() {
            @Override
            public void onSuccess(String source) {
                if (mShopStoreInfo == null) return;
                mShopStoreInfo.setShop_score(parseShopScoreBean(source));
                mView.refreshDianPu(mShopStoreInfo);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Fetches the page text off the UI thread and hands it to the callback on the UI thread; an
     * empty URL fetches nothing.
     */
    private void getPage(String getUrl, final DownCallback callback) {
        if (Tool.isEmptyNull(getUrl)) return;
        // Each call builds its own OkHttpClient. A non-2xx response is reported through onFail
        // like a network failure, and the response is closed in finally either way.
        new OkHttpClient().newCall(new Request.Builder().url(getUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    answer(response.isSuccessful() ? response.body().string() : null);
                } finally {
                    response.close();
                }
            }

            private void answer(final String source) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Delivery is dropped once the activity is finishing, so neither callback
                        // runs then.
                        if (((Activity) mContext).isFinishing()) return;
                        if (source == null) callback.onFail();
                        else callback.onSuccess(source);
                    }
                });
            }
        });
    }

    /**
     * 从返回的字符串进行解析
     *
     * @param source
     * @return
     */
    private List<GoodsDescDesc.DescListBean> parsePics(String source) {
        // Every failure is swallowed. A missing data, wdescContent or pages object ends parsing
        // with the entries collected so far, while a bad page entry is skipped alone.
        List<GoodsDescDesc.DescListBean> listBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(source);
            JSONObject data = jsonObject.optJSONObject("data");
            JSONObject wdescContent = data.optJSONObject("wdescContent");
            JSONArray pages = wdescContent.optJSONArray("pages");
            int len = pages.length();
            for (int i = 0; i < len; i++) {
                try {
                    String item = pages.getString(i);
                    //正则表达式
                    Pattern p = Pattern.compile("<img size=\\d+x\\d+>");
                    Matcher m = p.matcher(item);
                    // A sized entry such as "<img size=750x1000>" followed by the address and
                    // "</img>" keeps the address. It gets "https:" in front when it does not start
                    // with "http" and is stored with w=750, h=1000. Sizes with h of 20 or less are
                    // dropped, as are those with w over 1000 and h > w, such as 1200x1500;
                    // 1200x800 is kept.
                    if (m.find()) {
                        String size = m.group();
                        item = item.replace(size, "");
                        item = item.replace("</img>", "");
                        GoodsDescDesc.DescListBean bean = new GoodsDescDesc.DescListBean();
                        if (!item.startsWith("http")) {
                            item = "https:" + item;
                        }
                        bean.setUrl(item);
                        size = size.replace("<img size=", "").replace(">", "");
                        String[] array = size.split("x");
                        int w = Integer.parseInt(array[0]);
                        int h = Integer.parseInt(array[1]);
                        //不要太宽的，不要太窄的，不要太长的
                        if ((h <= 20) || (w > 1000 && h > w)) {
                            continue;
                        }
                        bean.setW(w);
                        bean.setH(h);
                        listBeans.add(bean);
                    } else {
                        // An entry of the plain "<img>" form is kept with width and height set to
                        // 0; entries of any other shape are ignored.
                        if (item.startsWith("<img>")) {
                            GoodsDescDesc.DescListBean bean = new GoodsDescDesc.DescListBean();
                            String url = item.replace("<img>", "");
                            url = url.replace("</img>", "");
                            if (!url.startsWith("http")) {
                                url = "https:" + url;
                            }
                            bean.setUrl(url);
                            bean.setW(0);
                            bean.setH(0);
                            listBeans.add(bean);
                        }
                    }
                } catch (Exception e) {
                    //nothing
                }
            }
        } catch (Exception e) {
            //nothing
        }
        return listBeans;
    }

    /**
     * 从返回的字符串进行解析
     *
     * @param source
     * @return
     */
    private GoodsDescSell.ShopGetResponseBean.ShopBean.ShopScoreBean parseShopScoreBean(String source) {
        // Each score defaults to "4.6" and keeps that value when its entry is missing, so an
        // unreadable reply still yields a bean with all three defaults.
        String item_score = "4.6";
        String delivery_score = "4.6";
        String service_score = "4.6";
        try {
            JSONObject jsonObject = new JSONObject(source);
            JSONObject data = jsonObject.optJSONObject("data");
            JSONObject seller = data.optJSONObject("seller");
            JSONArray evaluates = seller.optJSONArray("evaluates");
            //如果没有实时评分，就去拿最近几个月的
            if (evaluates == null || evaluates.length() == 0) {
                evaluates = seller.optJSONArray("evaluates2");
            }
            int len = evaluates.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = evaluates.optJSONObject(i);
                try {
                    // Each entry needs both score and title, and an entry lacking either is
                    // skipped. Titles other than the three matched ones are ignored, and a later
                    // match for the same title overwrites an earlier one.
                    String score = item.getString("score").trim();
                    String title = item.getString("title").trim();
                    if ("宝贝描述".equals(title)) {
                        item_score = score;
                    } else if ("卖家服务".equals(title)) {
                        service_score = score;
                    } else if ("物流服务".equals(title)) {
                        delivery_score = score;
                    }
                } catch (Exception e) {
                    //nothing
                }
            }
        } catch (Exception e) {
            //nothing
        }
        // The constructor takes delivery, service and item scores in that order, unlike the order
        // of the locals above.
        return new GoodsDescSell.ShopGetResponseBean.ShopBean.
                ShopScoreBean(delivery_score, service_score, item_score);
    }

    /**
     * Opens the video URL on a new thread with a 10-second connect timeout and reads only its
     * first six bytes as a hex string. Success and failure are both posted to the UI thread, and
     * nothing is posted when mContext is null.
     */
    private void downMp4(final String neturl, final DownCallback downCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(neturl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                    inputStream = conn.getInputStream();
                    byte[] getData = new byte[6];
                    // A single read may return fewer than six bytes; unfilled slots stay 0 and
                    // show as "00" in the hex string.
                    inputStream.read(getData, 0, getData.length);
                    final String fileCode = bytesToHexString(getData);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downCallback.onSuccess(fileCode);
                            }
                        });
                    }
                } catch (Exception e) {
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downCallback.onFail();
                            }
                        });
                    }
                } finally {
                    // Closing here covers the exception path, and disconnect releases the
                    // connection in every case.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Returns null for a null or empty array, otherwise two lowercase hex digits per byte, so six
     * bytes give twelve characters. The & 0xFF turns a negative byte such as -1 into 255 ("ff"),
     * and single digits are padded, so 12 becomes "0c".
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Both methods are called on the UI thread by downMp4 and getPage.
     */
    interface DownCallback {
        void onSuccess(String contentType);

        void onFail();
    }
}
