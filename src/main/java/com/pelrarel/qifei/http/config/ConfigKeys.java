/*
 * Keys for the configuration entries: API host, application context, interceptor and a ready flag.
 */
package com.pelrarel.qifei.http.config;

public enum ConfigKeys {
  API_HOST,//域名
  APPLICATION_CONTEXT,
  INTERCEPTOR,//拦截器
  CONFIG_READY
}
