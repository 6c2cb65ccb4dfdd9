/*
 * Shows a paged history list, which the base class loads from the logs endpoint, under a header
 * that this activity inflates itself. The header holds four summary values fetched separately from
 * the profit endpoint. The field status is shared between that response and setViewByStatus: while
 * it is 0, each value view is hidden and a placeholder view is shown in its place. setViewByStatus
 * relies on setRecyclerHeader having already assigned those header views. The title bar starts
 * transparent and becomes opaque over the first 100dp of list scroll. Two bottom views swap
 * depending on whether the list has data.
 */
package com.pelrarel.qifei.activitys;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.JtyFHAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.BullionIncomeBean;
import com.pelrarel.qifei.beans.JtyFHBean;
import com.pelrarel.qifei.dialog.SureCancelDialog;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.RecyclerScrollListener;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.NumberParseUtil;
import com.pelrarel.qifei.util.statusbar.StatusBarUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class JtyFHActivity extends BaseLoadDataActivity implements View.OnClickListener {

    /**
     * Mirrors the state of the last profit response; it stays 0 until one arrives, and also stays
     * 0 if the request fails.
     */
    private int status = 0;

    private View vBottom;
    private View tv_1_counting;
    private View tv_yestoday_counting;
    private View tv_jty_counting;
    private View tv_jtycount_counting;

    private TextView tv_jty_count;
    private TextView tv_yestoday_jty;
    private TextView tv_yestoday_selftotal;
    private TextView tv_yestoday_total;

    /**
     * Scroll distance in pixels over which the header background and title fade from fully
     * transparent to fully opaque.
     */
    private int scrollHeight = DisplayUtil.dp2px(100);

    private View rl_bottom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);

        headRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_back.setImageResource(R.mipmap.back_white);
        txt_title.setTextColor(getResources().getColor(R.color.white));
        text_other.setTextColor(getResources().getColor(R.color.white));
        txt_title.setAlpha(0);
        text_other.setAlpha(0);

        statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (ll_empty_header2 != null) {
            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) ll_empty_header2.getLayoutParams();
            linearLayout.setMargins(DisplayUtil.dp2px(12), 0, DisplayUtil.dp2px(12), 0);
            ll_empty_header2.setLayoutParams(linearLayout);
        }

        // Drops the BELOW rule from rl_root's params so it is no longer placed beneath its anchor
        // view; RelativeLayout.LayoutParams.removeRule only exists from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) rl_root.getLayoutParams();
            relativeLayout.removeRule(RelativeLayout.BELOW);
        }

        setRecyclerScrollListener(new RecyclerScrollListener() {
            private int scrollAlpha = 0;

            @Override
            public void onScrolled(int scrollY) {
                // Maps scrollY linearly onto 0..255 using integer division. With scrollHeight 300,
                // scrollY 150 gives 255 - 150*255/300 = 255 - 127 = 128. A scrollY of 600 gives
                // 510, which is clamped to 255, and a negative scrollY is clamped to 0.
                scrollAlpha = (255 - ((scrollHeight - scrollY) * 255 / scrollHeight));
                if (scrollAlpha < 0) {
                    scrollAlpha = 0;
                }
                if (scrollAlpha > 255) {
                    scrollAlpha = 255;
                }
                if (headRoot != null) {
                    // Same alpha as the title text, applied to main_color, so the bar and the
                    // title fade in together.
                    headRoot.setBackgroundColor(getColorByAlpha(scrollAlpha,R.color.main_color));
                }
                txt_title.setAlpha(scrollAlpha / 255f);
                text_other.setAlpha(scrollAlpha / 255f);
            }
        });

        rl_date_container = findViewById(R.id.rl_date_container);
        if(rl_date_container!=null){
            // Fixed opaque ARGB colour that overrides whatever background the layout gave this
            // container.
            rl_date_container.setBackgroundColor(0xFFFCEAE4);
        }

        // Runs independently of the list load, so the summary header and the list can arrive in
        // either order.
        getBullionInconme();
    }

    @Override
    public int getNodataImageResId() {
        return R.mipmap.no_bullion;
    }

    @Override
    public String getNodataString() {
        return "集齐五蚁必召唤金条蚁";
    }

    /**
     * 金条蚁收益总览
     */
    private void getBullionInconme(){
        // The endpoint takes no parameters, so an empty map is sent.
        NetRequestUtil.getInstance(this).get("v1/game/ant/bullion/profit", new HashMap<>(), new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object responseString) {
                LogUtil.e(String.valueOf(responseString));
                if(responseString!=null) {
                    // The callback is expected to deliver a JSONObject; the bean is parsed from it
                    // so that state and the formatted values come from one place.
                    JSONObject jsonObject = (JSONObject) responseString;
                    BullionIncomeBean bullionIncomeBean = new BullionIncomeBean();
                    bullionIncomeBean.fromJson(jsonObject);
                    tv_yestoday_selftotal.setText(jsonObject.optString("ystdBonus"));
                    tv_yestoday_total.setText(jsonObject.optString("ystdPlatformProfit"));
                    tv_yestoday_jty.setText(jsonObject.optString("ystdBullionProfit"));
                    tv_jty_count.setText(jsonObject.optString("bullionNum"));
                    // Status must be stored before setViewByStatus runs, so that the hidden/shown
                    // pairs match this response.
                    status = bullionIncomeBean.getState();
                    setViewByStatus();

                    // The setIncomeText calls override the raw strings set just above: in state 0
                    // every value reads as the settling placeholder instead.
                    setIncomeText(tv_yestoday_selftotal,bullionIncomeBean.getState(),bullionIncomeBean.getYstdBonus());
                    setIncomeText(tv_yestoday_total,bullionIncomeBean.getState(),bullionIncomeBean.getYstdPlatformProfit());
                    // The profit string is parsed to a double and passed through DecimalFormatUtil
                    // before display, unlike the other three values, which are shown as received.
                    setIncomeText(tv_yestoday_jty,bullionIncomeBean.getState(), DecimalFormatUtil.getInstanse().getMostTwoDecimal(NumberParseUtil.parseDouble(bullionIncomeBean.getYstdBullionProfit())));
                    setIncomeText(tv_jty_count,bullionIncomeBean.getState(),bullionIncomeBean.getBullionNum());
                }
            }

            // Failures are only logged; the header keeps its placeholders because status stays at
            // its previous value.
            @Override
            public void onFail(int code, String errorMsg) {
                LogUtil.e(errorMsg);
            }

            @Override
            public void onNetError(String errorMsg) {
                LogUtil.e(errorMsg);
            }
        });
    }

    /**
     * Chooses the displayed text from state: 0 shows the settling placeholder, any other state
     * shows inCome unchanged.
     */
    private void setIncomeText(TextView textView, int state, String inCome){
        if(state==0){
            textView.setText("结算中...");
        }else{
            textView.setText(inCome);
        }
    }

    /**
     * Keeps the colour's RGB and replaces its alpha. For example, 0xFFE6453C with alpha 128
     * becomes 0x80E6453C.
     */
    public static int getColorByARGB(int alpha, int colorValue) {
        int red = Color.red(colorValue);
        int green = Color.green(colorValue);
        int blue = Color.blue(colorValue);
        return Color.argb(alpha, red, green, blue);
    }

    public int getColorByAlpha(int alpha, int colorId) {
        // Resolves the resource id to a colour first, because getColorByARGB needs a colour value,
        // not an id.
        int color = mContext.getResources().getColor(colorId);
        return getColorByARGB(alpha, color);
    }

    @Override
    public boolean getLoadDataOnCreate() {
        return true;
    }

    @Override
    public String getApi() {
        return "v1/game/ant/bullion/logs";
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new JtyFHAdapter(mContext,datas);
    }

    /**
     * Each JSON element of the logs response becomes one JtyFHBean for JtyFHAdapter.
     */
    @Override
    public Object getItem(JSONObject jsonObject) {
        JtyFHBean jtyFHBean = new JtyFHBean();
        jtyFHBean.fromJson(jsonObject);
        return jtyFHBean;
    }

    @Override
    public String getHeadTitle() {
        return "金条蚁收益";
    }

    @Override
    public void setRecyclerHeader() {
        // With attachToRoot true, inflate returns rl_recycler_header itself, so the lookups below
        // search the whole header container.
        View headerRoot = LayoutInflater.from(this).inflate(R.layout.view_jtyfh, rl_recycler_header,true);

        ImageView img_top = headerRoot.findViewById(R.id.img_top);
        View ll_data = headerRoot.findViewById(R.id.ll_data);
        rl_bottom = headerRoot.findViewById(R.id.rl_bottom);
        vBottom = headerRoot.findViewById(R.id.vBottom);

        // Scales the top image to screen width at a 1007:1125 height-to-width ratio. A 1080px
        // screen gives 1080*1007/1125 = 966.72, truncated to 966.
        int imgTopHeight = (int)(DisplayUtil.getScreenWidth(mContext)*1007d/1125);
        img_top.getLayoutParams().height = imgTopHeight;
        // Both bottom views get the same height, 138/1053 of screen width (141 on a 1080px
        // screen), so swapping one for the other does not shift the layout.
        rl_bottom.getLayoutParams().height = (int)(DisplayUtil.getScreenWidth(mContext)*138d/1053);
        vBottom.getLayoutParams().height = (int)(DisplayUtil.getScreenWidth(mContext)*138d/1053);

        RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) ll_data.getLayoutParams();
        // Positions the data block relative to the image height. For an image height of 966,
        // 966*150/335.33 ≈ 432.1, so the margin is 432. The params are edited in place before the
        // first layout pass.
        linearLayout.topMargin = (int)(imgTopHeight*150d/335.33f);

        tv_yestoday_selftotal = headerRoot.findViewById(R.id.tv_yestoday_selftotal);
        tv_1_counting = headerRoot.findViewById(R.id.tv_1_counting);
        tv_yestoday_counting = headerRoot.findViewById(R.id.tv_yestoday_counting);
        tv_yestoday_total = headerRoot.findViewById(R.id.tv_yestoday_total);
        tv_jty_counting = headerRoot.findViewById(R.id.tv_jty_counting);
        tv_yestoday_jty = headerRoot.findViewById(R.id.tv_yestoday_jty);
        tv_jtycount_counting = headerRoot.findViewById(R.id.tv_jtycount_counting);
        tv_jty_count = headerRoot.findViewById(R.id.tv_jty_count);

        // These four labels route to onClick, which opens an explanation dialog for the matching
        // value.
        headerRoot.findViewById(R.id.tv_yestoday_selftotal_tag).setOnClickListener(this);
        headerRoot.findViewById(R.id.tv_yestoday_total_tag).setOnClickListener(this);
        headerRoot.findViewById(R.id.tv_yestoday_jty_tag).setOnClickListener(this);
        headerRoot.findViewById(R.id.tv_jty_count_tag).setOnClickListener(this);

        // Applies the current status right after the views exist; this shows placeholders unless
        // the profit response has already set status.
        setViewByStatus();
    }

    private void setViewByStatus(){
        // While status is 0, the values are hidden and their "counting" placeholders are shown;
        // once the server has settled yesterday (state 1), the values show instead.
        int value = status == 0 ? View.GONE : View.VISIBLE, counting = status == 0 ? View.VISIBLE : View.GONE;
        tv_yestoday_selftotal.setVisibility(value);
        tv_1_counting.setVisibility(counting);
        tv_yestoday_total.setVisibility(value);
        tv_yestoday_counting.setVisibility(counting);
        tv_yestoday_jty.setVisibility(value);
        tv_jty_counting.setVisibility(counting);
        tv_jty_count.setVisibility(value);
        tv_jtycount_counting.setVisibility(counting);
    }

    /**
     * With no rows, the bottom view rl_bottom is hidden and the equally tall spacer vBottom takes
     * its place.
     */
    @Override
    public void handlerNoData() {
        super.handlerNoData();
        rl_bottom.setVisibility(View.GONE);
        vBottom.setVisibility(View.VISIBLE);
    }

    /**
     * The swap back happens only when itemCount is above 0; with zero rows the views stay as
     * handlerNoData left them.
     */
    @Override
    public void refreshDataEnd() {
        super.refreshDataEnd();
        if(itemCount>0){
            rl_bottom.setVisibility(View.VISIBLE);
            vBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Required by the base class; this screen has nothing to prepare for the stub.
     */
    @Override
    public void initDatasForStub() {

    }

    /**
     * Builds the content of an explanation dialog for the tapped view and shows it.
     */
    @Override
    public void onClick(View view) {
        SureCancelDialog sureCancelDialog;
        switch (view.getId()){
            case R.id.text_other:
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString("什么是金条蚁？");
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour and bold from spreading onto the plain
                // text appended after the heading.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_main)), 0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append("\n1、方式说明方式说明方式说明方式说明方式说明方式说明\n2、方式说明方式说明方式说明方式说明方式说明\n3、方式说明方式说明方式说明\n");

                // The variable is reused for the second heading; the first heading's spans were
                // already copied into the builder by append.
                spannableString = new SpannableString("如何获得金条蚁？");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_main)), 0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append("\n1、方式说明方式说明方式说明方式说明方式说明方式说明\n2、方式说明方式说明方式说明方式说明方式说明\n3、方式说明方式说明方式说明");
                sureCancelDialog = new SureCancelDialog(this,"金条蚁介绍",spannableStringBuilder,"好的","",15,Gravity.LEFT,null);
                sureCancelDialog.show();
                break;
            case R.id.tv_yestoday_selftotal_tag:
            case R.id.tv_yestoday_total_tag:
            case R.id.tv_yestoday_jty_tag:
                // These defaults serve tv_yestoday_selftotal_tag; the two branches below replace
                // them for the other two labels.
                String sureText = "昨日总瓜分？";
                String contentText = "昨日所有金条蚁总共瓜分的平台收益，昨日总瓜分 = 昨日平台总收益 × 30%";
                if(view.getId()==R.id.tv_yestoday_total_tag){
                    sureText = "昨日平台收益？";
                    contentText = "昨日平台收益指的是，示例商城平台昨日通过广告、导购等其他服务方式获得的收益减去平台运营成本后的收益";
                }else if(view.getId()==R.id.tv_yestoday_jty_tag){
                    sureText = "昨日金条蚁收益？";
                    contentText = "昨日每只金条蚁的收益，昨日金条蚁收益 = 昨日总瓜分 / 昨日金条蚁数量";
                }
                // The content is wrapped in a SpannableString with no spans because the dialog
                // takes spannable text, as in the text_other case.
                sureCancelDialog = new SureCancelDialog(this,sureText,new SpannableString(contentText),"好的","",null);
                sureCancelDialog.show();
                break;
        }
    }
}
