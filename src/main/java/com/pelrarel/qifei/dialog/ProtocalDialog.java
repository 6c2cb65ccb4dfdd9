/*
 * Shows a consent dialog that can't be cancelled, whose text ends in two tappable, underlined and
 * colored links, each opening a document page in X5WebViewActivity. The two buttons report the
 * user's choice through mSureCallback, code 2 for cancel and code 1 for agree, and both close the
 * dialog. setPadding fixes the width relative to the screen, and the start and stop hooks are left
 * empty.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.util.DrawableUtil;

public class ProtocalDialog extends BaseDialog {

    public ProtocalDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        // Back press can't close it, so the user has to pick one of the two buttons.
        this.setCancelable(false);
        // mContext is set before init because the spans and colors built in init read resources
        // through it.
        this.mContext=context;
        this.init(R.layout.dialog_protocal);
    }

    @Override
    protected void init(View view) {
        final TextView tv_agree = this.findViewById(R.id.tv_agree);

        tv_agree.setText("感谢您的信任，并使用星河优品！\n在你星河优品APP使用时，需要连接数据网络或WLAN网络，产生流量费用请咨询当地运营商，星河优品公司非常重视你的个人隐私和信息保护，在你使用云帆乐享APP服务前，请认真阅读");

        // Each link is a SpannableString with three spans over its full length: underline, click
        // handler and color. EXCLUSIVE_EXCLUSIVE keeps these spans from spreading onto text
        // appended after it.
        SpannableString spannableString = new SpannableString("《用户服务协议》");
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The current time is added as the t query value, so each tap requests a distinct
                // address.
                X5WebViewActivity.startWebViewActivity(mContext,"http://cdn.example/doc/fwxy_new.html?t="+System.currentTimeMillis(),null);
                // A transparent highlight keeps the TextView from tinting the tapped link after
                // the click.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                }
            }
        },0 , spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_0073FF)),0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
        tv_agree.append(spannableString);
        tv_agree.append("和");


        SpannableString spannableString1 = new SpannableString("《隐私政策》");
        spannableString1.setSpan(new UnderlineSpan(), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                X5WebViewActivity.startWebViewActivity(mContext, "http://cdn.example/doc/ysxy_new.html?t=" + System.currentTimeMillis(), null);
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                }
            }
        },0 , spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_0073FF)),0,spannableString1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
        tv_agree.append(spannableString1);
        tv_agree.append("全部条款，你同意并接受全部条款再开始使用我们的服务。");

        // Without LinkMovementMethod the TextView doesn't pass taps to the ClickableSpans, so
        // neither link would open.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());

        final TextView tv_cancel = this.findViewById(R.id.tv_cancel);
        tv_cancel.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 30, mContext.getResources().getColor(R.color.background), 0, 0));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first and then reports code 2, while agree reports code 1
                // before dismissing; with a null callback either button just closes the dialog.
                dismiss();
                if(mSureCallback != null)mSureCallback.sure(2 , null);
            }
        });
        this.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSureCallback != null)mSureCallback.sure(1 , null);
                dismiss();
            }
        });

    }

    @Override
    protected void setPadding(Window window) {
        // Returns early when there is no window. Otherwise the width is 305/375 of the screen,
        // e.g. 878 pixels on a 1080-pixel-wide screen, and is also kept in dialogWidth.
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        dialogWidth = (int) (305f * this.getContext().getResources().getDisplayMetrics().widthPixels / 375f);
        params.width = dialogWidth;
        window.setAttributes(params);
    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterStart() {

    }
}
