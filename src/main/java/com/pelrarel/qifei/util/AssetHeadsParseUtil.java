/*
 * Loads a JSON array of name and headPic entries from the app's heads.txt asset as a string. When
 * the asset can't be read, it falls back to a built-in array of the same shape.
 */
package com.pelrarel.qifei.util;

import android.content.Context;

import java.io.InputStream;

public class AssetHeadsParseUtil {

    /**
     * Callers get raw JSON text, not parsed objects. Every exception is caught and turns into the
     * fallback string, including a missing asset, an unsupported charset or a null context, so the
     * method never returns null.
     */
    public static String getHeadsString(Context activity) {
        try {
            // Opens the asset through the given context's AssetManager, so any Context works, not
            // only an Activity.
            InputStream is = activity.getAssets().open("heads.txt");
            // The buffer length is taken from available() and filled by one read() call. The
            // string is then decoded from the whole buffer of that length as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "utf-8");
        } catch (Exception e) {
            return "[{\"name\":\"用户01\",\"headPic\":\"http://cdn.avatars.example/d5544304-4d84-48b4-9b2b-267784f22bd2.png\"},{\"name\":\"用户02\",\"headPic\":\"http://cdn.avatars.example/900e3ff3-745b-4edf-8769-9c9d91367333.png\"},{\"name\":\"用户03\",\"headPic\":\"http://cdn.avatars.example/84ca6539-16b4-4a67-a65e-c4b809ec60fa.png\"},{\"name\":\"用户04\",\"headPic\":\"http://cdn.avatars.example/c326a868-3e08-4d3a-a3c5-3b36a792d971.png\"},{\"name\":\"用户05\",\"headPic\":\"http://cdn.avatars.example/b8e86cce-5ff5-4d37-aa10-9a33f25bfe5f.png\"},{\"name\":\"用户06\",\"headPic\":\"http://cdn.avatars.example/0864e664-a5c8-4ad3-89fe-d14b34ff62c8.png\"},{\"name\":\"用户07\",\"headPic\":\"http://cdn.avatars.example/a07c73dc-1f10-44de-b3ff-ee239a2d9884.png\"},{\"name\":\"用户08\",\"headPic\":\"http://cdn.avatars.example/8ec3bf0f-cb81-4c13-b8fe-9ba6418ad958.png\"},{\"name\":\"用户09\",\"headPic\":\"http://cdn.avatars.example/b76b7383-dbc7-41c4-a69a-1f3250615120.png\"},{\"name\":\"用户10\",\"headPic\":\"http://cdn.avatars.example/22b291d5-10da-462a-af3b-8d1ecee1e8c4.png\"},{\"name\":\"用户11\",\"headPic\":\"http://cdn.avatars.example/a06f6b58-6442-42b6-a5b1-950e8be6775b.png\"},{\"name\":\"用户12\",\"headPic\":\"http://cdn.avatars.example/63ab7b63-c09a-4a0b-b86f-c47afb03819a.png\"},{\"name\":\"用户13\",\"headPic\":\"http://cdn.avatars.example/f19659f8-09f9-4f97-bf2d-c7c6ddda0f6e.png\"},{\"name\":\"用户14\",\"headPic\":\"http://cdn.avatars.example/3de08883-d9f9-41ca-90d2-4eebe962faef.png\"},{\"name\":\"用户15\",\"headPic\":\"http://cdn.avatars.example/c2dfdc29-c285-40dc-a312-ab27d1623dff.png\"},{\"name\":\"用户16\",\"headPic\":\"http://cdn.avatars.example/96a9f021-bf07-4876-a3b8-c87ede21c50d.png\"},{\"name\":\"用户17\",\"headPic\":\"http://cdn.avatars.example/8fb8ba06-2395-4947-9bd2-b27c0826d23d.png\"},{\"name\":\"用户18\",\"headPic\":\"http://cdn.avatars.example/ba2ceacf-c1b2-4455-ba23-156af3463823.png\"},{\"name\":\"用户19\",\"headPic\":\"http://cdn.avatars.example/0c295eb5-a2ee-4030-94bd-1db29ce56c97.png\"},{\"name\":\"用户20\",\"headPic\":\"http://cdn.avatars.example/d348bebc-b7fa-4081-acd6-af3ca24a4db2.png\"},{\"name\":\"用户21\",\"headPic\":\"http://cdn.avatars.example/77086c11-0a2b-4496-968f-37e4b41f5840.png\"},{\"name\":\"用户22\",\"headPic\":\"http://cdn.avatars.example/0443b8d9-3174-4c3b-a1f1-806b5ebd75e5.png\"},{\"name\":\"用户23\",\"headPic\":\"http://cdn.avatars.example/03aa47be-15c1-4263-b67d-ccc0ac851b73.png\"},{\"name\":\"用户24\",\"headPic\":\"http://cdn.avatars.example/c07e7727-4af9-4a76-8de8-5e923e465d11.png\"},{\"name\":\"用户25\",\"headPic\":\"http://cdn.avatars.example/2ae2696e-15fc-454d-8efd-c5e2e2e58384.png\"},{\"name\":\"用户26\",\"headPic\":\"http://cdn.avatars.example/cc2abfc4-0c87-4f6f-8519-f49e81cb2545.png\"},{\"name\":\"用户27\",\"headPic\":\"http://cdn.avatars.example/0c6a3b9a-562b-4790-813a-4492f4480cc1.png\"},{\"name\":\"用户28\",\"headPic\":\"http://cdn.avatars.example/808dc824-5eb3-4053-b7e8-869b71e5a36e.png\"},{\"name\":\"用户29\",\"headPic\":\"http://cdn.avatars.example/fda810be-6bac-4ef2-9c17-21ae063d81d9.png\"},{\"name\":\"用户30\",\"headPic\":\"http://cdn.avatars.example/00073114-b114-4423-9c27-bc3ac1445015.png\"},{\"name\":\"用户31\",\"headPic\":\"http://cdn.avatars.example/79fe0a95-f76e-45ef-a377-3e1d7d31a88f.png\"},{\"name\":\"用户32\",\"headPic\":\"http://cdn.avatars.example/e7914540-28b4-4fa8-996a-830d2a14caaf.png\"},{\"name\":\"用户33\",\"headPic\":\"http://cdn.avatars.example/148e4c33-fbda-4316-91df-2137f8c9a818.png\"},{\"name\":\"用户34\",\"headPic\":\"http://cdn.avatars.example/fc150272-85ac-4889-b521-6ca67b7a18ff.png\"},{\"name\":\"用户35\",\"headPic\":\"http://cdn.avatars.example/ec9dfa73-c426-4955-a838-c831b60691e5.png\"}]";
        }
    }
}
