/*
 * Shows a reward popup for a mini-game: a type code picks the header and item images, and a title
 * code picks the title image and whether the confirm button starts a share. The constructor stores
 * every option and then calls init(R.layout.dialog_game), which sizes views by ratios of
 * dialogWidth and the screen width, fills the texts, and wires the buttons. For the share title
 * type, a Timer ticks each second on a background thread and posts countdown text back through
 * baseActivity.mHandler until the stored share end time passes. setGuide can switch on a
 * hand-pointer guide before or after the views exist.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.GlobalShareBean;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.CustomShareUtils;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameCommonDialog extends BaseDialog {
    public final static int TYPE_MAYI = 1;
    public final static int TYPE_LUCKYBOX = 2;
    public final static int TYPE_PIECE = 3;
    public final static int TYPE_COOKIE = 4;

    public final static int TITLETYPE_GXHD = 1;
    public final static int TITLETYPE_LYCG = 2;
    public final static int TITLETYPE_XYBH = 3;
    public final static int TITLETYPE_GXSJ = 4;
    public final static int TITLETYPE_FXJL = 5;


    /**
     * Chooses header and item artwork in init; only TYPE_MAYI keeps the mMyResId image and the
     * tall header ratio.
     */
    private int mType = TYPE_MAYI;
    private int mMyResId = R.mipmap.diagame_mayi;
    /**
     * Chooses the title image; TITLETYPE_FXJL also turns the confirm button into a share action
     * and enables the countdown.
     */
    private int mTitleType = TITLETYPE_GXHD;
    String reward = "";
    String tip = null;
    String btnSureString = "";
    private View img_close;
    private ImageView img_head;
    private ImageView img_title;
    private TextView tv_reward;
    private TextView tv_tip;
    private TextView tv_tip2;
    private TextView tv_sure;
    private ImageView img_type;

    public GameCommonDialog(Context context) {
        this(context, TYPE_MAYI, TITLETYPE_GXHD, "阿尔卑斯蚁",null, "知道了");
    }

    public GameCommonDialog(Context context, int type, String reward) {
        this(context, type, TITLETYPE_GXHD, reward, null, "知道了");
    }


    public GameCommonDialog(Context context, int type, String reward,String tip) {
        this(context, type, TITLETYPE_GXHD, reward, tip, "知道了");
    }

    public GameCommonDialog(Context context, int type, String reward, String tip, String str) {
        this(context, type, TITLETYPE_GXHD, reward, tip, str);
    }

    public GameCommonDialog(Context context, int type, int titleType, String reward, String tip, String str) {
        this(context, type, titleType, reward, tip, str, R.mipmap.diagame_mayi);
    }

    /**
     * The dialog can be closed with the back key but not by touching outside it. The fields are
     * assigned before init(R.layout.dialog_game) is called.
     */
    public GameCommonDialog(Context context, int type, int titleType, String reward, String tip, String str, int myResId) {
        super(context, R.style.MyDialogStyleMiddle);
        mType = type;
        mTitleType = titleType;
        this.reward = reward;
        mMyResId = myResId;

        this.tip = tip;
        btnSureString = str;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        init(R.layout.dialog_game);
    }

    /**
     * A value of 1 turns on guide mode: the hand animation is shown, the close button is hidden,
     * and the dialog can no longer be cancelled.
     */
    private int guide;

    /**
     * If init has already found ivGuideHand, the guide state is applied at once; otherwise only
     * the value is stored and init applies it. Unlike init, the non-guide path here always leaves
     * the close button visible.
     */
    public void setGuide(int guide) {
        this.guide = guide;
        if (this.ivGuideHand != null) {
            ivGuideHand.setVisibility(View.GONE);

            img_close.setVisibility(View.VISIBLE);
            if (guide == 1) {
                img_close.setVisibility(View.GONE);
                ivGuideHand.setVisibility(View.VISIBLE);
                setCancelable(false);
                Animation guideHandAnim = AnimationUtils.loadAnimation(mContext, R.anim.guide_hand);
                LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
                guideHandAnim.setInterpolator(lin);

                ivGuideHand.startAnimation(guideHandAnim);
            }
        }
    }

    private View ivGuideHand;

    @Override
    protected void init(final View view) {
        View ll_body = view.findViewById(R.id.ll_body);
        View view_stub = view.findViewById(R.id.view_stub);

        // The body spans 27.5/36 of the screen width, e.g. 1080 px gives 825 px.
        ll_body.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth(mContext) * 27.5f / 36f);
        ll_body.setBackground(DrawableUtil.getGradientDrawable(mContext, 12, mContext.getResources().getColor(R.color.color_FFFCF6), 3, mContext.getResources().getColor(R.color.color_E8674A)));
        img_type = view.findViewById(R.id.img_type);
        img_head = view.findViewById(R.id.img_head);
        img_title = view.findViewById(R.id.img_title);
        tv_reward = view.findViewById(R.id.tv_reward);
        tv_tip = view.findViewById(R.id.tv_tip);
        tv_tip2 = view.findViewById(R.id.tv_tip2);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_tip.setVisibility(View.GONE);
        tv_tip2.setVisibility(View.GONE);


        img_head.setImageResource(R.mipmap.disgame_head);
        img_title.setImageResource(R.mipmap.mytitle_gongxihd);
        // Each title code overrides the default image; TITLETYPE_GXHD and any unknown code keep
        // mytitle_gongxihd.
        if (mTitleType == TITLETYPE_GXSJ) {
            img_title.setImageResource(R.mipmap.mytitle_gongxisj);
        }
        if (mTitleType == TITLETYPE_XYBH) {
            img_title.setImageResource(R.mipmap.mytitle_xybh);
        }
        if (mTitleType == TITLETYPE_LYCG) {
            img_title.setImageResource(R.mipmap.mytitle_lingyang);
        }
        if (mTitleType == TITLETYPE_FXJL) {
            img_title.setImageResource(R.mipmap.mytitle_fxjl);
        }
        img_type.setImageResource(mMyResId);

        // For TYPE_MAYI, a dialogWidth of 920 px gives a 563 px header, a body top margin of 350
        // px (563*117/188) and a title top margin of 299 px (563*100/188).
        int img_head_h = (int) (dialogWidth * 563 / 920f);
        int ll_body_topMargin = (int) (img_head_h * 117 / 188f);
        int img_title_topMargin = (int) (img_head_h * 100 / 188f);
        view_stub.getLayoutParams().height = DisplayUtil.dp2px(50);

        if (mType != TYPE_MAYI) {
            // Other types use a shorter header: 920 px gives 330 px, with a 168 px body margin and
            // a 114 px title margin.
            img_head_h = (int) (dialogWidth * 330 / 920f);
            ll_body_topMargin = (int) (img_head_h * 56 / 110f);
            img_title_topMargin = (int) (img_head_h * 38 / 110f);

            view_stub.getLayoutParams().height = DisplayUtil.dp2px(80);
        } else {
            // The item image is 90/360 of the screen width with a 192:140 aspect ratio, e.g. 1080
            // px gives 270x370.
            int imgWid = (int) (DisplayUtil.getScreenWidth(mContext) * 90 / 360f);
            img_type.getLayoutParams().width = imgWid;
            img_type.getLayoutParams().height = (int) (imgWid * 192 / 140f);
            img_type.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        img_head.getLayoutParams().height = img_head_h;
        ((RelativeLayout.LayoutParams) ll_body.getLayoutParams()).topMargin = ll_body_topMargin;
        ((RelativeLayout.LayoutParams) img_title.getLayoutParams()).topMargin = img_title_topMargin;

        // These types replace the image set from mMyResId, so a custom resource id only shows for
        // TYPE_MAYI or unknown types.
        if (mType == TYPE_COOKIE) {
            img_head.setImageResource(R.mipmap.disgame_headbox);
            img_type.setImageResource(R.mipmap.diagame_cookie);
        } else if (mType == TYPE_LUCKYBOX) {
            img_head.setImageResource(R.mipmap.disgame_headbox);
            img_type.setImageResource(R.mipmap.diagame_box);
        } else if (mType == TYPE_PIECE) {
            img_head.setImageResource(R.mipmap.disgame_headmoney);
            img_type.setImageResource(R.mipmap.diagame_piece);
        }


        // The tip line appears only when Tool.isEmptyNull reports the tip as non-empty; tv_tip2
        // stays hidden unless the share countdown logic shows it.
        if (!Tool.isEmptyNull(tip)) {
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(tip);
        }
        tv_reward.setText(reward);
        tv_sure.setText(btnSureString);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. With no callback set, nothing
                // else happens, including no share.
                dismiss();
                if (mSureCallback != null) {
                    if (mTitleType == TITLETYPE_FXJL) {
                        // Picks a random poster from those held by the application. An empty or
                        // null list shows a toast, and then the callback is not called.
                        List<GlobalShareBean> shareBeans = ((TaoddApplication) mContext.getApplicationContext()).getSharePosters();
                        if (shareBeans != null && shareBeans.size() > 0) {
                            GlobalShareBean shareBean = shareBeans.get(random.nextInt(shareBeans.size()));
                            File file = shareBean.getFile();
                            String[] redData = CustomShareUtils.shareWechatReady(mContext);
                            // Uses shareWeChatImage when shareWechatReady returns at least two
                            // entries, passing the first two. Otherwise it falls back to sharing
                            // the file through WxShareManager.
                            if (redData != null && redData.length >= 2) {
                                CustomShareUtils.shareWeChatImage(new WeakReference<>(baseActivity), redData[0], redData[1], "", "", 1, BitmapFactory.decodeFile(file.getAbsolutePath()));
                            } else {
                                WxShareManager.getInstance().doShareFileWxApp(SHARE_MEDIA.WEIXIN, file);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("shareTag",shareTag);
                            // Reports code 13 with shareTag, which is still null unless the
                            // countdown has already expired. Non-share titles report code 1 with
                            // no bundle.
                            mSureCallback.sure(13, bundle);
                        } else {
                            showToast("无分享素材");
                        }
                    } else {
                        mSureCallback.sure(1, null);
                    }
                }
            }
        });


        ivGuideHand = findViewById(R.id.ivGuideHand);

        img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivGuideHand.setVisibility(View.GONE);
        img_close.setVisibility(View.VISIBLE);
        // Guide mode overrides the button logic below. Without it, the close button is hidden when
        // the confirm label is the default "知道了" and shown for any other label.
        if (guide == 1) {
            img_close.setVisibility(View.GONE);
            ivGuideHand.setVisibility(View.VISIBLE);
            setCancelable(false);
            Animation guideHandAnim = AnimationUtils.loadAnimation(mContext, R.anim.guide_hand);
            LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
            guideHandAnim.setInterpolator(lin);

            ivGuideHand.startAnimation(guideHandAnim);
        } else {
            if ("知道了".equals(btnSureString)) {
                img_close.setVisibility(View.GONE);
            } else {
                img_close.setVisibility(View.VISIBLE);
            }
        }

        if (mTitleType == TITLETYPE_FXJL) {
            // Cancels any timer left from an earlier run before deciding whether a new countdown
            // is needed.
            stopTimer();
            /**
             * 每日分享(6/6)      明日再来
             * 其他              倒计时
             */
            if ("每日分享(6/6)".equals(tip)) {
                tv_tip2.setVisibility(View.VISIBLE);
                tv_tip2.setText("明日再来");
            } else {
                // Estimates server time as the local clock plus the stored "time_diff" offset,
                // then compares it with the stored "GAME_SHARE_ENDTIME".
                long serverTime = System.currentTimeMillis() + SPConfigManager.getInstance().getLong("time_diff");
                if (serverTime < SPConfigManager.getInstance().getLong("GAME_SHARE_ENDTIME")) {
                    tv_tip2.setVisibility(View.VISIBLE);
                    long diff = SPConfigManager.getInstance().getLong("GAME_SHARE_ENDTIME") - serverTime;
                    // Fills the label immediately, because the timer's first tick comes only after
                    // one second.
                    setTime(diff);
                    startTimer();
                } else {
                    // The end time has already passed, so the share is tagged "SHARE_WX" and the
                    // callback bundle will carry it.
                    shareTag = "SHARE_WX";
                    tv_tip2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Null until the share end time is found to have passed; set from init or from the timer
     * thread.
     */
    private String shareTag = null;
    Timer mTimer;
    TimerTask mTimerTask;

    private void startTimer() {
        // Cancels any previous task and timer so only one countdown runs at a time.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and stops itself once the context is gone, the activity
                // is finishing, or the dialog is no longer showing, so a dismissed dialog stops at
                // its next tick.
                if (getContext() == null || baseActivity.isFinishing() || !isShowing()) {
                    stopTimer();
                } else {
                    long serverTime = System.currentTimeMillis() + SPConfigManager.getInstance().getLong("time_diff");
                    if (serverTime < SPConfigManager.getInstance().getLong("GAME_SHARE_ENDTIME")) {
                        long diff = SPConfigManager.getInstance().getLong("GAME_SHARE_ENDTIME") - serverTime;
                        // The timer thread does not touch views directly; text changes are posted
                        // to baseActivity.mHandler.
                        baseActivity.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setTime(diff);
                            }
                        });
                    } else {
                        // Past the end time the tag is set and the label hidden, but the timer
                        // keeps ticking until the stop condition above is met.
                        shareTag = "SHARE_WX";
                        baseActivity.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_tip2.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Formats milliseconds as mm:ss, e.g. 125000 gives min 2, sec 5, shown as "02:05". Minutes are
     * not capped, so 100 minutes or more print three digits.
     */
    private void setTime(long diff) {
        int min = (int) (diff / 60000);
        int sec = (int) (diff % 60000 / 1000);
        String minStr = min < 10 ? "0" + min : String.valueOf(min);
        String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
        tv_tip2.setText("距离下次邀请还有" + minStr + ":" + secStr);
    }

    /**
     * Public so code outside the dialog can end the countdown as well.
     */
    public void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void setPadding(Window window) {
        super.setPadding(window);
        // The window width is 307/360 of the screen, e.g. 1080 px gives 921 px. init also reads
        // this dialogWidth for its header ratios.
        dialogWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 307 / 360f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
