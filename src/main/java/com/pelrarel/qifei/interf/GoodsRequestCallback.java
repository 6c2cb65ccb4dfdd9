/*
 * Base class whose hooks all do nothing by default, so subclasses override only what they need: a
 * search result for page one, each loaded page, and a click on the no-data view.
 */
package com.pelrarel.qifei.interf;

import android.view.View;

import java.util.List;

import org.json.JSONObject;

/**
 * 请求网络 回调
 */
public abstract class GoodsRequestCallback<T> {

    //开始刷新 可在此执行ui操作
    public  void onSucInPageoneInSearchMode(JSONObject result){};

    //每次请求网络后 成功才会执行
    public void onPageLoadOver(List<T> goods,int pageNumber){

    }



    public void onNodataFuncClick(View view){
    }



}
