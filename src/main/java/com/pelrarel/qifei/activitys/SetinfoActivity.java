/*
 * Builds the settings screen as a fixed, locally assembled list of InforSetBean rows and routes
 * each tap by the row id. The ids are 0 personal info, 1 WeChat, 2 Alipay, 4 registration date, 5
 * clear cache, 6 check for updates, 7 about and 9 logout. Row values come from the user persisted
 * by SPConfigManager. The activity registers with TDDEventBus in onCreate and unregisters in
 * onDestroy, and between those calls an "UPDATE_ALIPAY" event refreshes the Alipay row label.
 * Logout clears the stored user and tokens, closes every activity and opens the login screen.
 */
package com.pelrarel.qifei.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.adapters.InfoSetAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.InforSetBean;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.dialog.LogoutDialog;
import com.pelrarel.qifei.eventarch.EventSubscribe;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.ClearDataManager;
import com.pelrarel.qifei.util.DateUtil;
import com.pelrarel.qifei.util.Tool;

import org.json.JSONObject;

/**
 *
 * @desc :设置
 */
public class SetinfoActivity extends BaseLoadDataActivity<InforSetBean> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pull-to-refresh is turned off because the list is static; its rows are built once in
        // getDatas.
        refreshLayout.setEnabled(false);
        TDDEventBus.getDefault().register(this);
        registerUpdateDownReceiver();
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new InfoSetAdapter(mContext,datas);
    }

    /**
     * Rows are never parsed from JSON here; getDatas builds them all directly.
     */
    @Override
    public InforSetBean getItem(JSONObject jsonObject) {
        return null;
    }

    @Override
    public String getHeadTitle() {
        return "设置";
    }

    @Override
    public void getDatas() {
       // No network load happens, so the loading dialog is closed straight away.
       closeLoadingDialog();
        User user=SPConfigManager.getInstance().getUser();
        InforSetBean inforSetBean=new InforSetBean(0,"完善个人信息","","",
                true,false,true);
        inforSetBean.setHeadUrl(user.getHeadPic());
        datas.add(inforSetBean);

        inforSetBean=new InforSetBean(1,"微信绑定","","已绑定",
                false,true,false);
        datas.add(inforSetBean);

        // Shows "未绑定" when no Alipay account is stored and "修改" otherwise; updateAlipay recomputes
        // the same label after a change.
        inforSetBean=new InforSetBean(2,"支付宝绑定","",Tool.isEmptyNull(user.getAliPay())?"未绑定":"修改",
                true,false,true);
        datas.add(inforSetBean);



        inforSetBean=new InforSetBean(4,"注册时间","", DateUtil.getDateFormatYMD(user.getRegDate()),
                false,true,false);
        datas.add(inforSetBean);
        inforSetBean=new InforSetBean(5,"清空缓存","", ClearDataManager.getTotalCacheSize(mContext),
                true,true,false);
        datas.add(inforSetBean);
        inforSetBean=new InforSetBean(6,"检查更新","",
                "v"+Tool.getVersionName(mContext),true,true,false);
        datas.add(inforSetBean);
        inforSetBean=new InforSetBean(7,"关于我们","","",
                true,false,true);
        datas.add(inforSetBean);
        // Row 9 has no title text; the click handler treats it as the logout entry.
        inforSetBean=new InforSetBean(9,"","","",
                false,false,true);
        datas.add(inforSetBean);

        // Paging is disabled so the base class does not try to load a second page of this fixed
        // list.
        canloadMore=false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapterClick() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<InforSetBean>() {
            @Override
            public void onClick(View v, RecyclerView.ViewHolder holder, InforSetBean data, int pos) {
                // Ids 1 and 4 have no branch, so tapping them does nothing.
                if(data.getId()==2){
                    farwordIntent(SetAlipayOrWxActivity.startSetAlipayOrWxActivity(mContext,SetAlipayOrWxActivity.TYPE_ALIPAY));
                }else if(data.getId()==0){
                    farword(MineInfoActivity.class);
                }else if(data.getId()==5){//清空缓存
                    try{
                        ClearDataManager.clearAllCache(mContext);
                        // Besides deleting cached files, the stored "refreshPosters" value is
                        // reset to 0, and the row's right-hand text is recomputed from the new
                        // cache size.
                        SPConfigManager.getInstance().setSpLong("refreshPosters",0L);
                        data.setRightContent(ClearDataManager.getTotalCacheSize(mContext));
                        adapter.notifyDataSetChanged();
                        showToast("清空缓存成功");

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }else if(data.getId()==6){
                    checkNew(false);
                }else if(data.getId()==7){
                    farword(AboutUsActivity.class);
                }
                // This check is separate from the chain above, but id 9 matches none of those ids,
                // so each tap still takes one path.
                if(data.getId()==9){
                    LogoutDialog logoutDialog = new LogoutDialog(mContext, new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int type, Bundle data) {
                            if(type==1){
                                // Logout clears the user in both SPConfigManager and the
                                // application, then removes the stored user id and token. All
                                // activities are finished before the login activity starts, so the
                                // login screen is not among those closed.
                                SPConfigManager.getInstance().setUser(null);
                                ((TaoddApplication)getApplicationContext()).setUser(null);
                                SPConfigManager.getInstance().removeKey("tdd_userid");
                                SPConfigManager.getInstance().removeKey("tdd_token");
                                AppManager.finishAllActivity();
                                startActivity(new Intent(mContext,
                                        LoginActivity.class));
                            }
                        }
                    });
                    logoutDialog.show();

                }

            }
        });
    }

    /**
     * Fired by SetAlipayOrWxActivity after it persists the new account, so reading the user from
     * SPConfigManager here sees the updated value; only row 2 is updated, then the loop stops.
     */
    @EventSubscribe(tags = {"UPDATE_ALIPAY"})
    private void updateAlipay(){
        for(InforSetBean inforSetBean:datas){
            if(inforSetBean.getId()==2){
                User user=SPConfigManager.getInstance().getUser();
                inforSetBean.setRightContent(Tool.isEmptyNull(user.getAliPay())?"未绑定":"修改");
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unregisters from the bus and the download receiver that onCreate registered, so no
        // events reach the destroyed activity.
        TDDEventBus.getDefault().unRegister(this);
        unRegisterDownloadReceiver();
    }

}
