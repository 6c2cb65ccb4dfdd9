/*
 * Lets the user type a requested exclusive invite code, confirm it, and submit it. A text watcher
 * keeps code as the uppercase form of the field and shows or hides the clear button. The apply
 * button shows a confirmation dialog with the code highlighted, and a result of 1 calls
 * setMineIvtCode. On success, that call writes the code into the signed-in user, saves the user
 * and closes the screen.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.dialog.SureCancelDialog;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.MyTextWatcher;
import com.pelrarel.qifei.interf.OnTextChangeListener;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.A2BigA;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 申请专属码
 */
public class ApplyMyspecialCodeActivity extends BaseActivity {

    /**
     * The text watcher sets this to an uppercase copy of the field on each change. The apply check
     * and the request both read it.
     */
    private String code;
    EditText et_code;
    View img_clear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_specialcode);
        initHeader("我的专属邀请码");
        et_code = findViewById(R.id.et_code);
        img_clear = findViewById(R.id.img_clear);
        // The watcher below shows this button only while the field has text.
        img_clear.setVisibility(View.GONE);
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher, which resets code to the empty
                // string.
                et_code.setText("");
                img_clear.setVisibility(View.GONE);
            }
        });

        TextView tv_apply =findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Tool.isEmptyNull(code)){
                    // The prompt is built as plain prefix, then the code in the highlight colour,
                    // then plain suffix.
                    SpannableStringBuilder sb=new SpannableStringBuilder("确定使用");
                    SpannableString span=new SpannableString(code);
                    //利用可变对象组合不同颜色
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB6202)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(span);
                    sb.append("作为您的\n专属邀请码？");
                    new SureCancelDialog(mContext,"",sb,"确定","我再想想",15,17, new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int result, Bundle data) {
                            // Only result 1 submits the code, so any other result leaves the
                            // screen unchanged.
                            if(result==1){
                                setMineIvtCode();
                            }

                        }
                    }).show();
                }else {
                    showToast("请输入专属邀请码");
                }
            }
        });

        // The transformation changes only how the text is displayed, not the stored text. That is
        // why the watcher uppercases the value itself.
        et_code.setTransformationMethod(new A2BigA());
        et_code.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String et_text) {
                img_clear.setVisibility(Tool.isEmptyNull(et_text) ? View.GONE : View.VISIBLE);
                code = et_text.toUpperCase();
            }
        }));
    }


    /**
     * 提交申请
     */
    private void setMineIvtCode(){
        HashMap<String, String> params = new HashMap<>();
        params.put("ivtCode", code);
        NetRequestUtil.getInstance(mContext).post("v1/users/exclusive/ivtCode", params,new HttpRequestCallBack<JSONObject>(){

            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                User user=((TaoddApplication) getApplicationContext()).getSignedInUser();
                if(user!=null){
                    // The cached user gets the new code, so screens reading getSignedInUser see
                    // it. The user is then saved through SPConfigManager.
                    user.setExclusiveCode(code);
                }
                SPConfigManager.getInstance().setUser(user);
                showToast("邀请码申请成功");
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the server's message is shown, and the screen stays open so the user
                // can try another code.
                showToast(msg);
            }

            @Override
            public void onNetError(String error) {

            }
        });
    }

}
