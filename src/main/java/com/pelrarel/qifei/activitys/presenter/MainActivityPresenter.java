/*
 * Looks up the current clipboard text on the server for the main screen and, when a product or key
 * comes back, shows a clipboard dialog. The activity reports its visibility through
 * setActivityVisible, which decides whether a new dialog is shown, and clipboardDialog holds the
 * latest dialog built.
 */
package com.pelrarel.qifei.activitys.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.dialog.CheckClipboardDialog;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.MainActivityContract;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.HashMap;

import org.json.JSONObject;

public class MainActivityPresenter implements MainActivityContract.IPresenter {
    private Context mContext;
    /**
     * Public; holds the latest dialog built by searchResult and is cleared by the dismiss listener
     * only when the dismissed dialog is still this one.
     */
    public CheckClipboardDialog clipboardDialog;
    private PopupWindow popupWindow;
    private TextView tvClipboardText;
    /**
     * Starts true; while false, searchResult still builds a dialog but does not show it.
     */
    private boolean mVisible = true;

    public void setActivityVisible(boolean activityVisible) {
        mVisible = activityVisible;
    }

    public MainActivityPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void showUpdateDialog(){}

    @Override
    public void checkNotificationEnable(){}

    @Override
    public void gotoSearchPage(){}

    @Override
    public void downLoadHeadPic(){}

    /**
     * Empty text sends no request. On success, failure and network error alike the clipboard is
     * overwritten with empty text, so the copied content is gone after one lookup.
     */
    @Override
    public void searchResult(final String copyContent) {
        if (!TextUtils.isEmpty(copyContent)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key", TextUtils.isEmpty(copyContent) ? "" : copyContent);
            map.put("src", "home");
            NetRequestUtil.getInstance(mContext).get("v1/public/shop/coupon/search/home", map,
                    new HttpRequestCallBack<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            LogUtil.e(jsonObject.toString());
                            Tool.copyText(mContext, "");
                            String password = jsonObject.optString("password");
                            String key = jsonObject.optString("key");
                            jsonObject.optString("parserKey");

                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            NewGoods good = null;
                            // A product is built only when data holds an itemId; a dialog is
                            // wanted when there is a product or a non-empty key.
                            if (null != dataObj && dataObj.has("itemId")) {
                                good = new NewGoods();
                                good.fromJson(dataObj);
                            }
                            if (null != good || !Tool.isEmptyNull(key)) {
                                // While a dialog is already showing, the new result is dropped.
                                if(clipboardDialog != null && clipboardDialog.isShowing()){
                                    return;
                                }
                                // When the screen is not visible, the new dialog is still stored
                                // in clipboardDialog, but the method returns before its dismiss
                                // listener is set and it is never shown.
                                clipboardDialog = new CheckClipboardDialog(mContext, password, key, good, null);
                                //窗口不显示就不要弹窗口
                                if(!mVisible){
                                    return;
                                }
                                clipboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Comparing against the field keeps a newer dialog's
                                        // reference from being cleared when an older dialog is
                                        // dismissed.
                                        if (clipboardDialog == dialog) {
                                            clipboardDialog = null;
                                        }
                                    }
                                });
                                clipboardDialog.show();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Tool.copyText(mContext, "");
                        }

                        @Override
                        public void onNetError(String ex) {
                            Tool.copyText(mContext, "");
                        }
                    });
        }
    }

}
