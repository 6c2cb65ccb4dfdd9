/*
 * A base activity for the app's screens. It gives them swipe-back navigation, status-bar and
 * header styling, toasts and loading dialogs. It also runs an app-update flow: checkNew compares
 * versions and opens an update dialog, a download service is started, and a broadcast receiver
 * drives the dialog's progress and the install-permission prompt. A second flow logs in to Taobao
 * and authorizes a channel through the Baichuan SDK and the server, and reports the outcome to the
 * shared autoListener. The "OPEN_AUTHORIZECHANNEL" preference links the two halves of that flow:
 * openChannelAuthorizeBySdk sets it, and the next onResume clears it and asks the server again.
 * Subclasses must set their content view before calling initHeader or initStatusBarView, because
 * both look up views by id.
 */
package com.pelrarel.qifei.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.SplashActivity;
import com.pelrarel.qifei.activitys.presenter.MainActivityPresenter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.beans.VersionBean;
import com.pelrarel.qifei.dialog.CommonPopup;
import com.pelrarel.qifei.dialog.DoTaskRemindDialog;
import com.pelrarel.qifei.dialog.UpdateAppDialog;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.AutoListener;
import com.pelrarel.qifei.interf.ChannelAuthorizeCallback;
import com.pelrarel.qifei.interf.CustomTradeCallback;
import com.pelrarel.qifei.interf.KeyboardChangeListener;
import com.pelrarel.qifei.interf.OnTimerCallback;
import com.pelrarel.qifei.interf.SelfAlibcLoginCallback;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.services.DownloadService;
import com.pelrarel.qifei.util.ClipboardTextUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.InstallPermissionManager;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.MD52;
import com.pelrarel.qifei.util.SoftInputUtil;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the BGASwipeBackHelper delegate: the helper asks isSupportSwipeBack whether swipe-back
 * is allowed and reports slide, cancel and completion events back here.
 */
