/*
 * Runs a lucky-draw wheel of eight ant tiles laid out around a square board. Tapping tv_sure posts
 * a request, and when the reply names a special ant whose config id is in ids, that slot becomes
 * the target. mRunnable then steps a highlight clockwise around the tiles, fast at first and then
 * slower, until it stops on the target slot. The step reads and writes shared fields (index,
 * COUNT, DELAY, zjIndex) that changeLife resets before each spin. On stop the parsed beans go to
 * mSureCallback with code 11, and the next dismiss opens a dialog naming the ant won.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.MineAntActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.ConfigAntBean;
import com.pelrarel.qifei.beans.PackageAntBean;
import com.pelrarel.qifei.beans.SpecialAntBean;
import com.pelrarel.qifei.beans.UsergameBean;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DownGameAnimUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class GameMyzsDialog extends BaseDialog {

    private ViewGroup rl_content;
    private View tv_sure;
    private long lastClickTime;
    private UsergameBean mUsergameBean;

    private PackageAntBean packageAntBean;
    private SpecialAntBean specialAntBean;

    /**
     * Also used as the child position in rl_content, so setIndex needs it below the child count.
     */
    private int index = 0; //0-7

    private int itemWidth = 0;

    private View img_close;

    /**
     * The three arrays are parallel and in child order: slot i shows names[i] and ants[i], and it
     * is the target when the config id equals ids[i]. Id 1102 appears at slots 3 and 5, and the
     * lookup in changeLife stops at the first match, so that id always lands on slot 3.
     */
    private String[] names = {"充值蚁", "购物蚁", "加油蚁", "红包蚁", "娱乐蚁", "红包蚁", "外卖蚁", "金条蚁"};
    private int[] ants = {R.mipmap.ant_level_1202, R.mipmap.ant_level_1201, R.mipmap.ant_level_1203, R.mipmap.ant_level_1102,
            R.mipmap.ant_level_1205, R.mipmap.ant_level_1102, R.mipmap.ant_level_1204, R.mipmap.ant_level_1101};
    private int[] ids = {1202, 1201, 1203, 1102, 1205, 1102, 1204, 1101};
    public GameMyzsDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        init(R.layout.dialog_game_myzs);
    }

    /**
     * COUNT counts the steps of the current spin; the first FAST_CIRCLES * 8 = 80 steps run at the
     * starting DELAY, and after that each step slows the wheel (see mRunnable).
     */
    private int COUNT = 0;
    private int FAST_CIRCLES = 10; //快速转动的圈数
    private int DELAY = 50;
    private int LIMIT_DELAY = 750;
    private int zjIndex = -1;  // -1 默认不转动

    @Override
    protected void init(View view) {
        // Sizes scale from a 360-unit-wide design: on a 1080 px screen a tile is 1080*67/360 = 201
        // px, the sure button is 225 px and the ring margin below is 96 px.
        itemWidth = (int) (DisplayUtil.getScreenWidth(mContext) * 67F / 360);
        int sureWidth = (int) (DisplayUtil.getScreenWidth(mContext) * 75F / 360);

        View rl_body = findViewById(R.id.rl_body);

        // Makes the body as tall as dialogWidth, the window width that setPadding computes, so the
        // ring of tiles sits on a square.
        rl_body.getLayoutParams().height = dialogWidth;

        ImageView img_anim = findViewById(R.id.img_anim);

        tv_sure = findViewById(R.id.tv_sure);

        img_close = findViewById(R.id.img_close);

        rl_content = findViewById(R.id.rl_content);

        int itemMargin = (int) (DisplayUtil.getScreenWidth(mContext) * 32F / 360);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);

        // The image only animates if its drawable is an AnimationDrawable; any other drawable is
        // shown still.
        Drawable drawable = img_anim.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        tv_sure.getLayoutParams().width = sureWidth;
        tv_sure.getLayoutParams().height = sureWidth;
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLife();
            }
        });


        addViews();

        // changeLife posts mRunnable to this handler, and mRunnable reposts itself on it for every
        // further step.
        myHander = new MyHander();
    }

    /**
     * Inflates the eight tiles into rl_content, clearing it first so a second call does not stack
     * duplicates. The rules put slot 0 at the top left (it has no rule), then top centre, top
     * right, right middle, bottom right, bottom centre, bottom left and left middle, so increasing
     * index walks the ring clockwise.
     */
    private void addViews(){
        rl_content.removeAllViews();
        for(int i = 0 ; i < 8; i++){
            View viewItem = LayoutInflater.from(mContext).inflate(R.layout.item_myzhuansheng, null);
            TextView tv_name = viewItem.findViewById(R.id.tv_name);
            ImageView ivAnt = viewItem.findViewById(R.id.ivAnt);

            tv_name.setText(names[i]);
            ivAnt.setImageResource(ants[i]);

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            if(i == 1){
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            if(i == 2){
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            if(i == 3){
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            if(i == 4){
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            if(i == 5){
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            if(i == 6){
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if(i == 7){
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            rl_content.addView(viewItem, params);

        }
    }

    /**
     * Dims every tile to half alpha and hides its background and star, then shows the background
     * and full alpha on the tile at index only, so one tile looks lit per step.
     */
    private void setIndex() {
        int childCount = rl_content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = rl_content.getChildAt(i);
            v.findViewById(R.id.tv_bg).setVisibility(View.GONE);

            View img_star = v.findViewById(R.id.img_star);
            img_star.setVisibility(View.GONE);
            v.setAlpha(0.5f);
        }
        View v = rl_content.getChildAt(index);//得到这个控件
        v.findViewById(R.id.tv_bg).setVisibility(View.VISIBLE);
        rl_content.getChildAt(index).setAlpha(1);
    }


    /**
     * Starts one draw. Taps within 1 second of the last accepted one are ignored. tv_sure stays
     * disabled until the request fails or yields no usable result, and a draw does not re-enable it here.
     */
    private void changeLife() {
        long current_time = System.currentTimeMillis();
        if (current_time - lastClickTime < 1 * 1000) {
            LogUtil.e("点击过快");
            return;
        }
        // Disabled before the request so a second tap during the network round trip or the spin
        // cannot start another draw.
        tv_sure.setEnabled(false);
        lastClickTime = System.currentTimeMillis();
        HashMap<String, String> parmers = new HashMap<>();
        NetRequestUtil.getInstance(mContext).post("v1/game/ant/rcnt", parmers, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                LogUtil.e(jsonObject.toString());

                // Each section is parsed only when its key is present; an absent key leaves the
                // bean from an earlier draw in place.
                if (jsonObject.has("userGame")) {
                    mUsergameBean = new Gson().fromJson(jsonObject.optString("userGame"), UsergameBean.class);
                }

                if (jsonObject.has("ant")) {
                    packageAntBean = new Gson().fromJson(jsonObject.optString("ant"), PackageAntBean.class);
                }

                if (jsonObject.has("specialAnt")) {
                    specialAntBean = new Gson().fromJson(jsonObject.optString("specialAnt"), SpecialAntBean.class);
                    if(specialAntBean != null){
                        // Resets the spin state so each draw starts at slot 0, at the fast 50 ms
                        // pace, with a fresh step count.
                        DELAY = 50;
                        index = 0;
                        COUNT = 0;
                        zjIndex = -1;
                        // Maps the config id to a slot by first match; zjIndex stays -1 when no
                        // entry in ids matches.
                        for(int i = 0; i < ids.length; i++){
                            int id = ids[i];
                            if(specialAntBean.getConfigId() == id){
                                zjIndex = i;
                                break;
                            }
                        }
                        if(zjIndex >= 0){//找到了中奖索引
                            // While the wheel turns, the close button is disabled and cancelling
                            // is blocked; both are restored when the wheel stops.
                            img_close.setEnabled(false);
                            setCancelable(false);
                            myHander.post(mRunnable);

                            // For these two ids the level resources are also fetched through
                            // DownGameAnimUtil, using the config bean looked up for that id; the
                            // spin is already posted and does not wait for this.
                            if(specialAntBean.getConfigId() == 1101 || specialAntBean.getConfigId() == 1102){
                                ConfigAntBean configAntBean = DownGameAnimUtil.getConfigAntBean(mContext ,40 , specialAntBean.getConfigId());
                                if(configAntBean != null) {
                                    DownGameAnimUtil.downLevelRes(mContext ,  configAntBean.getAssetUrl() , configAntBean.getLv() , configAntBean.getId());
                                }
                            }

                            return;
                        }
                    }
                }
                // Reached when specialAnt is missing, parses to null, or has an id not in ids: an
                // error toast is shown and the button is enabled again.
                showToast("数据错误");
                tv_sure.setEnabled(true);
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
                tv_sure.setEnabled(true);
            }

            @Override
            public void onNetError(String error) {
                showToast(error);
                tv_sure.setEnabled(true);
            }

        });
    }


    // 逐格转动，转满 FAST_CIRCLES 圈后逐步减速，减速到位后停在中奖位置
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setIndex();
            COUNT++;
            // Trace: the first 79 steps are each followed by a 50 ms wait. From step 80, DELAY
            // grows by 150 per step (200, 350, 500, 650, 800), so it first reaches LIMIT_DELAY at
            // step 84.
            if(COUNT >= FAST_CIRCLES * 8){
                DELAY += 150;
                // Past the limit, a step on any slot but the target takes 100 back after adding
                // 150, a net slowdown of 50 ms per step (700, 750, 800 …). The wheel stops on the
                // first checked step that lands on zjIndex, which comes within at most eight
                // checked steps.
                if(DELAY >= LIMIT_DELAY){//减速
                    if(index == zjIndex){
                        img_close.setEnabled(true);
                        // Repeats the highlight and adds the star with its entry animation on the
                        // winning tile; the step then returns without reposting, which ends the
                        // spin.
                        View v = rl_content.getChildAt(index);//得到这个控件
                        View tv_bg = v.findViewById(R.id.tv_bg);
                        tv_bg.setVisibility(View.VISIBLE);
                        View img_star = v.findViewById(R.id.img_star);
                        img_star.setVisibility(View.VISIBLE);


                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.push_middle_in);
                        img_star.startAnimation(anim);

                        rl_content.getChildAt(index).setAlpha(1);

                        setCancelable(true);

                        //告诉父级
                        if (mSureCallback != null) {
                            // Code 11 carries the user, pack and special ant beans as Serializable
                            // extras under keys gameUser, ant and specialAnt; the first two may be
                            // null, or left from an earlier draw, if the reply lacked them.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("gameUser", mUsergameBean);
                            bundle.putSerializable("ant", packageAntBean);
                            bundle.putSerializable("specialAnt", specialAntBean);
                            mSureCallback.sure(11, bundle);
                        }
                        return;
                    }else{
                        DELAY -= 100;
                    }
                }
            }
            // Advances after the check, wrapping from the last child back to 0.
            index++;
            if(index >= rl_content.getChildCount()){
                index = 0;
            }
            myHander.postDelayed(mRunnable, DELAY);
        }
    };


    @Override
    public void dismiss() {
        super.dismiss();
        // The first dismiss after a draw opens the follow-up dialog naming the won ant; zjIndex
        // is then cleared so a later dismiss does not. Code 1 from that dialog opens MineAntActivity.
        if(zjIndex >= 0 ){
            GameCommonDialog dialog = new GameCommonDialog(mContext, GameCommonDialog.TYPE_MAYI, names[zjIndex], "集齐5蚁召唤金条蚁", "去召唤");
            zjIndex = -1;
            dialog.show();
            dialog.setSureCallback(new SureCallback() {
                @Override
                public void sure(int code, Bundle bundle) {
                    if(code == 1){
                        if(baseActivity != null) {
                            baseActivity.farword(MineAntActivity.class);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void setPadding(Window window) {
        super.setPadding(window);
        // Sets the window to 294/360 of the screen width, e.g. 882 px on a 1080 px screen; init
        // uses the same value for the body height.
        dialogWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 294F / 360);
        android.view.WindowManager.LayoutParams params =
                window.getAttributes();
        params.width = dialogWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


}
