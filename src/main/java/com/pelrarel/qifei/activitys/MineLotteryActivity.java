/*
 * Runs a card-draw screen with two animation chains over the views bound by ButterKnife. Pressing
 * the lottery button spends one of the remaining draws and flips the result card. When the flip
 * ends, the card shrinks into the cardTabCai slot and adds one to its count. Once all five card
 * tabs hold at least one card, a synthesis overlay opens. Tapping its centre spins five images
 * inward in a spiral, then shows a diamond that pulses and flies into antTabFive, taking one card
 * from each tab. Positions and scale factors are read in pre-draw and focus callbacks, so those
 * must run before either chain starts.
 */
package com.pelrarel.qifei.activitys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.AntPoint;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.statusbar.StatusBarUtil;
import com.pelrarel.qifei.views.CustomLightAnimView;
import com.pelrarel.qifei.views.CustomMineAntTabView;
import com.pelrarel.qifei.views.TurnOutCardView;

import java.util.ArrayList;
import java.util.List;

public class MineLotteryActivity extends BaseActivity {
    boolean resutlFlag = false;
    ImageView imgBack;
    @BindView(R.id.tocCardResult)
    TurnOutCardView tocCardResult;
    @BindView(R.id.btnLottery)
    Button btnLottery;
    @BindView(R.id.tvLotteryNumber)
    TextView tvLotteryNumber;
    @BindView(R.id.tvResult)
    TextView tvResult;
    /**
     * Draws left; a click only decrements it when it is above zero, so it never goes negative.
     */
    private int lotteryNumber = 20;
    /**
     * Holds the five card tabs in the order Fa, Cai, Jin, Tiao, Yi; diamondSyntheticSuccess walks
     * it to take one card from each.
     */
    private List<CustomMineAntTabView> cardList = new ArrayList<>();
    private List<CustomMineAntTabView> diamondList = new ArrayList<>();
    @BindView(R.id.antTab_one)
    CustomMineAntTabView antTabOne;
    @BindView(R.id.antTab_two)
    CustomMineAntTabView antTabTwo;
    @BindView(R.id.antTab_three)
    CustomMineAntTabView antTabThree;
    @BindView(R.id.antTab_four)
    CustomMineAntTabView antTabFour;
    @BindView(R.id.antTab_five)
    CustomMineAntTabView antTabFive;
    @BindView(R.id.cardTab_fa)
    CustomMineAntTabView cardTabFa;
    @BindView(R.id.cardTab_cai)
    CustomMineAntTabView cardTabCai;
    @BindView(R.id.cardTab_jin)
    CustomMineAntTabView cardTabJin;
    @BindView(R.id.cardTab_tiao)
    CustomMineAntTabView cardTabTiao;
    @BindView(R.id.cardTab_yi)
    CustomMineAntTabView cardTabYi;
    /**
     * Target scale of the flying card; neither this nor factorHeight is reassigned, so the card
     * ends at 20% of its size.
     */
    private float factorWidth = 0.2f;
    private float factorHeight = 0.2f;
    /**
     * Replaced in onWindowFocusChanged by the ratio of antTabOne's size to ivDiamond's size, so
     * the diamond lands at exactly the tab's size.
     */
    private float factorWidthDiamond = 0.2f;
    private float factorHeightDiamond = 0.2f;
    /**
     * Written by cardStartAnimation; the animator there is built only once, so it keeps the values
     * from the first call.
     */
    private float translateY = 0;
    private float translateX = 0;
    private int cardResultAnimatorSet_Time = 600;
    private AnimatorSet cardResultAnimatorSet;
    /**
     * Runs the delayed fly-in after the flip; onDestroy clears its queue so the callback cannot
     * run on a finished activity.
     */
    private final Handler flipHandler = new Handler();
    @BindView(R.id.ivDiamond)
    ImageView ivDiamond;
    @BindView(R.id.ivDiamondShapeOut)
    ImageView ivDiamondShapeOut;
    @BindView(R.id.ivDiamondShapeIn)
    ImageView ivDiamondShapeIn;
    @BindView(R.id.ivAntOne)
    ImageView ivAntOne;
    @BindView(R.id.ivAntFour)
    ImageView ivAntFour;
    @BindView(R.id.ivAntTwo)
    ImageView ivAntTwo;
    @BindView(R.id.ivAntThree)
    ImageView ivAntThree;
    @BindView(R.id.ivAntFive)
    ImageView ivAntFive;
    @BindView(R.id.vAnt)
    LinearLayout vAnt;
    @BindView(R.id.vCard)
    LinearLayout vCard;
    @BindView(R.id.ivSynthetic)
    ImageView ivSynthetic;
    @BindView(R.id.ivSyntheticText)
    ImageView ivSyntheticText;
    @BindView(R.id.vBarrier)
    FrameLayout vBarrier;
    @BindView(R.id.ivSyntheticRingIn)
    ImageView ivSyntheticRingIn;
    @BindView(R.id.ivSyntheticRingOut)
    ImageView ivSyntheticRingOut;
    @BindView(R.id.vLight)
    View vLight;
    @BindView(R.id.vResult)
    RelativeLayout vResult;
    @BindView(R.id.vRoot)
    RelativeLayout vRoot;
    @BindView(R.id.claLigntView)
    CustomLightAnimView claLigntView;
    @BindView(R.id.vSynthetic)
    RelativeLayout vSynthetic;
    @BindView(R.id.vSyntheticResult)
    RelativeLayout vSyntheticResult;
    /**
     * Vertical distance between the centres of ivSynthetic and ivAntOne, set on the first
     * pre-draw; it is the radius of the circle the five images sit on.
     */
    private double radius;
    private ObjectAnimator scaleXSyntheticResultAnimator;
    private ObjectAnimator scaleYSyntheticResultAnimator;
    private ObjectAnimator rotationAnimator_synthetic;
    private ObjectAnimator rotationAnimator_syntheticRingout;
    private ObjectAnimator rotationAnimator_syntheticRingIn;
    private AnimatorSet animatorSetRing;
    private float centerSynthericX;
    private float centerSynthericY;
    /**
     * Card's resting window-relative position, restored after each fly-in so the next draw starts
     * from the same spot.
     */
    private float cardResultX;
    private float cardResultY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_lottery);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
        initStatusBarView(getResources().getColor(R.color.transparent));
        initView();
        // Measurement needs laid-out views, so it waits for the pre-draw pass; the listener stays
        // attached and uses its own flag to run only once.
        viewTreeObserver = ivSynthetic.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
        // The flip end is the trigger for the second stage: the result text shows, and 800 ms
        // later the card flies into its tab.
        tocCardResult.setTurnAnimationEndListener(new TurnOutCardView.TurnAnimationEndListener() {
            @Override
            public void onTurnOutAnimationEndListener() {
                tvResult.setVisibility(View.VISIBLE);
                flipHandler.postDelayed(new Runnable() {// 翻牌效果结束
                    public void run() {
                        cardStartAnimation(cardTabCai);
                    }
                }, 800);
            }
        });
        // Sizes the result area, card and button as fractions of the screen, once, before the
        // first frame is drawn.
        final View decor = getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the layout changes below, which request another layout,
                        // do not run this again.
                        decor.getViewTreeObserver().removeOnPreDrawListener(this);
                        int screenHeight = DisplayUtil.getScreenHeight(mContext);//获取屏幕的高度
                        int screenWidth = DisplayUtil.getScreenWidth(mContext);//获取屏幕的宽度
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vResult.getLayoutParams();
                        // On a 2030-pixel-high screen these fractions give a 200 px bottom margin
                        // here, then a 680 px card height, a 95 px card margin and a 120 px button
                        // height; the width factor 0.592 gives 639 px on a 1080-pixel-wide screen.
                        lp.bottomMargin = (int) (screenHeight * 0.098522164f);
                        vResult.setLayoutParams(lp);

                        RelativeLayout.LayoutParams lpCard = (RelativeLayout.LayoutParams) tocCardResult.getLayoutParams();
                        lpCard.width = (int) (screenWidth * 0.592f);
                        lpCard.height = (int) (screenHeight * 0.33497536f);
                        lpCard.bottomMargin = (int) (screenHeight * 0.046798028f);
                        tocCardResult.setLayoutParams(lpCard);

                        RelativeLayout.LayoutParams lpBtnLottery = (RelativeLayout.LayoutParams) btnLottery.getLayoutParams();
                        lpBtnLottery.width = (int) (screenWidth * 0.592f);
                        lpBtnLottery.height = (int) (screenHeight * 0.0591133f);
                        btnLottery.setLayoutParams(lpBtnLottery);
                        // Returning true lets the frame draw with the new sizes.
                        return true;
                    }
                });
    }

    private void initView() {
        // Each tab gets an int, an empty string and a pair of drawables, listed as the normal
        // image followed by the enabled image.
        antTabOne.initView(1, "", new int[]{R.mipmap.icon_ant_fa, R.mipmap.icon_ant_fa_enabled});
        antTabTwo.initView(2, "", new int[]{R.mipmap.icon_ant_cai, R.mipmap.icon_ant_cai_enabled});
        antTabThree.initView(0, "", new int[]{R.mipmap.icon_ant_jing, R.mipmap.icon_ant_jing_enabled});
        antTabFour.initView(4, "", new int[]{R.mipmap.icon_ant_tiao, R.mipmap.icon_ant_tiao_enabled});
        antTabFive.initView(0, "", new int[]{R.mipmap.icon_ant_yi, R.mipmap.icon_ant_yi_enabled});

        cardTabFa.initView(1, "", new int[]{R.mipmap.icon_card_fa, R.mipmap.icon_card_fa_enabled});
        cardTabCai.initView(1, "", new int[]{R.mipmap.icon_card_cai, R.mipmap.icon_card_cai_enabled});
        cardTabJin.initView(2, "", new int[]{R.mipmap.icon_card_jing, R.mipmap.icon_card_jing_enabled});
        cardTabTiao.initView(2, "", new int[]{R.mipmap.icon_card_tiao, R.mipmap.icon_card_tiao_enabled});
        cardTabYi.initView(4, "", new int[]{R.mipmap.icon_card_yi, R.mipmap.icon_card_yi_enabled});

        // Face and back images for the flip; the face is always the Fa result image.
        tocCardResult.setPositiveDrawble(R.mipmap.icon_card_result_fa);
        tocCardResult.setReverseDrawble(R.mipmap.icon_card_result_bg);
        cardList.clear();
        diamondList.clear();
        cardList.add(cardTabFa);
        cardList.add(cardTabCai);
        cardList.add(cardTabJin);
        cardList.add(cardTabTiao);
        cardList.add(cardTabYi);

        diamondList.add(antTabOne);
        diamondList.add(antTabTwo);
        diamondList.add(antTabThree);
        diamondList.add(antTabFour);
        diamondList.add(antTabFive);
        tvLotteryNumber.setText("剩余次数:" + lotteryNumber);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Read on every focus gain, while the card is at rest, so later restores use its
            // untranslated position.
            cardResultX = tocCardResult.getX();
            cardResultY = tocCardResult.getY();
            // Float division because the first operand is float; e.g. a 60 px tab over a 300 px
            // diamond gives 0.2.
            factorWidthDiamond = antTabOne.getWidth() * 1.0f / ivDiamond.getWidth() * 1.0f;
            factorHeightDiamond = 1.0f * antTabOne.getHeight() / ivDiamond.getHeight();
        }

    }

    /**
     * Places the five images on the circle, then records each one's position and translation in
     * index order so later code can snap them back.
     */
    private void initAntCart() {
        setStartXy(0, ivAntOne);
        setStartXy(1, ivAntTwo);
        setStartXy(2, ivAntThree);
        setStartXy(3, ivAntFour);
        setStartXy(4, ivAntFive);

        antCardPointList.clear();
        antCardPointList.add(new AntPoint(ivAntOne.getX(), ivAntOne.getY(), ivAntOne.getTranslationX(), ivAntOne.getTranslationY()));
        antCardPointList.add(new AntPoint(ivAntTwo.getX(), ivAntTwo.getY(), ivAntTwo.getTranslationX(), ivAntTwo.getTranslationY()));
        antCardPointList.add(new AntPoint(ivAntThree.getX(), ivAntThree.getY(), ivAntThree.getTranslationX(), ivAntThree.getTranslationY()));
        antCardPointList.add(new AntPoint(ivAntFour.getX(), ivAntFour.getY(), ivAntFour.getTranslationX(), ivAntFour.getTranslationY()));
        antCardPointList.add(new AntPoint(ivAntFive.getX(), ivAntFive.getY(), ivAntFive.getTranslationX(), ivAntFive.getTranslationY()));
        // The overlay stays hidden until checkCollectAllFive opens it.
        vSynthetic.setVisibility(View.GONE);

    }

    /**
     * Index i sits at angle 2πi/5 (72° steps) on a circle of the given radius whose centre lies
     * radius below the image's own spot. Index 0 stays at (0, 0), and positive indexes go
     * clockwise. With radius 200, index 1 (72°, sin≈0.951, cos≈0.309) gets a translation of about
     * (190, 138).
     */
    private void setStartXy(int index, View view) {
        double offsetX = radius * Math.sin(2 * Math.PI * index / 5);
        double offsetY = radius * Math.cos(2 * Math.PI * index / 5);
        view.setTranslationX((float) offsetX);
        view.setTranslationY((float) (radius - offsetY));
    }

    /**
     * Moves one image along a spiral for a rotation value from 0 to rotateAngle. The angle in
     * degrees is value plus add. The distance from the centre shrinks linearly with rate, from 1
     * down to 0, and alpha follows it.
     */
    private void setXY(int animatedValue, int add, View view) {

        // Example: with value 540 of 1080, rate is 0.5; at add 0 the angle is 540°, which equals
        // 180°, so sin 0 and cos −1 give a translation of (0, 1.5·radius), halfway to the centre
        // below.
        float rate = (rotateAngle - animatedValue) * 1.0f / rotateAngle;
        double offsetX = radius * rate * Math.sin(2 * Math.PI * (animatedValue + add) / 360);
        double offsetY = radius * rate * Math.cos(2 * Math.PI * (animatedValue + add) / 360);
        LogUtil.e(offsetX + "---" + offsetY);
        view.setTranslationX((float) offsetX);
        // Using the full radius here keeps the centre fixed at (0, radius) while the shrinking
        // offset pulls the image inward.
        view.setTranslationY((float) (radius - offsetY));
        view.setAlpha(rate);
    }

    private void resetAntCard(int index, View view) {

        ObjectAnimator tabOneTX = ObjectAnimator.ofFloat(view, "translationX", antCardPointList.get(index).getTx());
        ObjectAnimator tabOneTY = ObjectAnimator.ofFloat(view, "translationY", antCardPointList.get(index).getTy());
        ObjectAnimator tabOneA = ObjectAnimator.ofFloat(view, "alpha", 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new OvershootInterpolator());
        set.playTogether(tabOneTX, tabOneTY, tabOneA);
        set.start();
    }

    /**
     * Only back, lottery and ivSynthetic have cases; other bound ids fall through and do nothing.
     */
    @OnClick({R.id.img_back, R.id.btnLottery, R.id.antTab_one, R.id.ivSynthetic, R.id.antTab_fabb})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btnLottery:
                // The button is hidden during the flip and fly-in, and shown again when the card
                // lands, so one draw cannot overlap another.
                if (lotteryNumber > 0) {
                    lotteryNumber--;
                    // 模拟抽中卡牌
                    tvLotteryNumber.setText("剩余次数:" + lotteryNumber);
                    btnLottery.setVisibility(View.INVISIBLE);
                    tocCardResult.turnOutCard();
                } else {
                    Toasty.custom(this,
                            "抽奖次数不足",
                            null,
                            1000,
                            false).show();
                }
                break;
            case R.id.ivSynthetic:
                // The synthesized diamond always goes to antTabFive.
                startSyntheticAnimator(antTabFive);
                break;


        }
    }

    /**
     * Moves the card's centre onto the target's centre: the scaledSize/2 terms on both sides
     * cancel. Because scaling pivots on the centre, the shrunken card lands centred on the tab.
     * Example: a tab centred at (540, 300) and a card at (220, 1200) sized 640x680 give a card
     * centre of (540, 1540) and a translation of (0, −1240).
     */
    private void cardStartAnimation(View toView) {
        if (toView != null) {
            int[] locationEnd = new int[2];
            toView.getLocationInWindow(locationEnd);
            int[] locationStart = new int[2];
            tocCardResult.getLocationInWindow(locationStart);
            float scaleHeight = tocCardResult.getHeight() * factorHeight;
            float scaleWidth = tocCardResult.getWidth() * factorWidth;
            translateY = locationEnd[1] + toView.getHeight() / 2 - scaleHeight / 2 -
                    (locationStart[1] + tocCardResult.getHeight() / 2 - scaleHeight / 2);
            translateX = locationEnd[0] + toView.getWidth() / 2 - scaleWidth / 2 - (locationStart[0] + tocCardResult.getWidth() / 2 - scaleWidth / 2);
        }
        // Built lazily once; the result text fades in 50 ms while the card moves and shrinks over
        // 600 ms.
        if (cardResultAnimatorSet == null) {
            ObjectAnimator tvResultAlphaAnimator = ObjectAnimator.ofFloat(tvResult, "alpha", 1f, 0f);
            tvResultAlphaAnimator.setInterpolator(new LinearInterpolator());
            tvResultAlphaAnimator.setDuration(50);
            cardResultAnimatorSet = new AnimatorSet();
            ObjectAnimator cardResultScaleXAnimator = ObjectAnimator.ofFloat(tocCardResult, "scaleX", 1f, factorWidth);
            ObjectAnimator cardResultScaleYAnimator = ObjectAnimator.ofFloat(tocCardResult, "scaleY", 1f, factorHeight);
            ObjectAnimator cardResultTranslationX = ObjectAnimator.ofFloat(tocCardResult, "translationX", 0, translateX);
            ObjectAnimator cardResultTranslationY = ObjectAnimator.ofFloat(tocCardResult, "translationY", 0, translateY);
            cardResultAnimatorSet.playTogether(cardResultScaleXAnimator, cardResultScaleYAnimator, cardResultTranslationX, cardResultTranslationY, tvResultAlphaAnimator);
            cardResultAnimatorSet.setDuration(cardResultAnimatorSet_Time);
            cardResultAnimatorSet.setInterpolator(new LinearInterpolator());

            cardResultAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The order matters: the card is put back and un-faded first, then the count
                    // goes up, then the card pops back from 0.6 scale, and only then can the
                    // five-card check open the overlay.
                    tocCardResult.resetView();
                    // setX/setY with the saved untranslated position sets the translation back to
                    // zero.
                    tocCardResult.setX(cardResultX);
                    tocCardResult.setY(cardResultY);
                    tvResult.setAlpha(1f);
                    tvResult.setVisibility(View.INVISIBLE);
                    btnLottery.setVisibility(View.VISIBLE);
                    cardTabCai.addCardCount(1);
                    resetCardResultAnimator();
                    checkCollectAllFive();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // Skips a restart if a fly-in is still running.
        if (!cardResultAnimatorSet.isRunning()) {
            cardResultAnimatorSet.start();
        }
    }

    /**
     * 收集5张卡牌之后，合成钻石
     */
    private void checkCollectAllFive() {
        // Each of the five card tabs must hold at least one card; if any count is zero or below,
        // the overlay stays closed.
        if (cardTabFa.getCardCount() > 0 && cardTabCai.getCardCount() > 0 && cardTabJin.getCardCount() > 0 && cardTabTiao.getCardCount() > 0 && cardTabYi.getCardCount() > 0) {
            showSynthetic();
        }
    }

    /**
     * Pop-in effect after the card returns; a new set is built each call, and it ends at normal
     * scale.
     */
    private void resetCardResultAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator cardResultScaleXAnimator = ObjectAnimator.ofFloat(tocCardResult, "scaleX", 0.6f, 1f);
        ObjectAnimator cardResultScaleYAnimator = ObjectAnimator.ofFloat(tocCardResult, "scaleY", 0.6f, 1f);
        animatorSet.playTogether(cardResultScaleXAnimator, cardResultScaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // One-shot guard for the measurements below; the listener fires before every draw of
            // this tree.
            if (!animationRotateRunning) {
                animationRotateRunning = true;
                // Example: ivSynthetic at y 800 with height 200 has its centre at 900; ivAntOne at
                // y 600 with height 100 has its centre at 650, so radius is 250.
                radius = (ivSynthetic.getY() + ivSynthetic.getMeasuredHeight() / 2) - (ivAntOne.getY() + ivAntOne.getMeasuredHeight() / 2);
                centerSynthericX = DisplayUtil.getScreenWidth(mContext) / 2 - ivAntOne.getWidth() / 2;
                centerSynthericY = ivSynthetic.getY() + ivSynthetic.getHeight() / 2 - ivAntOne.getHeight() / 2;
                initAntCart();
            }
            // Always lets the draw proceed.
            return true;
        }
    };

    /**
     * 返回钻石的translaytion
     * 目标view的中心点为其自身的一半高度
     */
    private float[] getTranslaytion(View toView) {
        // Same centre-to-centre formula as cardStartAnimation, measured from ivDiamond's current
        // window position to the target view; the local values shadow the fields of the same
        // names.
        float[] lo = new float[2];
        int[] locationEnd = new int[2];
        toView.getLocationInWindow(locationEnd);
        int[] locationStart = new int[2];
        ivDiamond.getLocationInWindow(locationStart);
        float scaleHeight = ivDiamond.getHeight() * factorHeight;
        float scaleWidth = ivDiamond.getWidth() * factorWidth;
        float translateY = locationEnd[1] + toView.getHeight() / 2 - scaleHeight / 2 -
                (locationStart[1] + ivDiamond.getHeight() / 2 - scaleHeight / 2);
        float translateX = locationEnd[0] + toView.getWidth() / 2 - scaleWidth / 2 - (locationStart[0] + ivDiamond.getWidth() / 2 - scaleWidth / 2);
        lo[0] = translateX;
        lo[1] = translateY;
        return lo;
    }

    /**
     * Emits angles from 0 to rotateAngle; animatorSetAntCard wraps it so the spin lasts
     * rotateTime.
     */
    private ValueAnimator rotateValueAnimator;
    private AnimatorSet animatorSetAntCard;
    // 相对位置坐标集合
    private List<AntPoint> antCardPointList = new ArrayList<>();
    /**
     * 1080 degrees gives three full turns over the 4000 ms spin.
     */
    private int rotateAngle = 1080;
    private int rotateTime = 4000;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Marks that the layout measurements have been taken.
     */
    private boolean animationRotateRunning = false;

    /**
     * Builds the chain once: the spin, then the diamond pulse, then the fly to toView. The target
     * and its translation are fixed on the first call, so later calls replay the same path.
     */
    private void startSyntheticAnimator(CustomMineAntTabView toView) {
        if (rotateValueAnimator == null) {
            rotateValueAnimator = ValueAnimator.ofInt(0, rotateAngle);
            animatorSetAntCard = new AnimatorSet();
            animatorSetAntCard.setDuration(rotateTime);
            animatorSetAntCard.playTogether(rotateValueAnimator);

            AnimatorSet setShowResult = new AnimatorSet();
            // Pulses twice within 800 ms: 0.5 to 1, back to 0.5, then 1 again.
            scaleXSyntheticResultAnimator = ObjectAnimator.ofFloat(ivDiamond, "scaleX", 0.5f, 1f, 0.5f, 1f);
            scaleYSyntheticResultAnimator = ObjectAnimator.ofFloat(ivDiamond, "scaleY", 0.5f, 1f, 0.5f, 1f);
            scaleXSyntheticResultAnimator.setDuration(800);
            scaleYSyntheticResultAnimator.setDuration(800);
            setShowResult.playTogether(scaleXSyntheticResultAnimator, scaleYSyntheticResultAnimator);

            // Measured now, while ivDiamond has no translation, so the offset is from its resting
            // place.
            float[] translationLocation = getTranslaytion(toView);

            AnimatorSet setTranslation = new AnimatorSet();
            ObjectAnimator cardResultScaleXAnimator = ObjectAnimator.ofFloat(ivDiamond, "scaleX", 1f, factorWidthDiamond);
            ObjectAnimator cardResultScaleYAnimator = ObjectAnimator.ofFloat(ivDiamond, "scaleY", 1f, factorHeightDiamond);
            ObjectAnimator tabOneTX = ObjectAnimator.ofFloat(ivDiamond, "translationX", 0, translationLocation[0]);
            ObjectAnimator tabOneTY = ObjectAnimator.ofFloat(ivDiamond, "translationY", 0, translationLocation[1]);
            setTranslation.setDuration(300);
            setTranslation.playTogether(cardResultScaleXAnimator, cardResultScaleYAnimator, tabOneTX, tabOneTY);

            rotateValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    // The offsets 0, 72, 144, 216 and 288 match setStartXy's 72° steps, so at
                    // value 0 (rate 1) each image starts exactly where it already sits.
                    setXY(animatedValue, 0, ivAntOne);
                    setXY(animatedValue, 72, ivAntTwo);
                    setXY(animatedValue, 144, ivAntThree);
                    setXY(animatedValue, 216, ivAntFour);
                    setXY(animatedValue, 288, ivAntFive);
                }
            });
            rotateValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    //展示钻石动画
                    ivDiamond.setVisibility(View.VISIBLE);
                    ivSynthetic.setVisibility(View.INVISIBLE);
                    ivSyntheticText.setVisibility(View.INVISIBLE);
                    vSynthetic.setVisibility(View.INVISIBLE);
                    claLigntView.stopAnimations();
                    setShowResult.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            setShowResult.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ivDiamondShapeOut.setVisibility(View.VISIBLE);
                    ivDiamondShapeIn.setVisibility(View.VISIBLE);
                    // The fly to the tab begins only after the pulse finishes.
                    setTranslation.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            setTranslation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Clearing the decorations at the start of the fly leaves only the diamond
                    // moving.
                    ivDiamondShapeOut.setVisibility(View.GONE);
                    ivDiamondShapeIn.setVisibility(View.GONE);
                    vBarrier.setVisibility(View.GONE);
                    vLight.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Credits the target, spends one of each card, then closes the overlay.
                    // Resetting the diamond's translation and scale means the next run measures
                    // and animates from a clean state.
                    toView.addCardCount(1);
                    diamondSyntheticSuccess();
                    hideSynthetic();
                    ivDiamond.setTranslationX(0f);
                    ivDiamond.setTranslationY(0f);
                    ivDiamond.setScaleX(1f);
                    ivDiamond.setScaleY(1f);
                    ivDiamond.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // Restarts the same chain on later taps, but not while a spin is running.
        if (animatorSetAntCard != null && !animatorSetAntCard.isRunning()) {
            claLigntView.addChildsAndStartAnim();
            animatorSetAntCard.start();
        }


    }


    private void startSynthetic() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator tabOneTX = ObjectAnimator.ofFloat(ivAntOne, "translationX", antCardPointList.get(0).getTx(), centerSynthericX - antCardPointList.get(0).getX());
        ObjectAnimator tabOneTY = ObjectAnimator.ofFloat(ivAntOne, "translationY", antCardPointList.get(0).getTy(), centerSynthericY - antCardPointList.get(0).getY());
        ObjectAnimator tabTwoTX = ObjectAnimator.ofFloat(ivAntTwo, "translationX", antCardPointList.get(1).getTx(), centerSynthericX - antCardPointList.get(0).getX());
        ObjectAnimator tabTwoTY = ObjectAnimator.ofFloat(ivAntTwo, "translationY", antCardPointList.get(1).getTy(), centerSynthericY - antCardPointList.get(0).getY());
        ObjectAnimator tabThreeTX = ObjectAnimator.ofFloat(ivAntThree, "translationX", antCardPointList.get(2).getTx(), centerSynthericX - antCardPointList.get(0).getX());
        ObjectAnimator tabThreeTY = ObjectAnimator.ofFloat(ivAntThree, "translationY", antCardPointList.get(2).getTy(), centerSynthericY - antCardPointList.get(0).getY());
        ObjectAnimator tabFourTX = ObjectAnimator.ofFloat(ivAntFour, "translationX", antCardPointList.get(3).getTx(), centerSynthericX - antCardPointList.get(0).getX());
        ObjectAnimator tabFourTY = ObjectAnimator.ofFloat(ivAntFour, "translationY", antCardPointList.get(3).getTy(), centerSynthericY - antCardPointList.get(0).getY());
        ObjectAnimator tabFiveTX = ObjectAnimator.ofFloat(ivAntFive, "translationX", antCardPointList.get(4).getTx(), centerSynthericX - antCardPointList.get(0).getX());
        ObjectAnimator tabFiveTY = ObjectAnimator.ofFloat(ivAntFive, "translationY", antCardPointList.get(4).getTy(), centerSynthericY - antCardPointList.get(0).getY());
        set.playTogether(tabOneTX, tabOneTY, tabTwoTX, tabTwoTY, tabThreeTX, tabThreeTY, tabFourTX, tabFourTY, tabFiveTX, tabFiveTY);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(300);
        set.start();
    }


    /**
     * Reopens the overlay. The images are snapped back to their recorded circle positions and full
     * opacity, because the previous spin left them faded at the centre.
     */
    private void showSynthetic() {
        vBarrier.setVisibility(View.VISIBLE);
        vSynthetic.setVisibility(View.VISIBLE);
        vLight.setVisibility(View.VISIBLE);
        btnLottery.setVisibility(View.VISIBLE);
        ivSynthetic.setVisibility(View.VISIBLE);
        ivSyntheticText.setVisibility(View.VISIBLE);
        ivAntOne.setTranslationX(antCardPointList.get(0).getTx());
        ivAntOne.setTranslationY(antCardPointList.get(0).getTy());
        ivAntTwo.setTranslationX(antCardPointList.get(1).getTx());
        ivAntTwo.setTranslationY(antCardPointList.get(1).getTy());
        ivAntThree.setTranslationX(antCardPointList.get(2).getTx());
        ivAntThree.setTranslationY(antCardPointList.get(2).getTy());
        ivAntFour.setTranslationX(antCardPointList.get(3).getTx());
        ivAntFour.setTranslationY(antCardPointList.get(3).getTy());
        ivAntFive.setTranslationX(antCardPointList.get(4).getTx());
        ivAntFive.setTranslationY(antCardPointList.get(4).getTy());
        ivAntOne.setAlpha(1);
        ivAntTwo.setAlpha(1);
        ivAntThree.setAlpha(1);
        ivAntFour.setAlpha(1);
        ivAntFive.setAlpha(1);
        tocCardResult.setVisibility(View.INVISIBLE);
        vResult.setVisibility(View.INVISIBLE);
        // The ring rotations are built once and repeat forever at one turn per 1000 ms; later
        // calls only restart them.
        if (rotationAnimator_synthetic == null) {
            animatorSetRing = new AnimatorSet();
            rotationAnimator_synthetic = ObjectAnimator.ofFloat(ivSynthetic, "rotation", 0, 360);
            rotationAnimator_syntheticRingout = ObjectAnimator.ofFloat(ivSyntheticRingOut, "rotation", 0, 360);
            rotationAnimator_syntheticRingIn = ObjectAnimator.ofFloat(ivSyntheticRingIn, "rotation", 0, 360);
            rotationAnimator_synthetic.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator_syntheticRingout.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator_syntheticRingIn.setRepeatCount(ValueAnimator.INFINITE);
            animatorSetRing.setDuration(1000);
            animatorSetRing.playTogether(rotationAnimator_synthetic, rotationAnimator_syntheticRingout, rotationAnimator_syntheticRingIn);
        }
        animatorSetRing.start();

    }

    /**
     * Returns to the draw view; it calls cancel on the rotation animator, so it needs
     * showSynthetic to have built it first.
     */
    private void hideSynthetic() {
        vBarrier.setVisibility(View.GONE);
        vSynthetic.setVisibility(View.GONE);
        tocCardResult.setVisibility(View.VISIBLE);
        vResult.setVisibility(View.VISIBLE);
        rotationAnimator_synthetic.cancel();
        btnLottery.setVisibility(View.VISIBLE);
        tvResult.setVisibility(View.INVISIBLE);

    }

    /**
     * 收集五只卡牌之后，合成钻石，删除5张卡牌数量
     */
    private void diamondSyntheticSuccess() {
        // Takes exactly one card from each of the five tabs, matching the five-card rule in
        // checkCollectAllFive.
        for (int i = 0; i < cardList.size(); i++) {
            cardList.get(i).addCardCount(-1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every pending callback, including the delayed fly-in.
        flipHandler.removeCallbacksAndMessages(null);
        removeAnimator(rotationAnimator_synthetic, rotationAnimator_syntheticRingout, rotationAnimator_syntheticRingIn, rotateValueAnimator);
    }

    /**
     * Skips null entries, since any of these may never have been built. Listeners are detached
     * before cancel because cancelling a running animator fires its end callbacks, which would
     * otherwise touch views after destruction.
     */
    private void removeAnimator(ValueAnimator... animators) {
        for (int i = 0; i < animators.length; i++) {
            if (animators[i] != null) {
                animators[i].removeAllListeners();
                animators[i].removeAllUpdateListeners();
                animators[i].cancel();
            }
        }
    }


}
