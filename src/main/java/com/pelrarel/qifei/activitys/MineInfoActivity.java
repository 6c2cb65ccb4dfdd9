/*
 * Shows the signed-in user's profile as a four-row list (avatar, nickname, sex, birth date) built
 * locally rather than loaded from the server, and lets the user change sex or birth date through
 * pickers. A picker choice that differs from the current value goes to postInfo, which posts it to
 * the server. On success, the callback updates the shared User object, saves it through
 * SPConfigManager, and calls setInfo to rewrite the matching row and refresh the adapter. Row ids
 * 10 to 13 link each list row to these handlers.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.InfoSetAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.InforSetBean;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DateUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人信息
 */
public class MineInfoActivity extends BaseLoadDataActivity<InforSetBean> {
    /**
     * Signed-in user read in onCreate; postInfo callbacks update it in place and save it again
     * after each successful change.
     */
    User user=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so user is already set before any base-class setup that might
        // use it runs.
        user = ((TaoddApplication)getApplicationContext()).getSignedInUser();
        super.onCreate(savedInstanceState);
        // Container that both pickers use as their decor view, so the pickers draw inside this
        // layout instead of as dialogs.
        rl_date_container = findViewById(R.id.rl_date_container);
        // Pull-to-refresh is switched off because getDatas fills the list from local data and has
        // nothing to reload.
        refreshLayout.setEnabled(false);
        // Index 0 is 男 and index 1 is 女, matching the picker's preselection in setAdapterClick and
        // the sex codes "0" and "1" used in onOptionsSelect.
        mSexList = new ArrayList<>();
        mSexList.add("男");
        mSexList.add("女");
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new InfoSetAdapter(mContext, datas);
    }

    @Override
    public InforSetBean getItem(JSONObject object) {
        // Returns null because rows are never parsed from JSON; getDatas builds them directly.
        return null;
    }

    @Override
    public String getHeadTitle() {
        return "个人信息";
    }

    @Override
    public void getDatas() {
        // No request is made here, so any loading dialog is closed at once before the four rows
        // are built from user.
        closeLoadingDialog();
        InforSetBean infoSetBean = new InforSetBean(10, "头像","", "", false,false, true);
        infoSetBean.setHeadUrl(user.getHeadPic());
        datas.add(infoSetBean);
        infoSetBean = new InforSetBean(11, "昵称","", user.getNickname(), false, true, false);
        datas.add(infoSetBean);
        // Sex code "1" shows 女, and any other value, including null, shows 男; the left icon
        // follows the same rule.
        infoSetBean = new InforSetBean(12, "性别","","1".equals(user.getSex()) ? "女" : "男", true, true, true, false);
        infoSetBean.setLeftDraableResId("1".equals(user.getSex()) ? R.mipmap.info_women : R.mipmap.info_man);
        datas.add(infoSetBean);
        // When Tool.isEmptyNull reports no stored birthday, the row shows the 请选择 prompt instead
        // of a date.
        infoSetBean = new InforSetBean(13, "出生日期","",Tool.isEmptyNull(user.getBirthday()) ? "请选择" : user.getBirthday(), true, false, false);
        datas.add(infoSetBean);
        // All rows are already present, so loading more is turned off.
        canloadMore = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the row with the given id and replaces its right-hand text, then refreshes the list.
     * It does nothing if no row has that id or the text is unchanged. For row 12 the icon is taken
     * from user.getSex(), so the caller must update user first; postInfo calls setSex before
     * setInfo.
     */
    private void setInfo(String value,int id){
        for(InforSetBean infoSetBean:datas){
            if(infoSetBean.getId()!=id){
                continue;
            }
            if(infoSetBean.getRightContent().equals(value)){
                break;
            }
            infoSetBean.setRightContent(value);
            if (id==12){
                infoSetBean.setLeftDraableResId("1".equals(user.getSex()) ? R.mipmap.info_women : R.mipmap.info_man);
            }
            adapter.notifyDataSetChanged();
            break;
        }
    }


    @Override
    public void setAdapterClick() {
        // Only rows 12 (sex) and 13 (birth date) respond to clicks; clicks on other rows fall
        // through both checks.
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<InforSetBean>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, InforSetBean data, int itemPostion) {
                if (data.getId()==12){
                    // Runs when the sure button calls returnData. The chosen index is mapped to a
                    // sex code: for example, index 1 gives 女 and then "1". A request is posted
                    // only if the code differs from the stored one.
                    OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String tx = mSexList.get(options1);
                            String sex = "男".equals(tx) ? "0" : "1";
                            if(!sex.equals(user.getSex())){

                                postInfo(2,sex);
                            }
                        }
                    });
                    // A new picker is built on each click and stored in optionsPickerView so the
                    // custom sure and cancel buttons can reach it. Its preselection is index 1 for
                    // code "1" and index 0 otherwise.
                    optionsPickerView = optionsPickerBuilder.setDecorView(rl_date_container)
                            .setContentTextSize(20)
                            .setTextColorCenter(getResources().getColor(R.color.black_main))
                            .setLineSpacingMultiplier(2)
                            .setDividerColor(getResources().getColor(R.color.color_D8D8D8))
                            .setSelectOptions("1".equals(user.getSex()) ? 1 : 0)
                            .setLayoutRes(R.layout.view_sexpicker, new CustomListener() {
                                @Override
                                public void customLayout(View v) {
                                    TextView tv_sure = v.findViewById(R.id.tv_sure);
                                    TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            optionsPickerView.dismiss();
                                        }
                                    });
                                    tv_sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // returnData fires onOptionsSelect with the current
                                            // choice before the picker is dismissed; cancel
                                            // dismisses it without a callback.
                                            optionsPickerView.returnData();
                                            optionsPickerView.dismiss();
                                        }
                                    });
                                }
                            }).isDialog(false).build();
                    // Options are set after build, because setPicker is called on the built view.
                    optionsPickerView.setPicker(mSexList);
                    optionsPickerView.show();
                }
                if (data.getId()==13){
                    // Allowed range runs from 1 January 1900 (Calendar months start at 0) to the
                    // current moment.
                    Calendar startDate = Calendar.getInstance();
                    startDate.set(1900,0,1);
                    Calendar endDate = Calendar.getInstance();
                    TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            //若出生日期不同
                            String returnBirthday = DateUtil.getDateFormatYMD(date.getTime());
                            // The chosen date is formatted by DateUtil.getDateFormatYMD and
                            // compared as a string with the stored birthday, so picking the same
                            // day posts nothing.
                            if(!returnBirthday.equals(user.getBirthday())){
                                postInfo(1,returnBirthday);
                            }
                        }
                    });
                    // The boolean array shows only year, month and day wheels, and the empty
                    // labels drop the unit text beside each wheel.
                    timePickerBuilder.setType(new boolean[]{true,true,true,false,false,false})
                            .setLayoutRes(R.layout.view_timepicker, new CustomListener() {
                                @Override
                                public void customLayout(View v) {
                                    TextView tv_sure = v.findViewById(R.id.tv_sure);
                                    TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            timePickerView.dismiss();
                                        }
                                    });
                                    tv_sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            timePickerView.returnData();
                                            timePickerView.dismiss();
                                        }
                                    });
                                }
                            }).setLabel("", "", "", "", "", "")
                            .isCenterLabel(false).isDialog(false).setDecorView(rl_date_container)
                            .setLineSpacingMultiplier(2)
                            .setDividerColor(getResources().getColor(R.color.color_D8D8D8))
                            .setContentTextSize(20)
                            .setDate(startDate)
                            .setRangDate(startDate, endDate).build();
                    // The view stored here is the one that the custom sure and cancel handlers
                    // dismiss and read from.
                    timePickerView = timePickerBuilder.build();
                    // The picker opens on the stored birthday, parsed by DateUtil, or on 1 January
                    // 1990 when none is stored.
                    Calendar date = Calendar.getInstance();
                    if(!Tool.isEmptyNull(user.getBirthday())){
                        date.setTime(DateUtil.getDateByDateString(user.getBirthday()));
                    }else{
                        date.set(1990, 0, 1);
                    }
                    timePickerView.setDate(date);
                    timePickerView.show();
                }
            }
        });
    }

    /**
     * Reassigned on every click of rows 12 and 13; the custom button listeners read these fields
     * when they are pressed.
     */
    private TimePickerView timePickerView;
    private OptionsPickerView optionsPickerView;
    private ArrayList<String> mSexList;

    /**
     * Type 1 posts a birthday and type 2 posts a sex code. Any other type returns without a
     * request. The endpoint defaults to the birthday path and is switched only for sex.
     */
    private void postInfo(int type,String params) {
        String api = "v1/users/setting/birthday";
        HashMap<String, String> map = new HashMap<>();
        switch (type){
            case 1:
                map.put("birthday",params);
                break;
            case 2:
                api = "v1/users/setting/sex";
                map.put("sex", params);
                break;
            default:
                return;
        }
        NetRequestUtil.getInstance(mContext).post(api, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object responseData) {
                showToast("设置成功");
                switch (type){
                    case 1:
                        user.setBirthday(params);
                        setInfo(params,13);
                        break;
                    case 2:
                        user.setSex(params);
                        SPConfigManager.getInstance().setSpString("sex", params);
                        setInfo("1".equals(params) ? "女" : "男",12);
                        break;
                }
                SPConfigManager.getInstance().setUser(user);
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                LogUtil.e(msg);
            }
        });
    }
}
