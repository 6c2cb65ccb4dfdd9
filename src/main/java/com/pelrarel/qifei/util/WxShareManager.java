/*
 * Shares content from a single app-wide instance whose activity must be set through init before a
 * share. doShare and doShareFile hand a web card or a decoded image to the UMeng ShareAction, and
 * its outcome comes back through umShareListener to the WxShareCallback of the latest such call.
 * doShareFileWxApp bypasses that library and starts explicit send intents at fixed activity names
 * for each target, choosing URIs by list size; other targets get a system chooser. shareContent,
 * set beforehand, is the caption attached to those file shares.
 */
package com.pelrarel.qifei.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.interf.PermissionCallback;
import com.pelrarel.qifei.interf.WxShareCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信分享资源
 */
public class WxShareManager {
    /**
     * Single eager instance, so mActivity, mWxShareCallback and shareContent are shared by every
     * screen that uses it.
     */
    private static final WxShareManager ourInstance = new WxShareManager();

    /**
     * Strong reference set by init; the activity that called init last is the one every share
     * starts from.
     */
    private Activity mActivity;

    /**
     * Callback of the most recent doShare or doShareFile call; a result arriving after a newer
     * share began goes to the newer callback.
     */
    private WxShareCallback mWxShareCallback;

    /**
     * Caption for doShareFileWxApp, sent as Kdescription, EXTRA_TEXT or chooser title by target;
     * null becomes an empty string, except in the Weixin text-only case.
     */
    private String shareContent;

    public static WxShareManager getInstance() {
        return ourInstance;
    }

    private WxShareManager() {
    }

