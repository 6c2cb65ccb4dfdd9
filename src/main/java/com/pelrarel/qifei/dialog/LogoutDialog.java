/*
 * Bottom-docked dialog asking whether to log out, which reports the choice through mSureCallback:
 * code 1 for the logout button, and code 2 for cancel or any other dismissal.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;

public class LogoutDialog extends BaseDialog {


    public LogoutDialog(Context context, SureCallback sureCallback) {
        super(context, R.style.MyDialogStyleBottom);
        this.mSureCallback = sureCallback;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        init(R.layout.dialog_logout);
    }


    @Override
    protected void init(View view) {
        TextView txt_out = view.findViewById(R.id.txt_out);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        txt_out.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Calls the base dismiss rather than the override, so the callback fires once with
                // 1 and does not also receive a 2.
                LogoutDialog.super.dismiss();
                if(mSureCallback != null){
                    mSureCallback.sure(1 , null);
                }
            }
        });


        tv_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Bypasses the override the same way, so the cancel button reports 2 exactly once.
                LogoutDialog.super.dismiss();
                if(mSureCallback != null){
                    mSureCallback.sure(2 , null);
                }

            }
        });



    }

    @Override
    public void dismiss() {
        // Every other dismiss() call also reports 2, so a caller still hears a result when the
        // dialog is closed some other way.
        super.dismiss();
        if(mSureCallback != null){
            mSureCallback.sure(2 , null);
        }
    }

    @Override
    protected void setPadding(Window window) {
        // Docks the window to the bottom at full width and content height; this override does not
        // call the base setPadding.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


}
