/*
 * Lets the signed-in user withdraw balance to WeChat or Alipay. onCreate binds the views,
 * registers on TDDEventBus and loads the amount options from v1/userOrder/amountList into a
 * three-column grid; the adapter keeps track of the selected position. The withdrawal method is
 * held in mExcType, which starts as WeChat. Alipay can be chosen only once the user has an Alipay
 * account; otherwise tapping it opens the binding screen. Submitting posts the selected amount and
 * method, stores the returned balance, opens the success screen and closes this one. An
 * UPDATE_ALIPAY event reruns setAlipayInfo, and onDestroy unregisters from the bus.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.ExcTypeAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.ExcTypeBean;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.eventarch.EventSubscribe;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DevicesUtils;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WithdrawalActivity extends BaseActivity {
    /**
     * These codes are sent as wdType, so WeChat goes out as "0" and Alipay as "1".
     */
    public static final int EXC_TYPE_WX = 0; //微信
    public static final int EXC_TYPE_ALIPAY = 1;//支付宝
    /**
     * Starts as Alipay, but setView sets it to WeChat before the screen is used.
     */
    public int mExcType = EXC_TYPE_ALIPAY;//提现方式 微信  支付宝
    @BindView(R.id.ll_available)
    View ll_available;
    @BindView(R.id.tv_available)
    TextView tv_available;
    @BindView(R.id.tv_exchange)
    View tv_exchange;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.img_wxhead)
    ImageView img_wxhead;
    @BindView(R.id.tv_wxname)
    TextView tv_wxname;
    @BindView(R.id.cb_wxselected)
    ImageButton cb_wxselected;

    @BindView(R.id.tv_gobindalipay)
    TextView tv_gobindalipay;
    @BindView(R.id.tv_alipay_bindtag)
    TextView tv_alipay_bindtag;
    @BindView(R.id.cb_alipayselected)
    ImageButton cb_alipayselected;
    @BindView(R.id.tv_alipayname)
    TextView tv_alipayname;
    @BindView(R.id.recyclerView_type)
    RecyclerView recyclerView_type;
    @BindView(R.id.ll_alipayinfo)
    View ll_alipayinfo;

    private ExcTypeAdapter excTypeAdapter;
    /**
     * The list given to ExcTypeAdapter. The amount response is appended to it and the adapter is
     * notified.
     */
    private List<ExcTypeBean.WdAmountEntity> excTypeBeans;
    /**
     * The signed-in user, or null when there is none. The labels, the balance and the Alipay check
     * all depend on it.
     */
    private User user = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        initHeader("提现", getResources().getDrawable(R.drawable.shape_home_top_nocorner));
        img_back.setImageResource(R.mipmap.back_white);
        txt_title.setTextColor(getResources().getColor(R.color.white));
        text_other.setTextColor(getResources().getColor(R.color.white));
        text_other.setText("提现记录");
        // Paired with the unregister in onDestroy.
        TDDEventBus.getDefault().register(this);
        setView();
        getWithdrawalAmountList();
    }

    private void setView() {
        user = ((TaoddApplication) getApplicationContext()).getSignedInUser();
        // Keeps a 1035:369 aspect ratio across the card width. Example: a 1080px screen at density
        // 3 gives (1080 - 90) * 369 / 1035 = 352.96, truncated to 352px.
        ll_available.getLayoutParams().height = (int) ((float) (DisplayUtil.getScreenWidth(this) - DisplayUtil.dp2px(30)) * 369 / 1035);
        excTypeBeans = new ArrayList<>();
        excTypeAdapter = new ExcTypeAdapter(this, excTypeBeans);
        // Three columns, with vertical scrolling turned off for the grid itself.
        recyclerView_type.setLayoutManager(new GridLayoutManager(mContext, 3) {


            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(3, DisplayUtil.dp2px(15), false, false);
        recyclerView_type.addItemDecoration(spacesItemDecoration);
        recyclerView_type.setAdapter(excTypeAdapter);

        excTypeAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Tapping the amount that is already selected does nothing. Otherwise the adapter
                // records the new position and redraws every item.
                if (position != excTypeAdapter.getSelectPosition()) {
                    excTypeAdapter.setSelectPosition(position);
                    excTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        // WeChat is the default method, and its check mark is selected to match.
        mExcType = EXC_TYPE_WX;

        cb_wxselected.setSelected(true);
        cb_alipayselected.setSelected(false);
        // Without a signed-in user, the head, name, balance and Alipay rows stay unfilled.
        if (user != null) {
            GlideApp.with(this).load(user.getHeadPic()).into(img_wxhead);
            tv_wxname.setText(user.getNickname());
            tv_available.setText(DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.getBalance()));
            setAlipayInfo();
        }
    }

    /**
     * Also runs on an UPDATE_ALIPAY event and re-reads the user so a newly bound account shows. It
     * calls getAliPay without a null check, so it needs a signed-in user.
     */
    @EventSubscribe(tags = "UPDATE_ALIPAY")
    private void setAlipayInfo() {
        user = ((TaoddApplication) getApplicationContext()).getSignedInUser();
        if (!Tool.isEmptyNull(user.getAliPay())) {
            ll_alipayinfo.setVisibility(View.VISIBLE);
            tv_gobindalipay.setVisibility(View.GONE);
            tv_alipayname.setText(user.getAliPay());
            tv_alipay_bindtag.setText("支付宝");
        } else {
            ll_alipayinfo.setVisibility(View.GONE);
            tv_gobindalipay.setVisibility(View.VISIBLE);
            tv_alipay_bindtag.setText("支付宝(未绑定)");
        }
    }

    @OnClick({R.id.ll_wx, R.id.ll_alipay, R.id.text_other, R.id.tv_exchange})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_wx:
                mExcType = EXC_TYPE_WX;
                cb_wxselected.setSelected(true);
                cb_alipayselected.setSelected(false);
                break;
            case R.id.ll_alipay:
                // With no user, the Alipay row does nothing. With an unbound account it opens
                // binding for TYPE_ALIPAY and keeps the current method.
                if (user == null) break;
                if (Tool.isEmptyNull(user.getAliPay())) {
                    farwordIntent(SetAlipayOrWxActivity.startSetAlipayOrWxActivity(mContext, SetAlipayOrWxActivity.TYPE_ALIPAY));
                } else {
                    mExcType = EXC_TYPE_ALIPAY;
                    cb_wxselected.setSelected(false);
                    cb_alipayselected.setSelected(true);
                }
                break;
            case R.id.text_other:
                farword(ExcRecordsActivity.class);
                break;
            case R.id.tv_exchange:
                // Nothing to submit until the amount list has loaded.
                if (excTypeBeans.isEmpty()) break;
                // The adapter's selected position picks the entry, so it must be a valid index
                // into the loaded list.
                ExcTypeBean.WdAmountEntity wdAmountEntity = excTypeBeans.get(excTypeAdapter.getSelectPosition());
                withdrawal(wdAmountEntity);
                break;
        }
    }

    private void getWithdrawalAmountList() {
        HashMap<String, String> params = new HashMap<>();
        // Called once, from onCreate. Failures and network errors are ignored, which leaves the
        // list empty so that submitting does nothing.
        NetRequestUtil.getInstance(this).get("v1/userOrder/amountList", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object responseString) {
                if (responseString != null) {
                    JSONObject jsonObject = (JSONObject) responseString;
                    ExcTypeBean excTypeBean = new ExcTypeBean();
                    excTypeBean.fromJson(jsonObject);
                    excTypeBeans.addAll(excTypeBean.getAmountList());
                    excTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public void onNetError(String error) {
            }
        });
    }

    private void withdrawal(ExcTypeBean.WdAmountEntity excTypeBean) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the entry's id, both amounts, the method code and the device IMEI.
        params.put("amountId", String.valueOf(excTypeBean.getId()));
        params.put("amount", String.valueOf(excTypeBean.getAmount()));
        params.put("actualAmount", String.valueOf(excTypeBean.getActualAmount()));
        params.put("wdType", String.valueOf(mExcType));
        params.put("imei", DevicesUtils.getImei(this));


        // Each callback below closes this dialog first.
        showLoadingDialog();


        NetRequestUtil.getInstance(this).post("v1/userOrder/withdraws", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object responseString) {
                closeLoadingDialog();
                JSONObject jsonObject = (JSONObject) responseString;
                if (jsonObject != null) {
                    if (user != null) {
                        // The balance from the response replaces the user's balance, is saved to
                        // preferences and is shown.
                        user.setBalance(jsonObject.optDouble("balance"));
                        SPConfigManager.getInstance().setUser(user);
                        tv_available.setText(DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.getBalance()));
                    }
                }
                // The success screen opens even when the response body is null, and it receives
                // the method and both amounts. This screen then finishes.
                farwordIntent(WithdrawalSucActivity.getWithdrawalSucActivityIntent(mContext, mExcType, excTypeBean.getAmount(), excTypeBean.getActualAmount()));
                finish(); //提交 结束掉本身
            }

            @Override
            public void onFail(int code, String error) {
                closeLoadingDialog();
                // A server failure shows its error text; a network error only closes the dialog.
                showToast(error);
            }

            @Override
            public void onNetError(String error) {
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TDDEventBus.getDefault().unRegister(this);
    }
}