    public void init(Activity context) {
        mActivity = context;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Builds a web card with title, description and a thumbnail loaded from iconUrl, and shares it
     * to the chosen platform with title as its text.
     */
    public void doShare(SHARE_MEDIA share_media, String title, String content, String iconUrl, String shareUrl, WxShareCallback wxShareCallback) {
        mWxShareCallback = wxShareCallback;

        UMImage image = new UMImage(mActivity, iconUrl);//网络图片
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        // Nothing is shared until init supplies an activity, though the callback has already been
        // replaced.
        if (mActivity != null) {
            ShareAction mShareAction = new ShareAction(mActivity);
            mShareAction.setPlatform(share_media).withText(title).withMedia(web).setCallback(umShareListener)
                    .share();
        }
    }


    public void doShareFile(final SHARE_MEDIA share_media, File file, WxShareCallback wxShareCallback) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream; a read error only prints and leaves bitmap null.
        try (FileInputStream in = new FileInputStream(file.getAbsolutePath())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file that cannot be decoded as an image stops with a toast before the callback is
        // stored, so the previous callback stays in place.
        if (bitmap == null) {
            Toasty.normal(mActivity, "分享资源获取失败").show();
            return;
        }
        mWxShareCallback = wxShareCallback;

        UMImage image = null;
        if (bitmap != null){
            // The one decoded bitmap serves as both the image and its thumbnail.
            image = new UMImage(mActivity, bitmap);
            UMImage thumb = new UMImage(mActivity, bitmap);
            image.setThumb(thumb);
        } else {
            image = new UMImage(mActivity, file);
            UMImage thumb = new UMImage(mActivity, file);
            image.setThumb(thumb);
        }

        if (mActivity != null) {
            ShareAction mShareAction = new ShareAction(mActivity);
            mShareAction.setPlatform(share_media).withMedia(image).setCallback(umShareListener)
                    .share();
        }

    }

    /**
     * Listener shared by both library share paths; start and cancel do nothing, so a cancelled
     * share calls neither success nor fail.
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功回调
            LogUtil.e("umShareListener 分享成功");
            if (mWxShareCallback != null) {
                mWxShareCallback.success();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //失败回调
            LogUtil.e("umShareListener 分享失败" + t.getLocalizedMessage());
            // Only the localized message is logged, and fail receives no details of the throwable.
            if (mWxShareCallback != null) {
                mWxShareCallback.fail();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 分享一张文件
     *
     * @param file
     */
    public void doShareFileWxApp(final SHARE_MEDIA share_media, final File file) {
        // A null or nonexistent file shares nothing; otherwise it is wrapped in a one-item list
        // for the list overload.
        if (file != null && file.exists()){
            List<File> list = new ArrayList<>();
            list.add(file);
            doShareFileWxApp(share_media, list);
        }
    }

    /**
     * 分享多个文件
     *
     * @param share_media
     * @param list
     */
    public void doShareFileWxApp(final SHARE_MEDIA share_media, final List<File> list) {

        // Stops at once when the storage permission is reported forbidden for good; the callback
        // passed here does nothing.
        if (PermissionForbiddenForeverUtil.isSDCardPermissionForbiddenForever(mActivity, new PermissionCallback() {
            @Override
            public void onSuccessful() {
            }

            @Override
            public void onFailure() {

            }
        })) {
            return;
        }

        // A null list shares nothing. Each named target gets an explicit component, and any
        // exception, including ActivityNotFoundException when that app is absent, is only logged.
        if (list != null) {
            if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                try {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);

                    // An empty list still opens this target, with shareContent as plain text. One
                    // file uses ACTION_SEND, and more than one uses ACTION_SEND_MULTIPLE.
                    if (list.size() > 0) {
                        if (list.size() > 1) {
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);//设置多个的action
                        } else {

                            intent.setAction(Intent.ACTION_SEND);
                        }

                        //添加需要分享的文件
                        intent.setType("image/*");
                        if (list.size() > 1) {
                            ArrayList<Uri> uris = new ArrayList<>();
                            if (list != null) {
                                for (File file : list) {
                                    // Multiple files go as content URIs from
                                    // Tool.getImageContentUri, in list order.
                                    Uri uri = Tool.getImageContentUri(mActivity, file);
                                    uris.add(uri);
                                }
                            }
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        } else {
                            File file = list.get(0);
                            Uri uri = Uri.fromFile(file);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(
                                        mActivity,
                                        mActivity.getPackageName() + ".fileProvider",
                                        file);
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }

                        // Kdescription carries the caption for this target; a null shareContent is
                        // sent as an empty string.
                        intent.putExtra("Kdescription", shareContent != null ? shareContent : "");
                    } else {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        intent.setAction(Intent.ACTION_SEND);
                    }
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }

            } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                // This target needs at least one image; an empty list returns, with a toast only
                // when the activity is a BaseActivity.
                if (list.size() == 0) {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).showToast("请选择一张图片");
                    }
                    return;
                }
                try {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setType("image/*");
                    if (list.size() > 1) {
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);//设置多个的action
                        ArrayList<Uri> uris = new ArrayList<>();
                        if (list != null) {
                            for (File file : list) {
                                Uri uri = Tool.getImageContentUri(mActivity, file);
                                uris.add(uri);
                            }
                        }
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    } else {
                        intent.setAction(Intent.ACTION_SEND);
                        Uri uri = Uri.fromFile(list.get(0));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(
                                    mActivity,
                                    mActivity.getPackageName() + ".fileProvider",
                                    list.get(0));
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    intent.putExtra("Kdescription", shareContent != null ? shareContent : "");
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }

            } else if (SHARE_MEDIA.QQ.equals(share_media)) {
                try {
                    Intent intent = new Intent();
                    // This target and the next take the caption as EXTRA_TEXT instead of
                    // Kdescription.
                    ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    intent.setComponent(comp);
                    // An empty list reaches list.get(0), which throws; the catch only logs, so
                    // nothing opens. The same holds for the remaining branches.
                    if (list.size() > 1) {
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);//设置多个的action
                    } else {
                        intent.setAction(Intent.ACTION_SEND);
                    }

                    //添加需要分享的文件
                    intent.setType("image/*");
                    if (list.size() > 1) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        if (list != null) {
                            for (File file : list) {
                                Uri uri = Tool.getImageContentUri(mActivity, file);
                                uris.add(uri);
                            }
                        }
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    } else {
                        File file = list.get(0);
                        Uri uri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(
                                    mActivity,
                                    mActivity.getPackageName() + ".fileProvider",
                                    file);
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    intent.putExtra(Intent.EXTRA_TEXT, shareContent != null ? shareContent : "");
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            } else if (SHARE_MEDIA.QZONE.equals(share_media)) {
                try {
                    Intent intent = new Intent();
                    // Same intent layout as the branch above, aimed at a different fixed
                    // component.
                    ComponentName comp = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                    intent.setComponent(comp);
                    if (list.size() > 1) {
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);//设置多个的action
                    } else {
                        intent.setAction(Intent.ACTION_SEND);
                    }
                    //添加需要分享的文件
                    intent.setType("image/*");
                    if (list.size() > 1) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        if (list != null) {
                            for (File file : list) {
                                Uri uri = Tool.getImageContentUri(mActivity, file);
                                uris.add(uri);
                            }
                        }
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    } else {
                        File file = list.get(0);
                        Uri uri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(
                                    mActivity,
                                    mActivity.getPackageName() + ".fileProvider",
                                    file);
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, shareContent != null ? shareContent : "");
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            } else {
                try {
                    Intent shareIntent = new Intent();
                    // Any other platform gets an implicit send intent with no component, so the
                    // user picks the receiving app.
                    if (list.size() > 1) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        if (list != null) {
                            for (File file : list) {
                                Uri uri = Tool.getImageContentUri(mActivity, file);
                                uris.add(uri);
                            }
                        }
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);//添加的图片 ArrayList<Uri>
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);//设置多个的action
                    } else {
                        File file = list.get(0);
                        Uri uri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(
                                    mActivity,
                                    mActivity.getPackageName() + ".fileProvider",
                                    file);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setAction(Intent.ACTION_SEND);
                    }

                    shareIntent.setType("image/*");
                    // createChooser wraps the send intent so the system picker is always shown,
                    // titled by shareContent or by an empty string.
                    shareIntent = Intent.createChooser(shareIntent, shareContent != null ? shareContent : "");
                    mActivity.startActivity(shareIntent);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
    }
}
