/*
 * Login screen. It builds a terms line whose two linked titles open web pages, and starts WeChat
 * authorisation through the base class's doOauthVerify. The first login tap goes through
 * ProtocalDialog until the SP_AGREE_PROTOCAL flag is stored. When authorisation succeeds,
 * authoriseSuc passes the stored openId and unionId to checkWx.
 */
package com.pelrarel.qifei.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.base.BaseLoginActivity;
import com.pelrarel.qifei.dialog.ProtocalDialog;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseLoginActivity {
    /**
     * Filled in by ButterKnife.bind through LoginActivity_ViewBinding.
     */
    @BindView(R.id.tv_login_protocal)
    TextView tv_login_protocal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks the views up in the window's decor
        // view; initView then depends on tv_login_protocal being set.
        ButterKnife.bind(this);
        initStatusBarView(getResources().getColor(R.color.white));
        initView();
    }

    @Override
    protected void authoriseSuc() {
        // Both ids are read from SPConfigManager rather than passed in, so they must already be
        // stored when this callback runs.
        String openId = SPConfigManager.getInstance().getString("openId");
        String unionId = SPConfigManager.getInstance().getString("unionId");
        checkWx(openId,unionId);
    }

    @Override
    protected void authoriseOver() {

    }

    private void initView(){
        // The plain lead-in text is set first; append then adds the spanned link titles after it
        // while keeping their spans.
        tv_login_protocal.setText("登录即代表同意");
        SpannableString ssProtocal = new SpannableString("《示例商城使用条款》");
        ssProtocal.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A timestamp query parameter makes each URL unique, so the page is not served
                // from a cache.
                X5WebViewActivity.startWebViewActivity(LoginActivity.this,"http://cdn.example/doc/fwxy_new.html?t="+System.currentTimeMillis(),null);
                // Clears the press highlight after the tap so the link does not stay tinted.
                if(widget instanceof TextView){
                    ((TextView)widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the colour comes from the
                // ForegroundColorSpan added next.
                ds.setUnderlineText(false);
            }
        }, 0, ssProtocal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssProtocal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, ssProtocal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_login_protocal.append(ssProtocal);

        tv_login_protocal.append("和");

        SpannableString ssSecret = new SpannableString("《隐私政策》");
        ssSecret.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                X5WebViewActivity.startWebViewActivity(LoginActivity.this,"http://cdn.example/doc/ysxy_new.html?t="+System.currentTimeMillis(),null);
                if(widget instanceof TextView){
                    ((TextView)widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, ssSecret.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssSecret.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, ssSecret.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_login_protocal.append(ssSecret);

        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the pressed-link background.
        tv_login_protocal.setMovementMethod(LinkMovementMethod.getInstance());
        tv_login_protocal.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * One handler for three bound views, dispatched by view id.
     */
    @OnClick({R.id.tv_loginwx,R.id.tv_logintb,R.id.img_close})
    public void loginWithWX(View view){
        if(view.getId()==R.id.tv_loginwx){
            // Once agreement is stored, authorisation starts at once; otherwise the dialog must be
            // confirmed first.
            if(SPConfigManager.getInstance().getSpBoolean("SP_AGREE_PROTOCAL")){
                doOauthVerify(SHARE_MEDIA.WEIXIN);
            }else{
                ProtocalDialog protocalDialog = new ProtocalDialog(this);
                protocalDialog.setSureCallback(new BaseDialog.SureCallback() {
                    @Override
                    public void sure(int dialogKey, Bundle data) {
                        // Only key 1 saves the flag and proceeds; any other key leaves it unset,
                        // so the next tap shows the dialog again.
                        if (dialogKey == 1) {
                            SPConfigManager.getInstance().setSpBoolean("SP_AGREE_PROTOCAL",true);
                            showLoadingDialog();
                            doOauthVerify(SHARE_MEDIA.WEIXIN);
                        }
                    }
                });
                protocalDialog.show();
            }
        }else if(view.getId()==R.id.img_close){
            finish();
        }
    }
}
