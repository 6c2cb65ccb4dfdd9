// Stand-in for cn.jpush.android.service.JCommonService (JPush Android SDK): the service the app declares
// for the push host; it offers no binding and does no work here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        Log.i("JCommonService", "onBind " + intent);
        return null;
    }
}
