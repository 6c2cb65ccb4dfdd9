// Stand-in for com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback (Alibaba Baichuan trade SDK): the
// outcome of a Taobao sign-in or sign-out.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String nickname);

    void onFailure(int code, String msg);
}
