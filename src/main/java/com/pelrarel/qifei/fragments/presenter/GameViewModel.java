/*
 * Sends the game's HTTP requests through NetRequestUtil and turns each JSON reply into calls on
 * the GameView. Every public method first checks that the weakly held Context still exists, then
 * builds a string parameter map and issues one GET or POST. Each success callback parses fields
 * with org.json and Gson. Most claim-style actions share one lastClickTime timestamp, so a recent
 * call to any of them also blocks the others. Most methods show a server failure message as a
 * toast, and every onNetError handler is empty.
 */
package com.pelrarel.qifei.fragments.presenter;

import android.content.Context;

import com.pelrarel.qifei.beans.PackageAntBean;
import com.pelrarel.qifei.beans.UsergameBean;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Toasty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameViewModel {
    /**
     * Held weakly so a pending request does not keep the Context alive; each public method returns
     * early once it has been cleared.
     */
    private WeakReference<Context> contextWeakReference;
    private GameView mGameView;
    /**
     * Time in milliseconds of the last accepted throttled call, shared by feed (200 ms window) and
     * the claim methods (1000 ms window). For example, feed at t=1000 blocks getPieceHb until
     * t=2000, and getPieceHb at t=1000 blocks feed until t=1200.
     */
    private long lastClickTime;

    GameViewModel(Context context, GameView gameView) {
        contextWeakReference = new WeakReference<>(context);
        mGameView=gameView;
    }

    /**
     * Loads the whole game state without throttling, and caches the reply's ant list before the
     * view is told.
     */
    public void initGameData() {
        if (contextWeakReference.get() == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Sent with an empty parameter map; the reply is logged in full before parsing.
        NetRequestUtil.getInstance(contextWeakReference.get()).get("v1/public/users/login/game", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                String antslist = data.optString("ants");
                // A missing ants field gives an empty string, which Gson parses to null, hence the
                // fallback below to an empty list.
                ArrayList<PackageAntBean> antList = new Gson().fromJson(antslist, new TypeToken<ArrayList<PackageAntBean>>() {
                }.getType());
                if (antList == null) {
                    antList = new ArrayList<>();
                }
                // Overwritten on every successful load, even with an empty list.
                SPConfigManager.getInstance().setObject("antsPackage", antList);
                double ystdBonus = data.optDouble("ystdBonus");
                // Stays null without a userGame field and is passed to the view as null.
                UsergameBean mUsergameBean = null;
                if (data.has("userGame")) {
                    mUsergameBean = new Gson().fromJson(data.optString("userGame"), UsergameBean.class);
                }
                if (mGameView!=null){
                    mGameView.initGameData(antList, ystdBonus, mUsergameBean,data);
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    public void feed(int feedUnit) {
        if (contextWeakReference.get() == null) {
            return;
        }
        // The timestamp is updated only when a call gets through, so rejected rapid taps do not
        // extend the block.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            LogUtil.e("点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        // The amount is sent as its decimal string, e.g. 5 becomes "5".
        params.put("feedBiscuit", String.valueOf(feedUnit));

        NetRequestUtil.getInstance(contextWeakReference.get()).post("v1/game/ant/feeding", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                // The view hears nothing unless the reply carries a userGame that Gson turns into
                // an object.
                if (data.has("userGame")) {
                    UsergameBean mUsergameBean = new Gson().fromJson(data.optString("userGame"), UsergameBean.class);
                    if (mUsergameBean != null) {
                        if (mGameView!=null){
                            mGameView.setGameData("v1/game/ant/feeding",mUsergameBean);
                        }
                    }
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                Toasty.normal(contextWeakReference.get(), msg).show();
            }

            @Override
            public void onNetError(String msg) {

            }
        });

    }


    public void getAntLevel1() {
        if (contextWeakReference.get() == null) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            LogUtil.e("点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        // Claims a free ant; without a parseable userGame in the reply, neither view call below
        // happens.
        NetRequestUtil.getInstance(contextWeakReference.get()).post("v1/game/ant/receive/free", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                if (data.has("userGame")) {
                    UsergameBean mUsergameBean = new Gson().fromJson(data.optString("userGame"), UsergameBean.class);
                    if (mUsergameBean != null) {
                        if (mGameView!=null){
                            // Called before setGameData, so any handling inside setGameData
                            // already sees type 0.
                            mGameView.setOptType(0);
                        }
                        if (mGameView!=null){
                            mGameView.setGameData("v1/game/ant/receive/free", mUsergameBean);
                        }
                    }
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                Toasty.normal(contextWeakReference.get(), msg).show();

            }

            @Override
            public void onNetError(String msg) {

            }
        });

    }

    public void getPieceHb() {
        if (contextWeakReference.get() == null) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            LogUtil.e("点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        NetRequestUtil.getInstance(contextWeakReference.get()).get("v1/game/awards/bubble/lv", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                // optInt gives 0 for a missing field, so a reply without these reports no gain and
                // a total of 0.
                int addFragment = data.optInt("addFragment");
                int fragment = data.optInt("fragment");
                if (mGameView!=null){
                    mGameView.getPieceHb(data, addFragment, fragment);
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    /**
     * Shared failure path from getPieceHb onward; it shows the server's message as a short toast.
     */
    private void showToast(String msg) {
        Toasty.normal(contextWeakReference.get(), msg).show();
    }

    public void getCookieBubble(final int type) {
        if (contextWeakReference.get() == null) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            LogUtil.e("点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        // The type value is sent unchanged in its string form.
        params.put("type", String.valueOf(type));
        NetRequestUtil.getInstance(contextWeakReference.get()).get("v1/game/awards/bubble/biscuit", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                int addBiscuit = data.optInt("addBiscuit");
                int biscuit = data.optInt("biscuit");
                if (mGameView!=null){
                    mGameView.getCookieBubble(data, addBiscuit, biscuit);
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                showToast(msg);

            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    /**
     * Not throttled and leaves lastClickTime untouched, so it can run while a claim is still in flight.
     */
    public void syncBoxState() {
        if (contextWeakReference.get() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        NetRequestUtil.getInstance(contextWeakReference.get()).get("v1/game/awards/sync/boxState", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                if (mGameView!=null){
                    mGameView.syncBoxState(data);
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                showToast(msg);

            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    /**
     * Both type and as are sent as strings; on success the view gets the added and total biscuit
     * counts, each 0 when absent.
     */
    public void getBoxReward(int type,int as) {
        if (contextWeakReference.get() == null) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            LogUtil.e("点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("as", String.valueOf(as));

        NetRequestUtil.getInstance(contextWeakReference.get()).get("v1/game/awards/box", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                int addBiscuit = data.optInt("addBiscuit");
                int biscuit = data.optInt("biscuit");
                if (mGameView!=null){
                    mGameView.getBoxReward(data,addBiscuit,biscuit);
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                showToast(msg);

            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    /**
     * Reports an ad view without throttling. Only a successful reply triggers lookAfterVideo; on
     * failure the view gets a toast instead.
     */
    public void lookVideo() {
        if (contextWeakReference.get() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        NetRequestUtil.getInstance(contextWeakReference.get()).post("v1/ad/stat", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                if (mGameView!=null){
                    mGameView.lookAfterVideo();
                }

            }

            @Override
            public void onFail(final int code, final String msg) {
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    /**
     * Posts a recycle request. The view receives the updated state, the fragments gained and the
     * recycled ant, and either object is null if its field is missing.
     */
    public void breakDownHbAnt() {
        if (contextWeakReference.get() == null) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            LogUtil.e("点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        NetRequestUtil.getInstance(contextWeakReference.get()).post("v1/game/ant/recycle", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                UsergameBean mUsergameBean = null;

                if (data.has("userGame")) {
                    mUsergameBean = new Gson().fromJson(data.optString("userGame"), UsergameBean.class);
                }

                int addFragment = data.optInt("addFragment");
                //获取拆红包蚂蚁
                PackageAntBean breakAnt = null;
                if (data.has("ant")) {
                    breakAnt = new Gson().fromJson(data.optString("ant"), PackageAntBean.class);
                }
                if (mGameView!=null){
                mGameView.breakDownHbAnt(mUsergameBean,addFragment,breakAnt);
                }


            }

            @Override
            public void onFail(final int code, final String msg) {
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    /**
     * Unthrottled, and both failure callbacks are empty, so an unsuccessful sync shows nothing to
     * the user.
     */
    public void SyncHomeState() {
        if (contextWeakReference.get() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        NetRequestUtil.getInstance(contextWeakReference.get()).get("v1/users/game/homeState/sync", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                if (data.has("homeState")) {
                    if (mGameView!=null){
                        try {
                            // getJSONObject throws if homeState is not a JSON object; the
                            // exception is caught and the view is not called.
                            mGameView.syncHomeState(data.getJSONObject("homeState"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFail(final int code, final String msg) {
            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    /**
     * Shares the throttle with the other claims and reports its reward through getBoxReward, so
     * share and box rewards reach the view by the same callback.
     */
    public void toShareAward() {
        if (contextWeakReference.get() == null) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            LogUtil.e("点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        NetRequestUtil.getInstance(contextWeakReference.get()).get("v1/game/awards/share", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                int addBiscuit = data.optInt("addBiscuit");
                int biscuit = data.optInt("biscuit");
                if (mGameView!=null){
                    mGameView.getBoxReward(data,addBiscuit,biscuit);
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                showToast(msg);

            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }
}
