/*
 * Single-button notice dialog with an optional title and an HTML message; tapping the button
 * dismisses it and then calls onSubmit on the GotoLoginCallBack. Both constructors store their
 * arguments before init(View) reads them, and the shorter constructor leaves the message size at
 * 14dp.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ciyun.appfanlishop.views.CustomFontSizeDefineText;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;

public class SureDialog extends BaseDialog {
    String mTitle;
    String mMsg;
    String mBtnText;
    GotoLoginCallBack mGotoLoginCallBack;
    /**
     * Message size in dp; the five-argument constructor keeps this default of 14.
     */
    float msgTextSize = 14;

    public SureDialog(Context context, String title, String msg, float msgTextSize, String btnText, GotoLoginCallBack gotoLoginCallBack) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContext = context;
        this.msgTextSize = msgTextSize;
        mGotoLoginCallBack = gotoLoginCallBack;
        mTitle = title;
        mMsg = msg;
        mBtnText = btnText;
        init(R.layout.notitledialog);

    }

    public SureDialog(Context context, String title, String msg, String btnText, GotoLoginCallBack gotoLoginCallBack) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mGotoLoginCallBack = gotoLoginCallBack;
        mTitle = title;
        mMsg = msg;
        mBtnText = btnText;
        init(R.layout.notitledialog);

    }

    /**
     * The only caller in this class is the button's click handler, which runs after the dialog is
     * dismissed.
     */
    public interface GotoLoginCallBack {
        void onSubmit();
    }

    @Override
    protected void init(View view) {
        TextView txt_dialogTitle = view.findViewById(R.id.txt_dialogTitle);
        CustomFontSizeDefineText txt_Dialogmsg = view.findViewById(R.id.txt_Dialogmsg);
        if (!TextUtils.isEmpty(mMsg)) {
            txt_Dialogmsg.setVisibility(View.VISIBLE);
            // The message is parsed as HTML, so tags in it are rendered instead of being shown as
            // text.
            txt_Dialogmsg.setText(Html.fromHtml(mMsg));
            txt_Dialogmsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, msgTextSize);
        } else {
            txt_Dialogmsg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            txt_dialogTitle.setVisibility(View.VISIBLE);
            txt_dialogTitle.setText(mTitle);
        } else {
            txt_dialogTitle.setVisibility(View.GONE);
        }
        // An empty label leaves the layout's own button text in place.
        if (!TextUtils.isEmpty(mBtnText)) {
            TextView txt_iKnow = view.findViewById(R.id.txt_iKnow);
            txt_iKnow.setText(mBtnText);
        }
        // The whole button row is clickable, not just its text.
        LinearLayout btnGoLogin = view.findViewById(R.id.ll_dialogKnow);
        btnGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mGotoLoginCallBack != null) {
                    mGotoLoginCallBack.onSubmit();
                }
            }
        });
    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void setPadding(Window window) {
        super.setPadding(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 318/375 of the screen width; 1080 px gives 915.84, cast to 915.
        layoutParams.width = (int) (318 * getContext().getResources().getDisplayMetrics().widthPixels / 375.0f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

}
