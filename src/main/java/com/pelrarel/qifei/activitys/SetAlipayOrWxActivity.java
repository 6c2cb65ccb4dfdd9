/*
 * Shows one form for either the signed-in user's WeChat and QQ handles or their Alipay account and
 * real name, picked by the "type" extra built by startSetAlipayOrWxActivity. onCreate fills the
 * two inputs from the user held by the application and keeps the name and account fields in step
 * with them, so setAlipayStatus can enable the save button only when both are non-empty. Tapping
 * save re-reads and trims both inputs, rejects unchanged or invalid values, and asks for
 * confirmation in a dialog. On confirm the values are posted to the server; on success the user
 * object is updated, persisted through SPConfigManager, an event is posted on TDDEventBus and the
 * screen closes.
 */
package com.pelrarel.qifei.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.dialog.SureCancelDialog;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.MyTextWatcher;
import com.pelrarel.qifei.interf.OnTextChangeListener;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置社交或支付账号的activity
 */
public class SetAlipayOrWxActivity extends BaseActivity {


    /**
     * TYPE_WX and TYPE_SOCIAL open the same social form; only TYPE_ALIPAY opens the Alipay form.
     */
    public static final int TYPE_WX=1;
    public static final int TYPE_ALIPAY=2;
    public static final int TYPE_SOCIAL=3;

    /**
     * Builds the launch intent; the caller starts it, and the type travels under the "type" extra
     * that onCreate reads.
     */
    public static Intent startSetAlipayOrWxActivity(Context context,int type){
        Intent intent=new Intent(context,SetAlipayOrWxActivity.class);
        intent.putExtra("type",type);
        return intent;
    }

    /**
     * Screen mode read from the intent; it decides which labels, prefill and submit request are
     * used.
     */
    private int mType=0;

