/*
 * Presents an app-update prompt showing the given version and optional notes, with a main button
 * labelled for upgrade or for install depending on whether a cached APK for the saved download_url
 * exists. init sizes the header from dialogWidth, which setPadding fills in, and sets
 * cancelability from isForceUpdate. Clicks reach close and goon, which report to mSureCallback
 * with type 2 or type 1. While the progress block is showing, the caller drives the bar through
 * setDownProgress.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.InstallPermissionManager;
import com.pelrarel.qifei.util.MD52;
import com.pelrarel.qifei.util.Tool;

import java.io.File;

/**
 * 更新版本
 */
public class UpdateAppDialog extends BaseDialog {

    @BindView(R.id.ll_update)
    View ll_update;

    @BindView(R.id.tv_close)
    SuperTextView tv_close;

    @BindView(R.id.tv_goon)
    SuperTextView tv_goon;

    @BindView(R.id.rl_down_progress)
    View rl_down_progress;

    @BindView(R.id.tv_progress_bg)
    ProgressBar tv_progress_bg;

    @BindView(R.id.tv_progress)
    SuperTextView tv_progress;

    /**
     * When true, back and outside touches cannot dismiss the dialog and the close button stays
     * hidden.
     */
    boolean isForceUpdate;
    /**
     * Set only by the five-argument constructor; when true, init deletes any cached APK so the
     * button offers a fresh download.
     */
    boolean deleteApk;
    String versionname;
    String content;
    @BindView(R.id.img_head)
    ImageView img_head;

    @BindView(R.id.tv_versionName)
    TextView tv_versionName;
    @BindView(R.id.tv_content)
    TextView tv_content;

    public UpdateAppDialog(@NonNull Context context, String versionname,String content, boolean isForceUpdate) {
        this(context,versionname,content,isForceUpdate,false);
    }

    /**
     * True only when init found the cached APK and kept it; goon then tells the callback so the
     * caller can install without downloading.
     */
    private boolean hasDownApk;
    public UpdateAppDialog(@NonNull Context context,String versionname,String content ,boolean isForceUpdate, boolean deleteApk) {
        super(context, R.style.MyDialogStyleMiddle);
        this.isForceUpdate = isForceUpdate;
        this.deleteApk = deleteApk;
        this.versionname = versionname;
        this.content=content;
        init(R.layout.dialog_update);

    }
    @Override
    protected void init(View view) {
        // Starts in the prompt state; goon later swaps ll_update for the progress block.
        ll_update.setVisibility(View.VISIBLE);
        rl_down_progress.setVisibility(View.GONE);
        tv_close.setVisibility(View.GONE);
        tv_versionName.setText("V"+versionname);
        if(!Tool.isEmptyNull(content)){
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }else{
            tv_content.setVisibility(View.GONE);
        }
        if (!isForceUpdate) {
            setCancelable(true);
            tv_close.setVisibility(View.VISIBLE);
        } else {
            setCancelable(false);
        }

        View ll_version_name=findViewById(R.id.ll_version_name);
        View view_stub=findViewById(R.id.view_stub);
        // Header height keeps a 783:390 aspect on the dialog width, e.g. dialogWidth 757 gives
        // (int)(757*390/783) = 377 px, and the stub under it is 30dp shorter.
        int height=(int)(dialogWidth*390f/783f);
        img_head.getLayoutParams().height=height;
        view_stub.getLayoutParams().height=height-DisplayUtil.dp2px(30);
        ll_version_name.getLayoutParams().height=height;
        // The cached file is named after the MD52.GetMD5Code value of the stored download_url and
        // sits in the external cache dir's mayi folder, so a changed URL maps to a different file
        // and counts as not yet downloaded.
        String ApkName=MD52.GetMD5Code(SPConfigManager.getInstance().getString("download_url"));
        File filePath = new File(mContext.getExternalCacheDir(), "mayi");
        File file=new File(filePath,ApkName + ".apk");
        if(file.exists()){
            if(deleteApk){
                file.delete();
                hasDownApk=false;
                tv_goon.setText("立即升级");
            }else{
                hasDownApk=true;
                tv_goon.setText("立即安裝");
            }

        }else{
            hasDownApk=false;
            tv_goon.setText("立即升级");
        }
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The dialog spans 263/375 of the screen width; on a 1080 px screen that is (int)757.44 =
        // 757.
        dialogWidth=(int) (dm.widthPixels * 263f / 375f);
        p.width =dialogWidth;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @OnClick(R.id.tv_close)
    public void close() {
        // Dismisses first and then reports type 2 with no bundle, so the caller can tell a
        // declined update from goon's type 1.
        dismiss();
        if (mSureCallback != null) {
            mSureCallback.sure(2,null);
        }
    }

    @OnClick(R.id.tv_goon)
    public void goon() {
        // Without install permission it only opens the permission screen and returns, leaving the
        // prompt in place so the user can tap again.
        if(!InstallPermissionManager.getInstance().checkHasInstallPermission(mContext)){
            InstallPermissionManager.getInstance().showOpenInstallPermissionDialog(baseActivity);
            return;
        }
        ll_update.setVisibility(View.GONE);
        rl_down_progress.setVisibility(View.VISIBLE);
        tv_progress.setShaderEnable(false);
        // Once the download view is up the user can no longer cancel, even for an optional update.
        setCancelable(false);
        Bundle bundle=null;
        // With an APK already cached the dialog closes at once and the bundle flag tells the
        // caller to install it; otherwise the bundle stays null and the dialog stays open to show
        // progress.
        if(hasDownApk){
            dismiss();
            bundle=new Bundle();
            bundle.putBoolean("hasDownApk",hasDownApk);
        }
        if (mSureCallback != null) {
            mSureCallback.sure(1,bundle);
        }
    }

    public void setDownProgress(int progress) {
        // Ignored once the dialog is closed; for example, 45 moves the bar to 45 and sets the
        // label to 正在下载 %45.
        if(isShowing()) {
            tv_progress.setText("正在下载 %" + progress);
            tv_progress_bg.setProgress(progress);
        }
    }
}
