/*
 * Rotates through a list of items in one slot, one every five seconds, with a vertical slide
 * between the switcher's two child views. setDatas copies the list, and startScroll resets to the
 * first item and shows it. Each showNextItem lets the OnVertivalScrollBack callback fill the
 * incoming view before showNext animates it in, then posts runnableMarquee on the hosting
 * BaseActivity's mHandler to repeat. The loop runs only while the context is a BaseActivity that
 * is not finishing, and Rotate3dAnimation supplies both the incoming and the outgoing motion.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewSwitcher;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.interf.OnVertivalScrollBack;
import com.pelrarel.qifei.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each item reaches the callback as type T; the view itself never reads T, so any item type works
 * as long as the callback knows how to bind it.
 */
public class AutoVerticalScrollTextView<T> extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Private copy made by setDatas, so later changes to the caller's list don't shift the indexes
     * used by the running loop.
     */
    private List<T> mDatas;
    /**
     * Read from the switcherTextColor attribute in the constructor, falling back to
     * R.color.black0, so the initializer here is replaced during construction.
     */
    int textColor = 0xff999999;
    /**
     * 向上滚动的动画
     */
    private Rotate3dAnimation mInUp;
    private Rotate3dAnimation mOutUp;
    /**
     * Layout resource from the switcherLayout attribute; makeView inflates it for each child the
     * factory creates.
     */
    private int layoutId = 0;
    /**
     * Index of the item that the next showNextItem call will display; kept in [0, size) by
     * wrapping after each step.
     */
    int numberIndex = 0;

    /**
     * 上下文
     */
    private Context mContext;

    private OnVertivalScrollBack mOnVertivalScrollBack;


    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setOnVertivalScrollBack(OnVertivalScrollBack vertivalScrollBack) {
        this.mOnVertivalScrollBack = vertivalScrollBack;
    }

    /**
     * Cancels any running slide first so a half-finished animation does not carry over to the new
     * content; the scroll index is not reset here, which is left to startScroll.
     */
    public void setDatas(List<T> datas) {
        if (mInUp != null) {
            mInUp.cancel();
        }
        if (mOutUp != null) {
            mOutUp.cancel();
        }
        mDatas = new ArrayList<>();
        mDatas.addAll(datas);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes are read before init so makeView, which setFactory calls during init, already
        // sees layoutId.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomViewSwitcher);
        layoutId = mTypedArray.getResourceId(R.styleable.CustomViewSwitcher_switcherLayout, 0);
        textColor = mTypedArray.getColor(R.styleable.CustomViewSwitcher_switcherTextColor, context.getResources().getColor(R.color.black0));
        mTypedArray.recycle();

        init();
    }

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }


    /**
     * 初始化，设置切换动画
     */
    private void init() {
        // setFactory creates the two child views right away through makeView; ViewSwitcher then
        // alternates between them on each showNext.
        setFactory(this);
        mInUp = createAnim(true, true);
        mInUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Both animations use turnUp true, so the incoming and outgoing views move in the same
        // direction and the old item leaves as the new one arrives.
        mOutUp = createAnim(false, true);
        setInAnimation(mInUp);
        setOutAnimation(mOutUp);

    }

    /**
     * 创建动画
     */
    private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {

        final Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn, turnUp);
        //设置动画时长
        rotation.setDuration(700);
        //不停留在结束位置
        rotation.setFillAfter(false);

        //设置渐变速率
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    /**
     * 显示下一条
     */
    @Override
    public void showNext() {
        super.showNext();

    }

    @Override
    public View makeView() {
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    public void startScroll() {

        // Any pending step is removed first, so repeated calls restart from index 0 instead of
        // running two loops, and a shorter list is never read at an old index. Fewer than two
        // items means nothing is shown or scheduled.
        if (mContext != null) {
            ((BaseActivity) mContext).mHandler.removeCallbacks(runnableMarquee);
        }
        if (mDatas != null && mDatas.size() >= 2) {
            numberIndex = 0;
            showNextItem();
        }
    }

    /**
     * Posted with a 5000 ms delay after every shown item; startScroll removes it before
     * restarting.
     */
    Runnable runnableMarquee = new Runnable() {
        @Override
        public void run() {
            showNextItem();
        }
    };

    private void showNextItem() {
        // Returns without posting again, so a finishing activity ends the cycle; the BaseActivity
        // casts further down rely on this instanceof check.
        if (mContext == null || !(mContext instanceof BaseActivity) || ((BaseActivity) mContext).isFinishing()) {
            LogUtil.e("结束滚动:" + (mContext != null ? mContext.getClass().getSimpleName() : ""));
            return;
        }
        T message = mDatas.get(numberIndex);

        // Restores mInUp and mOutUp in case other code replaced the switcher's animations.
        next();
        // getNextView is the hidden child that showNext is about to bring in, so the callback
        // binds the new item before it becomes visible.
        View view = getNextView();
        if (mOnVertivalScrollBack != null) {
            mOnVertivalScrollBack.scrollBack(view, message, numberIndex);
        }

        showNext();
        // Worked example with three items: indexes go 0, 1, 2, then wrap to 0, with one step every
        // five seconds.
        if (mDatas.size() > 1) {
            numberIndex++;
            if (numberIndex >= mDatas.size()) {
                numberIndex = 0;
            }
            ((BaseActivity) mContext).mHandler.postDelayed(runnableMarquee, 5000);
        }
    }

    /**
     * 使用动画
     */
    public void next() {
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }
        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }


    /**
     * 内部动画
     */
    class Rotate3dAnimation extends Animation {
        private float mCenterX;
        private float mCenterY;
        private final boolean mTurnIn;
        private final boolean mTurnUp;
        private Camera mCamera;

        public Rotate3dAnimation(boolean turnIn, boolean turnUp) {
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            mCamera = new Camera();
            mCenterY = getHeight();
            mCenterX = getWidth();
        }

        //按比例变化
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {


            // Incoming view: interpolatedTime 0 gives an offset of minus one full height (times
            // direction) and 1 gives zero, so it slides into place; the outgoing view goes from
            // zero to one full height in the same direction, so it ends fully out of the slot.
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            //是否向上
            final int derection = mTurnUp ? 1 : -1;

            final Matrix matrix = t.getMatrix();

            // save and restore keep the shared Camera's state from piling up across frames; only
            // the matrix copied out by getMatrix carries this frame's offset.
            camera.save();
            if (mTurnIn) {
                camera.translate(0, derection * mCenterY * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0, derection * mCenterY * (interpolatedTime), 0);
            }
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }


}
