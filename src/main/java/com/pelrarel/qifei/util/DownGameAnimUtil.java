package com.pelrarel.qifei.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.beans.ConfigAntBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Per-level ant animations. Each one is a Lottie JSON cached as
 * level_{lv}_{id}.json in the private cache dir, where the game screen looks for it.
 */
public class DownGameAnimUtil {

    /**
     * Downloads the animations of every config entry of level, ahead of use.
     */
    public static void predown(Context context, int level) {
        List<ConfigAntBean> configAntBeans = ((TaoddApplication) context.getApplicationContext()).getConfigAntBeans();
        for (ConfigAntBean configAntBean : configAntBeans) {
            if (configAntBean.getLv() == level) {
                downLevelRes(context, configAntBean.getAssetUrl(), configAntBean.getLv(), configAntBean.getId());
            }
        }
    }

    /**
     * The config entry of this level and id, or null.
     */
    public static ConfigAntBean getConfigAntBean(Context context, int lv, int configId) {
        List<ConfigAntBean> configAntBeans = ((TaoddApplication) context.getApplicationContext()).getConfigAntBeans();
        for (ConfigAntBean configAntBean : configAntBeans) {
            if (configAntBean.getLv() == lv && configAntBean.getId() == configId) {
                return configAntBean;
            }
        }
        return null;
    }

    /**
     * Downloads assetUrl unless the file is already there. The body goes to a temporary file
     * first, so a broken download never leaves a half-written animation behind.
     */
    public static void downLevelRes(Context context, String assetUrl, int lv, int id) {
        final File file = new File(Tool.getInnerExternalCacheDir(context), "level_" + lv + "_" + id + ".json");
        if (TextUtils.isEmpty(assetUrl) || file.exists()) {
            return;
        }
        Request request = new Request.Builder().url(assetUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                File temp = new File(file.getPath() + ".tmp");
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                temp.renameTo(file);
            }
        });
    }
}
