/*
 * Shows a centered loading dialog whose layout and window size depend on a type code. Type 1 uses
 * loading_dialog at 100x100 dp, and type 2 uses loading_dialog2 at 170x100 dp and spins its
 * imgLoading image. onCreate picks the layout, sizes the window, fills the hint text, and then
 * starts the spin only when an image view was found.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.os.Bundle;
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
import com.pelrarel.qifei.util.DisplayUtil;

public class DoTaskRemindDialog extends BaseDialog {
    private int widthDp = 100;
    private int heightDp = 100;
    private String mLoadingText = "加载中...";
    private static final Object sLock = new Object();
    private Object lockHolder;
    /**
     * Any value other than 1 or 2 sets no content view and keeps the default 100x100 dp window
     * size.
     */
    int mType = 1;//1-loading_dialog 2-loading_dialog2（带旋转图片）
    ImageView imgLoading;

    public DoTaskRemindDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    /**
     * Always selects type 2, the spinning variant, while the one-argument constructor keeps type 1
     * and the default text.
     */
    public DoTaskRemindDialog(Context context, String loadingText) {
        this(context,2,loadingText);
    }


    public DoTaskRemindDialog(Context context, int type, String loadingText) {
        this(context);
        mLoadingText = loadingText;
        mType = type;
    }

    @Override
    protected void init(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mType == 1) {
            setContentView(R.layout.loading_dialog);
            widthDp = 100;
            heightDp = 100;
        } else if (mType == 2) {
            setContentView(R.layout.loading_dialog2);
            // imgLoading is looked up only for type 2, so the null check before the animation
            // keeps type 1 from spinning.
            imgLoading = findViewById(R.id.imgLoading);
            widthDp = 170;
            heightDp = 100;
        }

        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        int width = DisplayUtil.dp2px(widthDp);
        int height = DisplayUtil.dp2px(heightDp);
        params.width = width;
        params.height = height;
        window.setAttributes(params);

        // A null text returns before the hint is filled and before the rotation starts, so a type
        // 2 dialog with null text shows a still image.
        if (mLoadingText == null) {
            return;
        }
        TextView hint = findViewById(R.id.dialog_loading_hint);
        hint.setText(mLoadingText);

        if (imgLoading != null) {
            // Rotates about the image's own center, one turn every 600 ms, repeated without end;
            // the linear interpolator keeps the speed constant and fill-after holds the last
            // frame.
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0f, 359f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(600);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setFillAfter(true);
            imgLoading.startAnimation(rotateAnimation);
        }
    }
}
