/*
 * Callback for an error given as a numeric code and a message.
 */
package com.pelrarel.qifei.http.callback;

public interface IError {
  void onError(int code, String msg);
}
