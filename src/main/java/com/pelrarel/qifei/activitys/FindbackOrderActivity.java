package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.util.DrawableUtil;

/**
 * This screen only sets the header and styles the order-number field.
 */
public class FindbackOrderActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findback_order);
        initHeader("找回订单");

        EditText et_ordernum = findViewById(R.id.et_ordernum);
        // The field's background drawable is built here, replacing the one from the layout.
        et_ordernum.setBackground(
                DrawableUtil.getGradientDrawable(mContext, 6, getResources().getColor(R.color.color_EEEEEE), 0, 0));

    }
}
