/*
 * Lists the users invited by the current user, for one invite type. The type (status) goes through
 * the argument bundle, is read back in getExtraArgument, and is sent as ivtType to the invite list
 * endpoint. Each JSON item becomes a TeamBean for TeamAdapter. After the base header and footer
 * are added, a tip line is placed in the header. It is built from counts on the stored user, not
 * from the list response, and the numbers are coloured.
 */
package com.pelrarel.qifei.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.TeamAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.TeamBean;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TeamFragment extends BaseDataLoadFragment {
    /**
     * 0 when there are no arguments. That value selects the combined tip text.
     */
    int status = 0;

    public static TeamFragment newInstance(int status) {
        TeamFragment fragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNodataTip() {
        return "还没有徒弟哦~";
    }

    @Override
    public int getNodataImageResId() {
        return R.mipmap.no_invte;
    }

    @Override
    public void initView() {
        super.initView();
        // The list wraps its content instead of keeping the height set by the base layout.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void addHeaderBottomView() {
        // The tip is added after the base class's header and footer, into rl_header.
        super.addHeaderBottomView();
        initTopTip();
    }



    private void initTopTip() {
        User user = SPConfigManager.getInstance().getUser();

        TextView titleTip = new TextView(getContext());
        titleTip.setGravity(Gravity.CENTER_VERTICAL);
        titleTip.setTextSize(13);
        // The row is full width and 40dp high, with a 15dp left margin.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(40));

        params1.leftMargin = DisplayUtil.dp2px(15);
        titleTip.setLayoutParams(params1);
        rl_header.addView(titleTip);

        // status chooses the text. 0 shows all three counts (getValidInviteCount, getIvtNum2,
        // getInvalidIvtNum1). 1, 2 and 3 each show just one of them. Any other value leaves the
        // added TextView empty. For example, counts of 5, 2 and 3 with status 0 give
        // "徒弟5人，徒孙2人，潜在徒弟3人", with only 5, 2 and 3 coloured.
        switch (status) {
            case 0://直属徒弟+徒孙+潜在徒弟xx人
                SpannableStringBuilder builderTip = new SpannableStringBuilder("徒弟");
                SpannableString sbSpanValid = new SpannableString(String.valueOf(user.getValidInviteCount()));//有效徒弟
                // The span covers only the digits, from 0 to their length.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterward uncoloured.
                sbSpanValid.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB6202)), 0, sbSpanValid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builderTip.append(sbSpanValid);
                builderTip.append("人");

                SpannableString sbSpanTXunSun = new SpannableString(String.valueOf(user.getIvtNum2()));//徒孙
                sbSpanTXunSun.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB6202)), 0, sbSpanTXunSun.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builderTip.append("，徒孙");
                builderTip.append(sbSpanTXunSun);
                builderTip.append("人");

                SpannableString sbSpanptu = new SpannableString(String.valueOf(user.getInvalidIvtNum1()));//潜在徒弟
                sbSpanptu.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB6202)), 0, sbSpanptu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builderTip.append("，潜在徒弟");
                builderTip.append(sbSpanptu);
                builderTip.append("人");
                titleTip.setText(builderTip);
                break;
            case 1:
                SpannableStringBuilder builderTip1 = new SpannableStringBuilder("徒弟");
                SpannableString sbSpanValid1 = new SpannableString(String.valueOf(user.getValidInviteCount()));
                sbSpanValid1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB6202)), 0, sbSpanValid1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builderTip1.append(sbSpanValid1);
                builderTip1.append("人");
                titleTip.setText(builderTip1);
                break;
            case 2://徒孙
                SpannableStringBuilder builderTip2 = new SpannableStringBuilder("徒孙");
                SpannableString sbSpanTXunSun1 = new SpannableString(String.valueOf(user.getIvtNum2()));
                sbSpanTXunSun1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB6202)), 0, sbSpanTXunSun1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builderTip2.append(sbSpanTXunSun1);
                builderTip2.append("人");

                titleTip.setText(builderTip2);

                break;
            case 3://潜在徒弟
                SpannableStringBuilder builderTip3 = new SpannableStringBuilder("潜在徒弟");
                SpannableString sbSpanptu1 = new SpannableString(String.valueOf(user.getInvalidIvtNum1()));//潜在徒弟
                sbSpanptu1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB6202)), 0, sbSpanptu1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builderTip3.append(sbSpanptu1);
                builderTip3.append("人");
                titleTip.setText(builderTip3);
                break;
        }


    }

    @Override
    public void getExtraArgument() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            status = bundle.getInt("status");
        }
    }

    @Override
    public HashMap getApiParams() {
        HashMap map = new HashMap();
        map.put("ivtType", String.valueOf(status));
        return map;
    }

    @Override
    public String getApi() {
        return "v1/user/invite/list";
    }

    @Override
    public Object getItemData(JSONObject object) {
        // Missing keys give "" from optString and 0 from optInt and optLong, so a partial item
        // still yields a TeamBean.
        String headPic = object.optString("headPic");//头像
        String ivtCode = object.optString("ivtCode");//邀请码
        int ivtType = object.optInt("ivtType");
        String nickname = object.optString("nickname");
        long regDate = object.optLong("regDate");
        int state = object.optInt("state");
        return new TeamBean(ivtType, ivtCode, nickname, regDate, state, headPic);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new TeamAdapter(mContext,datas);
    }
}
