/*
 * Shows an income summary screen. After the layout is inflated and its views bound, two
 * three-column grids for today and yesterday are each filled with six zero-valued entries. A GET
 * request to v1/users/profit/info then parses the reply into an IncomeBean, and setData copies its
 * totals into the text views and the grid entries. The grid lists are built once in initView and
 * later changed in place by index, so setRecyclerViewData depends on the order of the six entries
 * there. Once data arrives, a delayed animation sweeps the progress bar and its percentage label
 * up from zero.
 */
package com.pelrarel.qifei.activitys;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.IncomeAdapter;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.Income;
import com.pelrarel.qifei.beans.IncomeBean;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.NumberParseUtil;
import com.pelrarel.qifei.util.statusbar.StatusBarUtil;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class IncomeCenterActivity extends BaseActivity {
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.progress_horizontal)
    ProgressBar progress_horizontal;
    /**
     * Target value for the bar animation; setData overwrites it from the bullion progress field
     * before the animation is scheduled.
     */
    private float progress=40;
    @BindView(R.id.tv_invite)
    TextView tv_invite;

    @BindView(R.id.layout_today)
    View layout_today;
    /**
     * The title and grid of each card are looked up inside its included layout rather than bound
     * directly, because both cards use the same child ids tv_title and recyclerView.
     */
    private TextView tv_title_today;
    private RecyclerView recyclerView_today;
    private List<Income> datasToday;
    private IncomeAdapter incomeAdapterToday;

    @BindView(R.id.layout_yestofay)
    View layout_yestofay;
    private TextView tv_title_yestoday;
    private RecyclerView recyclerView_yestoday;
    private List<Income> datasYestoday;
    private IncomeAdapter incomeAdapterYestoday;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_center);
        // Binding must come after setContentView so the annotated views exist, and initView relies
        // on layout_today and layout_yestofay already being bound.
        ButterKnife.bind(this);
        initHeader("收益中心");
        initStatusBarView(getResources().getColor(R.color.transparent));
        // initView must run before getData, since the response handler writes into the lists and
        // adapters created there.
        initView();
        setView();
        getData();
    }

    private void setView(){
        // The invite label changes only when a user is stored locally; otherwise it keeps the text
        // from the layout.
        User user= SPConfigManager.getInstance().getUser();
        if (user!=null){
            tv_invite.setText("立即获得收益");
        }
    }

    private void initView(){
        tv_title_today=layout_today.findViewById(R.id.tv_title);
        recyclerView_today=layout_today.findViewById(R.id.recyclerView);

        tv_title_yestoday=layout_yestofay.findViewById(R.id.tv_title);
        recyclerView_yestoday=layout_yestofay.findViewById(R.id.recyclerView);

        tv_title_today.setText("今日预估");
        tv_title_yestoday.setText("昨日预估");

        setDrawableLeft(tv_title_today,R.mipmap.icon_income_today);
        setDrawableLeft(tv_title_yestoday,R.mipmap.icon_income_yesterday);

        // Restyles the header as transparent: light status bar mode, transparent header
        // background, and white back icon and title.
        StatusBarUtil.setLightMode(this);
        headRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_back.setImageResource(R.mipmap.back_white);
        txt_title.setTextColor(Color.WHITE);

        // Vertical scrolling is turned off so the six entries sit as two fixed rows of three and
        // the grid does not scroll on its own.
        recyclerView_today.setLayoutManager(new GridLayoutManager(mContext,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // This single decoration instance is added to both grids.
        SpacesItemDecoration spacesItemDecoration= new SpacesItemDecoration(3,0, DisplayUtil.dp2px(18),false,false);
        recyclerView_today.addItemDecoration(spacesItemDecoration);


        recyclerView_yestoday.setLayoutManager(new GridLayoutManager(mContext,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_yestoday.addItemDecoration(spacesItemDecoration);

        // Six zero-valued placeholders whose order is fixed. setRecyclerViewData writes positions
        // 0 to 5 in this order: all game profit, the two game contributions, all shop profit, own
        // shop profit and team shop profit.
        datasToday=new ArrayList<>();
        datasToday.add(new Income("0.00","游戏总收益"));
        datasToday.add(new Income("0.00", "徒弟游戏贡献"));
        datasToday.add(new Income("0.00", "徒孙游戏贡献"));
        datasToday.add(new Income("0.00",  "总订单收益"));
        datasToday.add(new Income("0.00", "我的业绩"));
        datasToday.add(new Income("0.00", "团队业绩"));
        incomeAdapterToday=new IncomeAdapter(mContext,datasToday);
        recyclerView_today.setAdapter(incomeAdapterToday);


        // Yesterday gets the same six entries in the same order, in a separate list so the two
        // adapters never share items.
        datasYestoday=new ArrayList<>();
        datasYestoday.add(new Income("0.00","游戏总收益"));
        datasYestoday.add(new Income("0.00", "徒弟游戏贡献"));
        datasYestoday.add(new Income("0.00", "徒孙游戏贡献"));
        datasYestoday.add(new Income("0.00",  "总订单收益"));
        datasYestoday.add(new Income("0.00", "我的业绩"));
        datasYestoday.add(new Income("0.00", "团队业绩"));
        incomeAdapterYestoday=new IncomeAdapter(mContext,datasYestoday);
        recyclerView_yestoday.setAdapter(incomeAdapterYestoday);
    }

    /**
     * Holds the last parsed response; setData does nothing while it is still null.
     */
    private IncomeBean incomeBean;
    private void getData(){
        NetRequestUtil.getInstance(this).get("v1/users/profit/info",new HashMap(),new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object responseString) {
                // The callback delivers a plain Object, and it is cast to JSONObject here, so a
                // successful request must hand back parsed JSON.
                JSONObject result= (JSONObject) responseString;
                incomeBean=new IncomeBean();
                incomeBean.fromJson(result);
                setData();
            }

            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public void onNetError(String error) {

            }
        });
    }

    @BindView(R.id.tvAccProfit)
    TextView tvAccProfit;
    @BindView(R.id.tvPendingProfit)
    TextView tvPendingProfit;
    @BindView(R.id.tvSettledProfit)
    TextView tvSettledProfit;
    @BindView(R.id.tvBullionProgress)
    TextView tvBullionProgress;
    @BindView(R.id.vTopBackGround)
    View vTopBackGround;
    private void setData(){
        if (incomeBean!=null){
            // Each amount string is parsed to a number and reformatted through DecimalFormatUtil;
            // the pending and settled amounts also get a label prefix and a unit suffix.
            tvAccProfit.setText(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(incomeBean.getAccProfit()).doubleValue()));
            tvPendingProfit.setText("待结算收益："+DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(incomeBean.getPendingProfit()).doubleValue())+"元");
            tvSettledProfit.setText("已结算收益："+DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(incomeBean.getSettledProfit()).doubleValue())+"元");
            progress=NumberParseUtil.parseFloat(incomeBean.getBullionProgress());
            // The true call fills the yesterday list from ystdProfit and the false call fills
            // today from dayProfit. Both adapters are refreshed afterwards because their entries
            // were changed in place.
            setRecyclerViewData(true,incomeBean.getYstdProfit());
            setRecyclerViewData(false,incomeBean.getDayProfit());
            incomeAdapterYestoday.notifyDataSetChanged();
            incomeAdapterToday.notifyDataSetChanged();
            // The animation starts 300 ms later on the base class handler and runs for 1200 ms,
            // decelerating from 0 to progress.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,progress);
                    valueAnimator.setDuration(1200);
                    valueAnimator.setInterpolator(new DecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame writes the same value to the label and, truncated to an
                            // int, to the bar. For example, a progress of 37.5 leaves the bar at
                            // 37 on the last frame.
                            float value = (float) animation.getAnimatedValue();
                            tvBullionProgress.setText(DecimalFormatUtil.getInstanse().getMostTwoDecimal(value)+"%");
                            progress_horizontal.setProgress((int)value);
                        }

                    });
                    valueAnimator.start();
                }
            },300);
        }
    }

    /**
     * Writes six formatted amounts from entity into positions 0 to 5 of the chosen list, where
     * true selects yesterday. Only the point text is replaced, so the titles set in initView
     * remain.
     */
    private void setRecyclerViewData(boolean isYst,IncomeBean.ProfitEntity entity){
        if (isYst){
            datasYestoday.get(0).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getAllGameProfit())));
            datasYestoday.get(1).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getGameProfit1())));
            datasYestoday.get(2).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getGameProfit2())));
            datasYestoday.get(3).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getAllShopProfit())));
            datasYestoday.get(4).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getShopProfit())));
            datasYestoday.get(5).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getTeamShopProfit())));
        }else {
            datasToday.get(0).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getAllGameProfit())));
            datasToday.get(1).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getGameProfit1())));
            datasToday.get(2).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getGameProfit2())));
            datasToday.get(3).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getAllShopProfit())));
            datasToday.get(4).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getShopProfit())));
            datasToday.get(5).setPoint(DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(entity.getTeamShopProfit())));
        }
    }

    /**
     * A click on ll_hhrjd opens MustgetFhyActivity through the base class farword helper.
     */
    @OnClick(R.id.ll_hhrjd)
    public void hhrjd(){
        farword(MustgetFhyActivity.class);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its own
     * minimum width and height and then placed to the left of the text.
     */
    private void setDrawableLeft(TextView view, int resourcesId){
        Drawable drawable= getResources().getDrawable(resourcesId);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

}
