/*
 * Builds a three-column grid of ant entries from the application's ant config list. Each entry is
 * marked unlocked or locked from the stored user game object or, from level 40 up, from a stored
 * package list. onCreate loads the game object before the base setup runs. setView styles the list
 * and installs the grid. getDatas rebuilds datas, then refreshes the adapter once. getItem returns
 * null, so rows come only from the local config.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.AntBookAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.AntBookBean;
import com.pelrarel.qifei.beans.ConfigAntBean;
import com.pelrarel.qifei.beans.PackageAntBean;
import com.pelrarel.qifei.beans.UsergameBean;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AntBookActivity extends BaseLoadDataActivity<AntBookBean> {

    private int spacingInPixels;
    private int spacingVertical;
    UsergameBean mUserGame;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // getDatas reads mUserGame, so it is loaded before the base setup runs. When nothing is
        // stored, the screen closes at once.
        mUserGame = (UsergameBean) SPConfigManager.getInstance().getObject("GAME_ANTBEAN");
        // finish() does not end this method, so super.onCreate still runs. That is why getDatas
        // checks mUserGame for null again.
        if (mUserGame == null) {
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        super.setView();
        rl_date_container = findViewById(R.id.rl_date_container);
        if (rl_date_container != null) {
            rl_date_container.setBackgroundColor(getResources().getColor(R.color.color_FFF0DE));
        }
        recyclerView.setBackgroundResource(R.drawable.shape_top_radius_12);
        recyclerView.setPadding(DisplayUtil.dp2px(11), 0, DisplayUtil.dp2px(11), DisplayUtil.dp2px(12));
        refreshLayout.setPadding(DisplayUtil.dp2px(12),DisplayUtil.dp2px(14),DisplayUtil.dp2px(12),0);
        // Pull-to-refresh is turned off, because the rows come from local config and stored
        // objects.
        refreshLayout.setEnabled(false);
        initRecyclerView();
    }

    @Override
    public void getDatas() {
        if (mUserGame == null) {
            closeLoadingDialog();
            return;
        }
        // Clearing first stops rows being added twice if getDatas is called again.
        datas.clear();

        List<ConfigAntBean> configAntBeans = ((TaoddApplication) getApplicationContext()).getConfigAntBeans();
        for (int i = 0; i < configAntBeans.size(); i++) {
            ConfigAntBean configAntBean = configAntBeans.get(i);
            // Config ids 1101 and 1102 never get a row in the grid.
            if(configAntBean.getId()==1101||configAntBean.getId()==1102){
                continue;
            }
            boolean lock=false;
            String title = (configAntBean.getLv()) + "级" + "  " + configAntBean.getTitle();
            int src  =R.mipmap.ant_lock;
            // Below level 40, a positive getRcntLv unlocks every entry. Otherwise an entry unlocks
            // when the user's level reaches its level. For example, user level 12 unlocks a
            // level-10 entry but not a level-15 one.
            if(configAntBean.getLv()<40){
                if(mUserGame.getRcntLv()>0){
                    lock=true;
                }else {
                    lock=mUserGame.getLv()>=configAntBean.getLv();
                }
                if(lock){ //已经打过这级
                    if(configAntBean.getId()==1){  //1级
                        src = R.mipmap.diagame_mayi;
                    }else {
                        try {
                            src=R.mipmap.diagame_mayi;
                            // The image is found by reflection on a mipmap field named ant_level_
                            // plus the id, so id 5 reads ant_level_5. If no such field exists, the
                            // exception is caught and src stays diagame_mayi.
                            Field id = R.mipmap.class.getField("ant_level_" + configAntBean.getId());
                            src= Integer.parseInt(id.get(null).toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                // From level 40 up, an entry unlocks only if the stored antsPackage list holds an
                // item whose configId matches its id. If the list is missing or empty, the entry
                // stays locked.
                ArrayList<PackageAntBean> antsPackage= (ArrayList<PackageAntBean>) SPConfigManager.getInstance().getObject("antsPackage");
                if(antsPackage!=null && antsPackage.size()>0){
                    boolean gotthis=false;
                    for (PackageAntBean pAntBean: antsPackage) {
                        if(pAntBean.getConfigId()==configAntBean.getId()){
                            gotthis = true;
                            break;
                        }
                    }
                    if(gotthis){
                        lock = true;
                        // This is the fallback image in case the reflective lookup below finds no
                        // field.
                        src = R.mipmap.ant_level_1201;
                        try {
                            Field id = R.mipmap.class.getField("ant_level_" + configAntBean.getId());
                            src = Integer.parseInt(id.get(null).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // A locked entry keeps the ant_lock image, and its title shows only its level followed
            // by a locked label.
            if (!lock) {
                title = configAntBean.getLv() + "级" + "  " + "未解锁";
            }
            AntBookBean item = new AntBookBean(lock, title, src);
            datas.add(item);
        }
        adapter.notifyDataSetChanged();

        closeLoadingDialog();
    }


    @Override
    public void setRecyclerHeader() {
        LayoutInflater.from(this).inflate(R.layout.activity_ant_book, rl_recycler_header, true);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new AntBookAdapter(this,R.layout.item_ant_book, datas);
    }

    @Override
    public AntBookBean getItem(JSONObject jsonObject) {
        return null;
    }

    @Override
    public String getHeadTitle() {
        return "蚂蚁图鉴";
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        spacingInPixels = DisplayUtil.dp2px(8);
        spacingVertical = DisplayUtil.dp2px(17);

        mLayoutManager = new GridLayoutManager(mContext, 3);
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(adapter!=null) {
                    // Position 0 and any item of view type 2 take all three spans. Every other
                    // item takes one span, so three fit in a row.
                    if (position == 0) {
                        return 3;
                    }else if(adapter.getItemViewType(position) ==2){
                        return 3;
                    }

                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);

        // The decoration gets the same 3 columns with 8dp horizontal and 17dp vertical spacing.
        SpacesItemDecoration decoration = new SpacesItemDecoration(3, spacingInPixels, spacingVertical, false,true);
        recyclerView.addItemDecoration(decoration);
    }

}