    /**
     * Mirrors of the two inputs: the WeChat handle or Alipay real name here, and the QQ number or
     * Alipay account below. The text watchers and doTask overwrite them, and the submit requests
     * read them.
     */
    private String name;
    private String account;

    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.tv_suresave)
    SuperTextView tv_suresave;

    private User user=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read from the application before any view is filled, because both branches
        // dereference it to prefill the inputs.
        user=((TaoddApplication)getApplicationContext()).getSignedInUser();
        setContentView(R.layout.activity_setting_alipayorwx);
        ButterKnife.bind(this);
        // A missing extra falls back to TYPE_WX, so the social form is shown.
        mType=getIntent().getIntExtra("type",TYPE_WX);
        if(mType==TYPE_WX||mType==TYPE_SOCIAL){//设置社交信息
            initHeader("设置社交信息");
            tv_1.setText("微信号");
            tv_2.setText("QQ号");
            et_name.setHint("请输入微信号");
            // Restricts the WeChat input to ASCII letters and digits; getInputType keeps the text
            // keyboard, since a plain DigitsKeyListener would bring up a numeric one.
            et_name.setKeyListener(new DigitsKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }
                @Override
                protected char[] getAcceptedChars() {
                    return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                }
            });
            et_account.setHint("请输入QQ号");
            et_account.setInputType(InputType.TYPE_CLASS_NUMBER);
            // QQ input accepts digits only, at most 12 of them.
            et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            tv_tip.setText("注意：微信设置成功后，徒弟可直接加你的微信");
            if(!Tool.isEmptyNull(user.getWx())){
                et_name.setText(user.getWx());
                et_name.setSelection(user.getWx().length());
            }

            if(!Tool.isEmptyNull(user.getQq())){
                et_account.setText(user.getQq());
                et_account.setSelection(user.getQq().length());
            }
            // The watchers are attached only after prefilling, so the setText calls above do not
            // fire them; the mirrors are therefore copied from the user directly and the button
            // state is set by hand.
            name=user.getWx();
            account=user.getQq();
            setAlipayStatus();

        }else if(mType==TYPE_ALIPAY){//设置支付宝
            initHeader("设置支付宝");
            tv_1.setText("姓名");
            tv_2.setText("支付宝账号");
            et_name.setHint("请输入支付宝真实姓名");
            et_account.setHint("请输入支付宝账号");
            tv_tip.setText("注意：真实姓名必须和账号一致，不然将无法提现");
            if(!Tool.isEmptyNull(user.getAliPay())){
                et_account.setText(user.getAliPay());
                et_account.setSelection(user.getAliPay().length());
            }
            if(!Tool.isEmptyNull(user.getAliPayName())){
                et_name.setText(user.getAliPayName());
                et_name.setSelection(user.getAliPayName().length());
            }
            name=user.getAliPayName();
            account=user.getAliPay();
            setAlipayStatus();



        }


        // From here on every edit refreshes the matching mirror and re-evaluates whether saving is
        // allowed.
        et_name.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String text) {
                name=text;
                setAlipayStatus();
            }
        }));
        et_account.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String text) {
                account=text;
                setAlipayStatus();
            }
        }));

    }

    /**
     * 设置确认保存状态
     */
    private void setAlipayStatus(){
        if(Tool.isEmptyNull(name)||Tool.isEmptyNull(account)){
            tv_suresave.setShaderEnable(false);
            tv_suresave.setEnabled(false);
        }else{
            tv_suresave.setShaderEnable(true);
            tv_suresave.setEnabled(true);
        }
    }

    @OnClick(R.id.tv_suresave)
    public void doTask(){
        // Values are re-read and trimmed here, so leading or trailing spaces are neither compared
        // nor sent.
        account=et_account.getText().toString().trim();
        name=et_name.getText().toString().trim();
        if(mType==TYPE_ALIPAY){
            if(!Tool.isEmptyNull(account)&&!Tool.isEmptyNull(name)){
                // Submitting values identical to the stored ones only shows a toast and makes no
                // request.
                if(name.equals(user.getAliPayName())&&account.equals(user.getAliPay())){
                    showToast("您还没有修改任何项");
                    return;
                }
                // The Alipay account passes if it has at least 11 characters and Tool.isInteger
                // accepts it, or if it contains "@"; for example an 11-digit phone number or any
                // text with "@" passes, while a 10-digit number without "@" is rejected.
                if((account.length()>=11&&Tool.isInteger(account))||account.indexOf("@")!=-1){
                    SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder("请确认账号姓名无误，\n错误提交将导致无法提现");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_main)),0,
                            spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new SureCancelDialog(mContext,"",spannableStringBuilder,"确认","取消",15,
                            Gravity.CENTER, new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int type, Bundle data) {
                            // Only a callback type of 1 sends the request; any other type leaves
                            // the form open unchanged.
                            if(type==1){
                                setAccountForAlipay();
                            }
                        }
                    }).show();

                }else{
                    showToast("支付宝账号不合法");
                }

            }else{
                showToast("姓名和支付宝账号不能为空");
            }
        }else if(mType==TYPE_WX||mType==TYPE_SOCIAL){
            if(!Tool.isEmptyNull(account)&&!Tool.isEmptyNull(name)){
                if(name.equals(user.getWx())&&account.equals(user.getQq())){
                    showToast("您还没有修改任何项");
                    return;
                }
                SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder("请确认信息是否正确，\n");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_main)),0,
                        spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                new SureCancelDialog(mContext,"",spannableStringBuilder,"确认","取消",15,
                        Gravity.CENTER, new BaseDialog.SureCallback() {
                    @Override
                    public void sure(int type, Bundle data) {
                        if(type==1){
                            setAccountForSocial(user);
                        }
                    }
                }).show();

            }else{
                showToast("微信号和QQ号不能未空");
            }
        }
    }

    /**
     * Posts account and accountName. On success it writes both into the user, persists it, posts
     * "UPDATE_ALIPAY" so the settings list can refresh its Alipay row, then finishes. On failure
     * it shows the server message and stays open.
     */
    private void setAccountForAlipay(){

        HashMap<String,String> map=new HashMap<>();
        map.put("account",account);
        map.put("accountName",name);
        NetRequestUtil.getInstance(mContext).post("v1/users/account/bindAlipay", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseString) {
                if(user!=null){
                    user.setAliPay(account);
                    user.setAliPayName(name);
                    SPConfigManager.getInstance().setUser(user);
                }
                TDDEventBus.getDefault().post("UPDATE_ALIPAY");
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                Toasty.normal(SetAlipayOrWxActivity.this,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String error) {

            }
        });
    }

    /**
     * Same flow as the Alipay save, but sends qq and wx to the privacy endpoint, updates the
     * WeChat and QQ values and posts "BIND_SOCIAL".
     */
    private void setAccountForSocial(User user){
        HashMap<String,String> map=new HashMap<>();
        map.put("qq",account);
        map.put("wx",name);
        NetRequestUtil.getInstance(mContext).post("v1/users/privacy/bind", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseString) {
                if(user!=null) {
                    user.setWx(name);
                    user.setQq(account);
                    SPConfigManager.getInstance().setUser(user);
                }
                TDDEventBus.getDefault().post("BIND_SOCIAL");
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                Toasty.normal(SetAlipayOrWxActivity.this,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String error) {

            }
        });
    }


}
