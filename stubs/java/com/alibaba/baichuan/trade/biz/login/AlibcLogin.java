// Stand-in for com.alibaba.baichuan.trade.biz.login.AlibcLogin (Alibaba Baichuan trade SDK): signs in the
// Taobao user named by the system property qifei.taobao.user (default "tb_user") and keeps that state;
// callbacks come on the main thread.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private String user;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return user != null;
    }

    public void showLogin(AlibcLoginCallback callback) {
        user = System.getProperty("qifei.taobao.user", "tb_user");
        Log.i("AlibcLogin", "login " + user);
        answer(callback, user);
    }

    public void logout(AlibcLoginCallback callback) {
        Log.i("AlibcLogin", "logout " + user);
        String old = user;
        user = null;
        answer(callback, old);
    }

    private void answer(final AlibcLoginCallback callback, final String nick) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, nick == null ? null : "openid-" + nick, nick);
            }
        });
    }
}
