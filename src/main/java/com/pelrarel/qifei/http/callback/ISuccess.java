/*
 * Callback that receives a successful response of type T.
 */
package com.pelrarel.qifei.http.callback;

public interface ISuccess<T> {
  void onSuccess(T response);
}
