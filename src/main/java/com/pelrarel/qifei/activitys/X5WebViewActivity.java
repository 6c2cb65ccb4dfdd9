/*
 * Shows a web page in a WebView and, when opened with a positive taskTime, runs it as a timed
 * browsing task. The static starters put url, title or taskTime into the Intent and then launch
 * through start. onCreate reads those extras, wires title handling, loads the url, and starts the
 * countdown only when taskTime is above zero. The countdown, its finish and onDestroy all write
 * COOOKIE_COUNTDOWN, and the finish step posts REWARD_CKTASK.
 */
package com.pelrarel.qifei.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.manager.SPConfigManager;

/**
 * 网页页面。标题为空时显示网页自己的标题；带 taskTime 时为浏览任务：倒计时 taskTime 秒，
 * 剩余秒数存在 COOOKIE_COUNTDOWN，提前离开时游戏页据此提示浏览时间不足；计满后以网址参数 taskId 发出 REWARD_CKTASK。
 */
public class X5WebViewActivity extends BaseActivity {
    private String title;
    /**
     * Seconds left in the browsing task; 0, the Intent default, means a plain page with no
     * countdown. onTick decrements it, so it is both the shown value and the stored remainder.
     */
    private int taskTime;
    private CountDownTimer countDownTimer;

    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        start(context, intent);
    }

    /**
     * Every caller passes false, which is the plain page.
     */
    public static void startWebViewActivity(Context context, String url, String title, boolean flag) {
        startWebViewActivity(context, url, title);
    }

    public static void startWebViewActivity(Context context, String url, int taskTime) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("taskTime", taskTime);
        start(context, intent);
    }

    /**
     * Starting an activity from a non-Activity context, such as the Application, needs
     * FLAG_ACTIVITY_NEW_TASK or the platform throws; from an Activity the page joins the caller's
     * task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        title = getIntent().getStringExtra("title");
        taskTime = getIntent().getIntExtra("taskTime", 0);
        initHeader(title);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title passed in the Intent wins; only when it is null or empty does the page's
                // own title replace the header text, and txt_title is null-checked first.
                if (TextUtils.isEmpty(title) && txt_title != null) {
                    txt_title.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
        if (taskTime > 0) {
            startCountDown();
        }
    }

    private void startCountDown() {
        text_other.setVisibility(View.VISIBLE);
        // Runs for taskTime * 1000L ms and ticks every 1000 ms; the long multiplication keeps
        // large second counts from overflowing int. Example: taskTime 15 gives 15000 ms.
        countDownTimer = new CountDownTimer(taskTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The text shows the value before the decrement, and then the remainder is stored.
                // With 15, the first tick shows 浏览15S得奖励 and stores 14.
                text_other.setText("浏览" + taskTime + "S得奖励");
                taskTime--;
                SPConfigManager.getInstance().setInt("COOOKIE_COUNTDOWN", taskTime);
            }

            @Override
            public void onFinish() {
                // Forces the remainder to 0 even if fewer ticks ran than taskTime, so no leftover
                // seconds stay stored after completion.
                taskTime = 0;
                SPConfigManager.getInstance().setInt("COOOKIE_COUNTDOWN", 0);
                text_other.setText("浏览完成");
                // The reward id is the taskId query parameter of the url the page was opened with;
                // a url without it posts null.
                TDDEventBus.getDefault().post("REWARD_CKTASK", Uri.parse(getIntent().getStringExtra("url")).getQueryParameter("taskId"));
                showToast("浏览完成，返回领取奖励");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a page that started a countdown cancels it and resets COOOKIE_COUNTDOWN, so a plain
        // page leaves the stored value as it was. Cancelling stops later onTick or onFinish calls
        // from touching views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            SPConfigManager.getInstance().setInt("COOOKIE_COUNTDOWN", 0);
        }
        webView.destroy();
    }
}
