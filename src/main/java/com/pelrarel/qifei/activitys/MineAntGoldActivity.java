/*
 * Shows a screen of five ant tabs, five card tabs and a button that leads to lottery draws.
 * onCreate sets the layout and binds the annotated fields. It then makes the header and status bar
 * transparent, sets the button text from lotteyNumber, and gives each tab its icons through
 * initView. Clicks on either lottery text view reach click, which opens MineLotteryActivity when
 * draws remain and otherwise shows a LotteryWaysDialog.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.pelrarel.qifei.dialog.LotteryWaysDialog;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.statusbar.StatusBarUtil;
import com.pelrarel.qifei.views.CustomMineAntTabView;

public class MineAntGoldActivity extends BaseActivity {
    @BindView(R.id.headRoot)
    LinearLayout headRoot;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.img_other)
    ImageView imgOther;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.text_other)
    TextView textOther;
    @BindView(R.id.frameLayoutAdd)
    FrameLayout frameLayoutAdd;
    @BindView(R.id.view_head_line)
    View viewHeadLine;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.antTab_one)
    CustomMineAntTabView antTabOne;
    @BindView(R.id.antTab_two)
    CustomMineAntTabView antTabTwo;
    @BindView(R.id.antTab_three)
    CustomMineAntTabView antTabThree;
    @BindView(R.id.vAntone)
    LinearLayout vAntone;
    @BindView(R.id.antTab_four)
    CustomMineAntTabView antTabFour;
    @BindView(R.id.antTab_five)
    CustomMineAntTabView antTabFive;
    @BindView(R.id.vAntTwo)
    LinearLayout vAntTwo;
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
    @BindView(R.id.vCard)
    LinearLayout vCard;
    @BindView(R.id.vBody)
    LinearLayout vBody;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvGoLottery)
    TextView tvGoLottery;
    @BindView(R.id.tvAddLotterNumber)
    TextView tvAddLotterNumber;
    /**
     * Number of draws left; it starts at 14 and decides both the button label and whether a click
     * opens the draw screen or the dialog.
     */
    private int lotteyNumber = 14;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks each annotated id up
        // in the window's views and throws for any that is missing.
        setContentView(R.layout.activity_ant_gold);
        initHeader("");
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
        img_back.setImageResource(R.mipmap.back_white);
        // The status bar view and the header root both get the transparent colour, so whatever the
        // layout draws behind them shows through at the top.
        initStatusBarView(getResources().getColor(R.color.transparent));
        headRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
        // For example, lotteyNumber 14 gives a label made of the prefix followed by 14, while zero
        // or less gives the text asking to add draws. The add-draws text view is set to GONE in
        // both branches.
        if (lotteyNumber > 0) {
            tvAddLotterNumber.setVisibility(View.GONE);
            tvGoLottery.setText("抽卡x" + lotteyNumber);
        } else {
            tvAddLotterNumber.setVisibility(View.GONE);
            tvGoLottery.setText("立即增加抽卡次数");
        }

        final View decor = getWindow().getDecorView();
        DisplayUtil.isNavigationBarExist(this);
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                return true;
            }
        });
        initView();
    }

    /**
     * Sets up the ten tab views. Each call passes a number, an empty label and a two-icon array
     * whose second entry is the matching _enabled resource. What the number controls is decided
     * inside CustomMineAntTabView.
     */
    private void initView() {
        antTabOne.initView(1, "", new int[]{R.mipmap.icon_ant_fa, R.mipmap.icon_ant_fa_enabled});
        antTabTwo.initView(2, "", new int[]{R.mipmap.icon_ant_cai, R.mipmap.icon_ant_cai_enabled});
        antTabThree.initView(0, "", new int[]{R.mipmap.icon_ant_jing, R.mipmap.icon_ant_jing_enabled});
        antTabFour.initView(4, "", new int[]{R.mipmap.icon_ant_tiao, R.mipmap.icon_ant_tiao_enabled});
        antTabFive.initView(0, "", new int[]{R.mipmap.icon_ant_yi, R.mipmap.icon_ant_yi_enabled});

        cardTabFa.initView(0, "", new int[]{R.mipmap.icon_card_fa, R.mipmap.icon_card_fa_enabled});
        cardTabCai.initView(1, "", new int[]{R.mipmap.icon_card_cai, R.mipmap.icon_card_cai_enabled});
        cardTabJin.initView(2, "", new int[]{R.mipmap.icon_card_jing, R.mipmap.icon_card_jing_enabled});
        cardTabTiao.initView(2, "", new int[]{R.mipmap.icon_card_tiao, R.mipmap.icon_card_tiao_enabled});
        cardTabYi.initView(4, "", new int[]{R.mipmap.icon_card_yi, R.mipmap.icon_card_yi_enabled});
    }

    /**
     * One handler serves both text views, told apart by id. For example, a tap on tvGoLottery with
     * lotteyNumber 14 opens MineLotteryActivity through BaseActivity's farword, while with 0 it
     * shows the same LotteryWaysDialog as tvAddLotterNumber.
     */
    @OnClick({R.id.tvGoLottery, R.id.tvAddLotterNumber})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvGoLottery:
                if (lotteyNumber > 0) {
                    farword(MineLotteryActivity.class);
                } else {
                    LotteryWaysDialog dialog = new LotteryWaysDialog(this);
                    dialog.show();
                }
                break;
            // This path shows the dialog whatever the remaining count is.
            case R.id.tvAddLotterNumber:
                LotteryWaysDialog dialog = new LotteryWaysDialog(this);
                dialog.show();
                break;


        }
    }

}
