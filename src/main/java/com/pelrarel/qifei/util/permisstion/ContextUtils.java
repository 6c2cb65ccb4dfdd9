package com.pelrarel.qifei.util.permisstion;

import android.content.Context;
import android.content.Intent;

import com.pelrarel.qifei.http.config.ConfigKeys;
import com.pelrarel.qifei.http.config.ProjectInit;

/**
 * Works from the application context that the application stores in ProjectInit under
 * APPLICATION_CONTEXT.
 */
public class ContextUtils {

    public static Context getContext() {
        return ProjectInit.getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }

    /**
     * Starts from the application context, so the intent needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }
}
