/*
 * Shows the time left until an end timestamp as hh:mm:ss, refreshed once a second from a
 * java.util.Timer thread. The current time is the device clock plus the "time_diff" value from
 * SPConfigManager, and text updates and the end callback are posted to the UI thread through the
 * hosting activity. Each start replaces the running timer, and every task holds its own Timer so a
 * stale task can only cancel itself. Detaching from the window stops the timer and remembers
 * whether it was running; reattaching restarts it with the same endTime.
 */
package com.pelrarel.qifei.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.interf.OnCountdownEndListener;
import com.pelrarel.qifei.manager.SPConfigManager;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTextView extends AppCompatTextView {

    Timer timer;

    /**
     * Epoch milliseconds compared against the adjusted clock; kept across detach so a resumed
     * countdown targets the same moment.
     */
    long endTime;

    /**
     * Set on detach only if a timer was running, and cleared by cancelTimer so an explicit cancel
     * is not undone by a later attach.
     */
    private boolean resumeOnAttach;

    private OnCountdownEndListener mOnCountdownEndListener;

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.mOnCountdownEndListener = onCountdownEndListener;
    }

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void startCountdown(long endTime) {
        this.endTime = endTime;
        startTimeCountDown();
    }

    private synchronized void startTimeCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Captured so that stopTimer called from this task clears the field only while it still
        // refers to this timer, not one started later.
        final Timer ownTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (getContext() == null) {
                    stopTimer(ownTimer);
                    return;
                }
                if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                    stopTimer(ownTimer);
                    return;
                }
                // A positive time_diff makes the countdown end sooner and a negative one later, by
                // that many milliseconds.
                final long timeNow = System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff");
                if (timeNow < endTime) {
                    // Non-Activity contexts get no text updates, but the timer keeps ticking until
                    // the end time passes.
                    if (getContext() instanceof Activity)
                        ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTimerInView(endTime - timeNow);
                            }
                        });
                } else {
                    stopTimer(ownTimer);
                    if (mOnCountdownEndListener != null && getContext() instanceof Activity)
                        ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mOnCountdownEndListener.onEnd();
                            }
                        });
                }
            }
        };
        // Zero initial delay, so the first text appears right away, then every 1000 ms.
        ownTimer.schedule(timerTask, 0, 1000);
    }

    private synchronized void stopTimer(Timer ownTimer) {
        ownTimer.cancel();
        if (timer == ownTimer) {
            timer = null;
        }
    }

    private void setTimerInView(long millisLeft) {

        // Example: 3,723,000 ms gives 1 hour, a 123,000 ms remainder, 2 minutes, a 3,000 ms
        // remainder and 3 seconds, shown as 01:02:03. Hours are not capped, so 100 hours shows as
        // 100:00:00.
        long hour = millisLeft / 3600000;
        String time_hour;
        if (hour < 10) {
            time_hour = "0" + hour;
        } else {
            time_hour = String.valueOf(hour);
        }
        hour = millisLeft % 3600000;

        long minute = hour / 60000;
        String time_minute;
        if (minute < 10) {
            time_minute = "0" + minute;
        } else {
            time_minute = String.valueOf(minute);
        }
        minute = hour % 60000;

        long second = minute / 1000;
        String time_second;
        if (second < 10) {
            time_second = "0" + second;
        } else {
            time_second = String.valueOf(second);
        }
        setText(time_hour + ":" + time_minute + ":" + time_second);
    }

    public synchronized void cancelTimer() {
        resumeOnAttach = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (this) {
            if (resumeOnAttach) {
                resumeOnAttach = false;
                startTimeCountDown();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            boolean running = timer != null;
            cancelTimer();
            resumeOnAttach = running;
        }
    }

}
