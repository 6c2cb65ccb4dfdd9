/*
 * Implements the login callback with empty success and failure handlers, so no login result is
 * acted on here.
 */
package com.pelrarel.qifei.interf;

import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

public class SelfAlibcLoginCallback implements AlibcLoginCallback {

    @Override
    public void onSuccess(int loginResult, String openId, String nickname) {
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
