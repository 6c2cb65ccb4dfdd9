/*
 * Shows a small timed progress dialog with a jump label and an icon chosen by type, plus a rebate
 * row that appears only for a non-zero back point. init sets up the views and starts a
 * java.util.Timer that raises progress from 0 to 100, one step every mDelay milliseconds. Each
 * step is posted to baseActivity.mHandler to update the SeekBar. At 100 the timer is cancelled,
 * the sure callback receives 1 and the dialog dismisses itself. Dismissing earlier also cancels
 * the timer.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 跳转的时候的提示
 */

public class CommonPopup extends BaseDialog {
    private SeekBar mProgress;
    private TextView tvSupport;
    private View rl_point;
    private TextView tv_jump;
    private ImageView img_other;
    private int mType = 0;
    /**
     * This is the period in milliseconds between steps; 100 steps at the default 15 take about 1.5
     * seconds before the dialog closes.
     */
    private int mDelay = 15;
    private TextView tvTips;

    private String mBackPoint;


    /**
     * The shorter constructors fill in defaults: type 0 and back point "0.0".
     */
    public CommonPopup(Context context, int type, String backPoint) {
        super(context, R.style.MyDialogStyleBottom);
        mBackPoint = backPoint;
        this.mType = type;
        init(R.layout.dialog_jumpcoupon);
    }

    public CommonPopup(Context context) {
        this(context, "0.0");
    }

    public CommonPopup(Context context, String backPoint) {
        this(context, 0, backPoint);
    }

    public CommonPopup(Context context, int type) {
        this(context, type, "0.0");
    }

    /**
     * 更新返利
     */
    public void setSupport(String support) {
        // Does nothing until init has found tv_support; empty or null text is shown as "0.0".
        if (tvSupport == null) return;
        String backPoint = Tool.isEmptyNull(support) ? "0.0" : support;
        tvSupport.setText(backPoint);
    }

    @Override
    protected void init(View popupView) {
        mProgress = findViewById(R.id.pb_progress);
        tv_jump = findViewById(R.id.tv_jump);
        img_other = findViewById(R.id.img_other);
        rl_point = findViewById(R.id.rl_point);
        tvTips = findViewById(R.id.tvTips);


        tvSupport = findViewById(R.id.tv_support);

        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(0);
        mProgress.setThumb(DrawableUtil.getGradientCircleDrawable(mContext, mContext.getResources().getColor(R.color.main_color), 0, 0, DisplayUtil.dp2px(5)));
        setSupport(mBackPoint);

        rl_point.setVisibility(View.VISIBLE);
        tvTips.setVisibility(View.VISIBLE);
        tv_jump.setText("正在跳转淘宝");
        img_other.setImageResource(R.mipmap.icon_taobao);

        // Types 10, 11 and 12 replace the default label and icon set just above; any other type
        // keeps the defaults.
        if (mType == 10) {
            tv_jump.setText("正在跳转京东");
            img_other.setImageResource(R.mipmap.icon_jingdong);
        } else if (mType == 11) {
            tv_jump.setText("正在跳转拼多多");
            img_other.setImageResource(R.mipmap.icon_pindd);
        } else if (mType == 12) {
            tv_jump.setText("正在跳转唯品会");
            img_other.setImageResource(R.mipmap.icon_pindd);
        }

        // A back point that is empty, null or exactly "0.0" hides the rebate row and the tips;
        // other zero spellings such as "0" still show them.
        if (Tool.isEmptyNull(mBackPoint) || "0.0".equals(mBackPoint)) {
            rl_point.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        }

        // Counting starts as soon as the views are set up.
        startTimer();
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // On a 1080px-wide screen, 1080 * 250 / 375 gives a 720px-wide dialog whose height wraps
        // its content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 250f / 375);
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * mDelay is read only when startTimer schedules the task, so a new delay does not change a
     * timer that is already running.
     */
    public void setDelay(int delay) {
        mDelay = delay;
    }


    Timer updateCommonPopupTimer;

    private void startTimer() {
        // Any earlier timer is cancelled so two tasks never advance progress at the same time.
        if (updateCommonPopupTimer != null) {
            updateCommonPopupTimer.cancel();
            updateCommonPopupTimer = null;
        }

        progress = 0;
        updateCommonPopupTimer = new Timer();
        // The task runs on the Timer's own thread, so views and callbacks are touched only through
        // runnables posted to baseActivity.mHandler. If baseActivity is null the steps still count
        // to 100, but nothing is drawn, called or dismissed.
        updateCommonPopupTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //时间到了
                if (progress >= 100) {
                    // Cancelling here stops further runs, so the close below is posted only once.
                    if (updateCommonPopupTimer != null) {
                        updateCommonPopupTimer.cancel();
                        updateCommonPopupTimer = null;
                    }

                    //主线程UI进行关闭弹窗操作
                    if (baseActivity != null)
                        baseActivity.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback runs before dismiss and receives 1 and null.
                                if (mSureCallback != null) mSureCallback.sure(1, null);
                                try {
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                progress = 0;
                            }
                        });
                } else {
                    progress++;
                    LogUtil.e("progress:" + progress);
                    //主线程UI进行更新进度
                    if (baseActivity != null)
                        baseActivity.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setProgress(progress);
                            }
                        });
                }
            }
        }, 0, mDelay);

    }

    /**
     * This is written both by the timer thread and by the runnables posted to the main thread.
     */
    private int progress;

    public void setProgress(int value) {
        if (mProgress == null) return;
        mProgress.setProgress(value);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is cancelled after super.dismiss, so closing the dialog early stops the
        // remaining steps and the automatic close.
        if (updateCommonPopupTimer != null) {
            updateCommonPopupTimer.cancel();
            updateCommonPopupTimer = null;
        }
    }
}
