/*
 * Shows the user's fragment balance with an estimated cash value, offers up to four exchange tiers
 * in a two-column grid, and submits a chosen tier to the server. onCreate resolves the
 * UsergameBean and may hand off to the splash screen for a view intent. It then calls setView,
 * which fills the balance, installs four default tiers and calls getExcDatas, which replaces them
 * with the server's list when it arrives. A tap on a tier runs doExchange. On success it updates
 * the shared usergameBean and both balance texts, broadcasts the new balance, opens the success
 * screen and may refetch the tiers.
 */
package com.pelrarel.qifei.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.MainActivity;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.PieceexcTypeAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.PieceExcTypeBean;
import com.pelrarel.qifei.beans.UsergameBean;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for exchanging fragments for cash in fixed tiers. Needs a UsergameBean passed as the
 * "mUsergameBean" extra, or the one the game tab cached as "GAME_ANTBEAN".
 */
public class WithdrawalPieceActivity extends BaseActivity {

    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_piece_count)
    TextView tv_piece_count;
    @BindView(R.id.tv_piece_tomoney)
    TextView tv_piece_tomoney;

    @BindView(R.id.recyclerView_type)
    RecyclerView recyclerView_type;
    private PieceexcTypeAdapter excTypeAdapter;
    /**
     * This is the same list object the adapter was given, so getExcDatas clears and refills it in
     * place and then only needs notifyDataSetChanged.
     */
    private List<PieceExcTypeBean> excTypeBeans;

    /**
     * Source of the balance shown; doExchange overwrites its fragment count with the remaining
     * value the server returns.
     */
    private UsergameBean usergameBean;

    /**
     * The bean travels as a Serializable extra under the same key that onCreate reads.
     */
    public static Intent getWithdrawalPieceActivityIntent(Context context, UsergameBean usergameBean) {
        Intent intent = new Intent(context, WithdrawalPieceActivity.class);
        intent.putExtra("mUsergameBean", usergameBean);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        usergameBean = (UsergameBean) intent.getSerializableExtra("mUsergameBean");
        // Falls back to the cached bean when the screen was opened without the extra, for example
        // through a view intent.
        if (usergameBean == null) usergameBean = (UsergameBean) SPConfigManager.getInstance().getObject("GAME_ANTBEAN");
        String action = intent.getAction();
        if (Tool.isEmptyNull(action)) {
            action = "no action";
        }
        LogUtil.e(action);
        // A VIEW intent with no MainActivity in the stack closes this screen and starts
        // SplashActivity instead, passing this class's canonical name under jumpActivity.
        if (Intent.ACTION_VIEW.equals(action) && !AppManager.isHasActivity(MainActivity.class)) {
            finish();
            Intent intentSplash = new Intent(this, SplashActivity.class);
            intentSplash.putExtra("jumpActivity", getClass().getCanonicalName());
            startActivity(intentSplash);
            return;
        }
        // setView dereferences usergameBean, so without the extra or the cache the screen closes before any
        // layout is inflated.
        if (usergameBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_piecesexchange);
        ButterKnife.bind(this);
        initHeader("碎片兑换");
        text_other.setText("兑换记录");
        setView();
    }

    private void setView() {
        tv_piece_count.setText(String.valueOf(usergameBean.getFragment()));
        // The estimate is fragments divided by 100: 2550 fragments gives 25.5 before
        // getMostTwoDecimal formats it and the text wraps it as 约…元.
        tv_piece_tomoney.setText("约" + DecimalFormatUtil.getInstanse().getMostTwoDecimal((double) usergameBean.getFragment() / 100) + "元");

        excTypeBeans = new ArrayList<>();
        // Default tiers shown until the server answers. Each holds an id, an rmb amount, a
        // fragment cost and a flag, which getExcDatas takes from type == 1; here only the first
        // has it set.
        excTypeBeans.add(new PieceExcTypeBean("1", 0.33, 30, true));
        excTypeBeans.add(new PieceExcTypeBean("2", 100, 10000, false));
        excTypeBeans.add(new PieceExcTypeBean("3", 300, 30000, false));
        excTypeBeans.add(new PieceExcTypeBean("4", 1000, 99999, false));
        excTypeAdapter = new PieceexcTypeAdapter(this, excTypeBeans, 100);
        // Vertical scrolling is turned off so the grid of at most four tiers does not scroll on
        // its own.
        recyclerView_type.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(2, DisplayUtil.dp2px(10), false, false);
        recyclerView_type.addItemDecoration(spacesItemDecoration);
        recyclerView_type.setAdapter(excTypeAdapter);
        excTypeAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<PieceExcTypeBean>() {
            @Override
            public void onClick(final View clickChild, RecyclerView.ViewHolder vh, PieceExcTypeBean pieceExcTypeBean, int position) {
                // Only taps on the item root start an exchange; any other child click delivered
                // here is ignored.
                if (clickChild.getId() == R.id.root) {
                    doExchange(pieceExcTypeBean);
                }
            }
        });
        // Called last so that the list and adapter already exist before a response can clear and
        // refill them.
        getExcDatas();
    }

    private void getExcDatas() {
        NetRequestUtil.getInstance(mContext).get("v1/userOrder/amountList/fragment", new HashMap<String, String>(), new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray jsonArray = jsonObject.optJSONArray("amountList");
                // A missing or empty amountList keeps the current tiers, as do onFail and
                // onNetError, which do nothing.
                if (jsonArray != null && jsonArray.length() > 0) {
                    excTypeBeans.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                            // Missing keys fall back to the opt* defaults instead of throwing; an
                            // element that is not an object is logged and skipped while the loop
                            // continues.
                            excTypeBeans.add(new PieceExcTypeBean(jsonObjectItem.optString("id"), jsonObjectItem.optDouble("rmb"), jsonObjectItem.optInt("fragment"), jsonObjectItem.optInt("type") == 1));
                            // Caps the list at four tiers, so a server list of six keeps only its
                            // first four.
                            if (excTypeBeans.size() >= 4) {
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    excTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onNetError(String error) {
            }
        });
    }

    private void doExchange(PieceExcTypeBean pieceExcTypeBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", pieceExcTypeBean.getId());
        // Sends the tier's own id, fragment cost and rmb; wdType is fixed at 0.
        params.put("fragment", String.valueOf(pieceExcTypeBean.getPiece()));
        params.put("rmb", String.valueOf(pieceExcTypeBean.getRmb()));
        params.put("wdType", "0");
        NetRequestUtil.getInstance(mContext).post("v1/userOrder/withdraws/fragment", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optInt gives 0 when fragment is absent, and that value becomes the balance
                // shown.
                long remainFragment = jsonObject.optInt("fragment");
                usergameBean.setFragment(remainFragment);
                tv_piece_count.setText(String.valueOf(usergameBean.getFragment()));
                tv_piece_tomoney.setText("约" + DecimalFormatUtil.getInstanse().getMostTwoDecimal((double) usergameBean.getFragment() / 100) + "元");
                // Broadcasts the remaining count on TDDEventBus under UPDATE_FRAGMENT_AFTEREXC,
                // for listeners outside this screen.
                TDDEventBus.getDefault().post("UPDATE_FRAGMENT_AFTEREXC", remainFragment);

                int excPiece = jsonObject.optInt("spendFragment");
                double excMoney = jsonObject.optDouble("withdrawRmb");
                // Opens the result screen in fragment mode (excMoneyType 1) with EXC_TYPE_WX as
                // the account type. It passes the fragments spent as withdrawalCount and the rmb
                // received as actualAmount, the value that screen shows in this mode.
                farwordIntent(WithdrawalSucActivity.getWithdrawalSucActivityIntent(mContext, WithdrawalActivity.EXC_TYPE_WX, 1, excPiece, excMoney));

                // Only exchanges that spend fewer than 100 fragments reload the tiers; spending
                // 10000 leaves the list as it is.
                if (excPiece < 100) {
                    getExcDatas();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The server's message is shown as is, and the balance stays unchanged.
                WithdrawalPieceActivity.this.showToast(msg);
            }

            @Override
            public void onNetError(String error) {
            }
        });
    }

    @OnClick(R.id.text_other)
    public void click(View v) {
        // text_other is the only view bound to this method, so this check matches every call it
        // receives.
        if (v.getId() == R.id.text_other) {
            farword(ExcRecordsActivity.class);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
