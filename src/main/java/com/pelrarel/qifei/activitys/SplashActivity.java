/*
 * Launch screen that first drops duplicate launches, then stores device identifiers and status-bar
 * flags in SPConfigManager and asks the server for version data. handlerJson either shows a forced
 * update dialog or saves the version, server time offset and config URLs, then calls checkWx for a
 * signed-in user or moves to LoginActivity. authoriseOver, the BaseLoginActivity hook, loads a
 * splash ad with a 5 s fallback timer, and every ad outcome ends in jumpToMain. When the version
 * request fails, IsCanTauch is set so that the next touch retries it; dismissing the forced dialog
 * sets it too.
 */
package com.pelrarel.qifei.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.FitWindowsLinearLayout;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.base.BaseLoginActivity;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.beans.VersionBean;
import com.pelrarel.qifei.dialog.UpdateAppDialog;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.InstallPermissionManager;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.statusbar.StatusBarUtil;
import com.ut.device.UTDevice;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends BaseLoginActivity {

    private final String LAUNCHER = Intent.CATEGORY_LAUNCHER;
    private final String MAIN = Intent.ACTION_MAIN;
    private TTAdNative mTTAdNative;
    private ViewGroup container;
    private TextView tv_down_seconds;
    private ViewGroup ll_ad;
    private boolean useTestApi;
    /**
     * Start time of the ad request, used only to log how long loading took.
     */
    long adLoadStart = 0L;
    /**
     * Posted as the 5 s fallback and 1.5 s after an ad click; ad load callbacks remove it before
     * jumping themselves.
     */
    Runnable gotoMainRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToMain();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterDownloadReceiver in onDestroy.
        registerUpdateDownReceiver();

        Intent intent = getIntent();
        // A launcher MAIN intent reaching a non-root instance means the app's task already exists,
        // so this copy just closes. An ACTION_VIEW intent restarts through the package's launch
        // intent and then closes.
        if (!this.isTaskRoot() && intent != null) {
            String action = intent.getAction();
            if (intent.hasCategory(this.LAUNCHER) && this.MAIN.equals(action)) {
                finish();
                return;
            }

            if (Intent.ACTION_VIEW.equals(action)) {
                try {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                return;
            }
        }

        try {
            // The identifier is URL-encoded before storing; any exception is swallowed so startup
            // continues without it.
            String utdid = URLEncoder.encode(UTDevice.getUtdid(this), "utf-8");
            SPConfigManager.getInstance().setSpString("SP_UTDID", utdid);
        } catch (Exception e) {

        }
        jumpActivity = intent.getStringExtra("jumpActivity");
        // Every launch resets the stored user id to empty and sex to "1".
        SPConfigManager.getInstance().setUserId("");
        SPConfigManager.getInstance().setString("sex", "1");
        SPConfigManager.getInstance().setBoolean("has_statusbar", true);
        extra = intent.getStringExtra("push_extra");
        setContentView(R.layout.activity_splash);
        ll_ad = findViewById(R.id.ll_ad);
        container = findViewById(R.id.container);

        getOAID();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Masking the window flags tells whether the status bar is translucent. If it is,
        // has_statusbar is false; otherwise it is true, and on API 21–22 the bar is painted black.
        int state = attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (state == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
            SPConfigManager.getInstance().setBoolean("has_statusbar", false);
        } else {
            SPConfigManager.getInstance().setBoolean("has_statusbar", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black));
            }
        }
        // Starts the version check that decides the next screen.
        requestVersion();

    }

    private void getOAID() {
        // Logs the SDK's init result code. Only the OAID is stored, under device_oaid, when a
        // supplier arrives; VAID and AAID are only logged.
        int resulrCode = MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {

            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();
                    StringBuilder builder = new StringBuilder();
                    builder.append("support: ")
                            .append(isSupport ? "true" : "false")
                            .append("\n");
                    builder.append("OAID: ").append(oaid).append("\n");
                    builder.append("VAID: ").append(vaid).append("\n");
                    builder.append("AAID: ").append(aaid).append("\n");
                    String idstext = builder.toString();
                    LogUtil.e("获取补充设备标识:" + idstext);
                    SPConfigManager.getInstance().setSpString("device_oaid", oaid);
                } else {
                    LogUtil.e("获取补充设备标识失败");
                }
            }
        });
        LogUtil.e("获取补充设备标识结果码:" + resulrCode);
    }

    @Override
    protected void authoriseSuc() {

    }

    @Override
    protected void authoriseOver() {
        showCSJSPlashAd();
    }

    private void showCSJSPlashAd() {
        adLoadStart = System.currentTimeMillis();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Each result first removes the pending fallback runnable, so jumpToMain is not triggered
        // a second time by the timer.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("onSplashAdLoad onError code=" + i + "  msg=" + s);
                mHandler.removeCallbacks(gotoMainRunnable);
                jumpToMain();
            }

            @Override
            public void onTimeout() {
                mHandler.removeCallbacks(gotoMainRunnable);
                jumpToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                mHandler.removeCallbacks(gotoMainRunnable);
                long adLoadEnd = System.currentTimeMillis();
                LogUtil.e("onSplashAdLoad success take time=" + (adLoadEnd - adLoadStart));
                if (ad == null) {
                    jumpToMain();
                    return;
                }
                // The ad view replaces whatever the container holds.
                ll_ad.setVisibility(View.VISIBLE);
                //获取SplashView
                View view = ad.getSplashView();
                container.removeAllViews();
                container.addView(view);
                View btn = view.findViewById(R.id.tt_splash_skip_btn);
                // The skip button is moved below the status bar: its top margin becomes status bar
                // height plus 16 dp, which assumes a FrameLayout parent.
                if (btn != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ((FrameLayout.LayoutParams) btn.getLayoutParams()).topMargin = DisplayUtil.getStatusBarHeight(mContext) + DisplayUtil.dp2px(16);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // After a click the main screen follows 1.5 s later.
                        mHandler.postDelayed(gotoMainRunnable, 1500);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.e("onAdSkip");
                        jumpToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.e("ActCover", "onAdTimeOver");
                        jumpToMain();
                    }
                });
            }
        });
        // Posted after the load request: if no load callback arrives within 5000 ms, the app goes
        // to the main screen without an ad.
        mHandler.postDelayed(gotoMainRunnable, 5000);
    }

    /**
     * Depth-first search of the decor view. The first FitWindowsLinearLayout found sets
     * has_statusbar to true if it is shorter than the screen, e.g. 2270 px on a 2340 px screen.
     * The break ends only the current level's loop, so parent levels still recurse into later
     * siblings.
     */
    private void printDecorView(ViewGroup vp) {
        if (vp != null) {
            int count = vp.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vp.getChildAt(i);
                if (child instanceof FitWindowsLinearLayout) {
                    int h = child.getHeight();
                    LogUtil.e("SplashActivity", "FitWindowsLinearLayout:" + h);
                    if (h < DisplayUtil.getScreenHeight(SplashActivity.this)) {
                        SPConfigManager.getInstance().setBoolean("has_statusbar", true);
                    } else {
                        SPConfigManager.getInstance().setBoolean("has_statusbar", false);
                    }
                    break;
                }
                if (child instanceof ViewGroup) {
                    printDecorView((ViewGroup) child);
                }
            }
        }
    }

    public void requestVersion() {
        // Sends the app version name, a fixed resVersion of "2" and the stored channel.
        String channle = SPConfigManager.getInstance().getString("tdd_channel");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", Tool.getVersionName(this));
        map.put("resVersion", "2");
        map.put("qudao", channle);
        NetRequestUtil.getInstance(SplashActivity.this).get("v1/public/version/new", map, new HttpRequestCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e(jsonObject.toString());
                handlerJson(jsonObject);
            }

            @Override
            public void onFail(int code, String msg) {
                // Re-arms onTouchEvent so that the user can retry by tapping.
                IsCanTauch = true;
                Toasty.normal(SplashActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String ex) {
                LogUtil.e("onError:" + ex);
                IsCanTauch = true;
                Toasty.normal(SplashActivity.this, ex, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handlerJson(JSONObject jsonObject) {
        int force = jsonObject.optInt("force");
        String configUrls = jsonObject.optString("configUrls");
        SPConfigManager.getInstance().setString("CONFIG_URLS", configUrls);
        String version = jsonObject.optString("version");
        String content = jsonObject.optString("content");
        String url = jsonObject.optString("url");
        // An empty URL or content is replaced by built-in defaults before use.
        if (Tool.isEmptyNull(url)) {
            url = "http://cdn.appupdate.example/update.apk";
        }
        if (Tool.isEmptyNull(content)) {
            content = "1、增加外卖返利\n2、新增0元秒杀、\n3、优化用户体验";
        }
        // With force == 1 only the dialog is shown and navigation stops there. Confirming with
        // code 1 installs an already downloaded APK when the data has hasDownApk, and otherwise
        // starts updateVersion. Dismissing re-enables the touch retry.
        if (force == 1) {
            updateAppDialog = new UpdateAppDialog(mContext, version, content, true, false);
            updateAppDialog.setSureCallback(new BaseDialog.SureCallback() {

                @Override
                public void sure(int code, Bundle data) {
                    if (code == 1) {
                        if (data != null && data.containsKey("hasDownApk")) {
                            installUpadteAPK();
                        } else {
                            updateVersion();
                        }
                    }
                }

            });
            updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    IsCanTauch = true;
                }
            });
            updateAppDialog.show();
        } else {
            // isVersionNew is true when no VersionBean is stored or its version differs, e.g.
            // stored "2.1.0" against server "2.2.0". The new bean is then saved, so the next
            // launch compares against this one.
            boolean isVersionNew = false;
            if (SPConfigManager.getInstance().getObject("version_code") == null || !(SPConfigManager.getInstance().getObject("version_code") instanceof VersionBean)) {
                isVersionNew = true;
            } else {
                if (!version.equals(((VersionBean) SPConfigManager.getInstance().getObject("version_code")).getVersion())) {
                    isVersionNew = true;
                }
            }
            VersionBean versionBean = new VersionBean(force, version, content, url, isVersionNew);
            SPConfigManager.getInstance().setObject("version_code", versionBean);
            SPConfigManager.getInstance().setString("download_url", url);
            String tbAuthUrl = jsonObject.optString("tbAuthUrl");
            SPConfigManager.getInstance().setSpString("SP_CONFIG_CHANNEL_URL", tbAuthUrl);
            // The offset is server time minus the local clock, e.g. 1,000,500 against 1,000,000
            // stores 500. It is written only when the server sent a positive time.
            long severTimeSpan=jsonObject.optLong("time");
            if(severTimeSpan>0){
                long timeDelay = severTimeSpan - System.currentTimeMillis();
                SPConfigManager.getInstance().setSpLong("time_diff", timeDelay);
            }
            // A signed-in user continues to checkWx with their openId and unionId; otherwise this
            // screen closes and LoginActivity opens.
            User user = ((TaoddApplication) getApplicationContext()).getSignedInUser();
            if (user != null) {
                checkWx(user.getOpenId(), user.getUnionId());
            } else {
                finish();
                farword(LoginActivity.class);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the install-permission screen installs the update only if the result is
        // OK and the permission is now granted.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case InstallPermissionManager.REQUEST_CODE_INSTALL_PERMISSION:
                    if (InstallPermissionManager.getInstance().checkHasInstallPermission(this)) {
                        installUpadteAPK();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (IsCanTauch) {
                // The flag is cleared before the request, so repeated taps send only one retry
                // until the next failure re-arms it.
                IsCanTauch = false;
                requestVersion();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterDownloadReceiver();
    }
}
