/*
 * Presenter contract for the main screen: downloading the head image, the update dialog, the
 * notification check and search.
 */
package com.pelrarel.qifei.interf;

public interface MainActivityContract {

  interface IPresenter {
    //下载头像
    void downLoadHeadPic();

    //检测版本
    void showUpdateDialog();

    //检测通知权限
    void checkNotificationEnable();

    void gotoSearchPage();

    void searchResult(String key);
  }


}
