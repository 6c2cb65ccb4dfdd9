package com.pelrarel.qifei.manager;

import android.app.Activity;

import com.pelrarel.qifei.MainActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the live activities in creation order. BaseActivity adds itself in onCreate and removes
 * itself in onDestroy.
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity and finishes it, unless it is already finishing or is only being
     * recreated for a configuration change (its replacement shares the same task entry).
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    public static void finishAllActivity() {
        // A copy is walked because finish may call back into finishActivity later.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Finishes everything above the home screen, so MainActivity is the only one left.
     */
    public static void retainMainActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!(activity instanceof MainActivity)) {
                finishActivity(activity);
            }
        }
    }

    public static boolean isHasActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
