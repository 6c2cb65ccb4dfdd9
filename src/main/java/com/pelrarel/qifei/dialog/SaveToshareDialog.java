/*
 * Shows a small dialog with a message, a primary share button and an optional second button, and
 * reports which button was tapped through the BaseDialog sure callback. The constructor arguments
 * are stored in fields before the layout is set up, and init(View) reads those fields to fill the
 * views. The close icon only dismisses the dialog and reports nothing.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;

/**
 * 分享对话框
 */
public class SaveToshareDialog extends BaseDialog {
    String dialogMsg = "";
    String btnSureString = "";
    String btnCancelString = "";
    /**
     * Fallback size, used only if no constructor sets it; the shorter constructor passes 15, so 13
     * never reaches the view.
     */
    private float msgFontSize = 13;

    public SaveToshareDialog(Context context, String msg, String btnSure, String btnCancelText, float msgFontSize, BaseDialog.SureCallback sureCallback) {
        super(context, R.style.MyDialogStyleBottom);
        this.dialogMsg = msg;
        this.btnSureString = btnSure;
        this.btnCancelString = btnCancelText;
        mSureCallback = sureCallback;
        this.msgFontSize = msgFontSize;
        setCancelable(true);
        // A back press can close the dialog, but a tap outside it cannot.
        setCanceledOnTouchOutside(false);
        init(R.layout.dialog_wxshare_sacesuccess);
    }

    public SaveToshareDialog(Context context, String msg, String btnSure, String btnCancelText, BaseDialog.SureCallback sureCallback) {
        this(context, msg, btnSure, btnCancelText, 15, sureCallback);
    }


    @Override
    protected void init(View view) {
        TextView txtDialogMsg = view.findViewById(R.id.txt_Dialogmsg);
        txtDialogMsg.setText(dialogMsg);
        // setTextSize(float) takes scaled pixels, so a value of 13 means 13sp.
        txtDialogMsg.setTextSize(msgFontSize);
        View view_middle = view.findViewById(R.id.view_middle);
        TextView tv_sharewx = view.findViewById(R.id.tv_sharewx);
        TextView more_share = view.findViewById(R.id.more_share);
        // An empty or null second-button label hides both that button and the divider beside it,
        // leaving only the primary button.
        if (TextUtils.isEmpty(btnCancelString)) {
            view_middle.setVisibility(View.GONE);
            more_share.setVisibility(View.GONE);
        } else {
            view_middle.setVisibility(View.VISIBLE);
            more_share.setVisibility(View.VISIBLE);
            more_share.setText(btnCancelString);
        }
        tv_sharewx.setText(btnSureString);
        // The primary button reports code 1 and the second button reports code 2, each after the
        // dialog is dismissed.
        tv_sharewx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mSureCallback != null) {
                    mSureCallback.sure(1, null);
                }
            }
        });
        more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mSureCallback != null) {
                    mSureCallback.sure(2, null);
                }
            }
        });
        // The close icon dismisses without calling the callback, so the caller gets no code in
        // this case.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setPadding(Window window) {
        super.setPadding(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 290/375 of the screen width, which scales a 290-wide design drawn for a
        // 375-wide screen; for example, 1080 px gives 290*1080/375 = 835.2, cast to 835.
        layoutParams.width = (int) (290 * getContext().getResources().getDisplayMetrics().widthPixels / 375.0f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
