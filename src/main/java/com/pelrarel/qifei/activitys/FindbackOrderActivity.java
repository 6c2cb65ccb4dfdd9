/*
 * Takes an order number from the text box, prompts instead of sending when it is blank, and posts
 * it as orderId to v1/shopOrder/findback.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Finds back an order that did not reach the user's list: the order number is sent, and an order
 * the server finds joins the list, which then opens.
 */
public class FindbackOrderActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findback_order);
        initHeader("找回订单");

        EditText et_ordernum = findViewById(R.id.et_ordernum);
        et_ordernum.setBackground(
                DrawableUtil.getGradientDrawable(mContext, 6, getResources().getColor(R.color.color_EEEEEE), 0, 0));

        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            String orderId = et_ordernum.getText().toString().trim();
            if (Tool.isEmptyNull(orderId)) {
                showToast("请输入订单号");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            // On success a toast confirms, the orders list opens, and this screen finishes so back
            // does not return to it. On failure the server's message is shown. A network error
            // shows nothing and leaves the typed number in place for another try.
            NetRequestUtil.getInstance(mContext).post("v1/shopOrder/findback", params, new HttpRequestCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    showToast("订单找回成功");
                    farword(MyOrdersActivity.class);
                    finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    showToast(msg);
                }

                @Override
                public void onNetError(String msg) {
                }
            });
        });
    }
}
