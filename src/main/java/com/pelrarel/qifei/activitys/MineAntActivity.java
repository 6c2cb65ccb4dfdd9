/*
 * Shows the user's five ant cards around a central synthesis button and lets the user combine a
 * full set. After the first layout, a one-time pre-draw pass measures the ring radius, places the
 * cards on a pentagon and records their resting translations. It then loads the stored package
 * list to fill the counts, card icons and bottom tabs. Tapping the center checks that every count
 * is positive and that no combine is running, then posts a synthesis request. On success it may
 * replace the package list, then runs a three-turn spiral that draws the cards inward; afterwards
 * the cards bounce back, a reward dialog opens and the counts are refreshed.
 */
package com.pelrarel.qifei.activitys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.AntPoint;
import com.pelrarel.qifei.beans.PackageAntBean;
import com.pelrarel.qifei.dialog.GameCommonDialog;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.views.CustomMineAntTabView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MineAntActivity extends BaseActivity {

    @BindView(R.id.vBottom)
    View vBottom;
    @BindView(R.id.vContent)
    RelativeLayout vContent;
    @BindView(R.id.ivSynthetic)
    ImageView ivSynthetic;
    @BindView(R.id.ivSyntheticBg)
    ImageView ivSyntheticBg;
    @BindView(R.id.ivAntOne)
    ImageView ivAntOne;
    @BindView(R.id.ivAntTwo)
    ImageView ivAntTwo;
    @BindView(R.id.ivAntThree)
    ImageView ivAntThree;
    @BindView(R.id.ivAntFour)
    ImageView ivAntFour;
    @BindView(R.id.ivAntFive)
    ImageView ivAntFive;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @BindView(R.id.ivSyntheticShape)
    ImageView ivSyntheticShape;
    @BindView(R.id.antTab_topup)
    CustomMineAntTabView antTabTopup;
    @BindView(R.id.antTab_shopping)
    CustomMineAntTabView antTabShopping;
    @BindView(R.id.antTab_comeon)
    CustomMineAntTabView antTabComeon;
    @BindView(R.id.antTab_takeAway)
    CustomMineAntTabView antTabTakeAway;
    @BindView(R.id.antTab_play)
    CustomMineAntTabView antTabPlay;
    /**
     * Resting position of each card in slot order 0 to 4, captured right after setStartXy;
     * resetAntCard animates back to the stored translations.
     */
    private List<AntPoint> antCardPointList = new ArrayList<>();
    /**
     * Vertical gap in pixels from the center of ivSynthetic up to the center of ivAntOne, set in
     * the pre-draw pass; every card position is computed on a circle of this radius, so it must be
     * set before initAntCart or startAnimator runs.
     */
    private double radius;
    //旋转总角度
    private int rotateAngle = 360 * 3;
    //旋转动画时长
    private int rotateTime = 4000;
    /**
     * Drives the spiral by counting from 0 to rotateAngle over rotateTime; it is built on the
     * first combine and reused afterwards.
     */
    private ValueAnimator rotateValueAnimator;
    /**
     * Shrinks and turns ivSyntheticBg alongside the spiral, using the same duration.
     */
    private AnimatorSet animatorSetRing;

    private ObjectAnimator scaleAnimatorX;
    private ObjectAnimator scaleAnimatorY;
    private ObjectAnimator rotationAnimator;
    private ObjectAnimator rotationAnimator_syntheticShape;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_ant);
        ButterKnife.bind(this);
        initCurrentHeader();

        // Spins the shape behind the button one turn every 2000 ms without end, until onDestroy
        // cancels it.
        rotationAnimator_syntheticShape = ObjectAnimator.ofFloat(ivSyntheticShape, "rotation", 0f, 360f);
        rotationAnimator_syntheticShape.setDuration(2000);
        rotationAnimator_syntheticShape.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator_syntheticShape.start();

        //布局完成后计算蚁卡环绕半径
        final View decor = getWindow().getDecorView();
        // Runs just before the first frame, when views have positions, and removes itself so that
        // later frames don't re-place the cards and reload the counts.
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                decor.getViewTreeObserver().removeOnPreDrawListener(this);
                int screeHeight = DisplayUtil.getScreenHeight(mContext);
                int screeWidth = DisplayUtil.getScreenWidth(mContext);
                // The gap is taken between centers, for example a synthetic center at y=600 and an
                // ant-one center at y=300 give a radius of 300.
                radius = (ivSynthetic.getY() + ivSynthetic.getMeasuredHeight() / 2) - (ivAntOne.getY() + ivAntOne.getMeasuredHeight() / 2);
                initAntCart();
                // Returning true lets this frame draw.
                return true;
            }
        });
        //设置容器高度
        vContent.getLayoutParams().height = DisplayUtil.getScreenWidth(mContext);
        //设置各个图标大小
        int ivAntWidth = (int) (DisplayUtil.getScreenWidth(mContext) * 0.19444445f);
        // Each card is sized to 0.19444445 of the screen width, so a 1080 px wide screen gives
        // (int) 210.0 = 210 px. These params, like the square container height above, are set
        // before the pre-draw listener reads positions.
        ivAntOne.getLayoutParams().width = ivAntWidth;
        ivAntOne.getLayoutParams().height = ivAntWidth;

        ivAntTwo.getLayoutParams().width = ivAntWidth;
        ivAntTwo.getLayoutParams().height = ivAntWidth;

        ivAntThree.getLayoutParams().width = ivAntWidth;
        ivAntThree.getLayoutParams().height = ivAntWidth;

        ivAntFour.getLayoutParams().width = ivAntWidth;
        ivAntFour.getLayoutParams().height = ivAntWidth;

        ivAntFive.getLayoutParams().width = ivAntWidth;
        ivAntFive.getLayoutParams().height = ivAntWidth;

    }

    private void initCurrentHeader() {
        // The header is made transparent, with a yellow title and back icon over the page
        // background.
        initHeader("我的转生蚁", new ColorDrawable(getResources().getColor(R.color.transparent)));
        headRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
        txt_title.setTextColor(getResources().getColor(R.color.color_FADFB4));
        img_back.setImageResource(R.mipmap.back_yellow);
    }

    /**
     * 初始化蚁卡位置
     */
    private void initAntCart() {
        // Each card is placed in its slot first, because the translations recorded next must be
        // the resting ones.
        setStartXy(0, ivAntOne);
        setStartXy(1, ivAntTwo);
        setStartXy(2, ivAntThree);
        setStartXy(3, ivAntFour);
        setStartXy(4, ivAntFive);

        // The list is cleared so that indexes 0 to 4 line up with the cards if this runs again.
        this.antCardPointList.clear();
        antCardPointList.add(new AntPoint(ivAntOne.getX(), ivAntOne.getY(), ivAntOne.getTranslationX(), ivAntOne.getTranslationY()));
        antCardPointList.add(new AntPoint(ivAntTwo.getX(), ivAntTwo.getY(), ivAntTwo.getTranslationX(), ivAntTwo.getTranslationY()));
        antCardPointList.add(new AntPoint(ivAntThree.getX(), ivAntThree.getY(), ivAntThree.getTranslationX(), ivAntThree.getTranslationY()));
        antCardPointList.add(new AntPoint(ivAntFour.getX(), ivAntFour.getY(), ivAntFour.getTranslationX(), ivAntFour.getTranslationY()));
        antCardPointList.add(new AntPoint(ivAntFive.getX(), ivAntFive.getY(), ivAntFive.getTranslationX(), ivAntFive.getTranslationY()));
        // The cast expects the stored object to be an ArrayList of PackageAntBean; a null result
        // leaves every count at zero.
        this.packageAntBeans = (ArrayList<PackageAntBean>) SPConfigManager.getInstance().getObject("antsPackage");
        initCounts();
    }

    /**
     * Config id for each card slot, in the same order as counts, the card views and the bottom
     * tabs.
     */
    private int[] ids = new int[]{1202, 1201, 1203, 1204, 1205};
    /**
     * How many of each ant the user holds, indexed like ids; click requires every entry to be
     * above zero.
     */
    private int[] counts = new int[]{0, 0, 0, 0, 0};
    private ArrayList<PackageAntBean> packageAntBeans;

    /**
     * Counts start at zero, and each id present in the list sets its count, so an id that the list
     * leaves out, or a null or empty list, counts zero. If two entries share a configId, the later
     * entry wins.
     */
    private void initCounts() {
        Arrays.fill(counts, 0);
        if (packageAntBeans != null && packageAntBeans.size() > 0) {
            for (PackageAntBean packageAntBean : packageAntBeans) {
                for (int i = 0; i < ids.length; i++) {
                    int id = ids[i];
                    if (packageAntBean.getConfigId() == id) {
                        counts[i] = packageAntBean.getNum();
                    }
                }
            }
        }
        // A card whose count is above zero shows the first icon, otherwise the _enabled variant.
        ivAntOne.setImageResource(counts[0] > 0 ? R.mipmap.icon_ant_topup : R.mipmap.icon_ant_topup_enabled);
        ivAntTwo.setImageResource(counts[1] > 0 ? R.mipmap.icon_ant_shopping : R.mipmap.icon_ant_shopping_enabled);
        ivAntThree.setImageResource(counts[2] > 0 ? R.mipmap.icon_ant_comeon : R.mipmap.icon_ant_comeon_enabled);
        ivAntFour.setImageResource(counts[3] > 0 ? R.mipmap.icon_ant_takeaway : R.mipmap.icon_ant_takeway_enabled);
        ivAntFive.setImageResource(counts[4] > 0 ? R.mipmap.icon_ant_play : R.mipmap.icon_ant_play_enabled);

        initBottomTab();


    }

    /**
     * 底部tab数值
     */
    private void initBottomTab() {

        // Each tab gets its count, its label and the same icon pair the matching card chooses
        // between, in slot order.
        antTabTopup.initView(counts[0], "充值蚁", new int[]{R.mipmap.icon_ant_topup, R.mipmap.icon_ant_topup_enabled});
        antTabShopping.initView(counts[1], "购物蚁", new int[]{R.mipmap.icon_ant_shopping, R.mipmap.icon_ant_shopping_enabled});
        antTabComeon.initView(counts[2], "加油蚁", new int[]{R.mipmap.icon_ant_comeon, R.mipmap.icon_ant_comeon_enabled});
        antTabTakeAway.initView(counts[3], "外卖蚁", new int[]{R.mipmap.icon_ant_takeaway, R.mipmap.icon_ant_takeway_enabled});
        antTabPlay.initView(counts[4], "娱乐蚁", new int[]{R.mipmap.icon_ant_play, R.mipmap.icon_ant_play_enabled});
    }

    /**
     * 设置蚁卡位置
     *
     * @param index
     * @param view
     */
    private void setStartXy(int index, View view) {
        // Slot i sits 72*i degrees clockwise round a circle whose center lies radius below the
        // view's laid-out spot. With radius 100 and index 1, sin 72°≈0.951 and cos 72°≈0.309,
        // which gives a translation of (95.1, 69.1); index 0 gives (0, 0).
        double x = radius * Math.sin(2 * Math.PI * index / 5);
        double y = radius * Math.cos(2 * Math.PI * index / 5);

        view.setTranslationX((float) x);
        view.setTranslationY((float) (radius - y));
    }

    /**
     * 设置旋转动画数值回调
     *
     * @param angle
     * @param offsetDegrees
     * @param view
     */
    private void setXY(int angle, int offsetDegrees, View view) {

        // Scale falls linearly from 1 to 0 as angle goes 0..rotateAngle. At 540 of 1080 it is 0.5,
        // so the cards spiral inward and fade at the same time. offsetDegrees is a per-card offset in
        // degrees.
        float scale = (1.0f * (rotateAngle - angle)) / rotateAngle;
        // With offsetDegrees 72*i and angle 0, this equals the setStartXy slot, so the spiral
        // starts from rest. At angle 1080 the scale is 0 and the card lands radius below its spot,
        // at the circle's center.
        double x = radius * scale * Math.sin(2 * Math.PI * (angle + offsetDegrees) / 360);
        double y = radius * scale * Math.cos(2 * Math.PI * (angle + offsetDegrees) / 360);

        view.setTranslationX((float) x);
        view.setTranslationY((float) (radius - y));
        // Alpha follows scale down to 0; resetAntCard brings it back to 1.
        view.setAlpha(scale);
    }

    /**
     * 恢复蚁卡位置
     *
     * @param index
     * @param view
     */
    private void resetAntCard(int index, View view) {
        // Animates from wherever the spiral left the card back to its recorded translation with
        // full alpha, over 1000 ms with a bounce. The index must exist in antCardPointList, so
        // initAntCart must have run first.
        ObjectAnimator objectAnimator_X = ObjectAnimator.ofFloat(view, "translationX", antCardPointList.get(index).getTx());
        ObjectAnimator objectAnimator_Y = ObjectAnimator.ofFloat(view, "translationY", antCardPointList.get(index).getTy());
        ObjectAnimator objectAnimator_ALpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        //动画时长
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new BounceInterpolator());
        //播放动画
        animatorSet.playTogether(objectAnimator_X, objectAnimator_Y, objectAnimator_ALpha);
        animatorSet.start();
    }

    /**
     * 合成旋转动画
     */
    private void startAnimator() {
        // The animators are built only on the first call, and later runs restart the same objects.
        if (rotateValueAnimator == null) {
            rotateValueAnimator = ValueAnimator.ofInt(0, rotateAngle);
            rotateValueAnimator.setDuration(rotateTime);
            scaleAnimatorY = ObjectAnimator.ofFloat(ivSyntheticBg, "scaleY", 1.0f, 0.0f);
            scaleAnimatorX = ObjectAnimator.ofFloat(ivSyntheticBg, "scaleX", 1.0f, 0.0f);
            rotationAnimator = ObjectAnimator.ofFloat(ivSyntheticBg, "rotation", 0f, 360f);
            animatorSetRing = new AnimatorSet();
            animatorSetRing.setDuration(rotateTime);
            animatorSetRing.playTogether(scaleAnimatorX, scaleAnimatorY, rotationAnimator);
        }

        //开始动画
        if (rotateValueAnimator != null && !rotateValueAnimator.isRunning()) {
            // Listeners are added on each run and stripped in onAnimationEnd by removeAnimator, so
            // they never stack across combines.
            rotateValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int VA_value = (int) animation.getAnimatedValue();

                    // The ring starts on the first update past 10 degrees, and the isRunning check
                    // keeps later updates from restarting it mid-run.
                    if (VA_value > 10 && !animatorSetRing.isRunning()) {
                        ivSyntheticBg.setVisibility(View.VISIBLE);
                        animatorSetRing.start();
                    }
                    // Offsets of 72 degrees keep the five cards evenly spaced while they spiral.
                    setXY(VA_value, 0, ivAntOne);
                    setXY(VA_value, 72, ivAntTwo);
                    setXY(VA_value, 144, ivAntThree);
                    setXY(VA_value, 216, ivAntFour);
                    setXY(VA_value, 288, ivAntFive);
                }
            });
            rotateValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }


                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtil.e("动画执行完毕");
                    // This run's listeners are cleared here, before the next combine adds new
                    // ones.
                    removeAnimator(rotateValueAnimator);


                    //恢复蚁卡位置
                    resetAntCard(0, ivAntOne);
                    resetAntCard(1, ivAntTwo);
                    resetAntCard(2, ivAntThree);
                    resetAntCard(3, ivAntFour);
                    resetAntCard(4, ivAntFive);
                    showRewardDIalog();
                    // The recount reads packageAntBeans, which the synthesis response may have
                    // replaced, and updates the card icons and tabs.
                    initCounts();
                    // A new combine can start only from this point; a tap during the animation
                    // gets the in-progress toast.
                    isCombining = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            rotateValueAnimator.start();
        }
    }


    private void showRewardDIalog() {
        // The dialog's content is fixed and does not depend on the synthesis response.
        GameCommonDialog gameCommonDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_MAYI, GameCommonDialog.TITLETYPE_GXHD, "金条蚁", "每天瓜分30%平台收益", "知道了", R.mipmap.ant_level_1101);
        gameCommonDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are stripped from each animator; removeAnimator skips nulls, since the spiral
        // animators exist only after a combine.
        removeAnimator(rotateValueAnimator);
        removeAnimator(scaleAnimatorX);
        removeAnimator(scaleAnimatorY);
        removeAnimator(rotationAnimator);
        removeAnimator(rotationAnimator_syntheticShape);
        // This one repeats forever, so it is stopped here.
        rotationAnimator_syntheticShape.cancel();
    }

    /**
     * Null-tolerant, because the spiral animators are created lazily and may never have been
     * built.
     */
    private void removeAnimator(ValueAnimator va) {
        if (va != null) {
            va.removeAllUpdateListeners();
            va.removeAllListeners();
        }
    }

    /**
     * Time of the last accepted combine request, used for the 1000 ms throttle.
     */
    private long lastCombineTime;
    /**
     * True from the moment a request is sent until the spiral ends or the request fails.
     */
    private boolean isCombining;

    @OnClick(R.id.ivSynthetic)
    public void click(View v) {
        if (v.getId() == R.id.ivSynthetic) {
            boolean isEnough = true;
            // Every one of the five counts must be positive, so a single zero or negative count
            // blocks combining.
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] <= 0) {
                    isEnough = false;
                    break;
                }
            }
            if (!isEnough) {
                showToast("尚未集齐五蚁，无法合成");
                return;
            }
            if (isCombining) {
                showToast("正在合成中");
                return;
            }
            combine();

        }
    }

    int index = 0;

    private void combine() {
        // lastCombineTime starts at 0, so the first tap always passes. A tap within 1000 ms of the last
        // accepted one is dropped without setting isCombining.
        long elapsed = System.currentTimeMillis() - lastCombineTime;
        if (elapsed < 1000) {
            LogUtil.e("点击过快");
            return;
        }
        lastCombineTime = System.currentTimeMillis();
        isCombining = true;
        HashMap<String, String> map = new HashMap<>();
        // The request is posted with an empty parameter map.
        NetRequestUtil.getInstance(mContext).post("v1/game/ant/synthesis", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                // When updtAnts is present, its JSON array replaces the package list and is posted
                // as RESET_GAMESPECAILANTS. Without it the old list stays, and the final recount
                // shows the same values.
                if (data.has("updtAnts")) {
                    String updtAnts = data.optString("updtAnts");
                    packageAntBeans = new Gson().fromJson(updtAnts, new TypeToken<ArrayList<PackageAntBean>>() {
                    }.getType());
                    TDDEventBus.getDefault().post("RESET_GAMESPECAILANTS", packageAntBeans);
                }
                // The animation runs on any success, and isCombining stays true until it ends.
                startAnimator();
            }

            @Override
            public void onFail(int code, String error) {
                showToast(error);
                // Clearing the flag lets the user retry, subject to the 1000 ms throttle.
                isCombining = false;
            }

            @Override
            public void onNetError(String error) {
                showToast(error);
                isCombining = false;
            }
        });
    }

    /**
     * 测试接口
     */
    private void testGetSpecialAnt() {
        String s = String.valueOf(ids[index]);
        HashMap<String, String> map = new HashMap<>();
        // Sends fixed query values to the test endpoint. Success and network error both show the
        // same completion toast, while a failure shows the returned error.
        map.put("addBiscuit", "10000000");
        map.put("test_param", "tttttest");
        NetRequestUtil.getInstance(mContext).get("v1/public/test/game/addBiscuit", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                showToast("测试完毕");
            }

            @Override
            public void onFail(int code, String error) {
                showToast(error);
            }

            @Override
            public void onNetError(String error) {
                showToast("测试完毕");
            }
        });


    }

}
