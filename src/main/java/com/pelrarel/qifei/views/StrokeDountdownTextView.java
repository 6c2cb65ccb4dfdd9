/*
 * Draws text that can be outlined and runs a once-per-second countdown to an end time, showing
 * what is left as HH:MM:SS and notifying a listener when the end is reached. With the outline
 * enabled, each draw paints the text twice: first as a thick stroke in the border colour, then as
 * a white fill on top. The countdown runs on a java.util.Timer. Its task posts text updates and
 * the end callback to the UI thread through the hosting activity. The timer field is guarded by
 * synchronizing on the view, and detaching from the window cancels a running timer and marks it to
 * restart on the next attach.
 */
package com.pelrarel.qifei.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.interf.OnCountdownEndListener;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class StrokeDountdownTextView extends AppCompatTextView {
    /**
     * When true, onDraw paints an outline pass before the normal fill pass.
     */
    private boolean m_bDrawSideLine = false;

    private OnCountdownEndListener mOnCountdownEndListener;

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    public StrokeDountdownTextView(Context context) {
        this(context, null);
    }

    public StrokeDountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeDountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The view's own paint, so changes made here affect what super.onDraw draws.
     */
    TextPaint m_TextPaint;

    public void init() {
        m_TextPaint = this.getPaint();
    }

    public void setDrawSideLine(boolean b) {
        m_bDrawSideLine = b;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_bDrawSideLine) {

            // Outline pass: border colour, a 0.67 dp stroke and fake bold thicken the glyph edges,
            // and this super.onDraw call draws only the outline.
            setTextColorUseReflection(getResources().getColor(R.color.border_text));
            m_TextPaint.setStrokeWidth(DisplayUtil.dp2px(0.67f));
            m_TextPaint.setStyle(Paint.Style.STROKE);
            m_TextPaint.setFakeBoldText(true);
            m_TextPaint.setShadowLayer(5, 0, 0, Color.TRANSPARENT);
            super.onDraw(canvas);


            // Restores fill settings so the second super.onDraw paints the white fill over the
            // outline, and later draws start from a plain fill paint.
            setTextColorUseReflection(getResources().getColor(R.color.white));
            m_TextPaint.setStrokeWidth(0);
            m_TextPaint.setStyle(Paint.Style.FILL);
            m_TextPaint.setFakeBoldText(false);
            m_TextPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
        // Runs in both cases; with the outline enabled this is the second, filled pass.
        super.onDraw(canvas);
    }


    /**
     * Sets the drawing colour without calling setTextColor, by writing TextView's private
     * mCurTextColor field through reflection and setting the paint colour directly. A reflection
     * failure is only printed, and the paint colour is still applied.
     */
    private void setTextColorUseReflection(int color) {
        Field textColor;
        try {
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        m_TextPaint.setColor(color);
    }

    /**
     * End instant in epoch milliseconds, compared against the offset-adjusted clock on each tick.
     */
    long endTime;

    /**
     * Replaces any running countdown, and the first tick runs at once.
     */
    public void startCountdown(long endTime) {
        this.endTime = endTime;
        startTimeCountDown();
    }

    Timer timer;

    /**
     * Set when a detach cancelled a running countdown, so the next attach restarts it with the
     * same endTime.
     */
    private boolean mResumeOnAttach;

    /**
     * Swaps in a new timer under the lock and cancels the old one. The local t lets the task stop
     * only its own timer and never clear a newer one.
     */
    private void startTimeCountDown() {
        final Timer t;
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            t = new Timer();
            timer = t;
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Stops the timer when there is no context or the hosting activity is finishing,
                // so ticks do not outlive the screen.
                if (getContext() == null) {
                    stopTimer(t);
                    return;
                }

                if (getContext() instanceof Activity) {
                    if (((Activity) getContext()).isFinishing()) {
                        stopTimer(t);
                        return;
                    }
                }
                // The long stored under "time_diff" is added to the device clock before comparing
                // with endTime.
                long timeNow = System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff");
                if (timeNow < endTime) {
                    if (getContext() instanceof Activity) {
                        ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTimerInView(endTime - timeNow);
                            }
                        });
                    }
                } else {
                    // At or past the end, the timer is cancelled first, so the listener runs at
                    // most once per start.
                    stopTimer(t);
                    if (mOnCountdownEndListener != null) {
                        if (getContext() instanceof Activity) {
                            ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOnCountdownEndListener.onEnd();
                                }
                            });
                        }
                    }
                }
            }
        };
        // Zero delay, then every 1000 ms.
        t.schedule(timerTask, 0, 1000);
    }

    public void setText(String text) {
        super.setText(text);
        invalidate();
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, then 125,000 / 60,000 = 2 minutes, then 5,000 / 1000 = 5
     * seconds, so "01:02:05". Hours are not capped at 24, and leftover milliseconds are truncated.
     */
    private void setTimerInView(long millisLeft) {
        String timeHour;
        String timeMinute;
        String timeSecond;

        long hours = millisLeft / (1000 * 60 * 60);
        if (hours < 10) {
            timeHour = "0" + hours;
        } else {
            timeHour = String.valueOf(hours);
        }
        long minutes = (millisLeft % (1000 * 60 * 60)) / (1000 * 60);
        if (minutes < 10) {
            timeMinute = "0" + minutes;
        } else {
            timeMinute = String.valueOf(minutes);
        }
        long second = (millisLeft % (1000 * 60 * 60) % (1000 * 60)) / 1000;
        if (second < 10) {
            timeSecond = "0" + second;
        } else {
            timeSecond = String.valueOf(second);
        }
        setText(timeHour + ":" + timeMinute + ":" + timeSecond);
    }

    /**
     * Clears mResumeOnAttach so a later attach will not restart the countdown.
     */
    public void cancelTimer() {
        mResumeOnAttach = false;
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Clears the field only if it still refers to t, so a timer started afterwards survives.
     */
    private synchronized void stopTimer(Timer t) {
        t.cancel();
        if (timer == t) {
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach) {
            mResumeOnAttach = false;
            startTimeCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running countdown is marked for resume; cancelTimer clears the flag, so it is set
        // again after that call.
        if (timer != null) {
            cancelTimer();
            mResumeOnAttach = true;
        }
    }

}
