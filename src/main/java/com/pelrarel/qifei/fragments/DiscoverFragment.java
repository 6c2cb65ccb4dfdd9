/*
 * Game screen that lays out five images on a circle inside a square area as wide as the screen, 72
 * degrees apart. Tapping the first image runs a four-second animation that turns all five through
 * three full turns while the circle shrinks and the images fade. Separate test views each open one
 * of several game dialogs. The click handlers for those views are attached by
 * DiscoverFragment_ViewBinding.
 */
package com.pelrarel.qifei.fragments;

import android.animation.ValueAnimator;
import android.view.View;

import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.dialog.GameCommonDialog;
import com.pelrarel.qifei.dialog.GameCookietaskDialog;
import com.pelrarel.qifei.dialog.GameMyzsDialog;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;

/**
 * 功能：游戏界面
 */

public class DiscoverFragment extends BaseFragment {

    /**
     * The five images on the circle; img_test is also the one that starts the spin.
     */
    View img_test, img_test2, img_test3, img_test4, img_test5;
    /**
     * Half the screen width less 35dp, in pixels; set in initView and used both for the resting
     * layout and for every animation frame.
     */
    double radius;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initView() {
        radius = DisplayUtil.getScreenWidth(mContext) / 2 - DisplayUtil.dp2px(35.0f);
        View rl = findViewById(R.id.rl);
        // Making the container as tall as the screen is wide gives a square area for the circle.
        rl.getLayoutParams().height = DisplayUtil.getScreenWidth(mContext);
        img_test = findViewById(R.id.img_test);
        img_test2 = findViewById(R.id.img_test2);
        img_test3 = findViewById(R.id.img_test3);
        img_test4 = findViewById(R.id.img_test4);
        img_test5 = findViewById(R.id.img_test5);
        // img_test needs no placement here, because slot 0 would give it an offset of (0, 0).
        setFitstXY(1, img_test2);
        setFitstXY(2, img_test3);
        setFitstXY(3, img_test4);
        setFitstXY(4, img_test5);
        img_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates the angle from 0 to end over four seconds, and each frame moves all
                // five images, still 72 degrees apart.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, end);
                valueAnimator.setDuration(4000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentAngle = (int) animation.getAnimatedValue();
                        setXY(currentAngle, 0, img_test);
                        setXY(currentAngle, 72, img_test2);
                        setXY(currentAngle, 144, img_test3);
                        setXY(currentAngle, 216, img_test4);
                        setXY(currentAngle, 288, img_test5);
                    }
                });
                valueAnimator.start();

            }
        });
    }

    /**
     * Places slot i at i × 72 degrees clockwise from the top of the circle, as an offset from the
     * view's own position at the top: slot 0 stays at (0, 0), and slot 1 moves to about (0.951r,
     * 0.691r), since sin 72° ≈ 0.951 and 1 − cos 72° ≈ 0.691.
     */
    private void setFitstXY(int i, View view) {
        double x = radius * Math.sin(2 * i * Math.PI / 5);
        double y = radius * Math.cos(2 * i * Math.PI / 5);
        view.setTranslationX((float) x);
        view.setTranslationY((float) (radius - y));
    }

    /**
     * Turns currentAngle + p degrees into radians, and scales both radius and alpha by rate, which
     * falls linearly from 1 at angle 0 through 0.65 at 540 to (1080 − 756) / 1080 = 0.3 at 1080,
     * so the images spiral inward and fade.
     */
    private void setXY(int currentAngle, int p, View view) {
        float rate = (end - currentAngle * 0.7f) * 1.0f / end;
        double x = radius * rate * Math.sin(2 * (currentAngle + p) * Math.PI / 360);
        double y = radius * rate * Math.cos(2 * (currentAngle + p) * Math.PI / 360);
        LogUtil.e(x + "---" + y);
        view.setTranslationX((float) x);
        view.setTranslationY((float) (radius - y));
        view.setAlpha(rate);
    }

    @Override
    public void getDatas() {

    }

    GameCommonDialog gameCommonDialog;

    double rate = 0;
    /**
     * Final animated angle, 3 × 360 = 1080 degrees, i.e. three full turns.
     */
    int end = 360 * 3;


    /**
     * Each of the seven test views opens a different game dialog; the common dialog kind is kept
     * in gameCommonDialog, replacing any earlier one.
     */
    @OnClick({R.id.testImage, R.id.testImage2, R.id.testImage3, R.id.testImage4, R.id.testImage5, R.id.testImage6, R.id.testImage7})
    public void testClick(View view) {
        switch (view.getId()) {
            case R.id.testImage:
                gameCommonDialog = new GameCommonDialog(mContext);
                gameCommonDialog.show();
                break;
            case R.id.testImage2:
                gameCommonDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_COOKIE, "1000饼干", "", "去喂食");
                gameCommonDialog.show();
                break;
            case R.id.testImage3:
                gameCommonDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_LUCKYBOX, GameCommonDialog.TITLETYPE_XYBH, "2000饼干", "", "看视频获得");
                gameCommonDialog.show();
                break;
            case R.id.testImage4:
                gameCommonDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_PIECE, "56碎片", "红包碎片可兑换到微信钱包", "继续升级领红包");
                gameCommonDialog.show();
                break;
            case R.id.testImage5:
                gameCommonDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_MAYI, GameCommonDialog.TITLETYPE_LYCG, "澳大利亚蚁", "再升22级可转生金条蚁", "去召喚");
                gameCommonDialog.show();
                break;
            case R.id.testImage6:
                GameMyzsDialog gameMyzsDialog = new GameMyzsDialog(mContext);
                gameMyzsDialog.show();
                break;
            case R.id.testImage7:
                GameCookietaskDialog gameCookietaskDialog = new GameCookietaskDialog(mContext);
                gameCookietaskDialog.show();
                break;
        }
    }
}
