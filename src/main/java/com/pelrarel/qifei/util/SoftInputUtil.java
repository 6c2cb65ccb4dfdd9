/*
 * A lazily created shared wrapper around InputMethodManager that shows, hides or toggles the soft
 * keyboard. init must run before any other method, because each one calls mInputMethodManager,
 * which stays null until then.
 */
package com.pelrarel.qifei.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 用来控制软件盘出现和隐藏比较简单实用的工具类
 */
public class SoftInputUtil {

    private static SoftInputUtil mSoftInputUtil;

    private InputMethodManager mInputMethodManager;

    /**
     * Created on the first call and reused afterwards.
     */
    public static SoftInputUtil getInstanse(){

        if(null == mSoftInputUtil){
            mSoftInputUtil = new SoftInputUtil();
        }

        return mSoftInputUtil;
    }

    public void init(Context context){
        // Calling init again replaces the stored manager with one from the new context.
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void toggleSoft(int showFlags, int hideFlags){
        mInputMethodManager.toggleSoftInput(showFlags, hideFlags);
    }

    public void hideSoftInput(Activity activity){
        // Uses the decor view's window token with flags 0, so the keyboard of whatever view has
        // focus in that window is hidden.
        hideSoftInput(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void hideSoftInput(IBinder windowToken, int flags){
        mInputMethodManager.hideSoftInputFromWindow(windowToken, flags);

    }

    public void showSoftInput(View view, int flags){
        mInputMethodManager.showSoftInput(view, flags);
    }
}
