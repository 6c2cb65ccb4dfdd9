/*
 * Handles a notification click by opening the app's launch activity. If AppManager does not report
 * MainActivity as present, the intent's "extra" string travels to the launched activity as
 * "push_extra". Otherwise the app is brought to the front and the same string is posted on
 * TDDEventBus under "PARSE_PUSH". Any exception, including a null launch intent, is silently
 * dropped.
 */
package com.pelrarel.qifei.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrarel.qifei.MainActivity;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.util.LogUtil;

/**
 * 接收通知点击事件
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e("NotificationClickReceiver", "userClick:我被点击啦！！！ ");
        //自定义的字段
        try {
            String pushExtra = intent.getStringExtra("extra");
            if (!AppManager.isHasActivity(MainActivity.class)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no activity
                // task to start into.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("push_extra", pushExtra);
                context.startActivity(launchIntent);
                return;
            }
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            // Posted after the activity starts, so the running MainActivity handles the payload
            // through the bus rather than through intent extras.
            TDDEventBus.getDefault().post("PARSE_PUSH", pushExtra);
        } catch (Exception e) {
        }
    }
}
