/*
 * Loads remote app configuration and builds share posters from it. initConfigs takes the first
 * entry of the stored CONFIG_URLS list and either reuses the cached config body or fetches it over
 * OkHttp. parseConfigs stores order states and ant configs in the Application and preferences,
 * keeps the raw share config, then on the UI thread starts the game animation pre-download and
 * initPosters. initPosters requests a short URL and fills the static files and pics lists, and
 * createQrCode walks them one index at a time through the static picIndex, handing the finished
 * list to the Application at the end.
 */
package com.pelrarel.qifei.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.ConfigAntBean;
import com.pelrarel.qifei.beans.GlobalShareBean;
import com.pelrarel.qifei.beans.OrderStateBean;
import com.pelrarel.qifei.beans.UsergameBean;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInitUtil {
    /**
     * Shared state of one poster run. files and pics are parallel lists indexed by picIndex, and
     * initPosters resets all three before createQrCode starts.
     */
    private static int picIndex = 0;
    private static ArrayList<GlobalShareBean> files = new ArrayList<>();
    private static List<String> pics = new ArrayList<>();

    public static void initConfigs(BaseActivity baseActivity) {

        final String configUrls = SPConfigManager.getInstance().getString("CONFIG_URLS");
        // Any failure here, such as CONFIG_URLS not being a JSON array, is swallowed and no config
        // is loaded. An empty array also does nothing.
        try {
            JSONArray jsonArray = new JSONArray(configUrls);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                final String url = jsonObject.optString("url");
                String version = jsonObject.optString("version");
                if (!version.equals(SPConfigManager.getInstance().getString("CONFIG_URL_VERSION"))) {
                    // The new version is stored before the fetch and the old cached content is
                    // cleared, so if this fetch fails the next run fetches again.
                    SPConfigManager.getInstance().setString("CONFIG_LOCALCONTENT", "");
                    SPConfigManager.getInstance().setString("CONFIG_URL_VERSION", version);
                    initConfigWithNet(baseActivity, url);
                } else {
                    String CONFIG_LOCALCONTENT = SPConfigManager.getInstance().getString("CONFIG_LOCALCONTENT");
                    // When the version is unchanged, the cached body from the last successful
                    // fetch is parsed without network access. If nothing was cached, the config is
                    // fetched again.
                    if (!Tool.isEmptyNull(CONFIG_LOCALCONTENT)) {
                        parseConfigs(baseActivity, CONFIG_LOCALCONTENT);
                    } else {
                        initConfigWithNet(baseActivity, url);

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static void initConfigWithNet(BaseActivity baseActivity, final String url) {
        String requestUrl;
        // Appends a timestamp parameter to bypass caches, choosing the separator by whether a
        // query already exists: "cfg.json" becomes "cfg.json?t=…" and "cfg.json?a=1" becomes
        // "cfg.json?a=1&t=…".
        requestUrl = (url.indexOf("?") == -1) ?
                url + "?t=" + System.currentTimeMillis() :
                url + "&t=" + System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(requestUrl)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request asynchronously, and its callbacks run on an OkHttp worker
        // thread, which is why parseConfigs posts its view and Glide work to the UI thread. A
        // failure stores nothing, so CONFIG_LOCALCONTENT stays empty and the next initConfigs
        // fetches again.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // 读取数据
                    String responseText = response.body().string();
                    // The raw body is cached before parsing and reused by initConfigs for as long
                    // as the version stays the same.
                    SPConfigManager.getInstance().setString("CONFIG_LOCALCONTENT", responseText);
                    parseConfigs(baseActivity, responseText);
                } else {
                    response.close();
                }
            }
        });
    }

    private static void parseConfigs(BaseActivity baseActivity, String datas) {
        try {
            // Each section is optional and handled independently. A body that isn't a JSON object
            // is only logged, and nothing after this line runs, including the posters.
            JSONObject jsonObject = new JSONObject(datas);
            if (jsonObject.has("config_shop_order_state")) {
                //订单状态解析
                Gson gson = new Gson();
                // The section value is read as a string and decoded by Gson into a list. The list
                // is kept both on the Application for in-memory use and in preferences via
                // setObject.
                ArrayList<OrderStateBean> orderStateBeans = gson.fromJson(jsonObject.optString("config_shop_order_state"), new TypeToken<ArrayList<OrderStateBean>>() {
                }.getType());
                ((TaoddApplication) baseActivity.getApplicationContext()).setOrderStateBeans(orderStateBeans);
                SPConfigManager.getInstance().setObject("ORDER_STATES", orderStateBeans);
            }
            if (jsonObject.has("config_ant")) {
                //小蚂蚁数据解析
                Gson gson = new Gson();
                ArrayList<ConfigAntBean> configAntBeans = gson.fromJson(jsonObject.optString("config_ant"), new TypeToken<ArrayList<ConfigAntBean>>() {
                }.getType());
                ((TaoddApplication) baseActivity.getApplicationContext()).setConfigAntBeans(configAntBeans);
                SPConfigManager.getInstance().setObject("GAME_ANTCONFIGS", configAntBeans);
            }
            // The share config is kept as a raw JSON string that initPosters parses later,
            // including when initPosters is called on its own.
            if (jsonObject.has("config_share")) {
                //分享海报
                SPConfigManager.getInstance().setString("CONFIG_SHARE", jsonObject.optString("config_share"));
            }

            // Runs after the three sections are stored, so initPosters sees the new CONFIG_SHARE.
            // The UI thread is needed because this may be reached from the OkHttp callback, and
            // the chain inflates views and starts Glide loads.
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    preDownAnim(baseActivity);
                    initPosters(baseActivity);
                }
            });
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
    }

    /**
     * Gets the user's game level and passes it to DownGameAnimUtil.predown. The level comes from
     * the UsergameBean cached under GAME_ANTBEAN or, when none is cached, from the userGame field
     * of the login/game response. Request failures are ignored and nothing is pre-downloaded.
     */
    private static void preDownAnim(final Context context) {
        if (SPConfigManager.getInstance().getObject("GAME_ANTBEAN") != null) {
            UsergameBean mUsergameBean = (UsergameBean) SPConfigManager.getInstance().getObject("GAME_ANTBEAN");
            if (mUsergameBean != null) {
                DownGameAnimUtil.predown(context, mUsergameBean.getLv());
            }
        } else {
            NetRequestUtil.getInstance(context).get("v1/public/users/login/game", new HashMap<>(), new HttpRequestCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    LogUtil.e(data.toString());
                    if (data.has("userGame")) {
                        Gson gson = new Gson();
                        UsergameBean mUsergameBean = gson.fromJson(data.optString("userGame"), UsergameBean.class);
                        if (mUsergameBean != null) {
                            DownGameAnimUtil.predown(context, mUsergameBean.getLv());
                        }

                    }
                }

                @Override
                public void onFail(int code, String msg) {
                }

                @Override
                public void onNetError(String text) {
                }
            });
        }
    }

    public static void initPosters(final BaseActivity baseActivity) {
        if (Tool.isEmptyNull(SPConfigManager.getInstance().getString("CONFIG_SHARE"))) {
            return;
        }

        NetRequestUtil.getInstance(baseActivity).get("v1/share/url/short", new HashMap<>(), new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e(data.toString());
                String codeUrl = data.optString("url");//短网址；
                String qq_url = data.optString("qq_url");//qq：
                JSONArray jsonArray = null;
                try {

                    jsonArray = new JSONArray(SPConfigManager.getInstance().getString("CONFIG_SHARE"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        // Resets the shared run state so each run starts at index 0 with empty
                        // lists.
                        files.clear();
                        picIndex = 0;
                        pics.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GlobalShareBean globalShareBean = new GlobalShareBean();
                            // A missing content, id or shareImg skips pics.add, because shareImg
                            // is read last, while the bean is still added below. With three
                            // entries and one lacking shareImg, files has 3 and pics has 2, so the
                            // size check below builds no posters.
                            try {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                globalShareBean.setContent(jsonObject.getString("content"));
                                globalShareBean.setId(jsonObject.getString("id"));
                                pics.add(jsonObject.getString("shareImg"));
                            } catch (Exception e) {
                            }

                            files.add(globalShareBean);
                        }

                        if (files.size() == pics.size()) {
                            if (files.size() > 0) {
                                createQrCode(baseActivity, codeUrl);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onNetError(String text) {

            }
        });
    }

    /**
     * Builds the poster for pics[picIndex], then recurses for the next index: synchronously when
     * the image is already on disk, otherwise from Glide's ready callback. When picIndex reaches
     * pics.size(), the files list goes to the Application. picIndex must start inside the list,
     * which initPosters ensures by requiring at least one entry.
     */
    private static void createQrCode(final BaseActivity baseActivity, final String qrCodeUrl) {
        final String bgUrl = pics.get(picIndex);
        // The cache name hashes the background URL plus the QR URL. A new short URL or image
        // therefore produces a new file, while an unchanged pair reuses the file saved in the mayi
        // folder of the cache dir.
        String fileName = MD52.GetMD5Code(bgUrl + qrCodeUrl);
        File file = new File(Tool.getInnerExternalCacheDir(baseActivity) + File.separator + "mayi", fileName + ".png");

        if (file.exists()) {
            files.get(picIndex).setFile(file);
            picIndex++;
            if (picIndex >= pics.size()) {
                ((TaoddApplication) baseActivity.getApplicationContext()).setSharePosters(files);
            } else {
                createQrCode(baseActivity, qrCodeUrl);
            }
        } else {
            GlideApp.with(baseActivity).asBitmap().load(bgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    // The poster is drawn by inflating view_haibaoshare off-screen, with the
                    // downloaded image as the root background and a 202×202 QR bitmap in img_code.
                    // The view is then rendered to a 720×1200 bitmap.
                    View view = View.inflate(baseActivity,
                            R.layout.view_haibaoshare, null);

                    View root = view.findViewById(R.id.root);
                    root.setBackground(new BitmapDrawable(resource));

                    ImageView ivCode = view.findViewById(R.id.img_code);


                    Bitmap bit_ercode = null;
                    try {
                        bit_ercode = QRCodeUtil.createQRImage(qrCodeUrl, 202, 202, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bit_ercode != null) {
                        ivCode.setImageBitmap(bit_ercode);
                        Bitmap createBit = ScreenCopy.takeScreenShot(view, 720, 1200, 0);
                        if (createBit != null) {

                            File file = Tool.saveMyBitmapToPrivateDir(baseActivity, fileName, "mayi", createBit, 50, ".png");
                            files.get(picIndex).setFile(file);
                        } else {
                            LogUtil.e("createBit==null");
                        }
                    } else {
                        LogUtil.e("bit_ercode==null");
                    }
                    // The index advances even when the QR code or rendering failed. That bean is
                    // left without a file, and the remaining posters are still built.
                    picIndex++;
                    if (picIndex >= pics.size()) {
                        ((TaoddApplication) baseActivity.getApplicationContext()).setSharePosters(files);
                    } else {
                        createQrCode(baseActivity, qrCodeUrl);
                    }
                }

            });
        }
    }
}
