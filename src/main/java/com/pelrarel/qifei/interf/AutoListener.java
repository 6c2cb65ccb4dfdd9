/*
 * Receives the result of an auth step: three strings on success, a message on failure.
 */
package com.pelrarel.qifei.interf;

/**
 * 授权的回调
 */
public interface AutoListener {
    void success(String appKey,String snsUid,String login);//auth成功

    void fail(String e);//auth失败
}
