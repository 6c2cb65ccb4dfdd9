/*
 * Turns a banner record into a navigation action. After an optional expiry check, jumpByBannerType
 * branches on the banner's type string and does one of these: starts an activity, shows a dialog,
 * launches a WXAPI mini program, opens another app or a VIEW intent, or passes the url to
 * TaobaoUrlConvertUtil and acts on the converted link inside UrlConvertCallback. Some branches use
 * BaseActivity helpers for forwarding, dialogs and login when the Context is a BaseActivity;
 * otherwise they start intents directly or return. Branches are tested in order, so the first
 * match wins, and an unmatched or empty type falls through to the last branch, which requires a
 * stored login token.
 */
package com.pelrarel.qifei.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.activitys.JDDescActivity;
import com.pelrarel.qifei.activitys.LoginActivity;
import com.pelrarel.qifei.activitys.MessageCenterActivity;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.dialog.CommonPopup;
import com.pelrarel.qifei.dialog.PushShareDialog;
import com.pelrarel.qifei.interf.AutoListener;
import com.pelrarel.qifei.interf.UrlConvertCallback;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ParseBannerJumpUtil {

    /**
     * For the converting branches, navigation happens inside urlCallback and not in this method's
     * own body.
     */
    public static void jumpByBannerType(final Context mContext, Bannel bannel) {
        // An end date of zero or less means no expiry; otherwise the stored time_diff offset is
        // added to the device clock. Example: with time_diff 5000 and a clock of 1000000, the
        // estimate 1005000 exceeds an end date of 1004000, so the toast shows and nothing opens.
        if (bannel.getEndDate() > 0) {
            if (System.currentTimeMillis() + SPConfigManager.getInstance().getLong("time_diff")
                    > bannel.getEndDate()) {//服务器时间大于活动过期时间
                Toasty.normal(mContext, "活动已过期").show();
                return;
            }
        }

        String type = bannel.getType();
        final String url = bannel.getUrl();
        if ("activity".equals(type)) {//跳转某个界面
            try {
                // For the activity type, the url holds a fully qualified class name; any failure
                // to load or start it, such as ClassNotFoundException, is swallowed and the tap
                // does nothing.
                Class cls = Class.forName(url);
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).farword(cls);
                } else {
                    mContext.startActivity(new Intent(mContext, cls));
                }
            } catch (Exception e) {

            }
        } else if ("CASHOUT".equals(bannel.getType())) {//提现
            // The url carries the cash-out amount; a non-numeric value leaves total at 0, and only
            // a positive amount opens PushShareDialog with the banner tips.
            double total = 0;
            try {
                total = Double.parseDouble(bannel.getUrl());
            } catch (Exception e) {

            }
            if (total > 0)
            {
                PushShareDialog pushShareDialog = new PushShareDialog(mContext, total, bannel.getTips());
                pushShareDialog.show();
            }
        } else if ("MSG_SYS".equals(type) || "MSG_PROFIT".equals(type)) {//消息中心
            try {
                Intent intent = new Intent(mContext, MessageCenterActivity.class);
                // MSG_SYS opens page index 1 of MessageCenterActivity and MSG_PROFIT opens page
                // index 0.
                intent.putExtra("SHOW_PAGEINDEX", "MSG_SYS".equals(type) ? 1 : 0);

                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).farwordIntent(intent);
                } else {
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {

            }
        } else if ("shop_detail".equals(type)) {//商品详情
            // For shop_detail, the url is the goods id; it is copied into both id and itemid of a
            // NewGoods built only to carry it into GoodsDetailActivity's intent, with src left
            // empty.
            NewGoods goods = new NewGoods();
            goods.setId(bannel.getUrl());
            goods.setItemid(bannel.getUrl());
            goods.setSrc("");
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).farwordIntent(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext, goods));
            } else {
                mContext.startActivity(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext, goods));
            }
        } else if ("miniapp".equals(type)) {
            // The url packs fields separated by '#' as userName#path, with an optional third
            // #appId. Example: "a#pages/x" sends userName a and path pages/x with the default app
            // id, while "a#pages/x#b" uses app id b. "a#" splits into one element because trailing
            // empties are dropped, so the length check returns, and a url with no '#' does
            // nothing.
            if (!TextUtils.isEmpty(url) && url.contains("#")) {
                String[] urls = url.split("#");
                if (urls.length < 2) {
                    return;
                }
                String userName = urls[0];
                String path = urls[1];
                String appId = "YOUR_WECHAT_APP_ID";//默认应用ID
                if (urls.length >= 3) {
                    appId = urls[2];
                }
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId, false);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path;                        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                api.sendReq(req);
            } else {
                return;
            }
        } else if ("app".equals(type)) { //打开其他第三方app
            try {
                // If looking up or starting the package's launch intent throws, the catch retries
                // with the url parsed as a URI in a VIEW intent. That retry sets NEW_TASK, which
                // Android needs when mContext is not an Activity.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(url);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if ("shoutao".equals(type) || "APP_TB".equals(type)) { //淘宝页面，进行cps转换

            // Requires a non-empty url and a BaseActivity context, because the callback casts
            // mContext to set the delay and show the jump dialog.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (null == mContext) {
                return;
            }
            if (!(mContext instanceof BaseActivity)) {
                return;
            }
            TaobaoUrlConvertUtil.getInstance().getConvertUrl(mContext, url, bannel.getId(), new UrlConvertCallback() {
                @Override
                public void urlCallback(String convertUrl) {
                    ((BaseActivity) mContext).setDelay(9);
                    ((BaseActivity) mContext).showJumpTBCoupunPageDialog(convertUrl, "");
                }
            });

        } else if ("taobao".equals(type)) {//淘宝类型，转换后用百川SDK打开
            // The stored splach_bannel object is cleared before the context checks, so it is
            // cleared even when this branch then returns.
            SPConfigManager.getInstance().setObject("splach_bannel", null);
            if (null == mContext) {
                return;
            }
            if (!(mContext instanceof BaseActivity)) {
                return;
            }

            final BaseActivity baseActivity = (BaseActivity) mContext;
            // If already logged in, the url is converted and opened through
            // openUrlByAlibaichuanSDK right away. Otherwise conversion and opening run only from
            // the AutoListener's success, and a failure does nothing.
            if (baseActivity.isAlibcLoginIn()) { //已经淘宝登录
                TaobaoUrlConvertUtil.getInstance().getConvertUrl(mContext, url, bannel.getId(), new UrlConvertCallback() {
                    @Override
                    public void urlCallback(String convertUrl) {

                        ((BaseActivity) mContext).openUrlByAlibaichuanSDK(convertUrl);
                    }
                });
            } else {
                baseActivity.setAutoListener(new AutoListener() {
                    @Override
                    public void success(String nickName, String avatarUrl, String openID) {
                        TaobaoUrlConvertUtil.getInstance().getConvertUrl(mContext, url, bannel.getId(), new UrlConvertCallback() {
                            @Override
                            public void urlCallback(String convertUrl) {
                                ((BaseActivity) mContext).openUrlByAlibaichuanSDK(convertUrl);
                            }
                        });
                    }

                    @Override
                    public void fail(String reason) {

                    }
                });
                // The listener is registered before this call so that it is in place when the
                // login flow reports its result.
                baseActivity.autoTaoBao();
            }
        } else if ("out".equals(bannel.getType()) || bannel.getOuter() == 1) {

            // Reached for type out, or for any type not matched above whose getOuter() is 1; it
            // uses the same launch-then-VIEW fallback as the app branch.
            try {
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(url);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if ("tao_desc".equals(type) || "jd_desc".equals(type) || "pin_desc".equals(type)) {//某平台使用教程
            // tao_desc keeps these defaults; jd_desc and pin_desc replace the title and guide type
            // that are passed as JDDescActivity extras.
            String title = "淘宝";
            int guideType = 0;
            if ("jd_desc".equals(type)) {
                title = "京东";
                guideType = 10;
            } else if ("pin_desc".equals(type)) {
                title = "拼多多";
                guideType = 11;
            }
            Intent intent = new Intent(mContext, JDDescActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("type", guideType);
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).farwordIntent(intent);
            } else {
                mContext.startActivity(intent);
            }
        } else if ("jd".equals(type) || "pin".equals(type)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // A raw url containing vip.com skips conversion and opens JDDescActivity through its
            // factory intent instead, then stops.
            if (url.indexOf("vip.com") != -1) {//唯品会活动
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).farwordIntent(
                            JDDescActivity.getJDDescActivityIntent(mContext, "唯品会", 12));
                } else {
                    mContext.startActivity(JDDescActivity.getJDDescActivityIntent(mContext, "唯品会", 12));
                }

                return;
            }

            // Conversion takes the banner id along with the url; everything after this runs in the
            // callback on the converted string.
            TaobaoUrlConvertUtil.getInstance().getConvertUrl(mContext, url, bannel.getId(), new UrlConvertCallback() {
                @Override
                public void urlCallback(String convertUrl) {

                    String[] urls = convertUrl.split("#####");
                    if (urls.length >= 2) {
                        if (Tool.checkIsAppInstall(mContext, "com.achievo.vipshop")) {
                            CommonPopup commPopup = new CommonPopup(mContext, 12);
                            commPopup.setSureCallback(new BaseDialog.SureCallback() {
                                @Override
                                public void sure(int btnCode, Bundle bundle) {

                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[1]));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {
                                        LogUtil.e(e.getLocalizedMessage());
                                    }
                                }
                            });
                            commPopup.show();
                        } else {
                            X5WebViewActivity.startWebViewActivity(mContext, urls[0], null, false);
                        }
                        return;
                    }

                    if (convertUrl.contains("vip.com")) {
                        if (Tool.checkIsAppInstall(mContext, "com.achievo.vipshop")) {
                            CommonPopup commPopup = new CommonPopup(mContext, 12);
                            commPopup.setSureCallback(new BaseDialog.SureCallback() {
                                @Override
                                public void sure(int btnCode, Bundle bundle) {
                                    String newUrl = convertUrl.replace("https://", "vipshop://").replace("http://", "vipshop://");
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {
                                        LogUtil.e(e.getLocalizedMessage());
                                    }
                                }
                            });
                            commPopup.show();
                        } else {
                            StoreGoodsClickHandlerUtil storeGoodsClickHandlerUtil = new StoreGoodsClickHandlerUtil(mContext);
                            if ("jd".equals(type)) {
                                storeGoodsClickHandlerUtil.openUrlByJDSDK(convertUrl);
                            } else
                                PinDDOpenPageUtil.openPage(mContext, convertUrl, false);
                        }
                    } else {
                        // Links without vip.com go to openUrlByJDSDK for jd, and to
                        // PinDDOpenPageUtil.openPage with home false for pin.
                        StoreGoodsClickHandlerUtil storeGoodsClickHandlerUtil = new StoreGoodsClickHandlerUtil(mContext);
                        if ("jd".equals(type)) {
                            storeGoodsClickHandlerUtil.openUrlByJDSDK(convertUrl);
                        } else
                            PinDDOpenPageUtil.openPage(mContext, convertUrl, false);
                    }
                }
            });
        } else if ("URL_INTER".equals(type)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // URL_INTER loads the url unconverted in X5WebViewActivity, with no login check.
            X5WebViewActivity.startWebViewActivity(mContext, url, null);
        } else {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The same clearing as in the taobao branch, done after the empty-url check but before
            // the login check.
            SPConfigManager.getInstance().setObject("splach_bannel", null);
            //未登录时先跳转登录
            if (TextUtils.isEmpty(SPConfigManager.getInstance().getDefaultSpString("tdd_token"))) {
                // An empty tdd_token counts as logged out; only LoginActivity is started, and the
                // banner target is not opened here.
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }

            // An empty type means the url needs conversion; any other unmatched type opens the url
            // as it is.
            if (TextUtils.isEmpty(type)) {//cps
                TaobaoUrlConvertUtil.getInstance().getConvertUrl(mContext, url, bannel.getId(), new UrlConvertCallback() {
                    @Override
                    public void urlCallback(String convertUrl) {
                        // If the converted link contains one of these app schemes, it is started
                        // as a VIEW intent. Otherwise convertUrl is loaded in the web view.
                        if (convertUrl.contains("taobao://") ||
                                convertUrl.contains("tbopen://") ||
                                convertUrl.contains("imeituan://") ||
                                convertUrl.contains("suning://") ||
                                convertUrl.contains("vip://") ||
                                convertUrl.contains("jd://") ||
                                convertUrl.contains("pin://")) {
                            // Exceptions here, such as no app handling the scheme, are swallowed,
                            // and the method returns without falling back to the web view.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(convertUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } catch (Exception e) {

                            }
                            return;
                        }
                        X5WebViewActivity.startWebViewActivity(mContext, convertUrl, null);
                    }
                });
            } else {//原样跳转
                X5WebViewActivity.startWebViewActivity(mContext, url, null);
            }
        }
    }


}
