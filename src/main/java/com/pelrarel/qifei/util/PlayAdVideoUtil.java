/*
 * Loads full-screen and rewarded video ads through TTAdSdk and shows each one as soon as it loads.
 * When an ad closes, it calls the caller's OnScanCompletedCallback only if the video played to the
 * end. One shared instance holds the state between calls: the completed flag (set by
 * onVideoComplete, read and cleared by onAdClose), the time of the last accepted reward request
 * (used to drop repeated taps), and clickAd (set when the ad bar is tapped). Both
 * playRewardAdVideo overloads and playRewardAdVideoByRadio end in doPlayRewardAdVideo. The radio
 * variant may first wait for a storage-permission prompt.
 */
package com.pelrarel.qifei.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.PermissionCallback;
import com.pelrarel.qifei.manager.SPConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PlayAdVideoUtil {
    /**
     * Eager singleton built in the static initializer. Every caller shares completed, clickTime
     * and clickAd, and completed is one field used by both the full-screen and the reward path.
     */
    private static final PlayAdVideoUtil ourInstance = new PlayAdVideoUtil();
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Becomes true in onVideoComplete and is read then reset to false in onAdClose. A skipped or
     * failed video therefore closes with no callback, and the next ad starts from false.
     */
    private boolean completed;
    /**
     * Milliseconds of the last accepted reward request. doPlayRewardAdVideo drops any request that
     * comes less than 1400 ms after it.
     */
    private long clickTime;
    /**
     * Reset to false at each accepted reward request and set true on a bar tap. isClickAd
     * therefore reports only taps on the latest reward ad.
     */
    private boolean clickAd;
    private TextView tv_goon;
    private String signalling;
    private ViewGroup rl_middle;
    /**
     * Starts at 3 and is put back to 3 when CountDownR reaches zero, so each countdown can run
     * again from the same value.
     */
    private int countDwon = 3;
    /**
     * Each run decrements the counter. From 3, the first run shows "(2)" and reposts itself after
     * 1000 ms, and the next shows "(1)". The third reaches 0, resets the counter to 3, sets the
     * label without a number and hides rl_middle. Reposting stops when tv_goon is null.
     */
    private Runnable CountDownR = new Runnable() {
        @Override
        public void run() {
            countDwon--;
            if (countDwon <= 0) {
                countDwon = 3;
                if (tv_goon != null) {
                    tv_goon.setText("看完视频自动转入");
                    rl_middle.setVisibility(View.GONE);
                }
            } else {
                if (tv_goon != null) {
                    tv_goon.setText("看完视频自动转入(" + countDwon + ")");
                    mHandler.postDelayed(CountDownR, 1000);
                }
            }
        }
    };
    /**
     * Handler() binds to the looper of the current thread. Because the instance is created in the
     * static initializer, that is the thread that first uses this class.
     */
    private Handler mHandler = new Handler();

    public static PlayAdVideoUtil getInstance() {
        return ourInstance;
    }

    private PlayAdVideoUtil() {
    }

    /**
     * True only if the bar was tapped during the reward ad started by the most recent accepted
     * request.
     */
    public boolean isClickAd() {
        return clickAd;
    }

    /**
     * 播放全屏视频广告
     */
    public void playFullscreenAdVideo(final BaseActivity context, final PlayAdVideoUtil.OnScanCompletedCallback onScanCompletedCallback) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A new TTAdNative is created for every request, from the application context rather than
        // the activity.
        mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_FULLSCREEN_CODE_ID")
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // Loading is asynchronous. On error only a toast appears, and the caller's callback never
        // runs.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                context.showToast("暂无广告，请稍后再试");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.e("FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.e("FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        // The caller is told only about fully watched ads. A close without
                        // onVideoComplete just clears the flag.
                        if (completed) {
                            if (onScanCompletedCallback != null) {
                                onScanCompletedCallback.scanCompleted();
                            }
                        }
                        completed = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.e("FullVideoAd complete");
                        completed = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.e("FullVideoAd skipped");
                    }
                });
                // The ad is shown the moment it loads, and the field is cleared straight after, so
                // no loaded ad is kept for later.
                mttFullVideoAd.showFullScreenVideoAd(context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                mttFullVideoAd = null;
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * 播放激励视频广告
     */
    public void playRewardAdVideo(final BaseActivity context, final OnScanCompletedCallback onScanCompletedCallback) {
        doPlayRewardAdVideo(context, 0, "YOUR_REWARD_CODE_ID", onScanCompletedCallback);
    }

    public void playRewardAdVideo(final BaseActivity context, int type, final OnScanCompletedCallback onScanCompletedCallback) {
        doPlayRewardAdVideo(context, type, "YOUR_REWARD_CODE_ID", onScanCompletedCallback);
    }


    /**
     * 播放激励视频广告
     */
    public void doPlayRewardAdVideo(final BaseActivity context, final int type, String adId, final OnScanCompletedCallback onScanCompletedCallback) {
        // Drops repeated taps with no load and no callback. With clickTime at 10,000, a call at
        // 11,000 gives 1000 < 1400 and returns, while a call at 11,500 gives 1500 and proceeds.
        if (System.currentTimeMillis() - clickTime < 1400) {
            return;
        }
        clickTime = System.currentTimeMillis();
        LogUtil.e("playRewardAdVideo", adId);
        // Cleared before the load so a tap on an earlier ad does not carry over.
        clickAd = false;
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        // Requests a vertical ad with a reward of 3 named "元". The user id comes from the
        // "tdd_userid" preference key.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("元")   //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID(SPConfigManager.getInstance().getString("tdd_userid"))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                // The SDK's error message is shown as is, and the caller's callback is not called.
                context.showToast(message);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // type 0 does nothing on show. type 1 looks up the ad's activity by
                        // reflection. Other values do nothing.
                        if (type == 0) {
                        } else if (type == 1) {
                            reflectActivity(context);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // The flag is set before the click is reported to the server, so isClickAd
                        // is already true while the request is in flight.
                        clickAd = true;
                        clickAd(context);
                    }

                    @Override
                    public void onAdClose() {
                        if (completed) {
                            if (onScanCompletedCallback != null) {
                                onScanCompletedCallback.scanCompleted();
                            }
                        }
                        completed = false;
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        // Only type 0 shows the extra toast. Every type marks the video as
                        // completed.
                        if (type == 0) {
                            context.showToast("若对应用感兴趣，可点击下载试玩哦~", -1, true);
                        }
                        completed = true;
                    }

                    @Override
                    public void onVideoError() {
                        context.showToast("rewardVideoAd error");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int i1, String s1) {
                        // The verify result is only logged. Whether the caller's callback fires
                        // depends on completed, not on rewardVerify.
                        LogUtil.e("verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " i1:" + i1 + " s1:" + s1);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shows the ad immediately and then drops the reference, as the full-screen path
                // does.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(context);
                    mttRewardVideoAd = null;
                }
            }
        });
    }


    /**
     * Takes the class name of the top activity from the running tasks, then reads ActivityThread's
     * mActivities map by reflection. It walks the records and hands the first activity whose class
     * name matches to addCustomViewToVideoActivity. Any exception is caught and logged, so a
     * failure here does not stop the ad.
     */
    private void reflectActivity(Context context) {
        try {
            // 首先通过topActivity的classname获取到该activity
            String actName = topAct(context);
            context.getClass();
            //通过包名拿到ActivityThread类
            Class<?> clz = Class.forName("android.app.ActivityThread");
            //获取ActivityThread的 currentActivityThread方法
            Method meth = clz.getMethod("currentActivityThread");
            //执行currentActivityThread方法获取到该类的对象
            Object currentActivityThread = meth.invoke(null);
            //获取该类的mActivities字段
            Field activitiesField = clz.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            ArrayMap activities = null;
            // Below KITKAT the map stays null, and the loop below throws; the exception ends in
            // the catch block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //获取mActivities方法获取Arraymap
                activities = (ArrayMap) activitiesField.get(currentActivityThread);
            }

            LogUtil.e("______reflectActivity____");

            //迭代并且检查一下acitivity
            for (Object key : activities.keySet()) {
                Object activityRecord = activities.get(key);
                //获取到ActivityRecord里的activity字段
                Field actField = activityRecord.getClass().getDeclaredField("activity");
                actField.setAccessible(true);
                //获取到该Activity对象
                Object activity = actField.get(activityRecord);
                //获取到Activity的classname
                Activity act1 = (Activity) activity;
                String act1N = act1.getClass().toString();
                // Class.toString() gives "class " plus the name, which is 6 characters. "class
                // com.a.B" becomes "com.a.B", the same form as ComponentName.getClassName().
                String act1Name = act1N.substring(6);

                LogUtil.e("______reflectActivity____" + act1N);
                LogUtil.e("______reflectActivity____" + act1Name);


                if (actName.equals(act1Name)) {
                    LogUtil.e("______reflectActivity____" + act1.toString());
                    //添加自定义布局
                    addCustomViewToVideoActivity(act1);
                    // Only the first matching activity is used.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("______reflectActivity____" + e.getLocalizedMessage());
        }

    }


    /**
     * Treats the first of up to 30 running tasks as the top one and returns its top activity's
     * class name. An empty list throws, and reflectActivity, its only caller, catches that.
     */
    private String topAct(Context context) {
        ActivityManager mActMana = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTask = mActMana.getRunningTasks(30);
        ActivityManager.RunningTaskInfo amTopTask = runningTask.get(0);
        ComponentName cn = amTopTask.topActivity;
        return cn.getClassName();
    }

    private void addCustomViewToVideoActivity(Activity activity) {



    }


    /**
     * 播放视频广告
     */
    public void playRewardAdVideoByRadio(final BaseActivity context, int type, final OnScanCompletedCallback onScanCompletedCallback) {
        // Uses the same ad code id as playRewardAdVideo, and passes type through unchanged.
        String adId = "YOUR_REWARD_CODE_ID";

        //如果没有权限需要预先弹窗
        // When the check returns true, playback waits: onSuccessful starts it and onFailure only
        // shows a toast. When it returns false, the ad plays straight away.
        if (PermissionForbiddenForeverUtil.isPermissionForbiddenForever(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onSuccessful() {
                doPlayRewardAdVideo(context, type, adId, onScanCompletedCallback);
            }

            @Override
            public void onFailure() {
                context.showToast("需要您同意权限才能正常观看视频哦~");
            }
        })) {
            return;
        }


        doPlayRewardAdVideo(context, type, adId, onScanCompletedCallback);
    }

    /**
     * Posts an empty parameter map to the click-stat endpoint. A success response is only logged,
     * and failures and network errors are ignored.
     */
    private void clickAd(final Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        NetRequestUtil.getInstance(context).post("v1/ad/stat/click", hashMap, new HttpRequestCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e(jsonObject.toString());
            }

            @Override
            public void onFail(int errCode, String msg) {
            }

            @Override
            public void onNetError(String errMessage) {
            }
        });
    }

    /**
     * Called at most once per ad, when an ad closes after its video completed.
     */
    public interface OnScanCompletedCallback {
        void scanCompleted();
    }

}
