/*
 * Receives a request's outcome: a typed result, a failure code with its message, or a network
 * error.
 */
package com.pelrarel.qifei.http.callback;

public interface HttpRequestCallBack<T> {

    void onSuccess(T result);

    void onFail(int resultCode,String msg);

    void onNetError(String errorMsg);

}
