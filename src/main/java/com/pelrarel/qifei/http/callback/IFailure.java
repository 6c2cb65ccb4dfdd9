/*
 * Callback for a thrown failure, with a flag telling whether it was a network error.
 */
package com.pelrarel.qifei.http.callback;

public interface IFailure {
  void onFailure(Throwable throwable, boolean isNetError);
}
