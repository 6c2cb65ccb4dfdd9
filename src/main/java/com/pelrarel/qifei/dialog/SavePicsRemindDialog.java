/*
 * Shows a small centered progress dialog that reports how many of mSize pictures have been saved,
 * using text of the form (done/total). The label starts at 0, and setPregress rewrites it with a
 * new done count.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;

public class SavePicsRemindDialog extends BaseDialog {


    ImageView imgLoading;
    TextView dialog_loading_hint;


    /**
     * Total that every update shows as the denominator.
     */
    private int mSize=0;

    public SavePicsRemindDialog(Context context,int size) {
        super(context, R.style.LoadingDialog);

        mSize=size;

        this.init(R.layout.dialog_savepic_progress);

    }


    @Override
    protected void init(View view) {

        dialog_loading_hint = this.findViewById(R.id.dialog_loading_hint);
        dialog_loading_hint.setText("图片素材保存中(0/"+mSize+")");

        // The endless spin runs only if imgLoading is non-null at this point. It turns the view
        // from 0 to 359 degrees around its center every 600 ms at constant speed.
        if (imgLoading != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(600L);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
            imgLoading.startAnimation(rotateAnimation);
        }

    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }



    /**
     * Rewrites the whole label each time, e.g. num 3 with mSize 10 gives (3/10). It touches a
     * view, so it has to be called on the main thread.
     */
    public void setPregress(int num){
        dialog_loading_hint.setText("图片素材保存中("+num+"/"+mSize+")");

    }
}