public class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
    protected View statusBarView;
    protected WebView webView;
    protected RelativeLayout rlHead;
    protected ImageView img_back, img_other;

    protected ViewGroup frameLayoutTopRightAdd;
    protected ViewGroup rl_date_container;
    protected TextView txt_title, text_other;
    protected View view_head_line;
    protected View headRoot;
    protected KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Filled in onCreate with three light colors; initStatusBarView picks light mode only when a
     * ColorDrawable's color equals one of them.
     */
    protected int[] statusBarColors = null;
    /**
     * Stays 0 unless onCreate takes the transparent-status-bar branch (not the splash screen,
     * KitKat or later, "has_statusbar" false), which stores the real status bar height here.
     */
    public int statusBarViewHeight = 0;
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Every assignment shown sets this to true: the "updateapp" and "open.installapp.permission"
     * broadcasts, and the dismissal of the update dialog.
     */
    public boolean IsCanTauch;
    /**
     * Private and never reassigned, so isSupportSwipeBack keeps reporting true to the helper.
     */
    private boolean isSupportSwipeBack = true;
    public UpdateAppDialog updateAppDialog;
    public Context mContext;
    public Handler mHandler;
    protected CommonPopup commonPopup;
    /**
     * Stored by showJumpTBCoupunPageDialog and opened later by goTaoBao, once login and the
     * popup's confirm button have both happened.
     */
    public String mLoadUrl;
    /**
     * Stored together with mLoadUrl and passed to the CommonPopup when
     * showJumpCouponPageProgressDialog creates it.
     */
    public String mBackPoint;
    protected DoTaskRemindDialog loadingDialog;
    public int progress;
    /**
     * Kept across calls so showToast can reuse one Toast when newToast is false.
     */
    private Toast toast = null;
    public MyHandler myHandler;
    /**
     * Receives the success or failure of the login, authorize and logout flows; while it is null
     * those results only show as toasts.
     */
    private AutoListener autoListener;

    /**
     * Can be set at any time, because each callback reads the field when it fires.
     */
    public void setAutoListener(AutoListener autoListener) {
        this.autoListener = autoListener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built here, so farword, farwordIntent and onBackPressed, which all use
        // mSwipeBackHelper, find it non-null.
        initSwipeBackFinish();
        getIntent().getBooleanExtra("isSupportSwipeBack", false);
        // mContext is used by the toast code; mHandler posts work onto the main thread for toasts,
        // dialog dismissal and the delayed clipboard read.
        mContext = this;
        mHandler = new Handler(getMainLooper());
        statusBarColors = new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.white_fafafa), getResources().getColor(R.color.background)};

        // Registered here and removed in onDestroy through AppManager.finishActivity.
        AppManager.addActivity(this);

        // The splash screen stops here, keeping its default window flags and a statusBarViewHeight
        // of 0.
        if (this instanceof SplashActivity)
            return;

        // Let the content draw behind a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !SPConfigManager.getInstance().getBoolean("has_statusbar")) {
            // Recorded for subclasses that must pad their content below the status bar.
            statusBarViewHeight = DisplayUtil.getStatusBarHeight(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !SPConfigManager.getInstance().getBoolean("has_statusbar")) {
                // From Lollipop on, the layout-fullscreen flags let the content extend under a
                // transparent status bar; initStatusBarView later fills that space with
                // statusBarView.
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Settings: swipes are tracked only from the left edge, releasing after 30% of the width
     * finishes the swipe, and the shadow fades as the page slides.
     */
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        mSwipeBackHelper.setSwipeBackEnable(true);
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    /**
     * Starts the given class through the swipe-back helper so the transition uses its animation.
     */
    public void farword(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("isSupportSwipeBack", true);
        farwordIntent(intent);
    }

    public void farwordIntent(Intent intent) {
        intent.putExtra("isSupportSwipeBack", true);
        // The helper starts the activity for this screen.
        mSwipeBackHelper.forward(intent);
    }

    /**
     * @param intent
     * @param code   requestCode
     */
    public void farwordIntent(Intent intent, int code) {
        intent.putExtra("isSupportSwipeBack", true);
        // The request code is passed on so the result comes back to onActivityResult.
        mSwipeBackHelper.forward(intent, code);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return isSupportSwipeBack;
    }

    /**
     * @param slideOffset 0.0f-1.0f
     */
    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    /**
     * Called once a drag passes the 0.3 threshold; swipeBackward closes this screen.
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * super.onBackPressed is never called, so every back press goes through the helper's closing
     * animation.
     */
    @Override
    public void onBackPressed() {
        // A back press during a drag is ignored so the screen is not closed twice.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new presenter is built on every resume and handed whatever text is on the clipboard.
        final MainActivityPresenter mPresenter = new MainActivityPresenter(this);
        // On Android 10+ the clipboard is only readable once the window has focus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 1700 ms after the resume the window is expected to have focus, so the clipboard read
            // can succeed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.searchResult(ClipboardTextUtil.getClipText(BaseActivity.this));
                }
            }, 1700);
        } else {
            mPresenter.searchResult(ClipboardTextUtil.getClipText(this));
        }
        // Back from the channel authorisation page: once the server knows of it, the waiting action goes on.
        if (SPConfigManager.getInstance().getSpBoolean("OPEN_AUTHORIZECHANNEL")) {
            // Cleared before the request, so one return from the authorization page triggers
            // exactly one server check.
            SPConfigManager.getInstance().setSpBoolean("OPEN_AUTHORIZECHANNEL", false);
            checkChannelAuthorizeInfo(new ChannelAuthorizeCallback() {
                @Override
                public void hasAuthorize() {
                    // Only a confirmed authorization is reported; donot leaves autoListener
                    // untouched.
                    if (autoListener != null) {
                        autoListener.success("", "", "");
                    }
                }

                @Override
                public void donot() {
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(this.getClass().getSimpleName() + ":onDestroy");
        // Pairs with AppManager.addActivity in onCreate.
        AppManager.finishActivity(this);
    }

    /**
     * Uses the default white status bar background.
     */
    protected void initHeader(String title) {
        initHeader(title, null);
    }

    /**
     * Wires up the shared header layout. If the layout has no R.id.img_back, nothing happens, and
     * the status bar setup is skipped as well.
     */
    protected void initHeader(String title, Drawable statusBarDrawable) {
        img_back = findViewById(R.id.img_back);
        if (img_back == null) return;

        rlHead = findViewById(R.id.rlHead);
        headRoot = findViewById(R.id.headRoot);
        frameLayoutTopRightAdd = findViewById(R.id.frameLayoutAdd);
        // The given drawable colors both the header background and, through initStatusBarView, the
        // status bar area.
        if (statusBarDrawable != null) {
            rlHead.setBackgroundDrawable(statusBarDrawable);
        }
        txt_title = findViewById(R.id.txt_title);

        // When a WebView is attached, its history is walked back first; the screen only closes
        // once the WebView cannot go back.
        img_back.setOnClickListener(v -> {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // The soft keyboard is hidden before leaving so it does not stay up over the
                    // previous screen.
                    SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(), 0);
                    onBackPressed();
                }
            } else {
                SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(), 0);
                onBackPressed();
            }
        });

        txt_title.setText(title);
        text_other = findViewById(R.id.text_other);
        img_other = findViewById(R.id.img_other);
        view_head_line = findViewById(R.id.view_head_line);

        // May pass null; initStatusBarView then falls back to white.
        initStatusBarView(statusBarDrawable);
    }


    /**
     * Wraps a plain color so the ColorDrawable branches below can read it back.
     */
    protected void initStatusBarView(int backgroundColor) {
        initStatusBarView(new ColorDrawable(backgroundColor));
    }

    protected void initStatusBarView(Drawable statusBarDrawable) {
        if (statusBarDrawable == null) {
            statusBarDrawable = new ColorDrawable(getResources().getColor(R.color.white));
        }
        statusBarView = findViewById(R.id.statusBarView);
        // "has_statusbar" true means the system status bar stays and gets tinted. On API 21 and 22
        // it is tinted black, because the platform's light-status-bar icon flag exists only from
        // API 23.
        if (SPConfigManager.getInstance().getBoolean("has_statusbar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black));
            } else if (statusBarDrawable instanceof ColorDrawable) {
                // A solid color is copied straight to the bar; a gradient or image cannot be, so
                // the bar is left transparent.
                StatusBarUtil.setStatusBarColor(this, ((ColorDrawable) statusBarDrawable).getColor());
            } else {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.transparent));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black));
            }
        }
        // With the system bar kept, the placeholder view collapses to 0 height. Otherwise it takes
        // the status bar height and the drawable, filling the transparent area that onCreate
        // opened.
        if (statusBarView != null)
            if (SPConfigManager.getInstance().getBoolean("has_statusbar")) {
                statusBarView.getLayoutParams().height = 0;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    statusBarView.getLayoutParams().height = DisplayUtil.getStatusBarHeight(this);

                    statusBarView.setBackground(statusBarDrawable);
                } else {
                    statusBarView.getLayoutParams().height = 0;
                }
            }
        if (statusBarDrawable != null) {
            if (statusBarDrawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) statusBarDrawable;
                // Light backgrounds need dark status bar icons
                boolean isInBackArray = false;
                // Example: the default white fallback equals statusBarColors[0], so setLightMode
                // runs; a color such as Color.BLACK matches no entry, so setDarkMode runs.
                for (int i = 0; i < statusBarColors.length; i++) {
                    if (colorDrawable.getColor() == statusBarColors[i]) {
                        isInBackArray = true;
                    }
                }
                if (isInBackArray)
                    StatusBarUtil.setLightMode(this);
                else
                    StatusBarUtil.setDarkMode(this);
            } else {
                // A non-color drawable cannot be compared, so the "has_statusbar" setting decides
                // the mode instead.
                if (SPConfigManager.getInstance().getBoolean("has_statusbar")) {
                    StatusBarUtil.setLightMode(this);
                } else {
                    StatusBarUtil.setDarkMode(this);
                }

            }
        }
    }

    /**
     * A null or empty message shows nothing; any other message always gets a fresh Toast.
     */
    public void showToast(final String msg) {
        if (Tool.isEmptyNull(msg)) {
            return;
        }
        showToast(msg, true);
    }

    public void showToast(final String text, boolean newToast) {
        // 0xAA000000 is black with alpha 0xAA, which is 170 out of 255.
        showToast(text, 0xAA000000, newToast);
    }


    /**
     * @param text  text to show
     * @param bgcolor      background color
     * @param newToast true to always create a new Toast instead of reusing the last one
     */
    public void showToast(final String text, int bgcolor, final boolean newToast) {
        // Nothing is shown before onCreate has set mContext.
        if (mContext == null) {
            return;
        }
        // With newToast false the previous Toast is reused, so its view is replaced rather than a
        // second toast being queued.
        if (newToast) {
            toast = new Toast(mContext);
        } else {
            if (toast == null) {
                toast = new Toast(mContext);
            }
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        final View toastRoot = getToastView(bgcolor);
        // The message view is found by the fixed id 11 that getToastView gives it.
        TextView tv = toastRoot.findViewById(11);
        tv.setText(text);
        // White is the only background that gets dark text; every other color keeps the white text
        // set in getToastView.
        if (bgcolor == Color.WHITE) {
            tv.setTextColor(getResources().getColor(R.color.black_main));
        }
        toast.setView(toastRoot);


        // Called off the main thread, show is posted through mHandler to the main looper.
        if (Looper.myLooper() == getMainLooper()) {
            toast.show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }


    @SuppressWarnings("deprecation")
    private View getToastView(int bgcolor) {
        // The sizes are given in dp and scaled by density. At density 2.0, the 12 dp padding
        // becomes 24 px and the 6 dp corner radius becomes 12 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout ll_root = new LinearLayout(mContext);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        ll_root.setLayoutParams(params);

        int padding = (int) (12 * density);
        ll_root.setPadding(padding, padding, padding, padding);

        GradientDrawable gd_normal = new GradientDrawable();
        gd_normal.setColor(bgcolor);
        gd_normal.setCornerRadius((int) (6 * density));
        ll_root.setBackgroundDrawable(gd_normal);

        ll_root.setOrientation(LinearLayout.VERTICAL);

        TextView txt_msg = new TextView(mContext);
        txt_msg.setId(11);
        LinearLayout.LayoutParams msg_layoutParams = new LinearLayout.LayoutParams(
                -1, -2);
        txt_msg.setLayoutParams(msg_layoutParams);

        txt_msg.setTextSize(16);
        txt_msg.setTextColor(Color.WHITE);
        txt_msg.setGravity(Gravity.CENTER);
        ll_root.addView(txt_msg);

        return ll_root;
    }


    /**
     * The field keeps only the most recently created dialog; that is the one closeLoadingDialog
     * dismisses.
     */
    public void showLoadingDialog() {
        loadingDialog = new DoTaskRemindDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void showLoadingDialog(String text) {
        // Same as above, but with custom text for the dialog.
        loadingDialog = new DoTaskRemindDialog(this, text);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void showLoadingDialog(int time, String text) {
        // Same as above, but also passes a time value to the dialog.
        loadingDialog = new DoTaskRemindDialog(this, time, text);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            // Dismissal runs on the main thread: directly when already there, otherwise posted
            // through mHandler.
            if (Looper.myLooper() == getMainLooper()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                });
            }
        }
    }

    public void ShowProgressBar(final int fileLength, String title, String content) {
    }

    /**
     * Progress is applied only while the update dialog from checkNew exists and is showing.
     */
    public void updateProgressBar(String content, int prograss) {
        if (updateAppDialog != null && updateAppDialog.isShowing()) {
            updateAppDialog.setDownProgress(prograss);
        }

    }

    /**
     * Dismissing the dialog also runs its dismiss listener, which sets IsCanTauch.
     */
    public void cancelProgressBar() {
        if (updateAppDialog != null) {
            updateAppDialog.dismiss();
        }
    }

    /**
     * Maps each action string to a flag from 0 to 4 and then dispatches on it; an unknown action
     * leaves the flag at -1 and does nothing.
     */
    protected BroadcastReceiver UpdateDownReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String broedscast_string = intent.getAction();
            if (TextUtils.isEmpty(broedscast_string)) return;

            int flag = -1;
            switch (broedscast_string) {
                case "show_dialog":
                    flag = 0;
                    break;
                case "update_dialog":
                    flag = 1;
                    break;
                case "cancel_dialog":
                    flag = 2;
                    break;
                case "updateapp":
                    flag = 3;
                    break;
                case "open.installapp.permission":
                    flag = 4;
                    break;
            }
            switch (flag) {
                case 0:
                    ShowProgressBar(100, intent.getStringExtra("title"), "");
                    break;
                case 1:
                    // The progress value comes from the "prograss" int extra, defaulting to 0 when
                    // it is missing.
                    updateProgressBar("prograss", intent.getIntExtra("prograss", 0));
                    break;
                case 2:
                    cancelProgressBar();
                    break;
                case 3:
                    IsCanTauch = true;
                    break;
                case 4:
                    // The install-permission dialog is anchored on this activity.
                    InstallPermissionManager.getInstance().showOpenInstallPermissionDialog(BaseActivity.this);
                    IsCanTauch = true;
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Listens for exactly the five actions the receiver handles. It must be paired with
     * unRegisterDownloadReceiver; the platform throws IllegalArgumentException when a receiver
     * that is not registered is unregistered.
     */
    protected void registerUpdateDownReceiver() {
        IntentFilter intentFilter = new IntentFilter("updateapp");
        intentFilter.addAction("open.installapp.permission");
        intentFilter.addAction("show_dialog");
        intentFilter.addAction("cancel_dialog");
        intentFilter.addAction("update_dialog");
        registerReceiver(UpdateDownReceiver, intentFilter);
    }

    protected void unRegisterDownloadReceiver() {
        unregisterReceiver(UpdateDownReceiver);
    }

    /**
     * Without install permission, a broadcast is sent that the registered receiver turns into a
     * permission dialog, and the install stops there.
     */
    public void installUpadteAPK() {
        if (!InstallPermissionManager.getInstance().checkHasInstallPermission(this)) {
            Intent intent1 = new Intent("open.installapp.permission");
            intent1.putExtra("isCantouch", true);
            sendBroadcast(intent1);
            return;
        }

        // The downloaded APK is named after the MD5 of its download URL
        String ApkName = MD52.GetMD5Code(SPConfigManager.getInstance().getString("download_url"));
        File updateDir = null;
        File updateFile = null;
        File extDir = getExternalCacheDir();
        updateDir = new File(extDir, "mayi");
        // The expected path is <external cache>/mayi/<md5 of download_url>.apk. If that file does
        // not exist, nothing is launched.
        updateFile = new File(updateDir, ApkName + ".apk");
        if (updateFile.exists()) {
            Uri uri = Uri.fromFile(updateFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", updateFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            } else {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
    }

    /**
     * Starts the download service with the stored download URL and its flags; the service reads
     * these extras.
     */
    public void updateVersion() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("DownUrl", SPConfigManager.getInstance().getString("download_url"));
        intent.putExtra("ApkName", getString(R.string.app_name));
        intent.putExtra("isShowProDialog", true);
        intent.putExtra("isNotification", false);
        intent.putExtra("isDeleteExist", true);
        startService(intent);
    }

    /**
     * isDohandService true marks an automatic check, which prompts only while the stored
     * VersionBean's new flag is set. A manual check (false) prompts whenever the server version is
     * newer, and otherwise shows a toast.
     */
    public void checkNew(boolean isDohandService){
        VersionBean versionInfo = (VersionBean) SPConfigManager.getInstance().getObject("version_code");
        if (versionInfo == null) return;
        String VersionName = versionInfo.getVersion();
        final String content = versionInfo.getContent();
        // The dot is escaped because split takes a regular expression.
        String[] packageNameStr = Tool.getVersionName(this).split("\\.");
        String[] updateVersionStr = VersionName.split("\\.");
        // Compares part by part from the left; a missing or non-numeric part counts as 0. For example,
        // server "2.0" is newer than installed "1.12", and "1.9" is older.
        int order = 0;
        // The loop stops at the first part that differs. Equal versions such as "1.2" and "1.2.0"
        // leave order at 0, so no dialog is shown.
        for (int i = 0; order == 0 && i < Math.max(packageNameStr.length, updateVersionStr.length); i++) {
            order = Integer.compare(versionPart(updateVersionStr, i), versionPart(packageNameStr, i));
        }
        boolean isPromt = true;
        if (isDohandService) {
            isPromt = versionInfo.isNew();
        }
        if (order > 0 && isPromt) {
            // The new flag is cleared and saved before showing, so automatic checks will not
            // prompt for this version again.
            versionInfo.setNew(false);
            SPConfigManager.getInstance().setObject("version_code", versionInfo);
            // Kept in a field so updateProgressBar and cancelProgressBar can reach the dialog.
            updateAppDialog = new UpdateAppDialog(mContext, VersionName, content, false);
            updateAppDialog.setSureCallback(new BaseDialog.SureCallback() {
                @Override
                public void sure(int pos, Bundle bundle) {
                    // pos 1 is the confirm choice. A "hasDownApk" key in the bundle means the APK
                    // is already on disk, so it is installed instead of downloaded again.
                    if (pos == 1) {
                        if (bundle != null && bundle.containsKey("hasDownApk")) {
                            installUpadteAPK();
                        } else {
                            updateVersion();
                        }
                    }
                }
            });
            updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    IsCanTauch = true;
                }
            });
            updateAppDialog.show();
        } else if (!isDohandService) {
            showToast("\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c");
        }
    }

    /**
     * Example: with parts ["1","12"], index 2 is past the end and gives 0; a part such as "3a"
     * fails to parse and also gives 0.
     */
    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @param url
     * @param backPoint
     */
    public void showJumpTBCoupunPageDialog(String url, String backPoint) {
        // Both values are stored before login because the popup and goTaoBao read them later from
        // the fields.
        mLoadUrl = url;
        mBackPoint = backPoint;
        if (!isAlibcLoginIn()) {
            // After a successful login the coupon popup is shown; a failure goes to autoListener
            // and shows either the SDK's message or a fallback text.
            AlibcLogin.getInstance().showLogin(new SelfAlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s1, String s2) {
                    showJumpCouponPageProgressDialog();
                }

                @Override
                public void onFailure(int i, String s) {
                    if (autoListener != null) {
                        autoListener.fail(s);
                    }
                    if (TextUtils.isEmpty(s)) {
                        Toasty.normal(BaseActivity.this, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.normal(BaseActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            showJumpCouponPageProgressDialog();
        }
    }

    private void showJumpCouponPageProgressDialog() {
        // A new popup is built only when none exists or the current one is hidden; a popup that is
        // showing is left alone.
        if (commonPopup == null || !commonPopup.isShowing()) {
            commonPopup = new CommonPopup(this, mBackPoint);
            commonPopup.setSureCallback(new BaseDialog.SureCallback() {
                @Override
                public void sure(int pos, Bundle bundle) {
                    // pos 1 is the confirm choice, which opens mLoadUrl through the SDK.
                    if (pos == 1) {
                        goTaoBao();
                    }
                }
            });
        }
        if (commonPopup != null && !commonPopup.isShowing()) {
            commonPopup.show();
        }
    }

    public AlibcShowParams getAlibcShowParams() {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setOpenType(OpenType.Native);
        return alibcShowParams;
    }

    /**
     * The same taoke parameters go into every AlibcTrade.openByUrl call in this class.
     */
    public AlibcTaokeParams getAlibcTaokeParams() {
        return new AlibcTaokeParams("YOUR_TAOKE_PID", "YOUR_TAOKE_SITE_ID", "YOUR_TAOKE_MEMBER_ID");
    }


    /**
     * @return true if logged in to Taobao through the Baichuan SDK
     */
    public boolean isAlibcLoginIn() {
        return AlibcLogin.getInstance().isLogin();
    }


    /**
     * Entry point of the login-then-authorize chain; both branches end in authChannel, through
     * loginTaobao when not yet logged in.
     */
    public void autoTaoBao() {
        if (isAlibcLoginIn()) {
            authChannel();
        } else {
            loginTaobao();
        }
    }


    public void loginTaobao() {
        // An exception thrown while opening the login is reported exactly like a login failure.
        try {
            AlibcLogin.getInstance().showLogin(new SelfAlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s1, String s2) {
                    LogUtil.e("onSuccess:s1:" + i + "===" + s1 + "====" + s2);
                    authChannel();
                }

                @Override
                public void onFailure(int i, String s) {
                    if (autoListener != null) {
                        autoListener.fail(s);
                    }
                    if (TextUtils.isEmpty(s)) {
                        Toasty.normal(BaseActivity.this, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.normal(BaseActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toasty.normal(BaseActivity.this, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();
            if (autoListener != null) {
                autoListener.fail("\u6388\u6743\u5931\u8d25");
            }
        }

    }

    /**
     * If the signed-in user already carries an auth state, success is reported without a server
     * call. Otherwise the server is asked, and if it has no record the SDK authorization page is
     * opened.
     */
    private void authChannel() {
        User user = ((TaoddApplication) getApplicationContext()).getSignedInUser();
        if (Tool.isEmptyJSONObj(user.getAuthState())) {
            startHiddenWebToAuthoriseTBWhenLoginTBSuc(new ChannelAuthorizeCallback() {
                @Override
                public void hasAuthorize() {
                    if (autoListener != null) {
                        autoListener.success("", "", "");
                    }
                }

                @Override
                public void donot() {
                    // After this page returns, onResume sees the "OPEN_AUTHORIZECHANNEL" flag and
                    // runs the server check again.
                    openChannelAuthorizeBySdk();
                }
            });
        } else {
            if (autoListener != null) {
                autoListener.success("", "", "");
            }
        }
    }

    /**
     * Logs out of Taobao; a successful logout is also reported to autoListener as success.
     */
    public void outLoginForTB() {
        AlibcLogin.getInstance().logout(new SelfAlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s1, String s2) {
                showToast("\u53d6\u6d88\u6388\u6743\u6210\u529f");
                LogUtil.e("onSuccess:s1:" + i + "===" + s1 + "====" + s2);
                if (autoListener != null) {
                    autoListener.success("", "", "");
                }

            }

            @Override
            public void onFailure(int i, String s) {
                showToast("\u53d6\u6d88\u6388\u6743\u5931\u8d25\uff1acode=" + i + " error:" + s);

                if (autoListener != null) {
                    autoListener.fail("\u53d6\u6d88\u6388\u6743\u5931\u8d25\uff1acode=" + i + " error:" + s);
                }
            }
        });
    }


    /**
     * Only delegates to checkChannelAuthorizeInfo.
     */
    public void startHiddenWebToAuthoriseTBWhenLoginTBSuc(ChannelAuthorizeCallback channelAuthorizeCallback) {
        checkChannelAuthorizeInfo(channelAuthorizeCallback);
    }

    public void openChannelAuthorizeBySdk() {
        final String[] url = {SPConfigManager.getInstance().getDefaultSpString("SP_CONFIG_CHANNEL_URL")};
        // Without a configured channel URL, the method returns without opening anything or setting
        // any flag.
        if (TextUtils.isEmpty(url[0])) {
            return;
        }
        // The flag is set 1200 ms later, so an onResume that runs within that window does not yet
        // consume it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SPConfigManager.getInstance().setSpBoolean("OPEN_AUTHORIZECHANNEL", true);
            }
        }, 1200);
        // The {userId} and {token} placeholders in the URL template are filled from the stored
        // user id and token.
        url[0] = url[0].replace("{userId}", SPConfigManager.getInstance().getDefaultSpString("tdd_userid"));
        url[0] = url[0].replace("{token}", SPConfigManager.getInstance().getDefaultSpString("tdd_token"));
        AlibcTrade.openByUrl(this, "", url[0],
                null, null, null,
                getAlibcShowParams(),
                getAlibcTaokeParams(), null, new CustomTradeCallback(this));
        SPConfigManager.getInstance().setSpBoolean("OPEN_AUTHORIZEIMSI", true);
        LogUtil.e("start hidden authorise page");
    }


    /**
     * Asks the server whether the channel authorization exists and reports the result to the callback.
     */
    public void checkChannelAuthorizeInfo(final ChannelAuthorizeCallback channelAuthorizeCallback) {
        // A GET with no parameters. A non-empty authState is saved on the signed-in user and
        // persisted before hasAuthorize; an empty state, a server failure and a network error all
        // end in donot. The callback may be null.
        NetRequestUtil.getInstance(this).get("v1/users/auth/state/thirdparty", new HashMap<>(), new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String authState = jsonObject.optString("authState");
                if (!Tool.isEmptyJSONObj(authState)) {
                    final User userInfo = ((TaoddApplication) getApplicationContext()).getSignedInUser();
                    userInfo.setAuthState(authState);
                    SPConfigManager.getInstance().setUser(userInfo);
                    if (channelAuthorizeCallback != null) {
                        channelAuthorizeCallback.hasAuthorize();
                    }
                } else {
                    if (channelAuthorizeCallback != null) {
                        channelAuthorizeCallback.donot();
                    }

                }


            }

            @Override
            public void onFail(int code, String msg) {
                if (channelAuthorizeCallback != null) {
                    channelAuthorizeCallback.donot();
                }
            }

            @Override
            public void onNetError(String errMsg) {
                if (channelAuthorizeCallback != null) {
                    channelAuthorizeCallback.donot();
                }
            }
        });
    }

    /**
     * Forwards the delay to the coupon popup if one has been created.
     */
    public void setDelay(int delay) {
        if (commonPopup != null) {
            commonPopup.setDelay(delay);
        }
    }

    private void goTaoBao() {
        // "SP_IS_SYN" is reset to false before the page opens.
        SPConfigManager.getInstance().setSpBoolean("SP_IS_SYN", false);
        Map<String, String> exParams = new HashMap<>();
        // exParams carries one fixed extra pair into the SDK call.
        exParams.put("alibaba", "\u963f\u91cc\u5df4\u5df4");
        try {
            // Any exception from the SDK call is caught and ignored, so the screen stays as it
            // was.
            AlibcTrade.openByUrl(this, "", mLoadUrl,
                    null, null, null,
                    getAlibcShowParams(),
                    getAlibcTaokeParams(), exParams, new CustomTradeCallback(this));
        } catch (Exception e) {

        }
    }

    /**
     * Opens any URL with the same show, taoke and extra parameters as goTaoBao, but leaves
     * "SP_IS_SYN" alone.
     */
    public void openUrlByAlibaichuanSDK(String openUrl) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("alibaba", "\u963f\u91cc\u5df4\u5df4");
        try {
            AlibcTrade.openByUrl(this, "", openUrl,
                    null, null, null,
                    getAlibcShowParams(),
                    getAlibcTaokeParams(), exParams, new CustomTradeCallback(this));
        } catch (Exception e) {

        }
    }

    /**
     * Storage write permission is not required for this check.
     *
     * @param permissions
     * @return
     */
    public boolean checkPermissionAllGranted(String[] permissions) {
        // Example: with CAMERA granted and WRITE_EXTERNAL_STORAGE denied, the result is still
        // true. An empty array also returns true.
        for (String permission : permissions) {

            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED && !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param permissions
     * @return
     */
    public boolean checkPermissionsIsGranted(String[] permissions) {
        // Strict form: one denied permission gives false, and an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param permission
     * @return
     */
    public boolean checkPermissionIsGranted(String permission) {

        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Holds the activity weakly so pending messages do not leak it
    public static class MyHandler extends Handler {
        protected OnTimerCallback mOnTimerCallback;
        WeakReference<BaseActivity> weakReference;

        public void setOnTimerCallback(OnTimerCallback onTimerCallback) {
            mOnTimerCallback = onTimerCallback;
        }

        /**
         * Package-private; the callback can be supplied later through setOnTimerCallback.
         */
        MyHandler(BaseActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        public MyHandler(BaseActivity activity, OnTimerCallback onTimerCallback) {
            weakReference = new WeakReference<>(activity);
            this.mOnTimerCallback = onTimerCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been garbage-collected are dropped.
            if (weakReference.get() == null) {
                return;
            }
            // A message with no callback set is simply consumed.
            if (mOnTimerCallback != null)
                mOnTimerCallback.timer(msg);
        }
    }
}
