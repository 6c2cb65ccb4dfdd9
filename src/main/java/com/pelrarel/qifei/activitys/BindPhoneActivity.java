/*
 * Links a phone number to the account identified by the launching intent's unionId. It requests an
 * SMS code for the typed number, runs a per-second retry countdown, resolves an optional invite
 * code, and enables the confirm button as the fields change. Text watchers copy each field into
 * phoneNum, phoneCode and inviteCode and call judge(), which switches the button through
 * enableSure. The countdown deadline and the number are kept in SPConfigManager under key_time and
 * key_num, so reopening the screen before the deadline resumes the countdown. A Timer thread
 * computes the seconds left and posts them to myHandler, which updates the get-code label;
 * onDestroy cancels that timer.
 */
package com.pelrarel.qifei.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.base.BaseLoginActivity;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.MyTextWatcher;
import com.pelrarel.qifei.interf.OnTextChangeListener;
import com.pelrarel.qifei.interf.OnTimerCallback;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.A2BigA;
import com.pelrarel.qifei.util.ClipboardTextUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.ShadowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Screen for binding a phone number, opened with a "unionId" extra. The confirm button is enabled
 * only when the phone is 10+ characters and an SMS code is entered; the invite code is optional.
 */
public class BindPhoneActivity extends BaseLoginActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phoneCode)
    EditText et_phoneCode;
    @BindView(R.id.textGetPhoneCode)
    TextView tv_getcode;


    @BindView(R.id.ll_inviteCode)
    View ll_inviteCode;//填写邀请码
    @BindView(R.id.et_invitecode)
    EditText et_invitecode;
    @BindView(R.id.tv_sure)
    SuperTextView tv_sure;
    @BindView(R.id.view_sure)
    ShadowLayout view_sure;


    /**
     * Read from the launching intent's "unionId" extra and sent as "unionid" when the referer is
     * looked up on the server.
     */
    private String unionId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);

        // Read before initView, because initView may call getReferer, which posts this value.
        unionId = getIntent().getStringExtra("unionId");

        // Must follow setContentView so the ids exist, and must come before initView, which uses
        // the bound views.
        ButterKnife.bind(this);

        initHeader("", new ColorDrawable(getResources().getColor(R.color.white)));
        initView();
    }

    /**
     * Left empty: this screen does nothing on these base-class callbacks.
     */
    @Override
    protected void authoriseSuc() {

    }

    @Override
    protected void authoriseOver() {

    }

    private void initView() {
        // The invite row stays hidden unless no invite code can be found; showRefererInputView
        // reveals it.
        ll_inviteCode.setVisibility(View.GONE);

        // 14 with the true flag means 14 dip, so the hints below render at that size whatever the
        // fields' text size is.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);

        // A saved invite code skips both the clipboard check and the server lookup in getReferer.
        inviteCode = SPConfigManager.getInstance().getString("tdd_referer");//本地保存的邀请码
        if (Tool.isEmptyNullAndZero(inviteCode)) {
            getReferer();
        }

        SpannableString ss_phone = new SpannableString("请输入你的手机号");
        ss_phone.setSpan(ass, 0, ss_phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_phone.setHint(new SpannedString(ss_phone));

        SpannableString ss_phonecode = new SpannableString("请输入验证码");
        ss_phonecode.setSpan(ass, 0, ss_phonecode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_phoneCode.setHint(new SpannedString(ss_phonecode));

        // Timer ticks come from a background thread, so they reach the views as messages: what 1
        // carries the seconds left in arg1, and what 2 means the countdown is over and the label
        // is reset.
        myHandler = new BaseActivity.MyHandler(this, new OnTimerCallback() {
            @Override
            public void timer(Message msg) {
                if (msg.what == 1) {
                    tv_getcode.setText(msg.arg1 + "秒后重试");
                    tv_getcode.setTextColor(getResources().getColor(R.color.main_color));
                } else if (msg.what == 2) {
                    tv_getcode.setEnabled(true);
                    tv_getcode.setTextColor(getResources().getColor(R.color.black_2));
                    tv_getcode.setText("获取验证码");
                }
            }
        });

        // Starts disabled; only judge() turns it on as text arrives.
        enableSure(false);
        et_phone.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String textChange) {
                phoneNum = textChange;
                judge();
            }
        }));

        et_phoneCode.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String textChange) {
                phoneCode = textChange;
                judge();
            }
        }));

        // The invite code is displayed through A2BigA, while the stored value is upper-cased, so a
        // typed "ab12" is kept as "AB12".
        et_invitecode.setTransformationMethod(new A2BigA());
        et_invitecode.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String textChange) {
                inviteCode = textChange.toUpperCase();
                judge();
            }
        }));


        //验证码倒计时未结束时恢复倒计时
        long serverNowTime = System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff");
        // key_time is the deadline, and time_diff is an offset added to the local clock before
        // comparing. Example: with a deadline 40 s ahead and key_num saved, the number is
        // refilled, the get-code label is locked and the countdown resumes at 40.
        if (serverNowTime < SPConfigManager.getInstance().getSpLong("key_time") && !TextUtils.isEmpty(SPConfigManager.getInstance().getDefaultSpString("key_num"))) {
            phoneNum = SPConfigManager.getInstance().getDefaultSpString("key_num");
            et_phone.setText(phoneNum);
            // Disabled so a new code can't be requested until the timer's what-2 message
            // re-enables it.
            tv_getcode.setEnabled(false);
            startCodeCountDownTimer();

            // Re-evaluates the button, since the phone number was filled in from storage.
            judge();
        }
    }

    /**
     * Called when no invite code was found; shows the invite row with a 14 dip hint.
     */
    private void showRefererInputView() {
        ll_inviteCode.setVisibility(View.VISIBLE);

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        SpannableString ss_invite = new SpannableString("可填写你的邀请码");
        ss_invite.setSpan(ass, 0, ss_invite.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_invitecode.setHint(new SpannedString(ss_invite));
    }

    //判断是否可以完成
    private void judge() {
        // The invite code is optional ("可填写"), so only the phone and the SMS code are needed.
        if (Tool.isEmptyNull(phoneNum)
                || phoneNum.length() < 10
                || Tool.isEmptyNull(phoneCode)
        ) {
            // Example: an 11-character phone with a code enables the button; a 9-character phone
            // disables it even with a code.
            enableSure(false);
        } else {
            enableSure(true);
        }
    }


    /**
     * Changes both the look and the clickability: an orange gradient and orange shadow when
     * enabled, a flat grey gradient and grey shadow when disabled. The 0x66 high byte of each
     * shadow color is its alpha.
     */
    private void enableSure(boolean enable) {
        if (enable) {
            tv_sure.setShaderStartColor(getResources().getColor(R.color.color_FE8911));
            tv_sure.setShaderEndColor(getResources().getColor(R.color.color_FF4F12));
            tv_sure.setEnabled(true);
            view_sure.setShadowColor(0x66FF7E3F);
        } else {
            tv_sure.setEnabled(false);

            tv_sure.setShaderStartColor(getResources().getColor(R.color.color_D9D9D9));
            tv_sure.setShaderEndColor(getResources().getColor(R.color.color_D9D9D9));
            view_sure.setShadowColor(0x66D9D9D9);
        }
    }


    /**
     * Shared with its own TimerTask, which clears it when the deadline passes; at most one is kept
     * running.
     */
    Timer timer = null;

    public void startCodeCountDownTimer() {
        // Cancels any running timer first, so two tasks never post ticks at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();

        // The first tick runs immediately, then one every 1000 ms, on the Timer's background
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long serverNowTime = System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff");
                if (serverNowTime >= SPConfigManager.getInstance().getSpLong("key_time")) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // At the deadline, the stored number is forgotten so a later visit doesn't
                    // restore the countdown, and the handler is asked to reset the label.
                    SPConfigManager.getInstance().setSpString("key_num", null);
                    myHandler.sendEmptyMessage(2);
                } else {
                    Message message = Message.obtain();
                    message.what = 1;
                    // Whole seconds left, truncated: 59,500 ms left shows as 59.
                    message.arg1 = (int) ((SPConfigManager.getInstance().getSpLong("key_time") - serverNowTime) / 1000);
                    myHandler.sendMessage(message);
                }
            }
        }, 0, 1000);
    }


    @OnClick(R.id.textGetPhoneCode)
    public void getCode(View v) {
        // Only checks that some number was typed; the length check in judge applies to the confirm
        // button, not here.
        if (!TextUtils.isEmpty(phoneNum)) {
            getCode();
        } else {
            showToast("请先填写手机号码");
        }
    }

    @OnClick(R.id.tv_sure)
    public void complete(View v) {
        // Re-read from the field rather than relying on the watcher's copy.
        phoneCode = et_phoneCode.getText().toString();
        if (!TextUtils.isEmpty(phoneCode)) {
            registerByNet();
        } else {
            showToast("短信验证码不能为空");
        }
    }


    /**
     * 获取验证码
     */
    public void getCode() {
        // The click path always starts the countdown.
        getCode(true);
    }

    /**
     * 获取验证码
     *
     * @param countdown 是否开始倒计时
     */
    public void getCode(final boolean countdown) {
        String api = "v1/public/users/reg/tel/auth";
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phoneNum);
        NetRequestUtil.getInstance(this).post(api, params, new HttpRequestCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject t) {
                LogUtil.e("GET_PHONECODE>>", t.toString());
                // waitSec is the wait in seconds; if it is missing, optInt gives 0, the deadline
                // becomes now, and the countdown ends on its first tick.
                int expire = t.optInt("waitSec");
                long serverNowTime = System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff");

                // Example: waitSec 60 stores a deadline 60,000 ms past the shifted current time.
                long setTime = serverNowTime + expire * 1000;
                SPConfigManager.getInstance().setSpLong("key_time", setTime);
                // Stored with the deadline so initView can refill this number if the screen is
                // reopened early.
                SPConfigManager.getInstance().setSpString("key_num", phoneNum);

                // With countdown false, the deadline is only stored; the label stays enabled and
                // no timer starts.
                if (countdown) {
                    // The field can already be null if the bindings were cleared before the
                    // response arrived.
                    if (tv_getcode != null)
                        tv_getcode.setEnabled(false);

                    startCodeCountDownTimer();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("GET_PHONECODE>>", msg);
                // Shows the server's message to the user.
                showToast(msg);
            }

            @Override
            public void onNetError(String ex) {
                showToast(ex);
            }
        });
    }


    public void getReferer() {

        {
            // Clipboard text of the form cp#...#cp carries an invite id; for example, "cp#AB12#cp"
            // yields "AB12". On a match, an analytics event with the raw text is logged and the
            // server lookup is skipped.
            String clipText = ClipboardTextUtil.getClipTextWithoutRule(this);
            if (TextUtils.isEmpty(clipText) == false && clipText.startsWith("cp#") && clipText.endsWith("#cp")) {
                String inviteId = clipText.replace("cp#", "").replace("#cp", "");
                Map<String, String> extras = new HashMap<>();
                extras.put("clipText", clipText);
                MobclickAgent.onEvent(this, "refererId_fromClip", extras);

                inviteCode = inviteId;//点击分享的id
                return;
            }
        }

        String api = "v1/public/user/invite/referer/get";
        HashMap<String, String> params = new HashMap<>();
        // Otherwise the server is asked for a referer by unionId.
        params.put("unionid", unionId);
        NetRequestUtil.getInstance(this).post(api, params, new HttpRequestCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject t) {
                LogUtil.e("REFERER_GET>>", t.toString());
                String ivtCode = t.optString("ivtCode");
                // An empty ivtCode, a failure or a network error all lead to the invite row, where
                // the user can type a code.
                if (Tool.isEmptyNull(ivtCode)) {
                    showRefererInputView();
                } else {
                    inviteCode = ivtCode;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("REFERER_GET>>", msg);
                showRefererInputView();
            }

            @Override
            public void onNetError(String ex) {
                showRefererInputView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁Timer
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

}
