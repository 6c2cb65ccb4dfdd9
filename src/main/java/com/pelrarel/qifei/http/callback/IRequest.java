/*
 * Callback pair marking the start and the end of a request.
 */
package com.pelrarel.qifei.http.callback;

public interface IRequest {
  void onRequestStart();
  
  void onRequestEnd();
}
