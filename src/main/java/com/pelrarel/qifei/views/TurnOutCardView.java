/*
 * Shows a card that flips from its back image to its front image. turnOutCard shrinks the back
 * image horizontally to nothing. When that ends, the front is shown and expanded back to full
 * width, and then the listener is notified. Each half lasts 500 ms and scales about the image
 * centre. resetView returns to the back face, and the drawable setters change either face.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;

public class TurnOutCardView extends LinearLayout {
    private Context mContext;
    private View rootView;
    private ImageView ivPositive, ivReverse;

    private int positiveDrawble;
    private int reverseDrawble;

    /**
     * First half of the flip: X scale goes from 1 to 0, Y stays 1, pivot at the centre of the
     * animated view.
     */
    private ScaleAnimation shrinkAnimation = new ScaleAnimation(1,
            0, 1, 1, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Second half: X scale goes from 0 back to 1 with the same pivot.
     */
    private ScaleAnimation expandAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    public void setTurnAnimationEndListener(TurnAnimationEndListener turnAnimationEndListener) {
        this.turnAnimationEndListener = turnAnimationEndListener;
    }

    /**
     * Notified when the expand animation ends, that is, when the whole flip is done.
     */
    private TurnAnimationEndListener turnAnimationEndListener;

    public interface TurnAnimationEndListener {
        void onTurnOutAnimationEndListener();
    }


    public TurnOutCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public TurnOutCardView(Context context) {
        this(context, null);
    }


    public TurnOutCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflated with this as parent and attached, so the images become children of this layout.
        rootView = View.inflate(mContext, R.layout.view_turnout_card, this);
        ivPositive = rootView.findViewById(R.id.ivPositive);
        ivReverse = rootView.findViewById(R.id.ivReverse);

        shrinkAnimation.setDuration(500);
        expandAnimation.setDuration(500);

        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // At the midpoint the visible face switches to the front before it expands.
            @Override
            public void onAnimationEnd(Animation animation) {
                showView(ivPositive);
                ivPositive.startAnimation(expandAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (turnAnimationEndListener != null) {
                    turnAnimationEndListener.onTurnOutAnimationEndListener();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Picks which face is visible by the view's id. Null or any other id leaves visibility
     * unchanged.
     */
    private void showView(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.ivPositive:
                    ivPositive.setVisibility(VISIBLE);
                    ivReverse.setVisibility(GONE);
                    break;
                case R.id.ivReverse:
                    ivPositive.setVisibility(GONE);
                    ivReverse.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back visible and front gone: the state turnOutCard expects before a flip.
     */
    public void resetView() {
        ivPositive.setVisibility(GONE);
        ivReverse.setVisibility(VISIBLE);
    }

    /**
     * Starts only the shrink; the rest of the flip chains through the animation listeners.
     */
    public void turnOutCard() {
        ivReverse.startAnimation(shrinkAnimation);
    }

    /**
     * Stores the resource id and applies it to the front image at once.
     */
    public void setPositiveDrawble(int positiveDrawble) {
        this.positiveDrawble = positiveDrawble;
        if (ivPositive != null) {
            ivPositive.setImageDrawable(mContext.getResources().getDrawable(positiveDrawble));
        }
    }

    /**
     * Stores the resource id and applies it to the back image at once.
     */
    public void setReverseDrawble(int reverseDrawble) {
        this.reverseDrawble = reverseDrawble;
        if (ivReverse != null) {
            ivReverse.setImageDrawable(mContext.getResources().getDrawable(reverseDrawble));
        }
    }
}
