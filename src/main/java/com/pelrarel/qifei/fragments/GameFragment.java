/*
 * Runs the ant-raising game screen: it sizes the layout from the screen height, shows the ant's
 * Lottie animation and level progress, and sends user actions to a GamePresenter. The presenter
 * answers through the GameView callbacks in this class. Each full refresh runs the same three
 * steps in order: setGameData copies the UsergameBean into the fields and views, initHC may
 * override level and id from the ant package list, and setGameInit/guide choose the main button's
 * action (optType) and the guide visuals. parseHomeState then fills the biscuit bubbles, the box
 * countdown and the fragment-stage bubble. Lifecycle hooks time share round-trips and ask for a
 * home-state sync when the screen is shown again.
 */
package com.pelrarel.qifei.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.AntBookActivity;
import com.pelrarel.qifei.activitys.JtyFHActivity;
import com.pelrarel.qifei.activitys.MineAntActivity;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.beans.ConfigAntBean;
import com.pelrarel.qifei.beans.FragmentStage;
import com.pelrarel.qifei.beans.GlobalShareBean;
import com.pelrarel.qifei.beans.PackageAntBean;
import com.pelrarel.qifei.beans.UsergameBean;
import com.pelrarel.qifei.dialog.GameCommonDialog;
import com.pelrarel.qifei.dialog.GameCookietaskDialog;
import com.pelrarel.qifei.dialog.GameMyzsDialog;
import com.pelrarel.qifei.dialog.RewardFragmentDialog;
import com.pelrarel.qifei.dialog.SureCancelDialog;
import com.pelrarel.qifei.dialog.WithdrawFragmentDialog;
import com.pelrarel.qifei.fragments.presenter.GamePresenter;
import com.pelrarel.qifei.fragments.presenter.GameView;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.interf.OnCountdownEndListener;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.CustomShareUtils;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DownGameAnimUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.PlayAdVideoUtil;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.pelrarel.qifei.views.CountdownTextView;
import com.pelrarel.qifei.views.StrokeDountdownTextView;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GameView so that GamePresenter can push results back. All presenter requests are made
 * through mGamePresenter, which initView creates.
 */
