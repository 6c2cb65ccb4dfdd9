/*
 * Shows a full-width reward popup at the top of the screen with the number of fragments won, their
 * yuan value and the fragment type. init sizes the parts from the screen and dialogWidth, fills
 * the text, and hides the button and type row. After 200 ms it starts playAnim, which chains three
 * animations: the type row comes in, the point panel rises while the light behind it grows, and
 * then the button appears. Tapping the button closes the dialog and, only for the 新手红包 type,
 * reports code 1 through mSureCallback.
 */
package com.pelrarel.qifei.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;

/**
 * 红包碎片弹层
 */
public class RewardFragmentDialog extends BaseDialog {
    /**
     * Fragment count; setFragment values 100 fragments at one yuan.
     */
    private int fragment;
    private String fragmentType;
    private View ll_type;
    private TextView tv_fragment_type;
    private TextView txt_fragmentcount;
    private TextView txt_excrmb;
    private ImageView img_btn;
    private View img_light;
    private View ll_point;

    public RewardFragmentDialog(Context context,int fragment,String fragmentType) {
        super(context, R.style.MyDialogStyleMiddle);

        this.fragment=fragment;
        this.fragmentType=fragmentType;

        this.init(R.layout.dialog_getfragment);

    }

    @Override
    protected void init(View view) {

        View view_top = this.findViewById(R.id.view_top);
        View frameLayout_root = this.findViewById(R.id.frameLayout_root);

        txt_fragmentcount= this.findViewById(R.id.txt_piececount);
        txt_excrmb= this.findViewById(R.id.txt_excrmb);
        tv_fragment_type= this.findViewById(R.id.tv_fragment_type);
        img_btn= this.findViewById(R.id.img_btn);
        img_light=this.findViewById(R.id.img_light);
        ll_type= this.findViewById(R.id.ll_type);

        tv_fragment_type.setText(fragmentType);

        View ll_bottom = this.findViewById(R.id.ll_bottom);

        ll_point=this.findViewById(R.id.ll_point);

        // Top spacer is 138/1170 of the screen height, e.g. 276 pixels on a 2340-pixel-tall
        // screen.
        view_top.getLayoutParams().height= (int) (138f*DisplayUtil.getScreenHeight(mContext)/1170f);
        // These heights scale with dialogWidth, which setPadding in this class sets to the full
        // screen width; with 1080 they come out at 1379, 1321 and 719 pixels.
        frameLayout_root.getLayoutParams().height= (int) (dialogWidth*1379f/1080f);
        ll_bottom.getLayoutParams().height= (int) (dialogWidth*1321f/1080f);
        img_light.getLayoutParams().height= (int) (dialogWidth*719f/1080f);

        // The point panel is 241.2/360 of the screen width and keeps a 735:886 shape; on a
        // 1080-pixel-wide screen that is 723 by 871 pixels after truncation.
        int wd= (int) (241.2f*DisplayUtil.getScreenWidth(mContext)/360f);
        ll_point.getLayoutParams().width=wd;
        ll_point.getLayoutParams().height= (int) (wd*886f/735f);

        setFragment();

        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Dismiss runs in every case; the callback fires only for the 新手红包 type.
                if("新手红包".equals(fragmentType) && mSureCallback != null)mSureCallback.sure(1 , null);
            }
        });

        //动画
        ll_point.setTranslationY(DisplayUtil.dp2px(120));
        // Start state for playAnim: the point panel sits 120 dp lower (set just above), the light
        // is scaled to nothing, and the button and type row stay hidden until their animations
        // show them.
        img_light.setScaleX(0);
        img_light.setScaleY(0);

        img_btn.setVisibility(View.INVISIBLE);
        ll_type.setVisibility(View.INVISIBLE);

        // playAnim starts 200 ms later through the host activity's handler.
        baseActivity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnim();
            }
        },200);

        // The button image depends on the type; the same string decides whether the click listener
        // fires the callback.
        if("新手红包".equals(fragmentType)){
            img_btn.setImageResource(R.mipmap.dia_getpiece_button);
        }else{
            img_btn.setImageResource(R.mipmap.dia_getpiece_button2);
        }
    }

    /**
     * Each stage starts from the previous stage's end listener, so the order is fixed: type row
     * first, then panel and light, then button.
     */
    private void playAnim(){
        ll_type.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_middle_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Animates the panel offset from 120 dp down to 0 over 500 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(DisplayUtil.dp2px(120), 0);
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();

                        ll_point.setTranslationY(value);

                        // The light grows only once the panel is within 90 dp of its rest place.
                        // Its scale is (120 dp − value) / 120 dp, so it jumps to about 0.25 at
                        // that point, is 0.5 at 60 dp and reaches 1 at 0.
                        if(value < DisplayUtil.dp2px(90)){

                            float scale=(1f*(DisplayUtil.dp2px(120)-value))/DisplayUtil.dp2px(120);
                            img_light.setScaleX(scale);
                            img_light.setScaleY(scale);

                        }
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The button becomes visible only here and gets the same in-animation the
                        // type row used.
                        img_btn.setVisibility(View.VISIBLE);

                        Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.dialog_middle_in);

                        img_btn.startAnimation(animation1);

                    }
                });
                valueAnimator.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ll_type.startAnimation(animation);

    }

    private void setFragment(){
        // Example: 250 fragments show as x250, and 250/100 = 2.5 is passed to getMostTwoDecimal
        // for the yuan line.
        txt_fragmentcount.setText("x"+String.valueOf(this.fragment));
        txt_excrmb.setText("可兑换"+ DecimalFormatUtil.getInstanse().getMostTwoDecimal(this.fragment/100d)+"元");
    }

    /**
     * Pins the window to the top at full width and records the screen width in dialogWidth, which
     * the height ratios in init are based on.
     */
    protected void setPadding(Window window)
    {
        if(window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;

        dialogWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
