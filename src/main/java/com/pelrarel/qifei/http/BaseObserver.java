/*
 * Turns each value emitted by an RxJava stream into calls on optional request, success, failure
 * and error callbacks. With parsing off, the raw string goes straight to success. Otherwise the
 * body is read as JSON: a status of 1 sends the msg payload to success, and any other status sends
 * msg.errorCode and msg.errorMsg to error. Stream errors and exceptions during parsing go to
 * failure, whose flag is true only for connection, timeout, network and unknown-host errors. The
 * request callback's end hook runs when the stream terminates, whether by completion or by error.
 */
package com.pelrarel.qifei.http;

import android.accounts.NetworkErrorException;

import com.pelrarel.qifei.BuildConfig;
import com.pelrarel.qifei.http.callback.IError;
import com.pelrarel.qifei.http.callback.IFailure;
import com.pelrarel.qifei.http.callback.IRequest;
import com.pelrarel.qifei.http.callback.ISuccess;
import com.pelrarel.qifei.util.Tool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseObserver<T> implements Observer<T> {
    private final IRequest REQUEST;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IError ERROR;
    /**
     * Chosen per request; false hands the raw string to success untouched.
     */
    private final boolean PARSERESULT;


    /**
     * Any callback may be null; each use below checks before invoking it.
     */
    public BaseObserver(IRequest request, ISuccess success, IFailure failure, IError error, boolean parseResult) {
        this.REQUEST = request;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.ERROR = error;
        this.PARSERESULT = parseResult;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T tBaseEntity) {
        try {
            // The cast assumes the stream emits strings. Any other type throws here and ends in
            // the catch as a failure with the network flag false.
            String result = (String) tBaseEntity;
            int dataCode;
            if (!PARSERESULT) {
                if (SUCCESS != null) SUCCESS.onSuccess(result);
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            dataCode = jsonObject.optInt("status");
            if (dataCode == 1) {//正常
                String msg = jsonObject.optString("msg");
                JSONObject data = null;
                // optString renders an object or array value as text, so such a msg never reads as
                // empty here. A missing msg gives an empty string, and when Tool.isEmptyNull
                // accepts it the caller gets an empty object.
                if (Tool.isEmptyNull(msg)) {
                    data = new JSONObject("{}");
                } else {
                    data = jsonObject.optJSONObject("msg");
                }
                // Example: {"status":1,"msg":[1,2]} has no object, so the array goes to success.
                // {"status":1,"msg":"ok"} is neither an object nor an array, so it goes to error
                // with code 1.
                if (data == null) {
                    JSONArray data2 = jsonObject.optJSONArray("msg");
                    if (data2 != null) {
                        if (SUCCESS != null)
                            SUCCESS.onSuccess(data2);
                    } else {
                        if (ERROR != null)
                            ERROR.onError(dataCode, "data is not a json string");
                    }
                } else {
                    if (SUCCESS != null) SUCCESS.onSuccess(data);
                }
            } else {//请求错误
                // A missing status reads as 0 and lands in this branch too. If msg is not an
                // object, optJSONObject returns null and this chain throws, so such a body reaches
                // FAILURE through the catch rather than ERROR.
                String errorMsg = jsonObject.optJSONObject("msg").optString("errorMsg");
                int errorCode = jsonObject.optJSONObject("msg").optInt("errorCode");
                // In debug builds the message gets a test-environment suffix, and NetRequestUtil's
                // session-error comparison expects that same suffix.
                if (ERROR != null)
                    ERROR.onError(errorCode, errorMsg + (BuildConfig.DEBUG ? "[测试环境]" : ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (FAILURE != null) {
                FAILURE.onFailure(e, false);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only these four exception types count as network errors.
        if (e instanceof ConnectException || e instanceof TimeoutException || e instanceof NetworkErrorException || e instanceof UnknownHostException) {
            //网络连接异常
            if (FAILURE != null)
                FAILURE.onFailure(e, true);
        } else {
            //其它异常种类
            if (FAILURE != null) FAILURE.onFailure(e, false);
        }
        // RxJava delivers at most one of onError or onComplete, so the end hook runs once per
        // stream either way.
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
    }

    @Override
    public void onComplete() {
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
    }
}
