/*
 * Dialog base that sizes its window, binds ButterKnife views, and skips showing when its owning
 * activity is finishing. A subclass sets content once through init(layoutId) or setView. setView
 * binds the views, sets the width to 75% of the screen with wrap height, and then calls the
 * abstract init(View). An optional countdown driven by MyHander decrements COINT_DOWN once a
 * second and reports to a CountdownCallback. Start and stop hooks and a toast helper that forwards
 * to BaseActivity complete it.
 */
package com.pelrarel.qifei.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.SoftInputUtil;

import java.util.Random;

public abstract class BaseDialog extends Dialog {

    protected CountdownCallback mCountdownCallback;

    protected SureCallback mSureCallback;

    /**
     * dialogWidth is overwritten by setDialogAttributes. dialogHeight is read only by
     * setFullWidth, where 0 means wrap content.
     */
    protected int dialogWidth = 0;
    protected int dialogHeight = 0;
    protected int defaultGravity = Gravity.BOTTOM;

    protected Context mContext;
    /**
     * Set only when the context is a BaseActivity. Otherwise showToast does nothing.
     */
    protected BaseActivity baseActivity;

    protected View mView;
    protected String TAG;
    public long clickTime = 0;
    public static final int TYPE_SURE = 1;
    public static final int TYPE_CANCEL = 2;
    public int mType = 0;
    protected Random random = new Random();
    /**
     * Seconds left in the countdown. The handler decrements it, and nothing here resets it.
     */
    protected int COINT_DOWN = 3;

    public void setSureCallback(SureCallback sureCallback) {
        mSureCallback = sureCallback;
    }

    public void setCountdownCallback(CountdownCallback countdownCallback) {
        mCountdownCallback = countdownCallback;
    }

    public BaseDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    /**
     * init makes the dialog ignore outside touches while still allowing the back key to cancel it.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        if (mContext instanceof BaseActivity) {
            baseActivity = (BaseActivity) mContext;
        }
        init();
    }

    private void init() {
        TAG = getClass().getSimpleName();
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void setDialogAttributes() {
        // For example, a 1080-pixel-wide screen gives an 810-pixel dialog.
        dialogWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.75f);
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setPadding(window);
    }

    /**
     * Hook that runs after the window attributes are applied.
     */
    protected void setPadding(Window window) {

    }

    /**
     * Must be called after setView, because setView reapplies the 75% width.
     */
    public void setFullWidth() {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = dialogHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : dialogHeight;
        window.setAttributes(params);
        setPadding(window);
    }

    private boolean destroyed() {
        // Showing is skipped while the owning activity is finishing, since its
        // window is going away.
        return mContext instanceof Activity && ((Activity) mContext).isFinishing();
    }


    /**
     * Messages with what 1 are ignored while the dialog is hidden, so the countdown stops. Each
     * message decrements COINT_DOWN. At zero it makes the dialog cancelable and calls onOver.
     * Otherwise it reports the remaining value and re-posts itself one second later. Starting from
     * 3, this gives onCountdown(2), onCountdown(1), then onOver.
     */
    public class MyHander extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isShowing()) return;
            switch (msg.what) {
                case 1:
                    COINT_DOWN--;
                    if (COINT_DOWN <= 0) {
                        setCancelable(true);
                        if (mCountdownCallback != null) {
                            mCountdownCallback.onOver();
                        }
                    } else {
                        if (mCountdownCallback != null) {
                            mCountdownCallback.onCountdown(COINT_DOWN);
                        }
                        myHander.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    }

    /**
     * Left null here. A subclass must create it and send the first message, and dismiss clears its
     * pending messages.
     */
    protected MyHander myHander;

    /**
     * 此处加载view
     * inflate
     * or
     * view binding
     */
    public void init(int layoutId) {
        if (mView != null) {
            return;
        } else {
            mView = View.inflate(mContext, layoutId, null);
            setView(mView);
        }
    }

    /**
     * Keeps an mView that init(layoutId) has already set, and must be called before init(View) can
     * use bound fields.
     */
    public void setView(View view) {
        setContentView(view);
        ButterKnife.bind(this);
        if (mView == null) {
            mView = view;
        }
        setDialogAttributes();
        //初始化
        init(view);
    }

    protected abstract void init(View view);

    @Override
    public void dismiss() {
        SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘

        if (destroyed() && !isShowing()) {
            return;
        }
        super.dismiss();
        if (myHander != null) {
            myHander.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        afterStop();
    }

    protected void afterStop() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        afterStart();
    }

    protected void afterStart() {

    }

    @Override
    public void show() {
        if (destroyed()) return;
        super.show();
    }

    public void showToast(String toast) {
        if (baseActivity != null) {
            baseActivity.showToast(toast);
        }
    }

    public interface SureCallback {
        void sure(int sureOrcancel, Bundle data);
    }

    public interface CountdownCallback {
        void onCountdown(int leftCountdown);

        void onOver();
    }

}
