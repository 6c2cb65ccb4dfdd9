/*
 * Shows the result of a cash withdrawal or a fragment exchange as a short list of title and value
 * rows, plus a button that closes the screen. The amounts and types arrive as intent extras set by
 * getWithdrawalSucActivityIntent. onCreate copies them into fields, and initView turns them into
 * rows, adding a fee row only for cash withdrawals.
 */
package com.pelrarel.qifei.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.util.DecimalFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalSucActivity extends BaseActivity {

    RecyclerView recyclerView;
    int excType = 0;
    int excMoneyType = 0;
    TextView tv_tip1;
    TextView tv_tip2;
    TextView tv_sure;

    double withdrawalCount;//提现金额
    double actualAmount;//实际金额，减去手续费后

    /**
     * Shortcut for a cash withdrawal; it passes excMoneyType 0.
     */
    public static Intent getWithdrawalSucActivityIntent(Context context, int excType, double withdrawalCount, double actualAmount) {
        return getWithdrawalSucActivityIntent(context, excType, 0, withdrawalCount, actualAmount);
    }

    /**
     * @param excType = 0微信 = 1 支付宝
     * @param excMoneyType = 0 金额 = 1 碎片
     */
    public static Intent getWithdrawalSucActivityIntent(Context context, int excType, int excMoneyType, double withdrawalCount, double actualAmount) {
        Intent intent = new Intent(context, WithdrawalSucActivity.class);
        intent.putExtra("excType", excType);
        intent.putExtra("excMoneyType", excMoneyType);
        intent.putExtra("withdrawalCount", withdrawalCount);
        intent.putExtra("actualAmount", actualAmount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_success);
        initHeader("提现结果");
        // Missing extras default to EXC_TYPE_WX, cash mode and zero amounts.
        excType = getIntent().getIntExtra("excType", WithdrawalActivity.EXC_TYPE_WX);
        excMoneyType = getIntent().getIntExtra("excMoneyType", 0);
        withdrawalCount = getIntent().getDoubleExtra("withdrawalCount", 0);
        actualAmount = getIntent().getDoubleExtra("actualAmount", 0);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tv_tip1 = findViewById(R.id.tv_tip1);
        tv_tip2 = findViewById(R.id.tv_tip2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        double shouxufei = 0;
        String tixian = DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(withdrawalCount);
        // Fragment mode shows actualAmount, the cash received, instead of withdrawalCount, and
        // fills both tip lines. shouxufei stays 0, so no fee row appears.
        if (excMoneyType == 1) {
            tixian = DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(actualAmount);
            tv_tip1.setText("兑换申请成功");
            tv_tip2.setText(tixian + "元已到账");
        } else {
            // The fee is the requested amount minus the actual amount: 10 requested and 9.5 actual
            // gives a 0.5 fee row. An actual amount above the request is clamped to 0, so no fee
            // row appears.
            shouxufei = (withdrawalCount) - (actualAmount);
            if (shouxufei < 0) {
                shouxufei = 0;
            }
        }
        List<Item> datas = new ArrayList<>();
        datas.add(new Item(excMoneyType == 1 ? "兑换金额" : "提现金额", tixian + "元"));
        if (shouxufei > 0) {
            datas.add(new Item("手续费", DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(shouxufei) + "元"));
        }
        // Any excType other than EXC_TYPE_WX is labelled 支付宝.
        datas.add(new Item(excMoneyType == 1 ? "兑换账户" : "提现账户", excType == WithdrawalActivity.EXC_TYPE_WX ? "微信" : "支付宝"));
        Adapter adapter = new Adapter(this, datas);
        recyclerView.setAdapter(adapter);
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Below 1 the button text becomes 确定; otherwise it keeps the layout's text. In fragment
        // mode withdrawalCount holds the fragments spent, so the check compares a fragment count
        // there.
        if (withdrawalCount < 1) {
            tv_sure.setText("确定");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading dialog still open when the screen pauses.
        closeLoadingDialog();
    }

    /**
     * Fills one item_tixian_suc row per Item, putting title into tvTitle and content into
     * tvContent.
     */
    private class Adapter extends BaseRecyclerAdapter<Item> {
        public Adapter(Context context, List<Item> datas) {
            super(context, R.layout.item_tixian_suc, datas);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, Item item, int position) {
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            tvContent.setText(item.content);
            tvTitle.setText(item.title);
        }
    }

    /**
     * Plain title and value pair for one result row.
     */
    private class Item {
        public Item(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String title;
        public String content;
    }
}
