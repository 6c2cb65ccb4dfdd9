/*
 * Shows a bottom sheet of daily cookie tasks, runs or claims a task when its row is tapped, and
 * ticks per-task countdowns once a second. init builds the list and calls getTaskList, which takes
 * a fresh list from the server or falls back to the JSON cached under "taskJson1"; parseTask then
 * fills the shared list and starts the timer if any task still has limit time. A tap goes through
 * goDoingTask, sometimes via tagStart, to doingTask, whose completions reach tagFinish, while
 * claims go to getAward. Both server replies pass through parseJson and then parseAdd. The cached
 * list, "syncTime0" and "dismissTaskTime" kept in SPConfigManager let a reopened dialog age its
 * countdowns by the time it was closed.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.ScanSelectedActivity;
import com.pelrarel.qifei.activitys.SharePosterActivity;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.adapters.CookieTaskAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.CookieTask;
import com.pelrarel.qifei.beans.GlobalShareBean;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.PlayAdVideoUtil;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrarel.qifei.MainActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GameCookietaskDialog extends BaseDialog {

    private RecyclerView recyclerView;
    /**
     * Backing list owned by the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must never be replaced by a new list object.
     */
    private List<CookieTask> datas;
    private CookieTaskAdapter adapter;
    private String mShareTag;
    /**
     * Time of the last accepted task start, used by goDoingTask to drop taps that come less than
     * 1200 ms apart.
     */
    private long lastClickTime;
    private TextView tv_total;
    /**
     * Server sync marker; the stored value is sent with each list request, and the reply's value
     * is stored for the next one.
     */
    private long syncTime = 0;

    /**
     * Back can cancel the dialog, but a touch outside it cannot.
     */
    public GameCookietaskDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        init(R.layout.dialog_game_cookietask);

    }

    @Override
    protected void init(View view) {
        View img_head=findViewById(R.id.img_head);
        tv_total=findViewById(R.id.tv_total);
        // Keeps the header at a 303:1083 aspect of the screen width, e.g. 1080 px wide gives
        // 1080*303/1083 ≈ 302 px high.
        img_head.getLayoutParams().height= (int) (DisplayUtil.getScreenWidth(mContext)*303f/1083f);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        datas = new ArrayList<>();
        adapter = new CookieTaskAdapter(mContext, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<CookieTask>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder viewHolder, CookieTask itemBean, int position) {
                // Checks run in order: a task whose count is used up only shows a toast (e.g.
                // userNum 3 of num 3), a running countdown ignores the tap, state 2 claims the
                // reward, and state 3 restarts only while uses remain; any other state starts the
                // task.
                if (itemBean.getUserNum() == itemBean.getNum()) {
                    Toasty.normal(mContext, "该任务已完成，明天再来做吧").show();
                    return;
                }
                if (itemBean.getLimitTime() > 0) {//还在计时
                    return;
                }
                if (itemBean.getState() == 2 || itemBean.getState() == 3) {
                    if (itemBean.getState() == 2) {//领奖
                        getAward(itemBean);
                    } else if (itemBean.getState() == 3) {
                        if (itemBean.getUserNum() < itemBean.getNum())//还可触发
                            goDoingTask(itemBean);
                    }
                } else {
                    goDoingTask(itemBean);
                }
            }
        });
        getTaskList();
    }

    private void getTaskList() {
        // Sending the last stored sync marker lets the server answer with update other than
        // "true", in which case the cached list is shown instead.
        syncTime = SPConfigManager.getInstance().getLong("syncTime0");
        HashMap<String, String> map = new HashMap<>();
        map.put("classify", "1");
        map.put("syncTime", syncTime + "");
        NetRequestUtil.getInstance(mContext).get("v1/game/tasks/list", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The new marker is saved before the update flag is read, so it is stored
                // whichever branch follows.
                syncTime = jsonObject.optLong("syncTime");
                SPConfigManager.getInstance().setLong("syncTime0", syncTime);
                String update = jsonObject.optString("update");
                // optString turns a JSON boolean true into "true", so the update flag matches
                // whether it arrives as a boolean or as text.
                if ("true".equals(update) && jsonObject.has("list")) {
                    String json = jsonObject.optString("list");
                    List<CookieTask> tempdatas = new Gson().fromJson(json, new TypeToken<ArrayList<CookieTask>>() {}.getType());
                    parseTask(tempdatas, true);
                } else {
                    // Cached rows go to parseTask with set=false so their countdowns are reduced
                    // by the time since the dialog was last dismissed; with no cache nothing is
                    // shown.
                    String json = SPConfigManager.getInstance().getString("taskJson1");
                    List<CookieTask> tempdatas = new Gson().fromJson(json, new TypeToken<List<CookieTask>>() {}.getType());
                    if (tempdatas != null) {
                        parseTask(tempdatas, false);
                    }
                }
            }

            @Override
            public void onFail(int status, String failMsg) {

            }

            @Override
            public void onNetError(String errorMsg) {

            }
        });
    }

    /**
     * set=true marks a fresh server list, which is cached and used as-is; set=false marks cached
     * rows, whose limit times are aged. The rows are appended to the shared list.
     */
    private void parseTask(List<CookieTask> tempdatas, boolean set) {
        if (set) {
            String json = new Gson().toJson(tempdatas);
            SPConfigManager.getInstance().setString("taskJson1", json);
        }
        if (tempdatas != null) {
            datas.addAll(tempdatas);
            adapter.notifyDataSetChanged();
            int total=0;
            boolean needCountdown = false;
            for (CookieTask data : datas) {
                // The header total is the sum of num times biscuit over every row, e.g. rows (num
                // 3, biscuit 10) and (num 1, biscuit 50) give 80.
                total=total+data.getNum()*data.getBiscuit();
                if (!set) {
                    long dismissTaskTime = SPConfigManager.getInstance().getLong("dismissTaskTime");
                    if (dismissTaskTime > 0) {
                        // Uses the same time_diff-corrected clock that dismiss stores, e.g. limit
                        // 60 s dismissed 25 s ago becomes 35, while 90 s ago gives -30, which is
                        // clamped to 0.
                        long currentTime = System.currentTimeMillis() + SPConfigManager.getInstance().getLong("time_diff");
                        data.setLimitTime(data.getLimitTime() - (int) ((currentTime - dismissTaskTime) / 1000));
                        if (data.getLimitTime() < 0) data.setLimitTime(0);
                    }
                }
                if (data.getLimitTime() > 0) {
                    needCountdown = true;
                }
            }
            tv_total.setText("完成今日所有任务可获得"+total+"饼干");
            if (needCountdown) {
                startTimer();
            }
        }
    }

    /**
     * 做任务
     */
    private void goDoingTask(final CookieTask itemBean) {

        // Debounce shared by all task types; a tap within 1200 ms of the last accepted one is
        // dropped.
        if (System.currentTimeMillis() - lastClickTime < 1200) {
            LogUtil.e("cannot click multitimes in 1500ms ");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // When opts contains 1 the server is told first and the task then runs with the row it
        // returns; otherwise the task runs at once.
        if (itemBean.getOpts() != null && itemBean.getOpts().contains(1)) {//需要通知服务器或者http请求的
            tagStart(itemBean);
        } else {
            doingTask(itemBean);
        }
    }

    private void doingTask(final CookieTask itemBean) {

        // Only the reward-video branch reports completion here; other types finish through
        // tagFinishFromOut or screens they open.
        if (itemBean.getType() == 210) {//观看广告
            PlayAdVideoUtil.getInstance().playRewardAdVideo(baseActivity, new PlayAdVideoUtil.OnScanCompletedCallback() {
                @Override
                public void scanCompleted() {
                    tagFinish(itemBean);
                }
            });
        } else if (itemBean.getType() == 203) {//扫描任务
            if (itemBean.getParams() != null) {
                // The params map must hold taskTime as integer text, as parseInt throws otherwise;
                // the scan screen gets both the time and the task id.
                int taskTime = Integer.parseInt(itemBean.getParams().get("taskTime").toString());
                Intent intent = new Intent(mContext, ScanSelectedActivity.class);
                intent.putExtra("taskTime", taskTime);
                intent.putExtra("taskId", itemBean.getTaskId());
                baseActivity.farwordIntent(intent);
            }
        } else if (itemBean.getType() == 204) {//网页浏览任务
            if (itemBean.getParams() != null) {
                String url = itemBean.getParams().get("url").toString();
                int taskTime = Integer.parseInt(itemBean.getParams().get("taskTime").toString());
                // The web page opens only for a non-empty url and a positive taskTime.
                if (!Tool.isEmptyNull(url) && taskTime > 0) {
                    X5WebViewActivity.startWebViewActivity(mContext, url, taskTime);
                }
            }
        } else if (itemBean.getType() == 101) {
            // Closes the dialog and asks, over the event bus, for the home tab to be shown.
            this.dismiss();
            TDDEventBus.getDefault().post("CHNAGE_TAB", MainActivity.POS_HOME);
        } else if (itemBean.getType() == 102) {//分享朋友圈
            List<GlobalShareBean> files;
            files = ((TaoddApplication) mContext.getApplicationContext()).getSharePosters();
            if (files != null && files.size() > 0) {
                mShareTag = "SHARE_CIRCLR";
                // The caller gets code 13 with the share tag and task id before the share starts,
                // so it can finish the task when the share returns.
                if (mSureCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shareTag", mShareTag);
                    bundle.putString("taskId", itemBean.getTaskId());
                    mSureCallback.sure(13, bundle);
                }
                // Shares one poster chosen at random from the posters held by the application,
                // along with that poster's text.
                int index = random.nextInt(files.size());
                File file = files.get(index).getFile();
                WxShareManager.getInstance().setShareContent(files.get(index).getContent());
                WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.WEIXIN_CIRCLE, file);

            }
        } else if (itemBean.getType() == 103) {//分享海报
            // Closes the dialog before opening the poster screen.
            this.dismiss();
            baseActivity.farword(SharePosterActivity.class);
        } else if (itemBean.getType() == 9) {

        }
    }

    /**
     * 通知服务器任务开始
     */
    private void tagStart(final CookieTask itemBean) {
        // On success doingTask runs with the server's updated row, or with the tapped row when the
        // reply has no data; on failure only the message is shown and the task does not run.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("taskId", itemBean.getTaskId());
        NetRequestUtil.getInstance(mContext).post("v1/game/tasks/start", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e("tagStart:" + jsonObject.toString());
                CookieTask itemBeanObj = parseJson(jsonObject);
                doingTask(itemBeanObj != null ? itemBeanObj : itemBean);
            }

            @Override
            public void onFail(int status, String failMsg) {
                Toasty.normal(mContext, failMsg).show();
            }

            @Override
            public void onNetError(String errorMsg) {

            }
        });
    }


    /**
     * Swaps the row with the same taskId for the server's copy, re-caches the whole list,
     * refreshes the adapter and restarts the timer if the new row counts down. Returns null when
     * the reply has no data; a row with an unknown id is not added.
     */
    private CookieTask parseJson(JSONObject jsonObject) {
        CookieTask itemBeanObj = null;
        if (jsonObject.has("data")) {
            itemBeanObj = new Gson().fromJson(jsonObject.optString("data"), CookieTask.class);
            for (int i = 0; i < datas.size(); i++) {
                CookieTask data = datas.get(i);
                if (data.getTaskId().equals(itemBeanObj.getTaskId())) {
                    datas.set(i, itemBeanObj);
                    break;
                }
            }
            String json = new Gson().toJson(datas);
            SPConfigManager.getInstance().setString("taskJson1", json);
            adapter.notifyDataSetChanged();
            if (itemBeanObj.getLimitTime() > 0) {
                startTimer();
            }
        }

        return itemBeanObj;
    }


    /**
     * 通知服务器任务完成
     */
    private void tagFinish(final CookieTask itemBean) {

        // The server is told only when opts contains 2 or 3, and awards is "true" only when it
        // contains 2; with neither, completion changes nothing.
        if (itemBean.getOpts() != null && (itemBean.getOpts().contains(3) || itemBean.getOpts().contains(2))) {//需要通知服务器
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("taskId", itemBean.getTaskId());
            map.put("awards", itemBean.getOpts().contains(2) ? "true" : "false");
            NetRequestUtil.getInstance(mContext).post("v1/game/tasks/finish", map, new HttpRequestCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    LogUtil.e("tagFinish:" + jsonObject.toString());
                    // parseJson runs first so the row and cache are updated before the reward
                    // popup and balance callback.
                    parseJson(jsonObject);
                    parseAdd(jsonObject);
                }

                @Override
                public void onFail(int status, String failMsg) {
                    Toasty.normal(mContext, failMsg).show();
                }

                @Override
                public void onNetError(String errorMsg) {

                }
            });
        }
    }

    /**
     * Lets an outside screen finish a task by id; when ids repeat the last match is used, and an
     * unknown id is ignored.
     */
    public void tagFinishFromOut(String taskId) {
        CookieTask itemBeanObj = null;
        for (CookieTask data : datas) {
            if (data.getTaskId().equals(taskId)) {
                itemBeanObj = data;
            }
        }
        if (itemBeanObj != null) {
            tagFinish(itemBeanObj);
        }
    }

    private void parseAdd(JSONObject jsonObject) {

        // optInt yields 0 for a missing field, so with no addBiscuit no popup is shown, while code
        // 12 still reports biscuit, possibly 0.
        int addBiscuit = jsonObject.optInt("addBiscuit");
        int biscuit = jsonObject.optInt("biscuit");
        if (addBiscuit > 0) {
            new GameCommonDialog(mContext, GameCommonDialog.TYPE_COOKIE, GameCommonDialog.TITLETYPE_GXHD, addBiscuit + "饼干", "", "知道了").show();
        }

        if (mSureCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("biscuit", biscuit);
            mSureCallback.sure(12, bundle);
        }
    }



    /**
     * 领取任务奖励，multi是否倍数领取
     */
    private void getAward(final CookieTask cookieTask) {
        // multi is "true" only when readyNum exceeds 1, e.g. readyNum 2 sends true and readyNum 1
        // sends false.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("taskId", cookieTask.getTaskId());
        map.put("multi", cookieTask.getReadyNum()>1 ? "true" : "false");
        NetRequestUtil.getInstance(mContext).get("v1/game/tasks/awards", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e("getAward:" + jsonObject.toString());
                // The reply is applied like a finish reply: row updated and cached, then popup and
                // balance callback.
                parseJson(jsonObject);
                parseAdd(jsonObject);
            }

            @Override
            public void onFail(int status, String failMsg) {

            }

            @Override
            public void onNetError(String errorMsg) {

            }
        });
    }

    /**
     * At most one timer and task exist; startTimer and stopTimer always clear both together.
     */
    Timer mTimer;
    TimerTask mTimerTask;

    /**
     * Cancels any running timer first so repeated calls never stack ticks, then ticks after 1 s
     * and every 1 s after that.
     */
    private void startTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the timer thread, so the row update is posted to the activity's
                // UI handler; once the activity is finishing the timer stops itself.
                if (getContext() != null && !baseActivity.isFinishing()) {
                    baseActivity.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            countDownForRecycler();
                        }
                    });
                } else {
                    stopTimer();
                }
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Each tick subtracts 1 s from every unfinished row that is counting and writes the button
     * text on visible rows. A row at 2 shows "1s", then "0s" (still counted), and on the next tick
     * shows btnTitle or 立即领取, and with no row counting the timer stops.
     */
    private void countDownForRecycler() {
        if (adapter == null || getContext() == null) {
            stopTimer();
            return;
        }
        int progressCount = 0;
        for (int i = 0; i < datas.size(); i++) {
            CookieTask workingItemBean = datas.get(i);
            // Rows whose count is used up are skipped entirely, neither aged nor redrawn.
            if (workingItemBean.getUserNum() < workingItemBean.getNum()) {//数据显示还在倒计时的显示按钮文字
                boolean counting = workingItemBean.getLimitTime() > 0;
                if (counting) {
                    progressCount++;
                    workingItemBean.setLimitTime(workingItemBean.getLimitTime() - 1);
                }
                // Returns null for rows not on screen, so every row ticks down but only visible
                // rows get their button text.
                View rootView = recyclerView.getLayoutManager().findViewByPosition(i);
                if (rootView != null) {
                    String text = "";
                    if (workingItemBean.getParams() != null) {
                        text = workingItemBean.getParams().get("btnTitle").toString();
                    }
                    TextView tv_status = rootView.findViewById(R.id.tv_sure);
                    if (tv_status != null) {
                        if (counting) {
                            tv_status.setText(workingItemBean.getLimitTime() + "s");
                        } else {
                            // Resets any negative limit time to 0 once the row is no longer
                            // counting.
                            workingItemBean.setLimitTime(0);
                            if (workingItemBean.getState() == 2) {//可以点击领取了
                                tv_status.setText("立即领取");
                            } else {
                                tv_status.setText(text);
                            }
                        }
                    }
                }
            }
        }
        // The list is cached on every tick, so a reopened dialog
        // ages from the latest values.
        String json = new Gson().toJson(datas);
        SPConfigManager.getInstance().setString("taskJson1", json);
        // progressCount counts rows that were counting at the start of this tick, so the timer
        // stops one tick after the last row reaches 0.
        if (progressCount == 0) {
            stopTimer();
        }
    }

    public void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stores the close time on the time_diff-corrected clock so parseTask can age cached
        // countdowns when the dialog opens again, and stops the ticks that would otherwise keep
        // rewriting the cache.
        SPConfigManager.getInstance().setLong("dismissTaskTime", System.currentTimeMillis() + SPConfigManager.getInstance().getLong("time_diff"));
        stopTimer();
    }

    @Override
    protected void setPadding(Window window) {
        window.setGravity(Gravity.BOTTOM);
        dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = dialogWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


}
