/*
 * Shows a progress screen for a reward goal: on creation it fetches scores from the
 * v1/game/ant/bullion/progress endpoint, rescales them into the fields below, fills three
 * percentage labels and then animates a progress bar and a five-axis RadarView. Data flows one
 * way: getData's success callback writes the fields and then calls setView, which reads them
 * inside two ValueAnimators after a 300 ms delay on the base class's mHandler. If the request
 * fails or the response is null, setView never runs and the labels are not set. Clicks open
 * another screen, post a tab switch through TDDEventBus, or show an explanatory dialog.
 */
package com.pelrarel.qifei.activitys;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.MainActivity;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.BullionProgressBean;
import com.pelrarel.qifei.dialog.SureCancelDialog;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.NumberParseUtil;
import com.pelrarel.qifei.views.RadarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MustgetFhyActivity extends BaseActivity {

    /**
     * Percent value for the bar and its label; like the radar fields below, its initial value is
     * replaced in getData before setView ever reads it.
     */
    private float progress=29;
    @BindView(R.id.tv_myhardwork)
    TextView tv_myhardwork;
    @BindView(R.id.tv_tudihelp)
    TextView tv_tudihelp;
    @BindView(R.id.tv_tusunhelp)
    TextView tv_tusunhelp;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.progress_horizontal)
    ProgressBar progress_horizontal;
    @BindView(R.id.stvGameUp)
    SuperTextView stvGameUp;
    @BindView(R.id.stvInvitation)
    SuperTextView stvInvitation;
    @BindView(R.id.stvShare)
    SuperTextView stvShare;
    /**
     * Radar axis values on a 0 to 100 scale after getData's rescaling; the int fields drop the
     * fraction, the double fields keep it.
     */
    private int shoperCount=70;
    @BindView(R.id.radarView)
    RadarView radarView;
    private double teamShopIndex=20;
    private double myShopIndex=60;
    private int myGameLevel=50;
    private int teamGameLevel=30;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mustget_fhy);
        ButterKnife.bind(this);
        initHeader("必得金条蚁",new ColorDrawable(getResources().getColor(R.color.white_fafafa)));

        getData();
    }

    private void setView(){
        // Both animators start in the same delayed runnable, so they play together once the delay
        // ends.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs from 0 to the fetched progress over 1200 ms, slowing near the end; for a
                // progress of 45.5 the bar ends at 45 because setProgress takes the value cast to
                // int, while the label gets the unrounded float through formatMaxThreeDecimals.
                ValueAnimator animatorProgress = ValueAnimator.ofFloat(0f,progress);
                animatorProgress.setDuration(1200);
                animatorProgress.setInterpolator(new DecelerateInterpolator());
                animatorProgress.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value= (float) animation.getAnimatedValue();
                        tv_progress.setText(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(value)+"%");
                        progress_horizontal.setProgress((int) value);
                    }
                });
                animatorProgress.start();


                // Grows the radar from the centre: the animated fraction from 0 to 1 scales every
                // axis linearly over 1000 ms, so at fraction 0.5 a shoperCount of 70 plots as 35.
                ValueAnimator animator=ValueAnimator.ofFloat(0f,1f);
                animator.setDuration(1000);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value= (float) animation.getAnimatedValue();
                        // A fresh list is built on every frame, and the add order below fixes
                        // which position each value takes in the list passed to setData.
                        List<Double> data_radar = new ArrayList<>();
                        double tempshoperCount=shoperCount*value;
                        double tempteamShopIndex=teamShopIndex*value;
                        double tempmyShopIndex=myShopIndex*value;
                        double tempmyGameLevel=myGameLevel*value;
                        double tempteamGameLevel=teamGameLevel*value;

                        data_radar.add(tempshoperCount);
                        data_radar.add(tempteamShopIndex);
                        data_radar.add(tempmyShopIndex);
                        data_radar.add(tempmyGameLevel);
                        data_radar.add(tempteamGameLevel);

                        radarView.setData(data_radar);
                    }
                });
                animator.start();
            }
        },300);
    }

    @OnClick({R.id.stvGameUp,R.id.stvInvitation,R.id.stvShare,R.id.tv_progress,R.id.tv_myhardwork,R.id.tv_tudihelp,R.id.tv_tusunhelp, R.id.tvTitle, R.id.tvContent, R.id.tvContent1})
    public void click(View view){
        switch (view.getId()){
            case R.id.stvInvitation:
                farword(SharePosterActivity.class);
                break;
            
            case R.id.stvShare:
                // retainMainActivity is called before the event is posted; the event carries
                // MainActivity.POS_HOME as the tab index under the "CHNAGE_TAB" key.
                AppManager.retainMainActivity();
                TDDEventBus.getDefault().post("CHNAGE_TAB", MainActivity.POS_HOME);
                break;

            case R.id.stvGameUp:
                AppManager.retainMainActivity();
                TDDEventBus.getDefault().post("CHNAGE_TAB", MainActivity.POS_MSG);
                break;

            case R.id.tv_tusunhelp:
                break;
            case R.id.tv_tudihelp:
                break;
            case R.id.tv_myhardwork:
                break;

            case R.id.tv_progress:

                // Passes a null listener and an empty cancel label, so this class receives no
                // callback when the dialog is answered.
                new SureCancelDialog(MustgetFhyActivity.this, "金条蚁进度", new SpannableString("「必得金条蚁」进度条是根据您的个人行为和团队总活跃两大维度综合计算。" +
                        "其中包括但不限于：蚂蚁升级次数、我的业绩、团队人数、团队业绩、团队游戏等级等因素"), "好的", "", null).show();
                break;
        }
    }

    private void getData(){
        // Sends an empty parameter map, and onSuccess casts the response to JSONObject, so it
        // relies on the request delivering that type.
        NetRequestUtil.getInstance(this).get("v1/game/ant/bullion/progress", new HashMap<>(), new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                if(response!=null){
                    JSONObject jsonObject= (JSONObject) response;
                    BullionProgressBean bullionProgressBean=new BullionProgressBean();
                    bullionProgressBean.fromJson(jsonObject);

                    // Each score is scaled by 100/7: a score of 7 becomes 100 and a score of 3
                    // becomes about 42.86, which the int casts here and on the two game levels
                    // truncate to 42, while the two shop indexes keep the fraction.
                    shoperCount = (int) ((bullionProgressBean.getTeamScore() * 1f/7f * 100f));
                    teamShopIndex=bullionProgressBean.getTeamShopScore() * 1f/7f * 100f;
                    myShopIndex=bullionProgressBean.getShopScore() * 1f/7f * 100f;
                    myGameLevel= (int) (bullionProgressBean.getLvScore() * 1f/7f * 100f);
                    teamGameLevel= (int) (bullionProgressBean.getTeamLvScore() * 1f/7f * 100f);
                    // progress is parsed through NumberParseUtil.parseFloat rather than taking the
                    // 100/7 scaling the other fields get.
                    progress= NumberParseUtil.parseFloat(bullionProgressBean.getBullionProgress());

                    tv_myhardwork.setText(bullionProgressBean.getMyProgress1()+"%");
                    tv_tudihelp.setText(bullionProgressBean.getPupilProgress1()+"%");
                    tv_tusunhelp.setText(bullionProgressBean.getPupilProgress2()+"%");
                    // setView is called last so that its animators read the values assigned just
                    // above.
                    setView();
                }
            }

            @Override
            public void onFail(int code, String message) {

            }

            @Override
            public void onNetError(String error) {

            }
        });
    }
}
