/*
 * Confirm/cancel dialog with an optional title, an optional styled message and one or two buttons,
 * which reports the choice through the BaseDialog sure callback: 1 for confirm, 2 for cancel. The
 * constructors chain down to the fullest one, which stores every option before init(View) builds
 * the views from them. dismiss is overridden, so closing the dialog any other way also reports 2.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;

public class SureCancelDialog extends BaseDialog {
    String dialogTitle = "";
    SpannableStringBuilder dialogMsg = null;
    String btnSureString = "";
    String btnCancelString = "";
    private float msgFontSize = 15;
    /**
     * Message gravity: the String constructors use CENTER and the SpannableString constructor uses
     * LEFT.
     */
    private int msgGrarity = Gravity.CENTER;

    public SureCancelDialog(Context context, String title, SpannableStringBuilder msg, String btnSure, String btncancel, float msgFontSize, int gravity, BaseDialog.SureCallback sureCallback) {
        super(context, R.style.MyDialogStyleBottom);
        this.dialogTitle = title;
        this.dialogMsg = msg;
        this.msgFontSize = msgFontSize;
        this.msgGrarity = gravity;
        this.btnSureString = btnSure;
        this.btnCancelString = btncancel;
        mSureCallback = sureCallback;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        init(R.layout.dialog_surecancel);
    }

    public SureCancelDialog(Context context, String title, String msg, String btnSure, String btncancel, BaseDialog.SureCallback sureCallback) {
        // A plain-text message is shown at 15dp and centred.
        this(context, title, msg, btnSure, btncancel, 15, sureCallback);
    }

    public SureCancelDialog(Context context, String title, String msg, String btnSure, String btncancel, float msgFontSize, BaseDialog.SureCallback sureCallback) {
        // Wraps the plain text in a builder so it follows the same path as a styled message.
        this(context, title, new SpannableStringBuilder(msg), btnSure, btncancel, msgFontSize, Gravity.CENTER, sureCallback);
    }

    public SureCancelDialog(Context context, String title, SpannableString msg, String btnSure, String btncancel, BaseDialog.SureCallback sureCallback) {
        // A styled message keeps its spans and is shown left-aligned at 15dp.
        this(context, title, new SpannableStringBuilder(msg), btnSure, btncancel, 15, Gravity.LEFT, sureCallback);
    }

    @Override
    protected void init(View view) {
        TextView title = view.findViewById(R.id.txt_dialogTitle);
        TextView txt_Dialogmsg = view.findViewById(R.id.txt_Dialogmsg);
        View view_middle = view.findViewById(R.id.view_middle);
        TextView btnNoTitleDialogOk = view.findViewById(R.id.btnNoTitleDialogOk);
        TextView btnNoTitleDialogCencel = view.findViewById(R.id.btnNoTitleDialogCencel);
        if (TextUtils.isEmpty(dialogTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(dialogTitle);
        }
        // A null or empty message hides the message view altogether.
        if (TextUtils.isEmpty(dialogMsg)) {
            txt_Dialogmsg.setVisibility(View.GONE);
        } else {
            txt_Dialogmsg.setVisibility(View.VISIBLE);
            // Clearing the view and then appending the builder keeps any spans it carries.
            txt_Dialogmsg.setText("");
            txt_Dialogmsg.append(dialogMsg);
            // The size here is in dp, so it does not follow the user's font scale.
            txt_Dialogmsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, msgFontSize);
            txt_Dialogmsg.setGravity(msgGrarity);
        }
        // Without a cancel label, only the confirm button shows and the divider is hidden.
        if (TextUtils.isEmpty(btnCancelString)) {
            view_middle.setVisibility(View.GONE);
            btnNoTitleDialogCencel.setVisibility(View.GONE);
        } else {
            view_middle.setVisibility(View.VISIBLE);
            btnNoTitleDialogCencel.setVisibility(View.VISIBLE);
            btnNoTitleDialogCencel.setText(btnCancelString);
        }
        // The confirm label is always applied, even when empty.
        btnNoTitleDialogOk.setText(btnSureString);
        btnNoTitleDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SureCancelDialog.super.dismiss();
                if (mSureCallback != null) {
                    mSureCallback.sure(1, null);
                }
            }
        });
        btnNoTitleDialogCencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SureCancelDialog.super.dismiss();
                if (mSureCallback != null) {
                    mSureCallback.sure(2, null);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Every dismissal reports 2 to the callback after the dialog closes. The buttons close
        // the dialog directly and report their own code; this includes a back-press cancel.
        super.dismiss();
        if (mSureCallback != null) {
            mSureCallback.sure(2, null);
        }
    }

    @Override
    protected void setPadding(Window window) {
        super.setPadding(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 135/188 of the screen width, about 72%; 1080 px gives 775.5, cast to 775.
        layoutParams.width = (int) (135 * getContext().getResources().getDisplayMetrics().widthPixels / 188.0f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

}
