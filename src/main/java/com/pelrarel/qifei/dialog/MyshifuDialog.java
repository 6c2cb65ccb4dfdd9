/*
 * Centered dialog showing a referrer from a RefererInfo: avatar, masked phone, nickname and social
 * contact ids. Its buttons copy those ids, launch the app package com.tencent.mm, or open
 * SetAlipayOrWxActivity in its social mode. init fills every view from refererInfo and routes all
 * clicks to onClick. setRefererInfo swaps the bean and reruns init on the same view to refresh it.
 */
package com.pelrarel.qifei.dialog;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.SetAlipayOrWxActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.RefererInfo;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.AppUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.permisstion.ContextUtils;

public class MyshifuDialog extends BaseDialog implements View.OnClickListener {

    RefererInfo refererInfo;

    ImageView img_shifu_head;
    TextView tv_shifu_phone ,tv_shifu_nike ;
    TextView tv_qq, tv_wx , tv_tudi;
    View ll_qq , ll_wx;
    boolean clickKaopu;

    /**
     * refererInfo is stored before init because init reads its fields at once; a null bean would
     * throw there.
     */
    public MyshifuDialog(Context context, RefererInfo refererInfo ) {
        super(context, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.refererInfo = refererInfo;
        init(R.layout.dialog_myshifuinfo);
    }

    public RefererInfo getRefererInfo() {
        return refererInfo;
    }

    public void setRefererInfo(RefererInfo refererInfo) {
        this.refererInfo = refererInfo;
        // Reruns the whole of init on the existing mView; setOnClickListener replaces the earlier
        // listeners rather than adding more, so repeated refreshes do not stack handlers.
        init(mView);
    }

    @Override
    public void init(View convertView) {

        TextView tv_toptitle = findViewById(R.id.tv_toptitle);
        ll_wx = findViewById(R.id.ll_wx);
        ll_qq = findViewById(R.id.ll_qq);
        tv_wx = findViewById(R.id.tv_wx);
        tv_qq = findViewById(R.id.tv_qq);
        // Resets the contact texts and hides both copy buttons first, so refreshing for a referrer
        // without these fields does not keep the previous values.
        tv_wx.setText("未设置");
        tv_qq.setText("未设置");

        View tv_copyWX = findViewById(R.id.tv_copyWX);
        View tv_copyQQ = findViewById(R.id.tv_copyQQ);

        tv_copyWX.setVisibility(View.GONE);
        tv_copyQQ.setVisibility(View.GONE);


        img_shifu_head = findViewById(R.id.img_shifu_head);
        tv_shifu_nike = findViewById(R.id.tv_shifu_nike);
        tv_shifu_phone = findViewById(R.id.tv_shifu_phone);
        // GlideApp loads headPic into the avatar; on a refresh the new request targets the same
        // ImageView.
        GlideApp.with(mContext).load(refererInfo.headPic).into(img_shifu_head);
        tv_shifu_phone.setVisibility(View.VISIBLE);
        if(!(Tool.isEmptyNull(refererInfo.tel))){
            String Ph = refererInfo.tel;
            // The pattern masks any run of 3 + 4 + 4 digits, e.g. 12345678901 becomes 123****8901;
            // text with no such run is shown unchanged, and an exception leaves Ph as the raw tel.
            try{
                // 隐藏手机号中间四位
                Ph =  Ph.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }catch (Exception e){

            }
            tv_shifu_phone.setText(Ph);
            tv_shifu_phone.setVisibility(View.VISIBLE);
        }else{
            // With no tel a fixed placeholder is shown; the view stays visible in both branches.
            tv_shifu_phone.setText("未绑定");
        }
        tv_shifu_nike.setText(refererInfo.nickname);

        TextView tv_goto_ex = findViewById(R.id.tv_goto_ex);
        tv_goto_ex.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        tv_copyWX.setOnClickListener(this);
        tv_copyQQ.setOnClickListener(this);

        // The wx copy button appears only when wx is non-empty.
        if (!Tool.isEmptyNull(refererInfo.wx)){
            tv_copyWX.setVisibility(View.VISIBLE);
            tv_wx.setText(refererInfo.wx);
        }else {
            tv_wx.setText("未设置");
        }

        // qq is judged with isEmptyNullAndZero rather than isEmptyNull, and its text colour
        // switches between black_main when set and color_999999 when not.
        if (!Tool.isEmptyNullAndZero(refererInfo.qq)) {
            tv_copyQQ.setVisibility(View.VISIBLE);
            tv_qq.setText(refererInfo.qq);
            tv_qq.setTextColor(mContext.getResources().getColor(R.color.black_main));
        } else {
            tv_copyQQ.setVisibility(View.GONE);
            tv_qq.setText("未设置");
            tv_qq.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        tv_goto_ex.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_setsocial).setOnClickListener(this);


    }


    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 270f / 375f) ;
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Each case is a view that init registered with this listener.
        switch (v.getId()){
            case R.id.tv_goto_ex:{
                if(refererInfo != null) {
                    // The check goes through getWx(), while the copy below reads the wx field
                    // directly.
                    if (Tool.isEmptyNull(refererInfo.getWx())) {
                        showToast("师傅未填写微信");
                    }else {
                        // Copies the wx id first, so it is already on the clipboard when the other
                        // app opens; if AppUtil reports the package absent, a toast is shown
                        // instead.
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(refererInfo.wx);

                        if(AppUtil.isAvilible(mContext, "com.tencent.mm")) {
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The intent targets that package's LauncherUI component with MAIN and
                            // LAUNCHER in a new task, so it opens the app's entry screen.
                            intent.setComponent(cmp);
                            ContextUtils.startActivity(intent);
                        }else{
                            showToast("请先安装微信");
                        }
                    }
                }
            } break ;
            case R.id.tv_cancel:{
                dismiss();
            }break;
            case R.id.tv_setsocial:{
                // Closes this dialog before baseActivity opens SetAlipayOrWxActivity in
                // TYPE_SOCIAL mode.
                dismiss();
                baseActivity.farwordIntent(SetAlipayOrWxActivity.startSetAlipayOrWxActivity(mContext,SetAlipayOrWxActivity.TYPE_SOCIAL));
            } break ;
            case R.id.tv_copyQQ :{
                // The copy buttons are visible only when init found the matching field set, so the
                // copied text is the value shown.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(refererInfo.qq);
                showToast("QQ号已复制");
            } break;
            case R.id.tv_copyWX  :{
                ClipboardManager cm2 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm2.setText(refererInfo.wx);
                showToast("微信号已复制");
            } break ;

        }
    }
}
