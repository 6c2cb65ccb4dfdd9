/*
 * Shows the user's fragment balance and a three-column grid of up to six exchange options loaded
 * from the server. Tapping an option the balance can cover opens WithdrawSureFragmentDialog, and
 * only its type 1 confirmation calls doExchange, which posts the withdrawal. A successful exchange
 * writes the new balance into the UsergameBean passed in, refreshes the label, posts it on
 * TDDEventBus and opens a success dialog. Layout sizes are derived from dialogWidth, which
 * setPadding computes from the screen width.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.PieceexcTypeAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.PieceExcTypeBean;
import com.pelrarel.qifei.beans.UsergameBean;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawFragmentDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private PieceexcTypeAdapter excTypeAdapter;
    private List<PieceExcTypeBean> excTypeBeans;
    private TextView txt_fragmentcount;
    /**
     * The caller's object, held by reference; doExchange overwrites its fragment count, so the
     * caller sees the new balance as well.
     */
    private UsergameBean usergameBean;
    public WithdrawFragmentDialog(@NonNull Context context,UsergameBean usergameBean) {
        super(context, R.style.MyDialogStyleBottom);
        this.usergameBean=usergameBean;
        mContext=context;
        init(R.layout.dialog_excfragment);
    }

    @Override
    protected void init(View view) {
        recyclerView=findViewById(R.id.recyclerView);
        txt_fragmentcount=findViewById(R.id.txt_fragmentcount);
        // All spacing scales against a 540-wide design; on a 1080 px screen margin_gird is 28,
        // padding_body 47 and spac_top 44.
        float margin_gird=(DisplayUtil.getScreenWidth(mContext)*14.0f/540.0f);
        float padding_body=(DisplayUtil.getScreenWidth(mContext)*23.5f/540.0f);
        int spac=(int)margin_gird;
        int leftpadding_body=(int)padding_body;
        int spac_top=(int)(DisplayUtil.getScreenWidth(mContext)*22.0f/540.0f);
        View ll_body=findViewById(R.id.ll_body);
        ll_body.setPadding(leftpadding_body,0,leftpadding_body,0);
        RelativeLayout.LayoutParams llp_body=(RelativeLayout.LayoutParams)ll_body.getLayoutParams();
        // The body keeps a 988:1174 ratio; a 1080 px screen gives dialogWidth 988, so the body is
        // 1174 px tall.
        llp_body.height=(int)(dialogWidth*1174.0f/988.0f);

       setFragment();

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(3, spac,spac_top, false, false);
        recyclerView.addItemDecoration(spacesItemDecoration);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        excTypeBeans = new ArrayList<>();
        // Each cell gets the width left after both side paddings and the two gaps between three
        // columns; with the numbers above that is (988 - 2*28 - 2*47)/3 = 279.33.
        float item_w=(dialogWidth-2.0f*margin_gird-2.0f*padding_body)/3.0f;
        excTypeAdapter = new PieceexcTypeAdapter(mContext, excTypeBeans,item_w);
        recyclerView.setAdapter(excTypeAdapter);
        excTypeAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<PieceExcTypeBean>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, PieceExcTypeBean o, int position) {

                // An option costing more fragments than the balance stops here with a toast and
                // never reaches the confirm dialog.
                if(usergameBean.getFragment()<o.getPiece()){
                    showToast("您的红包碎片不足");
                    return;
                }
                // A positive rmb puts the dialog into its confirm mode, showing this amount and
                // piece count.
                final WithdrawSureFragmentDialog sureFragmentDialog=new WithdrawSureFragmentDialog(mContext,o.getRmb(),o.getPiece());
                sureFragmentDialog.show();
                sureFragmentDialog.setSureCallback(new SureCallback() {
                    @Override
                    public void sure(int type,Bundle bundle) {
                        // Only type 1, sent by the confirm dialog's sure button, starts the
                        // exchange; closing it with img_close sends nothing.
                        if(type==1){
                            sureFragmentDialog.dismiss();
                            doExchange(o);
                        }

                    }
                });
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The grid starts empty and fills when this request answers.
        getExcDatas();
    }


    private void setFragment(){
        txt_fragmentcount.setText(String.valueOf(usergameBean.getFragment()));
    }
    private void getExcDatas() {
        Map<String, String> params = new HashMap<>();
        NetRequestUtil.getInstance(mContext).get("v1/userOrder/amountList/fragment", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray jsonArray = jsonObject.optJSONArray("amountList");
                // An empty or missing list leaves the current options in place instead of clearing
                // the grid.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    return;
                }

                excTypeBeans.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // With org.json, a missing id becomes an empty string and a missing rmb
                        // becomes NaN; a type equal to 1 becomes the bean's boolean flag.
                        excTypeBeans.add(new PieceExcTypeBean(jsonObject1.optString("id"), jsonObject1.optDouble("rmb"), jsonObject1.optInt("fragment"), jsonObject1.optInt("type") == 1));
                        // At most six options are kept, which fills two rows of the three-column
                        // grid.
                        if(excTypeBeans.size()>=6){
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                excTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public void onNetError(String error) {

            }
        });
    }

    private void doExchange(PieceExcTypeBean pieceExcTypeBean){
        Map<String, String> params = new HashMap<>();
        params.put("id",pieceExcTypeBean.getId());
        params.put("fragment",String.valueOf(pieceExcTypeBean.getPiece()));
        params.put("rmb",String.valueOf(pieceExcTypeBean.getRmb()));
        params.put("wdType","0");
        NetRequestUtil.getInstance(mContext).post("v1/userOrder/withdraws/fragment", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The server's remaining count, read with optInt (0 if absent) and widened to
                // long, replaces the local balance before the label and the
                // UPDATE_FRAGMENT_AFTEREXC event use it.
                long fragment = jsonObject.optInt("fragment");
                usergameBean.setFragment(fragment);
                setFragment();
                TDDEventBus.getDefault().post("UPDATE_FRAGMENT_AFTEREXC", fragment);
                int spendFragment=jsonObject.optInt("spendFragment");
                double spendRmb=jsonObject.optDouble("withdrawRmb");
                // When spendFragment is below 100, including the 0 that optInt gives for a missing
                // key, the option list is fetched again.
                if(spendFragment<100){
                    getExcDatas();
                }
                // Zero amounts put WithdrawSureFragmentDialog into its success mode, which tells
                // the user where to collect the payout.
                final WithdrawSureFragmentDialog sureFragmentDialog=new WithdrawSureFragmentDialog(mContext,0,0);
                sureFragmentDialog.show();
            }

            @Override
            public void onFail(int code, String error) {
                // Shows the server's message. Network errors show their message too.
                showToast(error);
            }

            @Override
            public void onNetError(String error) {
                showToast(error);
            }
        });
    }
    @Override
    protected void setPadding(Window window) {
        if(window == null){
            return;
        }
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The width is 494/540 of the screen, so 1080 px gives 988, matching the 988 denominators
        // init divides by.
        dialogWidth=(int) (dm.widthPixels * 494f / 540f);
        p.width = dialogWidth;
        window.setAttributes(p);

    }

}
