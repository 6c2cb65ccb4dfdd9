/*
 * Tells the user that a withdrawal of mPoint yuan has arrived and lets them share a generated
 * image of it. The invite button first consults PermissionForbiddenForeverUtil about storage
 * permission. sharePic then renders an offscreen layout to a bitmap, saves it, shares it with
 * mDesc as text to the WEIXIN_CIRCLE target, and closes the dialog after a delay.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.interf.PermissionCallback;
import com.pelrarel.qifei.util.DateUtil;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.PermissionForbiddenForeverUtil;
import com.pelrarel.qifei.util.ScreenCopy;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 提现成功弹对话框
 */
public class PushShareDialog extends BaseDialog {
    private double mPoint;
    private String mDesc;
    public PushShareDialog(Context context,double mPoint,String mDesc) {
        super(context, R.style.MyDialogStyleBottom);
        this.mPoint=mPoint;
        this.mDesc=mDesc;

        this.init(R.layout.dialog_moneyrecieve_push);

    }

    @Override
    protected void init(View view) {
        TextView tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setText("您提现的"+DecimalFormatUtil.getInstanse().getMostTwoDecimal(mPoint)+"元已成功到账");


        findViewById(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the helper returns true, the click stops here and sharing is left to
                // onSuccessful; if it returns false, sharing starts at once. onFailure does
                // nothing, so a refusal just leaves the dialog open.
                if(PermissionForbiddenForeverUtil.isSDCardPermissionForbiddenForever(mContext, new PermissionCallback() {
                    @Override
                    public void onSuccessful() {
                        sharePic();
                    }

                    @Override
                    public void onFailure() {

                    }
                }))return;

                sharePic();

            }

        });
    }


    private void sharePic(){
        //分享逻辑
        View shareView = View.inflate(mContext, R.layout.view_pushshare, null);
        TextView tv_time = shareView.findViewById(R.id.tv_time);
        TextView tv_time2 = shareView.findViewById(R.id.tv_time2);
        // Both time labels get the current time as HH:mm. The amount here goes through
        // formatThreeDecimals, while the message line uses getMostTwoDecimal.
        tv_time.setText(DateUtil.formatDuring(System.currentTimeMillis(),"HH:mm"));
        tv_time2.setText(DateUtil.formatDuring(System.currentTimeMillis(),"HH:mm"));
        TextView tv_point = shareView.findViewById(R.id.tv_point);
        tv_point.setText(DecimalFormatUtil.getInstanse().formatThreeDecimals(mPoint));
        Bitmap createBit = ScreenCopy.takeScreenShot(shareView, 1080, 1920, 0);
        if(createBit!=null){

            File shareFile = Tool.saveMyBitmapToPrivateDir(mContext, "push_share", "xinghe", createBit, 100);
            WxShareManager.getInstance().setShareContent(mDesc);
            WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.WEIXIN_CIRCLE, shareFile);

            // The dialog closes 2200 ms later through the host activity's handler rather than
            // right after the share call.
            baseActivity.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2200);

        }else{
            // A null bitmap skips saving and sharing; the dialog stays open and shows a toast
            // instead.
            LogUtil.e("createBit==null");
            this.showToast("分享图片生成失败，稍后再试");
        }


    }

    protected void setPadding(Window window)
    {
        if(window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        
        // Width is 290/375 of the screen, e.g. 835 pixels on a 1080-pixel-wide screen.
        dialogWidth = (int) (290f*this.getContext().getResources().getDisplayMetrics().widthPixels/375f);

        params.width = dialogWidth;
        window.setAttributes(params);
    }
}
