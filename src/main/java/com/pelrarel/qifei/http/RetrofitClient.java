/*
 * Builds and sends one HTTP request through the Retrofit service, and hands the String response to
 * an observer built from the stored callbacks. A caller gets a RetrofitClientBuilder from
 * create(), sets the URL, params, callbacks and files, calls build(), then calls request() with an
 * HttpMethod. request() first runs the IRequest start callback, then picks the service call for
 * that method. The work runs on the io scheduler and the results arrive on the Android main
 * thread. Each field is final, so one client describes exactly one request.
 */
package com.pelrarel.qifei.http;

import com.pelrarel.qifei.beans.UploadFileBean;
import com.pelrarel.qifei.http.callback.IError;
import com.pelrarel.qifei.http.callback.IFailure;
import com.pelrarel.qifei.http.callback.IRequest;
import com.pelrarel.qifei.http.callback.ISuccess;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RetrofitClient {
  
  /**
   * GET and UPLOAD send these as query values and POST sends them as form fields; a null map is
   * sent as an empty one.
   */
  private final Map<String, String> PARAMS;
  private final String URL;
  //网络状态回调
  private final IRequest REQUEST;
  private final ISuccess SUCCESS;
  private final IFailure FAILURE;
  private final IError ERROR;
  private final RequestBody BODY;
  //上传文件
  private final List<UploadFileBean> FILEBEANS;
  //下载文件
  private final String DOWNLOAD_DIR;
  private final String EXTENSION;
  private final String FILENAME;
  
  
  /**
   * Stores each argument as given, and any of them may be null; request() checks PARAMS, FILEBEANS
   * and REQUEST for null before using them.
   */
  public RetrofitClient(Map<String, String> params,
      String url,
      IRequest request,
      ISuccess success,
      IFailure failure,
      IError error,
      RequestBody body,
      List<UploadFileBean> beans,
      String download_dir,
      String extension,
      String filename) {
    PARAMS = params;
    URL = url;
    this.REQUEST = request;
    this.SUCCESS = success;
    this.FAILURE = failure;
    this.ERROR = error;
    this.BODY = body;
    this.FILEBEANS = beans;
    this.DOWNLOAD_DIR = download_dir;
    this.EXTENSION = extension;
    this.FILENAME = filename;
  }
  
  //建造者模式
  public static RetrofitClientBuilder create() {
    return new RetrofitClientBuilder();
  }
  
  
  //创建观察者
  public <T> Observer<T> getRequestObserver(boolean parseResult) {
    // The observer gets all four callbacks, and any of them may be null. parseResult is passed on
    // unchanged.
    return new BaseObserver<T>(REQUEST, SUCCESS, FAILURE, ERROR, parseResult);
  }
  
  
  //真正的请求
  public void request(HttpMethod httpMethod) {
    final RetrofitServicer service = RetrofitCreator.getRetrofitService();
    // Stays null for any HttpMethod other than GET, POST and UPLOAD, and then nothing is
    // subscribed and no request goes out.
    Observable<String> observable = null;
    //请求开始的时候执行相应方法
    boolean parseResult = true;
    // Runs on the calling thread before the call is built, so a start UI such as a loader shows up
    // at once.
    if (REQUEST != null) {
      REQUEST.onRequestStart();
    }
    
    switch (httpMethod) {
      case GET:
        // The empty map stands in for null because Retrofit throws when a @QueryMap argument is
        // null.
        observable = service.get(URL, PARAMS == null ? new HashMap<String, String>() : PARAMS);
        break;
      case POST:
        observable = service.post(URL, PARAMS == null ? new HashMap<String, String>() : PARAMS);
        break;
      case UPLOAD:
        // With no files only the params go, as query values of an empty body.
        if (FILEBEANS == null || FILEBEANS.size() == 0) {
          observable = service.uploadFiles(URL, RequestBody.create(null, new byte[0]), PARAMS == null ? new HashMap<String, String>() : PARAMS);
          break;
        }
        // The params are copied into this map, which travels as query values beside the multipart
        // body.
        HashMap<String,String> map = new HashMap<>();
        // FORM gives the multipart/form-data content type that the file parts need.
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (PARAMS != null) {
          for (String key : PARAMS.keySet()) {
            map.put(key,PARAMS.get(key));
          }
        }
      
        // Each file becomes one part named by its key, with the file's own name as filename;
        // OkHttp reads the file from disk only when it writes the body.
        for (UploadFileBean fileBean : FILEBEANS){
          RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"),
              fileBean.getFile());
          mBuilder.addFormDataPart(fileBean.getKey(), fileBean.getFile().getName(), fileBody);
        }
        RequestBody partBody = mBuilder.build();
        observable = service.uploadFiles(URL, partBody, map);
        break;
      default:
        break;
    }
    
    if (observable != null) {
      // subscribeOn moves the network call off the main thread, and observeOn brings the callbacks
      // back to it.
      observable.subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(getRequestObserver(parseResult));
    }
    
  }
  
  /**
   * Each setter returns the builder, so calls can be chained; any value that is never set reaches
   * the client as null.
   */
  public static class RetrofitClientBuilder {
    
    private Map<String, String> PARAMS;
    private String URL;
    private RequestBody BODY;
    private IRequest REQUEST;
    private ISuccess SUCCESS;
    private IFailure FAILURE;
    private IError ERROR;
    private List<UploadFileBean> FILES;
    private List<String> FILEKEYS;
    private String DOWNLOAD_DIR;
    private String FILENAME;
    private String EXTENSION;
    
    public RetrofitClientBuilder params(Map<String, String> params) {
      this.PARAMS = params;
      return this;
    }
    
    public RetrofitClientBuilder url(String _url) {
      this.URL = _url;
      return this;
    }
    
    public RetrofitClientBuilder request(IRequest _request) {
      this.REQUEST = _request;
      return this;
    }
    
    public RetrofitClientBuilder success(ISuccess _success) {
      this.SUCCESS = _success;
      return this;
    }
    
    public RetrofitClientBuilder failure(IFailure _failure) {
      this.FAILURE = _failure;
      return this;
    }
    
    public RetrofitClientBuilder error(IError _error) {
      this.ERROR = _error;
      return this;
    }
    
    public RetrofitClientBuilder files(List<UploadFileBean> files) {
      this.FILES = files;
      return this;
    }
    
    /**
     * The map and list go in as references, so the caller's later changes to them show up in the
     * built client.
     */
    public RetrofitClient build() {
      return new RetrofitClient(PARAMS, URL, REQUEST, SUCCESS, FAILURE, ERROR, BODY,
          FILES, DOWNLOAD_DIR, EXTENSION, FILENAME);
    }
    
    
  }
  
}
