// Stand-in for cn.jpush.android.api.JPushInterface (JPush Android SDK): the push service is not
// rebuilt, so tags and aliases are only logged.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "setTags " + sequence + " " + tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }
}
