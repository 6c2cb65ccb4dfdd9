package com.pelrarel.qifei.http;

import com.pelrarel.qifei.http.config.ConfigKeys;
import com.pelrarel.qifei.http.config.ProjectInit;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the one Retrofit service on the configured API host. The host must be set in
 * ProjectInit before the first request, and it must end in "/".
 */
public class RetrofitCreator {
  
  private static final int TIME_OUT = 60;
  
  private static RetrofitServicer sRetrofitServicer;
  private static String sApiHost;
  
  /**
   * Built again when the configured host has changed since the last call.
   */
  public static synchronized RetrofitServicer getRetrofitService() {
    String apiHost = String.valueOf((Object) ProjectInit.getConfiguration(ConfigKeys.API_HOST));
    if (sRetrofitServicer == null || !apiHost.equals(sApiHost)) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder()
          .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
          .readTimeout(TIME_OUT, TimeUnit.SECONDS)
          .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
      List<Interceptor> interceptors = ProjectInit.getConfiguration(ConfigKeys.INTERCEPTOR);
      if (interceptors != null) {
        for (Interceptor interceptor : interceptors) {
          builder.addInterceptor(interceptor);
        }
      }
      // The service methods return Observable<String>, hence the scalars converter and the
      // RxJava2 adapter.
      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl(apiHost)
          .client(builder.build())
          .addConverterFactory(ScalarsConverterFactory.create())
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build();
      sRetrofitServicer = retrofit.create(RetrofitServicer.class);
      sApiHost = apiHost;
    }
    return sRetrofitServicer;
  }
}
