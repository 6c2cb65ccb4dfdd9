/*
 * Click listener base that passes every click straight to onMyClick, so subclasses implement only
 * that method.
 */
package com.pelrarel.qifei.interf;

import android.content.Context;
import android.view.View;

/**
 * 点击监听，把点击转给 onMyClick
 */
public abstract class MyClickListener implements View.OnClickListener{
    private Context mContext;

    public MyClickListener(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        onMyClick(v);//abstract 就相当于一个模板，可以继续增添功能
    }

    public abstract void onMyClick(View v);
}
