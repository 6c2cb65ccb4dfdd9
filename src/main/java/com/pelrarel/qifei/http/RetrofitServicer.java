/*
 * Retrofit interface whose methods each take their target through @Url together with a map of
 * parameters. post sends the map as form fields, while get, download and uploadFiles send it as
 * query values, and uploadFiles also sends the given body. download returns the raw body instead
 * of a String.
 */
package com.pelrarel.qifei.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitServicer {

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, String> params);

    @Streaming//流式读取响应体
    @GET
    Observable<ResponseBody> download(@Url String url, @QueryMap Map<String, String> params);


    //body 模式
    @POST
    Observable<String> uploadFiles(@Url String url, @Body RequestBody body,@QueryMap Map<String, String> params);
    
}