public class GameFragment extends BaseFragment implements GameView {
    @BindView(R.id.animationView)
    LottieAnimationView animationView;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.img_anim_my)
    ImageView imgAnimMy;
    @BindView(R.id.view_anim_my_click)
    View viewAntClick;
    @BindView(R.id.btnNow)
    TextView btnNow;
    @BindView(R.id.progressBarLevel)
    ProgressBar progressBarLevel;
    @BindView(R.id.tvLeftCountdown)
    StrokeDountdownTextView tvLeftCountdown;
    @BindView(R.id.tvRightCountdown)
    StrokeDountdownTextView tvRightCountdown;
    @BindView(R.id.tvBaohe)
    CountdownTextView tvBaohe;
    @BindView(R.id.ivSuspensionLeft)
    ImageView ivSuspensionLeft;
    @BindView(R.id.ivSuspensionRight)
    ImageView ivSuspensionRight;
    @BindView(R.id.ivSuspensionMiddle)
    ImageView ivSuspensionMiddle;
    @BindView(R.id.tvSuspensionMiddle)
    StrokeDountdownTextView tvSuspensionMiddle;
    @BindView(R.id.view_bottom)
    View view_bottom;
    @BindView(R.id.llSuspensionLeft)
    View llSuspensionLeft;
    @BindView(R.id.llSuspensionRight)
    View llSuspensionRight;
    @BindView(R.id.view_mc)
    View view_mc;
    @BindView(R.id.view_mc2)
    View view_mc2;
    @BindView(R.id.ll_body)
    View ll_body;
    @BindView(R.id.rl_root)
    View rl_root;
    @BindView(R.id.rl_bottom)
    View rl_bottom;
    @BindView(R.id.vAnt)
    ViewGroup vAnt;
    /**
     * Created in initView. Every click handler and lifecycle hook that calls it assumes initView
     * has already run.
     */
    private GamePresenter mGamePresenter;
    @BindView(R.id.vProgress)
    LinearLayout vProgress;
    @BindView(R.id.ivGuideHand)
    ImageView ivGuideHand;
    @BindView(R.id.vSuspensionMiddle)
    View vSuspensionMiddle;
    @BindView(R.id.ivGuideHand2)
    ImageView ivGuideHand2;
    @BindView(R.id.tvLevelProgress)
    TextView tvLevelProgress;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.ivWanfa)
    ImageView ivWanfa;
    @BindView(R.id.ivTujian)
    ImageView ivTujian;
    @BindView(R.id.ivTitle)
    ImageView ivTitle;
    @BindView(R.id.tvHongbao)
    TextView tvHongbao;
    @BindView(R.id.tvBinggan)
    TextView tvBinggan;
    @BindView(R.id.ivBaohe)
    ImageView ivBaohe;
    @BindView(R.id.vHongbao)
    RelativeLayout vHongbao;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.img_getck)
    ImageView img_getck;
    @BindView(R.id.tv_sharetogetck)
    StrokeDountdownTextView tv_sharetogetck;
    @BindView(R.id.tvBingganAnim)
    TextView tvBingganAnim;
    @BindView(R.id.ivZsy)
    ImageView ivZsy;
    /**
     * The usable screen height in pixels: screen height minus the navigation bar when one exists.
     * It is measured once in the pre-draw listener, and setViewWH scales most sizes from it
     * against a base height of 780.
     */
    private int screenHeight = 0;
    /**
     * The level last shown to the user. setGameData compares it with the new level after a feed to
     * detect a level-up, which triggers updateLevel.
     */
    private int old_level = 1;
    private int level = 1;
    /**
     * The ant's config id, taken from the UsergameBean. The values 1101 and 1102 switch the screen
     * into special states (maxed, or break-down) in setGameInit, guide and syncHomeState.
     */
    private int id = 1;
    private Animation animationGuideHand;
    private Animation animation;
    /**
     * The single ValueAnimator that drives animationView's progress by hand. playLottieSegment
     * replaces it on each call, so only one segment runs at a time.
     */
    private ValueAnimator animator;
    private String TAG = "MsgFragment";
    private int statusBarViewHeight = 0;
    private int bgImageHeight = 0;
    private int animationDrawableTouchDuration = 0;
    private int animationDrawableFeedDuration = 0;
    /**
     * The title shown in RewardFragmentDialog. It is overwritten by the fragment stage title, the
     * guide reward label or the break-down label before each dialog.
     */
    private String hbType = "新手红包";
    /**
     * Feeding progress toward the next level. With needUpLevelCk it feeds the progress bar and
     * "now/need" text, and when they are equal at the config's level the rebirth action becomes
     * available.
     */
    private int nowUpLevelCk;
    /**
     * Starts at 1 so the progress bar max is non-zero before any config is loaded. If no config is
     * found, it keeps its previous value.
     */
    private int needUpLevelCk = 1;
    /**
     * Read from the server's game data. When it is 1, guide() requests the guide fragment reward
     * instead of choosing a button mode, and play() skips the middle bubble animation.
     */
    private int guide;
    /**
     * Biscuits spent per feed. It is replaced by the config's forceBiscuit in setGameData, and the
     * click handler compares it with the user's biscuit count before feeding.
     */
    private int feedUnit = 2000;
    private ConfigAntBean configAntBean = null;
    private ArrayList<PackageAntBean> packageAntBeans;
    private double ystdBonus;
    /**
     * Selects what btnNow does in click: -1 nothing, 0 feed, 1 getAntLevel1, 2 breakDownHbAnt, 3
     * the rebirth dialog. guide() and setGameData set it, and the presenter can also set it
     * through setOptType.
     */
    private int optType = 0;
    private FragmentStage mFragmentStage;
    /**
     * The box state from homeState: -1 hides the box, 0 counts down while hidden, and any other
     * value shows the box, either with a countdown or ready to claim.
     */
    private int boxState = -1;
    private GameCookietaskDialog gameCookietaskDialog;
    private GameCommonDialog shareToGetCKDialog;
    /**
     * Set when a share is started from a dialog. onPause stamps the time while it is set, and
     * onResume uses the tag to decide which share reward flow to run.
     */
    private String mShareTag = null;
    private String mTaskId = null;
    private int mShareCount = 0;
    /**
     * Counts friend-share returns within one round. The first return shows a retry tip, and the
     * second claims the share award and resets it to 0.
     */
    private int mShareSucCount = 0;
    private UsergameBean mUsergameBean;
    private int boxBiscuit = 0;
    /**
     * False until the first onResume finishes. This stops the very first resume from asking for a
     * home-state sync.
     */
    private boolean resumedBefore;
    /**
     * One of these tips is picked at random and shown after the first friend-share return in
     * onResume.
     */
    private String[] TIPS = new String[]{"分享失败，请分享到30人群",
            "分享失败，请分享到新的群",
            "分享失败，请不要打扰同一个群"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    public void findView() {

    }

    /**
     * Creates the presenter, defers layout sizing until the decor view is about to draw (when
     * screen metrics are available), and sets the placeholder income and button state.
     */
    @Override
    public void initView() {
        mGamePresenter = new GamePresenter(mContext, this);
        View decor = getActivity().getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    // 视图树即将绘制时回调 onPreDraw()
                    @Override
                    public boolean onPreDraw() {
                        // Removed on the first callback so the sizing runs once, not before every
                        // frame.
                        decor.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        screenHeight = DisplayUtil
                                .getScreenHeight(mContext);
                        //有导航栏
                        if (DisplayUtil
                                .isNavigationBarExist(getActivity())) {
                            //去掉底部导航栏高度
                            screenHeight = screenHeight - DisplayUtil.getNavigationBarHeight(mContext);
                        }
                        // Example: with screenHeight 2100, dp2px(50) = 150 and a status bar of 60
                        // counted only when has_statusbar is set, bodyh = 2100 - 150 - 60 = 1890.
                        int bodyh = screenHeight - DisplayUtil
                                .dp2px(50) - (SPConfigManager.getInstance().getBoolean("has_statusbar") ? DisplayUtil.getStatusBarHeight(mContext) : 0);
                        setViewWH();
                        int contenth = bgImageHeight;
                        // When the body area is shorter than the background image, rl_root takes
                        // the image height and ll_body is held to the visible body height.
                        // Otherwise the layout heights stay as inflated.
                        if (bodyh < contenth) {
                            rl_root.getLayoutParams().height = bgImageHeight;
                            ll_body.getLayoutParams().height = bodyh;
                            rl_root.requestLayout();
                        }

                        // The stroke side lines on the countdown texts are turned on only after
                        // more than one login.
                        if (SPConfigManager.getInstance().getInt("LOGIN_TIMES") > 1) {
                            tvSuspensionMiddle.setDrawSideLine(true);
                            tvLeftCountdown.setDrawSideLine(true);
                            tvRightCountdown.setDrawSideLine(true);
                            tv_sharetogetck.setDrawSideLine(true);
                        }

                        // Returning true lets this first frame draw.
                        return true;
                    }
                });

        // Shows 0 until initGameData supplies the real amount.
        setIncomeYestoday(0);
        ivZsy.setVisibility(View.GONE);

        GlideApp.with(mContext).load(R.raw.getcookie).into(img_getck);
        initAnt();
    }

    /**
     * Sizes the views from screenHeight (base 780) and screen width (base 360 or 1080). Example:
     * screenHeight 1560 makes imgAnimMy 700 high and (int)(700*716/1023) = 489 wide, and
     * animationView 600 high and 419 wide. A 1080-wide screen gives bgImageHeight 2340.
     */
    private void setViewWH() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar spacer is used only when has_statusbar is false, and it is dropped to
            // 0 on screens under 2000 px tall.
            if (!SPConfigManager.getInstance().getBoolean("has_statusbar")) {
                statusBarViewHeight = DisplayUtil.getStatusBarHeight(mContext);
                if (screenHeight < 2000) {
                    statusBarViewHeight = 0;
                }
            }
        }
        statusBarView.getLayoutParams().height = statusBarViewHeight;
        bgImageHeight = (int) (DisplayUtil.getScreenWidth(mContext) * 2340f / 1080f);

        int w = (int) (screenHeight * 350f / 780f);
        imgAnimMy.getLayoutParams().width = (int) (w * 716f / 1023f);
        imgAnimMy.getLayoutParams().height = w;

        w = (int) (screenHeight * 300f / 780f);
        animationView.getLayoutParams().width = (int) (w * 716f / 1023f);
        animationView.getLayoutParams().height = w;

        int tw = (int) (screenHeight * 256f / 780f);
        viewAntClick.getLayoutParams().height = tw;
        viewAntClick.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth(mContext) * 135f / 360f);

        view_bottom.getLayoutParams().height = (int) (screenHeight * 20f / 780f);
        rl_bottom.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth(mContext) * 193f / 1080f);

        img_getck.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth(mContext) * 90.33f / 360f);

        // The top margins subtract the spacer height. The tujian margin is clamped to 0 if
        // negative, and on screens under 2000 px the title margin becomes half the status bar
        // height.
        float tujiantopMargin = screenHeight * 41.33f / 780f - statusBarViewHeight;
        float titletopMargin = (int) (screenHeight * 57.33f / 780f - statusBarViewHeight);
        if (screenHeight < 2000) {
            titletopMargin = DisplayUtil.getStatusBarHeight(mContext) / 2;
        }
        ((RelativeLayout.LayoutParams) ivTujian.getLayoutParams()).topMargin = (int) (tujiantopMargin > 0 ? tujiantopMargin : 0);
        ((RelativeLayout.LayoutParams) ivTitle.getLayoutParams()).topMargin = (int) titletopMargin;
        ((RelativeLayout.LayoutParams) vProgress.getLayoutParams()).bottomMargin = (int) (screenHeight * 11f / 780f);
    }

    /**
     * Makes animationView visible and loads the composition for the current level and id. It uses
     * a cached file named level_<level>_<id>.json from the inner external cache when present;
     * otherwise it uses the bundled level_1 animation. Images always come from level_1/images, and
     * looping is off because playLottieSegment drives progress itself.
     */
    private void initAnimationView() {
        animationView.setVisibility(View.VISIBLE);
        animationView.cancelAnimation();
        animationView.setImageAssetsFolder("level_1/images");
        String json = "level_" + id + ".json";
        File file = new File(Tool.getInnerExternalCacheDir(mContext), "level_" + level + "_" + id + ".json");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cached composition is parsed asynchronously, and animationView only receives it
            // in the callback.
            LottieComposition.Factory.fromInputStream(fis, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    animationView.setComposition(composition);
                }
            });
        } else {
            animationView.setAnimation("level_1/level_1.json");
        }
        animationView.loop(false);
    }

    /**
     * Puts the screen back to the default feed state. btnNow shows the feed label plus a second
     * line, smaller and tinted, with feedUnit. The ant and progress are shown, and the guide
     * hands, overlays and middle bubble are hidden. guide() calls it first so every branch starts
     * from this baseline.
     */
    private void initAnt() {
        btnNow.setText("喂食升级");
        // The leading newline puts the cost on its own line under the label. The 0.58 size span
        // applies only to this appended part.
        SpannableString spannableString = new SpannableString("\n每次消耗" + feedUnit + "饲料");
        spannableString.setSpan(new RelativeSizeSpan(0.58f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFCFCB)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnNow.append(spannableString);
        vAnt.setVisibility(View.VISIBLE);
        imgAnimMy.setVisibility(View.INVISIBLE);
        vProgress.setVisibility(View.VISIBLE);
        tvLevelProgress.setVisibility(View.VISIBLE);
        ivGuideHand.clearAnimation();
        ivGuideHand2.clearAnimation();
        view_mc.setVisibility(View.GONE);
        view_mc2.setVisibility(View.GONE);
        ivGuideHand.setVisibility(View.GONE);
        ivGuideHand2.setVisibility(View.GONE);
        vSuspensionMiddle.setVisibility(View.INVISIBLE);
    }

    /**
     * Chooses the button mode and guide visuals from guide, level, id and progress, checked in
     * this order. The first match wins, and every path except the no-ant case ends by starting the
     * idle animation loop.
     */
    private void guide() {
        initAnt();
        if (guide == 1) {
            // In guide mode the fragment reward is requested. The getPieceHb callback then sets
            // guide to 0 and calls guide() again.
            mGamePresenter.getPieceHb();//领取碎片
        } else {
            // An id 1102 ant at level 40 can only be broken down: the progress is hidden and
            // optType becomes 2.
            if (this.level == 40 && this.id == 1102) {
                vProgress.setVisibility(View.INVISIBLE);
                btnNow.setText("立即分解");
                ivGuideHand.setVisibility(View.VISIBLE);
                playHandAnim(ivGuideHand);
                optType = 2;
            } else {
                // Rebirth is offered when the level equals the config's level and the feed count
                // has reached the requirement.
                if (configAntBean != null && level == configAntBean.getLv() && nowUpLevelCk == needUpLevelCk) {
                    optType = 3;
                    btnNow.setText("立即转生");
                    ivGuideHand.setVisibility(View.VISIBLE);
                    playHandAnim(ivGuideHand);
                } else {
                    // No ant (level 0 or below) switches to adoption: the ant and progress are
                    // hidden, the hand is shown over the overlay, and the method returns early so
                    // the idle Lottie loop never starts.
                    if (level <= 0) {
                        optType = 1;
                        view_mc.setVisibility(View.VISIBLE);
                        ivGuideHand.setVisibility(View.VISIBLE);
                        view_mc2.setVisibility(View.GONE);
                        ivGuideHand2.setVisibility(View.GONE);
                        vAnt.setVisibility(View.GONE);
                        vProgress.setVisibility(View.GONE);
                        btnNow.setText("领养蚂蚁");
                        animationView.cancelAnimation();
                        animationView.setVisibility(View.INVISIBLE);
                        playHandAnim(ivGuideHand);
                        return;
                    } else if (level <= 1) {
                        view_mc.setVisibility(View.VISIBLE);
                        ivGuideHand.setVisibility(View.VISIBLE);
                        // The animation is reloaded only if an earlier adoption state hid it.
                        if (animationView.getVisibility() == View.INVISIBLE) {
                            initAnimationView();
                        }
                        playHandAnim(ivGuideHand);
                    } else {
                        // From level 2 up, the fragment-stage bubble is shown when a stage was
                        // parsed.
                        if (mFragmentStage != null) {
                            vSuspensionMiddle.setVisibility(View.VISIBLE);
                            tvSuspensionMiddle.setText(mFragmentStage.getTitle());
                        }
                    }
                }
            }
        }

        startInitAnim();
    }

    /**
     * Plays one part of the ant animation by animating progress directly. Segment 0 is the idle
     * loop from 0 to 0.3461 over 5 s, repeating forever. Segment 1 (feed) runs 0.5769 to 0.7884,
     * and segment 2 (touch) runs 0.8653 to 1, each once over 2.7 s. When a one-shot segment ends,
     * it falls back to segment 0.
     */
    private void playLottieSegment(int s) {
        if (animator != null && animator.isRunning()) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd.
            // Without this, interrupting a one-shot segment would start a second idle loop that
            // then gets overwritten.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        float start = 0;
        float stop = 0.3461f;
        if (s == 1) {
            start = 0.5769f;
            stop = 0.7884f;
        } else if (s == 2) {
            start = 0.8653f;
            stop = 1f;
        }
        animator = ValueAnimator.ofFloat(start, stop);
        animator.setInterpolator(new LinearInterpolator());
        if (s == 0) {
            animator.setDuration(5000L);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setDuration(2700L);
            animator.setRepeatCount(0);
        }

        // Each animated value is written to the Lottie view as progress, so animationView itself
        // is never played in this path.
        animator.addUpdateListener(animation2 -> animationView.setProgress((Float) animation2.getAnimatedValue()));
        if (s > 0) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playLottieSegment(0);
                }
            });
        }
        animator.start();
    }

    /**
     * Plays a whole animation file from the level_1 folder once. When it ends, it reloads the
     * level composition and resumes the idle loop.
     */
    private void playLottieFile(final String s) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        animationView.setVisibility(View.VISIBLE);
        animationView.cancelAnimation();
        animationView.setImageAssetsFolder("level_1/images");
        // Clears earlier end listeners so a previous file's handler does not fire again.
        animationView.removeAllAnimatorListeners();
        animationView.setAnimation("level_1/" + s);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                initAnimationView();
                playLottieSegment(0);
            }
        });
        animationView.loop(false);
        animationView.playAnimation();
    }

    /**
     * Loads a fresh guide_hand animation with a linear interpolator each time, so every call
     * restarts the hand motion.
     */
    private void playHandAnim(View iv) {
        animationGuideHand = AnimationUtils.loadAnimation(mContext, R.anim.guide_hand);
        animationGuideHand.setInterpolator(new LinearInterpolator());
        iv.startAnimation(animationGuideHand);
    }

    /**
     * Example: level 5, nowUpLevelCk 4 and needUpLevelCk 10 give "Lv.5", a bar at 4 of 10, and the
     * text "4/10".
     */
    private void setLevelProgress() {
        tvLevel.setText("Lv." + level);
        progressBarLevel.setMax(needUpLevelCk);
        progressBarLevel.setProgress(nowUpLevelCk);
        tvLevelProgress.setText(nowUpLevelCk + "/" + needUpLevelCk);
    }

    /**
     * Starts the floating bubbles after a 600 ms delay on the base activity's handler. Each runs
     * translationY 0 to 60 to 0 px over 5 s, forever, with start delays of 0, 300 and 500 ms. Each
     * animator is kept in its view's tag so the next call or clearAnimAndHidden can cancel it
     * instead of stacking animators.
     */
    private void play() {
        getBaseActivity().mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //左上蚂蚁气泡
                if (llSuspensionLeft.getTag() instanceof ObjectAnimator) {
                    ((ObjectAnimator) llSuspensionLeft.getTag()).cancel();
                }
                ObjectAnimator animLeft = ObjectAnimator.ofFloat(llSuspensionLeft, "translationY", 0, 60, 0);
                animLeft.setRepeatCount(ValueAnimator.INFINITE);
                animLeft.setDuration(5000L);
                animLeft.start();
                llSuspensionLeft.setTag(animLeft);

                //中间碎片气泡
                if (guide == 0) {
                    if (vSuspensionMiddle.getTag() instanceof ObjectAnimator) {
                        ((ObjectAnimator) vSuspensionMiddle.getTag()).cancel();
                    }
                    ObjectAnimator animMiddle = ObjectAnimator.ofFloat(vSuspensionMiddle, "translationY", 0, 60, 0);
                    animMiddle.setRepeatCount(ValueAnimator.INFINITE);
                    animMiddle.setDuration(5000L);
                    animMiddle.setStartDelay(300L);
                    animMiddle.start();
                    vSuspensionMiddle.setTag(animMiddle);
                }

                //右上蚂蚁气泡
                if (llSuspensionRight.getTag() instanceof ObjectAnimator) {
                    ((ObjectAnimator) llSuspensionRight.getTag()).cancel();
                }
                ObjectAnimator animRight = ObjectAnimator.ofFloat(llSuspensionRight, "translationY", 0, 60, 0);
                animRight.setRepeatCount(ValueAnimator.INFINITE);
                animRight.setDuration(5000L);
                animRight.setStartDelay(500L);
                animRight.start();
                llSuspensionRight.setTag(animRight);
            }
        }, 600L);
    }

    /**
     * Shows the floating "-feedUnit" text set in setGameData, and hides it again when the
     * spendck_up animation ends.
     */
    private void playSpendCkAnim() {
        tvBingganAnim.clearAnimation();
        tvBingganAnim.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.spendck_up);
        tvBingganAnim.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvBingganAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Returns early when the fragment is detached. setText resets the label each call so the
     * appended amount does not pile up. A negative amount shows the settling text with no unit;
     * otherwise the amount is formatted to at most two decimals and followed by the currency unit.
     */
    public void setIncomeYestoday(double money) {
        if (getContext() == null) {
            return;
        }
        ystdBonus = money;
        tvIncome.setText("昨日瓜分");
        SpannableString value = new SpannableString(money >= 0 ? DecimalFormatUtil.getInstanse().getMostTwoDecimal(money) : "结算中");
        value.setSpan(new RelativeSizeSpan(1.2f), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIncome.append(value);
        tvIncome.append(money >= 0 ? "元" : "");
    }

    private void startInitAnim() {
        playLottieSegment(0);
    }

    private void startTouchAnim() {

    }

    private void startFeedAnim() {

    }

    /**
     * Runs after a feed raises the level. It reloads and restarts the ant animation, records the
     * new level in old_level, pre-downloads animation assets for the level, and shows the level-up
     * dialog with the config's title and skill text.
     */
    private void updateLevel() {
        imgAnimMy.clearAnimation();
        imgAnimMy.setImageDrawable(null);
        initAnimationView();
        startInitAnim();
        old_level = level;
        DownGameAnimUtil.predown(mContext, level);
        String subTitle = "";
        String tip = "";
        int res = R.mipmap.diagame_mayi;
        if (configAntBean != null) {
            subTitle = configAntBean.getTitle();
            tip = configAntBean.getSkillDesc();
            if (Tool.isEmptyNull(tip)) {
                // Fallback text when the config has no skill description. Example: level 35 gives
                // 40 - 35 = 5 levels left.
                tip = "再升" + (40 - level) + "级可转生金条蚁";
            }
            // Above level 1, the picture is looked up by reflection as
            // R.mipmap.ant_level_<configId>. If the field is missing, the exception is caught and
            // the default diagame_mayi image is kept.
            if (level > 1) {
                try {
                    int imgid = configAntBean.getId();
                    Field field = R.mipmap.class.getField("ant_level_" + imgid);
                    res = Integer.parseInt(field.get(null).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        new GameCommonDialog(mContext, GameCommonDialog.TYPE_MAYI, GameCommonDialog.TITLETYPE_GXSJ, subTitle, tip, "知道了", res).show();
    }

    @Override
    public void getDatas() {
        // Starts the initial load, which reaches the view through the initGameData callback.
        mGamePresenter.initGameData();
    }

    /**
     * Finishes a refresh after setGameData and initHC. It reads guide (0 when absent or when
     * jsonObject is null) and stores the share-award end time and count from homeState. Then it
     * either runs guide() and parses homeState, or, for id 1101, puts the screen into the maxed
     * state. With a null jsonObject the bubbles and box keep their current state.
     */
    private void setGameInit(JSONObject jsonObject) {
        initAnimationView();
        guide = 0;
        if (jsonObject != null) {
            guide = jsonObject.optInt("guide");
        }
        if (jsonObject != null && jsonObject.has("homeState")) {
            JSONObject homeState = jsonObject.optJSONObject("homeState");
            long shareAwardTime = homeState.optLong("shareAwardTime");
            SPConfigManager.getInstance().setLong("GAME_SHARE_ENDTIME", shareAwardTime);
            mShareCount = homeState.optInt("shareAwardNum");
        }

        // For ants other than 1101, a response without homeState hides and stops all three
        // bubbles.
        if (id != 1101) {
            guide();

            if (jsonObject != null) {
                if (jsonObject.has("homeState")) {
                    try {
                        JSONObject homeState = jsonObject.getJSONObject("homeState");
                        parseHomeState(homeState);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    play();
                } else {
                    clearAnimAndHidden();
                }
            }
        } else {//合成
            // Id 1101 is treated as final: the progress is forced full, the button greyed and
            // labelled full, optType set to -1 so clicks do nothing, and the box and bubbles
            // hidden.
            playLottieSegment(0);
            btnNow.setBackgroundResource(R.mipmap.icon_msg_bg_ljzsgray);
            tvLevelProgress.setVisibility(View.INVISIBLE);
            //进度条满
            nowUpLevelCk = needUpLevelCk;
            btnNow.setText("等级已满");
            setLevelProgress();
            //隐藏活动
            optType = -1;
            vHongbao.setVisibility(View.INVISIBLE);
            clearAnimAndHidden();
        }
    }

    /**
     * Scans the package list set by initGameData. isHc is true when any ant other than 1101/1102
     * has a count above 0. The first 1101 or 1102 entry with a count above 0, in list order, then
     * overrides level to 40 and id to its config id. Because of this it must run after
     * setGameData, which sets level and id from the bean. Example: [{1102,1},{5,2}] gives level
     * 40, id 1102, and ivZsy visible.
     */
    private void initHC() {
        boolean isHc = false;

        for (PackageAntBean antBean : packageAntBeans) {//含非合成蚁
            if (antBean.getConfigId() != 1101 && antBean.getConfigId() != 1102) {
                if (antBean.getNum() > 0) {
                    isHc = true;
                }
            }
        }

        for (PackageAntBean antBean : packageAntBeans) {
            if (antBean.getConfigId() == 1101 && antBean.getNum() > 0) {
                level = 40;
                id = antBean.getConfigId();
                break;
            } else if (antBean.getConfigId() == 1102 && antBean.getNum() > 0) {
                level = 40;
                id = antBean.getConfigId();
                break;
            }
        }
        if (isHc && id != 1101) {
            ivZsy.setVisibility(View.VISIBLE);
        } else {
            ivZsy.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any floating animators kept in the three bubble tags and hides the bubbles. It is
     * used when there is no homeState and in the maxed 1101 state.
     */
    private void clearAnimAndHidden() {
        if (vSuspensionMiddle.getTag() != null && vSuspensionMiddle.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) vSuspensionMiddle.getTag()).cancel();
        }
        if (llSuspensionLeft.getTag() != null && llSuspensionLeft.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) llSuspensionLeft.getTag()).cancel();
        }
        if (llSuspensionRight.getTag() != null && llSuspensionRight.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) llSuspensionRight.getTag()).cancel();
        }
        vSuspensionMiddle.setVisibility(View.INVISIBLE);
        llSuspensionLeft.setVisibility(View.INVISIBLE);
        llSuspensionRight.setVisibility(View.INVISIBLE);

    }

    /**
     * Handles the presenter's initial game load. The list is copied so that later
     * addOrResetAntToPackages and resetAntPackages change only this fragment's copy. It then runs
     * the refresh order: setGameData with the login url, which shows no dialog and syncs
     * old_level, then initHC, then setGameInit with the homeState JSON.
     */
    @Override
    public void initGameData(ArrayList<PackageAntBean> packageAntBeans, double money, UsergameBean usergameBean, JSONObject jsonObject) {
        this.packageAntBeans = new ArrayList<>();
        this.packageAntBeans.addAll(packageAntBeans);
        mUsergameBean = usergameBean;
        ystdBonus = money;
        setIncomeYestoday(ystdBonus);

        setGameData("v1/public/users/login/game");
        ivZsy.setVisibility(View.GONE);

        initHC();

        setGameInit(jsonObject);
    }

    @Override
    public void setOptType(int optType) {
        this.optType = optType;
    }

    /**
     * Presenter callback after a game action. The url tells setGameData which branch to take.
     */
    @Override
    public void setGameData(String url, UsergameBean usergameBean) {
        mUsergameBean = usergameBean;
        setGameData(url);
    }

    /**
     * Copies mUsergameBean into the fields and views and stores it in SPConfigManager under
     * GAME_ANTBEAN. The url then picks the animation and dialog path. The fragment amount is kept
     * in hundredths: for example, 1234 is shown as 12.34 plus the unit. If no config matches the
     * level and config id, needUpLevelCk and feedUnit keep their previous values.
     */
    private void setGameData(String url) {
        boolean isUp = false;
        SPConfigManager.getInstance().setObject("GAME_ANTBEAN", mUsergameBean);
        tvHongbao.setText(DecimalFormatUtil.getInstanse().getMostTwoDecimal(mUsergameBean.getFragment() / 100d) + "元");
        tvBinggan.setText(String.valueOf(mUsergameBean.getBiscuit()));
        level = mUsergameBean.getLv();
        id = mUsergameBean.getConfigId();
        nowUpLevelCk = mUsergameBean.getFeedingNum();
        configAntBean = DownGameAnimUtil.getConfigAntBean(mContext, mUsergameBean.getLv(), mUsergameBean.getConfigId());
        if (configAntBean != null) {
            needUpLevelCk = configAntBean.getUpNeedNum();
            feedUnit = configAntBean.getForceBiscuit();
            tvBingganAnim.setText("-" + feedUnit);

            //判断是否可转生
            if (level == configAntBean.getLv() && nowUpLevelCk == needUpLevelCk) {
                optType = 3;
                isUp = true;
            }
        }
        setLevelProgress();

        // The login and free-receive urls do not treat a level change as a level-up: old_level
        // just follows the new level. Only the free-receive url re-runs guide() and shows the
        // adoption dialog.
        if ("v1/public/users/login/game".equals(url) || "v1/game/ant/receive/free".equals(url)) {//免费领取蚂蚁，登录游戏
            old_level = level;

            if ("v1/game/ant/receive/free".equals(url)) {
                guide();

                String subTitle = "";
                String tip = "";
                if (configAntBean != null) {
                    subTitle = configAntBean.getTitle();
                    tip = configAntBean.getSkillDesc();
                    if (Tool.isEmptyNull(tip)) {
                        // Same fallback tip as in updateLevel. Example: level 1 gives 39.
                        tip = "再升" + (40 - level) + "级可转生金条蚁";
                    }
                }

                new GameCommonDialog(mContext, GameCommonDialog.TYPE_MAYI, GameCommonDialog.TITLETYPE_LYCG, subTitle, tip, "知道了").show();
            }
        } else {//喂食
            // Any other url is treated as a feed result. Example: old_level 3 and a returned level
            // of 4 run updateLevel and guide(). If the level is unchanged, only the biscuit-spend
            // animation plays.
            if (old_level < level) {
                updateLevel();
                guide();
            } else {
                startFeedAnim();
                playSpendCkAnim();
                if (isUp) {
                    guide();
                }
            }
        }
    }

    /**
     * Applies the three parts of homeState in this order: biscuit bubbles, box, then fragment
     * stage. Only parseCkBubble accepts null; the other two require a non-null object.
     */
    private void parseHomeState(JSONObject jsonObject) {
        parseCkBubble(jsonObject);
        setBoxState(jsonObject);
        setFragmentStage(jsonObject);
    }

    /**
     * Does nothing unless boxState is present. Box times are compared with server-adjusted time:
     * System.currentTimeMillis() plus the stored time_diff. tvBaohe's enabled flag is what the
     * vHongbao click uses to choose a direct claim (enabled) or the watch-video dialog (disabled).
     */
    private void setBoxState(JSONObject jsonObject) {
        if (jsonObject.has("boxState")) {
            boxState = jsonObject.optInt("boxState");
            boxBiscuit = jsonObject.optInt("boxBiscuit");
            long startCountdownTime = 0;
            if (boxState == -1) {
                tvBaohe.cancelTimer();
                vHongbao.setVisibility(View.INVISIBLE);
                return;
            } else if (boxState == 0) {
                // State 0 counts down a hidden, disabled box. Example: time_diff 500 and hideBoxMs
                // 60000 give a target of now + 60500 ms.
                startCountdownTime = System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff") + jsonObject.optLong("hideBoxMs");
            } else {
                startCountdownTime = jsonObject.optLong("showBoxTime");
                // If the show time has already passed, the box is shown ready to claim, with
                // tvBaohe enabled and its text cleared, and no countdown starts.
                if (startCountdownTime <= System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff")) {//less now
                    tvBaohe.setEnabled(true);
                    vHongbao.setEnabled(true);
                    vHongbao.setVisibility(View.VISIBLE);
                    tvBaohe.setText("");
                    return;
                }
            }
            // When the countdown ends, the presenter is asked for fresh box state, and its
            // syncBoxState reply comes back into this method.
            tvBaohe.setOnCountdownEndListener(new OnCountdownEndListener() {
                @Override
                public void onEnd() {
                    syncBoxState();
                }
            });
            tvBaohe.setEnabled(false);
            tvBaohe.startCountdown(startCountdownTime);
            vHongbao.setVisibility(boxState == 0 ? View.INVISIBLE : View.VISIBLE);
            vHongbao.setEnabled(boxState == 0 ? false : true);
        }
    }

    /**
     * Makes both biscuit bubbles visible and, for each showBubbleTime key present, compares it
     * with server-adjusted now. A bubble whose time has passed is enabled and shows the claim
     * label. Otherwise it is disabled and counts down to that time, and the countdown end listener
     * enables it. A missing key leaves that bubble's previous state.
     */
    private void parseCkBubble(JSONObject jsonObject) {
        llSuspensionLeft.setVisibility(View.VISIBLE);
        llSuspensionRight.setVisibility(View.VISIBLE);
        long nowTime = System.currentTimeMillis() + SPConfigManager.getInstance().getLong("time_diff");
        if (jsonObject != null && jsonObject.has("showBubbleTime1")) {
            long showbubble1time = jsonObject.optLong("showBubbleTime1");
            if (nowTime >= showbubble1time) {
                ivSuspensionLeft.setEnabled(true);
                tvLeftCountdown.setText("立即领取");
            } else {
                tvLeftCountdown.setOnCountdownEndListener(new OnCountdownEndListener() {
                    @Override
                    public void onEnd() {
                        ivSuspensionLeft.setEnabled(true);
                        tvLeftCountdown.setText("立即领取");
                    }
                });
                ivSuspensionLeft.setEnabled(false);
                tvLeftCountdown.startCountdown(showbubble1time);
            }
        }

        if (jsonObject != null && jsonObject.has("showBubbleTime2")) {
            long showbubble2time = jsonObject.optLong("showBubbleTime2");
            if (nowTime >= showbubble2time) {
                ivSuspensionRight.setEnabled(true);
                tvRightCountdown.setText("立即领取");
            } else {
                tvRightCountdown.setOnCountdownEndListener(new OnCountdownEndListener() {
                    @Override
                    public void onEnd() {
                        ivSuspensionRight.setEnabled(true);
                        tvRightCountdown.setText("立即领取");
                    }
                });
                ivSuspensionRight.setEnabled(false);
                tvRightCountdown.startCountdown(showbubble2time);
            }
        }
    }

    /**
     * Parses fragmentStage from its JSON string with Gson. Its title is stored in hbType and shown
     * in the middle bubble. The bubble stays hidden when the key is absent, the parse gives null,
     * or the ant is at level 1 or below outside guide mode.
     */
    private void setFragmentStage(JSONObject jsonObject) {
        if (jsonObject.has("fragmentStage")) {
            String fragmentStr = jsonObject.optString("fragmentStage");
            mFragmentStage = new Gson().fromJson(fragmentStr, FragmentStage.class);
            if (mFragmentStage != null) {
                hbType = mFragmentStage.getTitle();
                tvSuspensionMiddle.setText(mFragmentStage.getTitle());
                if (level <= 1 && guide == 0) {
                    vSuspensionMiddle.setVisibility(View.INVISIBLE);
                } else {
                    vSuspensionMiddle.setVisibility(View.VISIBLE);
                }
            } else {
                vSuspensionMiddle.setVisibility(View.INVISIBLE);
            }
        } else {
            vSuspensionMiddle.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.view_anim_my_click, R.id.btnNow, R.id.ivSuspensionLeft, R.id.ivSuspensionRight, R.id.tv_sharetogetck, R.id.vSuspensionMiddle, R.id.ivWanfa, R.id.ivTujian, R.id.tvIncome, R.id.vHongbao, R.id.img_getck, R.id.rl_ck, R.id.ivZsy, R.id.tvExchange})
    @SuppressLint("ResourceAsColor")
    public void click(View v) {
        // One handler for all bound views. Dialog results come back through SureCallback ids, and
        // share-related ids store mShareTag and mTaskId for onResume to act on.
        switch (v.getId()) {
            case R.id.img_getck:
            case R.id.rl_ck:
                gameCookietaskDialog = new GameCookietaskDialog(mContext);
                gameCookietaskDialog.setSureCallback(new BaseDialog.SureCallback() {
                    @Override
                    public void sure(int id, Bundle b2) {
                        // Id 12 carries the new biscuit total to display. Id 13 records which
                        // share was started so that onResume can reward it after returning.
                        if (id == 12) {
                            int biscuit = b2.getInt("biscuit");
                            mUsergameBean.setBiscuit(biscuit);
                            tvBinggan.setText(String.valueOf(mUsergameBean.getBiscuit()));
                        } else if (id == 13) {
                            mShareTag = b2.getString("shareTag");
                            mTaskId = b2.getString("taskId");
                        }
                    }
                });
                gameCookietaskDialog.show();
                break;
            case R.id.view_anim_my_click:
                // Tapping the ant plays the one-shot touch segment, which then returns to the idle
                // loop.
                startTouchAnim();
                playLottieSegment(2);
                break;
            case R.id.btnNow: {
                if (optType == -1) {
                    return;
                } else if (optType == 0) {
                    // Not enough biscuits opens the cookie task dialog instead of feeding.
                    // Example: 1500 biscuits with a feedUnit of 2000. The click is posted so it
                    // runs after this click handler has returned.
                    if (mUsergameBean != null &&
                            mUsergameBean.getBiscuit() < feedUnit) {
                        img_getck.post(new Runnable() {
                            @Override
                            public void run() {
                                img_getck.performClick();
                            }
                        });
                        return;
                    }

                    // The feed segment plays right away. The server result later comes back
                    // through setGameData and decides between the level-up and spend animations.
                    playLottieSegment(1);
                    mGamePresenter.feed(feedUnit);
                } else if (optType == 1) {
                    mGamePresenter.getAntLevel1();
                } else if (optType == 2) {
                    mGamePresenter.breakDownHbAnt();
                } else if (optType == 3) {// 喂食到最高等级，先弹窗，点击确定转生
                    GameMyzsDialog gameMyzsDialog = new GameMyzsDialog(mContext);
                    gameMyzsDialog.setSureCallback(new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int id, Bundle b2) {
                            // Only id 11 confirms rebirth. A returned bundle updates the bean and
                            // package list locally and reruns the setGameData/initHC/setGameInit
                            // refresh. Without a bundle, the whole game state is reloaded from the
                            // presenter.
                            if (id != 11) {
                                return;
                            }

                            if (b2 != null) {
                                //gameUser  ant
                                if (b2.containsKey("gameUser")) {
                                    mUsergameBean = (UsergameBean) b2.getSerializable("gameUser");
                                }
                                if (b2.containsKey("ant")) {
                                    PackageAntBean packageAntBean = (PackageAntBean) b2.getSerializable("ant");
                                    addOrResetAntToPackages(packageAntBean);
                                }
                                setGameData("v1/public/users/login/game");
                                initHC();
                                setGameInit(null);
                            } else {
                                mGamePresenter.initGameData();
                            }
                        }
                    });
                    gameMyzsDialog.show();

                }
            }
            break;
            case R.id.tvIncome: {
                forward(JtyFHActivity.class);
            }
            break;
            case R.id.ivWanfa: {
                // This button only turns on the side line of the left countdown text.
                tvLeftCountdown.setDrawSideLine(true);
            }
            break;
            case R.id.ivTujian: {
                forward(AntBookActivity.class);
            }
            break;
            case R.id.ivZsy: {
                forward(MineAntActivity.class);
            }
            break;
            case R.id.ivSuspensionLeft:
                mGamePresenter.getCookieBubble(1);
                break;
            case R.id.ivSuspensionRight:
                mGamePresenter.getCookieBubble(2);
                break;
            case R.id.tvExchange: {
                LogUtil.d(TAG, "兑换");
                WithdrawFragmentDialog withdrawFragmentDialog = new WithdrawFragmentDialog(mContext, mUsergameBean);
                withdrawFragmentDialog.show();
            }
            break;
            case R.id.vHongbao:
                // An enabled tvBaohe means the box is ready and is claimed directly (type 0).
                // Otherwise a dialog offers the box's biscuits for watching a video, and its id 1
                // starts lookVideo.
                if (tvBaohe.isEnabled()) {
                    //领取
                    getBoxReward(0, 0);
                } else {
                    //看视频领取
                    GameCommonDialog gameCommonDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_LUCKYBOX, GameCommonDialog.TITLETYPE_XYBH, boxBiscuit + "饼干", "", "看视频获得");
                    gameCommonDialog.setSureCallback(new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int id, Bundle b2) {
                            if (id == 1) {
                                lookVideo();
                            }
                        }
                    });
                    gameCommonDialog.show();
                }
                break;
            case R.id.vSuspensionMiddle: {
                // The fragment reward can be claimed only when the stage's level is at most the
                // ant's level and the stage's rcntLv is at most the user's. Otherwise a warning
                // toast is shown.
                if (mFragmentStage != null &&
                        mFragmentStage.getLv() <= level &&
                        mFragmentStage.getRcntLv() <= mUsergameBean.getRcntLv()) {
                    mGamePresenter.getPieceHb();
                } else {
                    Toasty.customNew(getActivity(), "等级不够，不能领取", R.mipmap.icon_toast_warning, R.color.color_5AADE5, 2000, true, false).show();
                }
            }
            break;
            case R.id.tv_sharetogetck: {
                // The dialog shows the remaining daily shares out of 6. Example: a mShareCount of
                // 2 shows (4/6). Id 13 records the share tag that onResume checks.
                shareToGetCKDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_COOKIE, GameCommonDialog.TITLETYPE_FXJL, "2000饼干", "每日分享(" + (6 - mShareCount) + "/6)", "去邀请");
                shareToGetCKDialog.setSureCallback(new BaseDialog.SureCallback() {
                    @Override
                    public void sure(int id, Bundle b2) {
                        if (id == 13) {
                            mShareTag = b2.getString("shareTag");
                        }
                    }
                });
                shareToGetCKDialog.show();

            }
            break;

        }
    }

    /**
     * Updates the count of the first package entry with the same config id, or appends the ant if
     * none matches. It then stores the whole list in SPConfigManager under antsPackage. A null ant
     * is ignored.
     */
    private void addOrResetAntToPackages(PackageAntBean packageAntBean) {
        if (packageAntBean == null) {
            return;
        }

        boolean isExist = false;
        for (PackageAntBean antBean : packageAntBeans) {
            if (antBean.getConfigId() == packageAntBean.getConfigId()) {
                antBean.setNum(packageAntBean.getNum());
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            packageAntBeans.add(packageAntBean);
        }
        SPConfigManager.getInstance().setObject("antsPackage", packageAntBeans);
    }

    /**
     * 领取碎片
     *
     * @param jsonObject
     * @param addFragment
     * @param nowFragment
     */
    @Override
    public void getPieceHb(JSONObject jsonObject, int addFragment, int nowFragment) {
        // nowFragment is the new total in hundredths, shown as currency with at most two decimals.
        mUsergameBean.setFragment(nowFragment);
        tvHongbao.setText(DecimalFormatUtil.getInstanse().getMostTwoDecimal(mUsergameBean.getFragment() / 100d) + "元");
        if (addFragment > 0) {
            if (guide == 1) {
                hbType = "新手红包";
            }
            showFragmentAwardDialog(addFragment);
            // Finishing the guide reward starts the middle bubble float that play() skipped while
            // guide was 1. It then clears guide and re-runs guide() so the normal button mode is
            // chosen.
            if (guide == 1) {
                ObjectAnimator animMiddle = ObjectAnimator.ofFloat(vSuspensionMiddle, "translationY", 0, 60, 0);
                animMiddle.setRepeatCount(ValueAnimator.INFINITE);
                animMiddle.setDuration(5000L);
                animMiddle.setStartDelay(300L);
                animMiddle.start();
                vSuspensionMiddle.setTag(animMiddle);
                guide = 0;
                guide();
            }
        }
        setFragmentStage(jsonObject);
    }

    /**
     * Shows the fragment reward titled with the current hbType. Its id 1 opens the withdraw dialog
     * for the current user bean.
     */
    private void showFragmentAwardDialog(int addFragment) {
        RewardFragmentDialog rewardFragmentDialog = new RewardFragmentDialog(mContext, addFragment, hbType);
        rewardFragmentDialog.show();
        rewardFragmentDialog.setSureCallback(new BaseDialog.SureCallback() {
            @Override
            public void sure(int nid, Bundle b2) {
                if (nid == 1) {//立即兑换
                    WithdrawFragmentDialog withdrawFragmentDialog = new WithdrawFragmentDialog(mContext, mUsergameBean);
                    withdrawFragmentDialog.show();
                }
            }
        });
    }

    /**
     * 领取气泡
     *
     * @param jsonObject
     * @param addBiscuit
     * @param nowBiscuit
     */
    @Override
    public void getCookieBubble(JSONObject jsonObject, int addBiscuit, int nowBiscuit) {
        // nowBiscuit replaces the shown total. Re-parsing the response bubbles restarts the
        // countdown for the bubble that was just claimed.
        mUsergameBean.setBiscuit(nowBiscuit);
        tvBinggan.setText(String.valueOf(mUsergameBean.getBiscuit()));
        if (addBiscuit > 0) {
            GameCommonDialog gameCommonDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_COOKIE, addBiscuit + "饼干");
            gameCommonDialog.show();
        }
        parseCkBubble(jsonObject);
    }

    /**
     * Asks the presenter for the box state when the box countdown ends. The reply arrives in the
     * public syncBoxState(JSONObject).
     */
    private void syncBoxState() {
        mGamePresenter.syncBoxState();
    }

    /**
     * 和领取礼盒同刷新动作
     *
     * @param jsonObject
     */
    @Override
    public void syncBoxState(JSONObject jsonObject) {
        setBoxState(jsonObject);
    }

    /**
     * 领取礼盒
     *
     * @param homeRewardType 0,领取，1，看视频再领取
     */
    private void getBoxReward(int homeRewardType, int awardSource) {
        mGamePresenter.getBoxReward(homeRewardType, awardSource);
    }

    /**
     * 领取礼盒
     * 看视频再领取
     * 刷新
     *
     * @param jsonObject
     * @param addBiscuit
     * @param nowBiscuit
     */
    @Override
    public void getBoxReward(JSONObject jsonObject, int addBiscuit, int nowBiscuit) {
        // Shares this callback with the daily share award. The presence of shareAwardNum tells the
        // two apart, and setBoxState still runs afterwards but changes the box only when boxState
        // is included.
        mUsergameBean.setBiscuit(nowBiscuit);
        tvBinggan.setText(String.valueOf(mUsergameBean.getBiscuit()));
        if (addBiscuit > 0) {
            if (jsonObject.has("shareAwardNum"))//每日分享领奖励
            {
                GameCommonDialog gameCommonDialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_COOKIE, addBiscuit + "饼干");
                gameCommonDialog.show();
                mShareCount = jsonObject.optInt("shareAwardNum");
                // A negative count is clamped to 0, so the share dialog's "6 - mShareCount" never
                // goes above 6. Example: -1 becomes 0, shown as (6/6).
                if (mShareCount < 0) {
                    mShareCount = 0;
                }
                SPConfigManager.getInstance().setLong("GAME_SHARE_ENDTIME", jsonObject.optLong("shareAwardTime"));
            } else {
                new GameCommonDialog(mContext, GameCommonDialog.TYPE_LUCKYBOX, GameCommonDialog.TITLETYPE_XYBH, addBiscuit + "饼干", "", "知道了").show();
            }
        }
        setBoxState(jsonObject);
    }

    /**
     * 看视频
     * 请求看视频返回的
     */
    private void lookVideo() {
        // The presenter's lookVideo request is sent only from the ad's completion callback, so
        // closing the ad early sends nothing.
        PlayAdVideoUtil.getInstance().playRewardAdVideo(getBaseActivity(), new PlayAdVideoUtil.OnScanCompletedCallback() {
            @Override
            public void scanCompleted() {
                //视频广告播放完成
                mGamePresenter.lookVideo();
            }
        });
    }

    @Override
    public void lookAfterVideo() {
        //看视频领取，包含刷新
        getBoxReward(1, 0);
    }

    /**
     * Break-down result: shows the fragment reward under the break-down title and updates the
     * package count. It then runs the same setGameData/initHC/setGameInit refresh as rebirth, with
     * no homeState.
     */
    @Override
    public void breakDownHbAnt(UsergameBean usergameBean, int addFragment, PackageAntBean antPackage) {
        mUsergameBean = usergameBean;
        if (addFragment > 0) {
            hbType = "红包蚁分解红包";
            showFragmentAwardDialog(addFragment);
        }
        addOrResetAntToPackages(antPackage);

        setGameData("v1/public/users/login/game");
        initHC();
        setGameInit(null);
    }

    /**
     * Entry point for a new package list. It returns early when detached. A null list keeps the
     * current packages but still refreshes. It relies on packageAntBeans having been created by
     * initGameData.
     */
    public void resetAntPackages(ArrayList<PackageAntBean> packageAntBeans) {
        LogUtil.e("reset AntPackages");
        if (getContext() == null) {
            return;
        }
        if (packageAntBeans != null) {
            this.packageAntBeans.clear();
            this.packageAntBeans.addAll(packageAntBeans);
        }
        setGameData("v1/public/users/login/game");
        initHC();

        setGameInit(null);
    }

    /**
     * Passes a finished task tag to the cookie task dialog, only while that dialog is showing.
     */
    public void rewardCkTask(String tag) {
        if (getContext() == null) {
            return;
        }
        if (gameCookietaskDialog != null && gameCookietaskDialog.isShowing()) {
            gameCookietaskDialog.tagFinishFromOut(tag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("gameFragment onResume");

        // onPause stamped the time when a share tag was set. A return after less than 2 s is
        // ignored, leaving the tag and stamp for the next pause to restamp.
        if (!Tool.isEmptyNull(mShareTag)) {
            long time = SPConfigManager.getInstance().getLong("shareTimeTag");
            if (time > 0 && System.currentTimeMillis() - time >= 2 * 1000) {//只处理2秒以上的分享
                if ("SHARE_CIRCLR".equals(mShareTag)) {
                    rewardCkTask(mTaskId);
                } else {//好友分享
                    mShareSucCount++;
                    if (shareToGetCKDialog != null && shareToGetCKDialog.isShowing()) {
                        shareToGetCKDialog.dismiss();
                    }
                    if (mShareSucCount == 1) {
                        new SureCancelDialog(mContext, "提示", TIPS[random.nextInt(TIPS.length)],
                                "去分享", "取消", new BaseDialog.SureCallback() {
                            @Override
                            public void sure(int id, Bundle b2) {
                                if (id == 1) {//去分享
                                    // A random poster file from the application's list is shared.
                                    // When shareWechatReady returns at least two values they are
                                    // passed as the mini-program share target; otherwise the
                                    // poster file is shared to the WEIXIN target.
                                    List<GlobalShareBean> sharePosters = ((TaoddApplication) mContext.getApplicationContext()).getSharePosters();
                                    if (sharePosters != null && sharePosters.size() > 0) {
                                        mShareTag = "SHARE_WX";
                                        File sharePoster = sharePosters.get(random.nextInt(sharePosters.size())).getFile();

                                        String[] miniprogram = CustomShareUtils.shareWechatReady(mContext);
                                        if (miniprogram != null && miniprogram.length >= 2) {
                                            CustomShareUtils.shareWeChatImage(new WeakReference<>(getBaseActivity()), miniprogram[0], miniprogram[1],
                                                    "", "", 1, BitmapFactory.decodeFile(sharePoster.getAbsolutePath()));
                                        } else {
                                            WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.WEIXIN, sharePoster);
                                        }
                                    }
                                }
                            }
                        }).show();

                    } else {
                        mGamePresenter.toShareAward();
                        mShareTag = null;
                        mShareSucCount = 0;
                    }
                }
                // The stamp and tag are cleared after each handled return. The re-share button
                // sets a new tag later, when pressed.
                SPConfigManager.getInstance().setLong("shareTimeTag", 0);
                mShareTag = null;
            }
        }
        // A positive COOOKIE_COUNTDOWN flag means the browsing task ended early. The flag is
        // cleared so the not-enough-time toast shows only once.
        if (SPConfigManager.getInstance().getInt("COOOKIE_COUNTDOWN") > 0) {
            SPConfigManager.getInstance().setInt("COOOKIE_COUNTDOWN", 0);
            showToast("浏览时间不足，无法获得奖励");
        }

        // Later resumes while the fragment is visible request a home-state sync. The first resume
        // only sets the flag.
        if (resumedBefore && isVisible()) {
            mGamePresenter.SyncHomeState();
        }
        resumedBefore = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("gameFragment onPause");

        // Stamps the time the app left for a share, which onResume uses for its 2-second check.
        if (!Tool.isEmptyNull(mShareTag)) {
            SPConfigManager.getInstance().setLong("shareTimeTag", System.currentTimeMillis());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again asks the presenter for a home-state sync.
        if (!hidden) {
            mGamePresenter.SyncHomeState();
        }
    }

    @Override
    public void syncHomeState(JSONObject jsonObject) {
        // Ignored for id 1101, whose maxed state keeps the bubbles and box hidden.
        if (id == 1101) {
            return;
        }
        parseHomeState(jsonObject);
    }

    /**
     * Updates the fragment total (in hundredths) from outside the game flow. It does nothing
     * before the user bean has loaded.
     */
    public void udpateFragment(Long fragment) {
        if (mUsergameBean != null) {
            mUsergameBean.setFragment(fragment);
            tvHongbao.setText(DecimalFormatUtil.getInstanse().getMostTwoDecimal(mUsergameBean.getFragment() / 100d) + "元");
        }
    }
}
