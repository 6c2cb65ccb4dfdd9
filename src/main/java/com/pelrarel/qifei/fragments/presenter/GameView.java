/*
 * Callbacks through which GameViewModel hands server results to the screen, each invoked from a
 * request's success path with the raw JSON reply or values already parsed from it.
 */
package com.pelrarel.qifei.fragments.presenter;

import com.pelrarel.qifei.beans.PackageAntBean;
import com.pelrarel.qifei.beans.UsergameBean;

import java.util.ArrayList;

import org.json.JSONObject;

public interface GameView {
    void getBoxReward(JSONObject data,int addBiscuit,int biscuit);

    void syncBoxState(JSONObject data);
    void getCookieBubble(JSONObject data,int addBiscuit,int biscuit);
     void getPieceHb(JSONObject data,int addFragment,int fragment);

    void setOptType(int type);
    void setGameData(String url, UsergameBean usergameBean);
    /**
     * usergameBean is null when the reply lacks userGame, and ystdBonus is NaN when that field is
     * absent.
     */
    void initGameData(ArrayList<PackageAntBean> antList,double ystdBonus,UsergameBean usergameBean,JSONObject data);
  void breakDownHbAnt(UsergameBean usergameBean,int addFragmentCount, PackageAntBean breakAnt);
  void lookAfterVideo();

    void syncHomeState(JSONObject homeState);
}
