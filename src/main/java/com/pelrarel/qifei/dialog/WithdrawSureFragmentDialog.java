/*
 * Shows an exchange dialog in one of two modes chosen by point. Above zero it asks the user to
 * confirm spending the given fragment count for that amount; at zero or below it announces success
 * instead. The dialog is not cancelable, so the user closes it with tv_sure, which also reports
 * type 1 to mSureCallback, or with img_close, which reports nothing. Sizes come from dialogWidth,
 * set by setPadding, and from the screen width.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;

public class WithdrawSureFragmentDialog extends BaseDialog {
    private double mPoint;
    private TextView txt_fragmentcount;
    private ImageView img_1,img_titlehead;
    private int fragment;
    private TextView tv_tip;
    public WithdrawSureFragmentDialog(@NonNull Context context, double point,int fragment) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(false);
        this.mPoint=point;
        this.fragment=fragment;
        init(R.layout.dialog_excfragmentsure);
    }

    @Override
    protected void init(View view) {
        TextView txt_suc=findViewById(R.id.txt_suc);
        TextView txt_point=findViewById(R.id.txt_point);
        TextView txt_ayuan=findViewById(R.id.txt_ayuan);
        ImageView img_titlehead=findViewById(R.id.img_titlehead);
        tv_tip=findViewById(R.id.tv_tip);
        img_1=findViewById(R.id.img_1);
        txt_fragmentcount=findViewById(R.id.txt_fragmentcount);
        View ll_body=findViewById(R.id.ll_body);
        View rl_body=findViewById(R.id.rl_body);
        View tv_sure=findViewById(R.id.tv_sure);
        RelativeLayout.LayoutParams llp_body=(RelativeLayout.LayoutParams)ll_body.getLayoutParams();
        // The body keeps a 988:854 ratio, so a 988 px dialog gives an 854 px body.
        llp_body.height=(int)(dialogWidth*854.0f/988.0f);
        LinearLayout.LayoutParams lp_sure=(LinearLayout.LayoutParams)rl_body.getLayoutParams();
        // The button area is 254.2/360 of the screen width with a 764:326 aspect; on 1080 px that
        // is 762 wide and (int)(762*326/764) = 325 tall.
        int w=(int)(DisplayUtil.getScreenWidth(mContext)*254.2f/360.0f);
        lp_sure.width=w;
        lp_sure.height=(int)(w*326f/764.0f);
        tv_sure.getLayoutParams().width=w;

        // The amount is set before the mode check, so success mode still writes it here but hides
        // it below.
        txt_point.setText(DecimalFormatUtil.getInstanse().getMostTwoDecimal(mPoint));
        setFragment();

        // Starts in confirm mode; the mPoint check at the end switches the views for success mode.
        txt_suc.setVisibility(View.GONE);
        txt_point.setVisibility(View.VISIBLE);
        txt_ayuan.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the caller's handler runs with this dialog
                // already closed.
                dismiss();
                if (mSureCallback != null) {
                    mSureCallback.sure(1,null);
                }
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // A zero or negative point, as sent after a completed exchange, switches to success mode
        // and overwrites the count text that setFragment wrote.
        if(mPoint<=0){
            txt_suc.setVisibility(View.VISIBLE);
            txt_point.setVisibility(View.GONE);
            txt_ayuan.setVisibility(View.GONE);
            tv_tip.setText("请前往");
            img_1.setImageResource(R.mipmap.dia_sucweiixn);
            txt_fragmentcount.setText("微信查收！");
            img_titlehead.setImageResource(R.mipmap.dia_excsuc_head);
        }
    }
    private void setFragment(){
        // Appends 个 to the count, so 50 shows as 50个.
        txt_fragmentcount.setText(String.valueOf(fragment)+"个");
    }
    @Override
    protected void setPadding(Window window) {
        if(window == null){
            return;
        }
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        dialogWidth=(int) (dm.widthPixels * 494f / 540f);
        p.width = dialogWidth;
        window.setAttributes(p);

    }

}
