/*
 * Singleton that asks the server for a new login for the current user. refreshToken first saves
 * the stored tdd_token into oldToken, then sends a GET to v1/public/users/login/wx through
 * NetRequestUtil. The caller's callback receives the result.
 */
package com.pelrarel.qifei.http;

import android.content.Context;
import android.text.TextUtils;

import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;

import java.util.HashMap;

public class TokenRefreshUtil {

	private static final TokenRefreshUtil tokenRefreshUtil = new TokenRefreshUtil();
	private String oldToken = "";

	public static TokenRefreshUtil getInstance(){
		return tokenRefreshUtil;
	}

	/**
	 * 请求后台授权登陆
	 * @param context
	 * @param newHttpRequestCallBack
	 */
	public void refreshToken(final Context context,HttpRequestCallBack newHttpRequestCallBack){
		oldToken = SPConfigManager.getInstance().getDefaultSpString("tdd_token");
		// The application context must be a TaoddApplication with a non-null current user, or the
		// cast or the getters throw.
		User user = ((TaoddApplication)context.getApplicationContext()).getCurrentUser();
		HashMap<String, String> params = new HashMap<>();
		params.put("pgType","1");
		// A missing id is sent as an empty string, so the key is always present.
		params.put("unionid",TextUtils.isEmpty(user.getUnionId())?"":user.getUnionId());
		params.put("openid",TextUtils.isEmpty(user.getOpenId())?"":user.getOpenId());
		NetRequestUtil.getInstance(context).get("v1/public/users/login/wx",params,newHttpRequestCallBack);
	}


	public interface OnRefreshCallback{
		void refreshSuc(String newToken);
		void refreshFail(int code,String msg);
	}
}
