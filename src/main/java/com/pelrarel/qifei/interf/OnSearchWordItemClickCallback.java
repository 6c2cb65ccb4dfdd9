package com.pelrarel.qifei.interf;

/**
 * 搜索页搜索项的点击回调
 */
public interface OnSearchWordItemClickCallback {
  void searchWordItemClick(String keyword);

  //点击了 推荐搜索 的关键见 和 淘价格
  void searchKeys(String keyWord);

  void searchNoResult(String  keys);//无此关键词

  void searchPrices(String keyWord);

}
