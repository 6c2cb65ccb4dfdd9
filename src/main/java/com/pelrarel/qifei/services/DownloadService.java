/*
 * Downloads an APK over HTTP into a temporary file in the app's external cache, resuming from
 * where that file left off, then renames it and opens the system installer. onStartCommand reads
 * the request from the intent extras and prepares the notification. It then either reports an
 * existing finished APK straight to updateHandler or starts updateRunnable on a new thread. The
 * worker calls downloadUpdateFile, which streams bytes into the temporary file and posts progress
 * messages; the worker then renames the file and posts the outcome. updateHandler turns those
 * messages into notification updates, broadcasts and the install intent. The worker thread and the
 * handler share NowLength, updateTotalSize, isCencel, builder and the file fields.
 */
package com.pelrarel.qifei.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.InstallPermissionManager;
import com.pelrarel.qifei.util.MD52;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started service with no binding; every start command with a non-null intent overwrites the URL,
 * name, flags and file fields held here.
 */
public class DownloadService extends Service {
    /**
     * The first four codes are download outcomes and progress; DOWNLOAD_START and DOWNLOAD_OVER
     * only open and close the progress dialog through broadcasts.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD_CENCEL = 2;
    private static final int DOWNLOADING = 3;
    private static final int DOWNLOAD_START = 100;
    private static final int DOWNLOAD_OVER = 102;
    private String ApkName;
    private String DownUrl;
    private File file;
    /**
     * Number of bytes already in the temporary file, used as the resume offset; it is set to 0 on
     * each start and again whenever the server cannot resume.
     */
    private long NowLength;
    boolean isShowNotification;
    boolean isShowProDialog;
    boolean isDeleteExist; // 是否删除已存在apk（重新下载）

    /**
     * One notification id is used for every update, so each notify call replaces the same
     * notification; the channel id is built from it.
     */
    int noticeId = 100110;
    String channelId = "download_channel_" + noticeId;
    private Notification.Builder builder;

    /**
     * Last percentage at which the notification text was refreshed; it rises in steps of 10.
     */
    private int downloadCount = 0;
    private File updateDir = null;
    private File updateFile = null;
    // 通知栏
    private NotificationManager updateNotificationManager = null;
    // 取消下载标志
    public boolean isCencel = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent skips all work, so no download is started.
        if (intent != null) {
            isCencel = false;
            DownUrl = intent.getStringExtra("DownUrl");
            ApkName = intent.getStringExtra("ApkName");
            // The temporary and final file names come from the value returned for the URL, so
            // starting again with the same URL finds the same partial file and can resume it.
            String downApkName = MD52.GetMD5Code(DownUrl);
            isShowNotification = intent.getBooleanExtra("isNotification", false);
            isShowProDialog = intent.getBooleanExtra("isShowProDialog", false);
            isDeleteExist = intent.getBooleanExtra("isDeleteExist", false);


            // Both files live in the "mayi" folder of the external cache; the worker creates that
            // folder, not this method.
            updateDir = new File(getExternalCacheDir(), "mayi");
            updateFile = new File(updateDir.getPath(), downApkName + ".apk.tmp");
            file = new File(updateDir.getPath(), downApkName + ".apk");
            if (isShowNotification) {
                updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(this, channelId);
                } else {
                    builder = new Notification.Builder(this);
                }
                builder.setContentText("下载进度:0%");
                builder.setContentTitle(ApkName);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setTicker("开始下载");
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    builder.setShowWhen(true);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                }
                builder.setPriority(Notification.PRIORITY_HIGH);

                // On Android O and later, the channel must exist before notify is called, and it
                // is created under the same channelId that was given to the builder.
                final Notification n = builder.build();
                createNotificationCannel("下载进度:0%",updateNotificationManager);
                updateNotificationManager.notify(noticeId, n);
            }

            // The worker sets the real offset later from the temporary file's length if that file
            // exists.
            NowLength = 0;
            if (isDeleteExist && updateFile.exists()) {
                // 删除已存在的临时文件
                updateFile.delete();
            }
            // A finished APK means no network access unless isDeleteExist is set. Its own length
            // becomes the expected size, so the size check in DOWNLOAD_COMPLETE compares the file
            // with itself.
            if (file.exists()) {
                if (isDeleteExist) {
                    // 已存在apk，先删仔
                    file.delete();
                    // 开启新线程下载
                    Thread thread = new Thread(new updateRunnable());
                    thread.start();
                } else {
                    // 发送通知(已经下载过)
                    updateTotalSize = getFileLength(file);
                    updateHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
                }
            } else {
                // 开始下载
                Thread thread = new Thread(new updateRunnable());
                thread.start();
            }
        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Only acts on Android O and later; the channel is named after ApkName, with lights and
     * vibration turned off even though a color and a pattern are set.
     */
    private void createNotificationCannel(String description,NotificationManager mNotificationManager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            CharSequence name = ApkName;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Opens a fresh stream and takes available() as the size, as an int. Any exception, such as a
     * missing file, gives 0.
     */
    private int getFileLength(File file) {
        int filesize = 0;
        try {
            FileInputStream is = new FileInputStream(file);
            filesize = is.available();
            is.close();
        } catch (Exception ex) {
        }
        return filesize;
    }

    /**
     * Expected byte count, taken from Content-Length, from the total after "/" in Content-Range,
     * or from an existing APK. DOWNLOAD_COMPLETE checks the file against it.
     */
    int updateTotalSize = 0;

    // 更新UI
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // For example, an expected size of 2000 bytes with a 1500-byte file deletes
                    // the APK and shows an error toast, so the user has to start the download
                    // again.
                    if (getFileLength(file) != updateTotalSize) {
                        file.delete();
                        String tmpMsg = "安装包\u2018" + ApkName + "\u2019下载出错，请重新下载";
                        Toast.makeText(DownloadService.this, tmpMsg, Toast.LENGTH_SHORT).show();

                    } else {
                        // Without install permission, the service broadcasts a request and returns
                        // early. The APK is kept, so the next start takes the "already downloaded"
                        // path, but no "updateapp" broadcast is sent this time.
                        if (!InstallPermissionManager.getInstance().checkHasInstallPermission(DownloadService.this)) {
                            Intent intent = new Intent("open.installapp.permission");
                            intent.putExtra("isCantouch", true);
                            sendBroadcast(intent);
                            return;
                        }
                        Uri uri = Uri.fromFile(file);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From Android N on, the installer gets a content URI from FileProvider
                        // under the authority package name + ".fileProvider", which must match a
                        // provider declared with that authority, together with a read grant.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                            Uri apkUri = FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".fileProvider", file);
                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        }
                        startActivity(installIntent);
                        if (isShowNotification) {
                            builder.setContentText("下载完成。");
                            builder.setDefaults(Notification.DEFAULT_SOUND);//设置提示音
                            // Tapping the notification replays the same install intent; the
                            // immutable flag is applied only on M and later.
                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, installIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
                            builder.setContentIntent(pendingIntent);
                            final Notification n = builder.build();
                            updateNotificationManager.notify(noticeId, n);
                        }
                    }
                    // Every DOWNLOAD_COMPLETE path except the permission return ends with this
                    // "updateapp" broadcast.
                    Intent intent = new Intent("updateapp");
                    intent.putExtra("isCantouch", true);
                    sendBroadcast(intent);
                    break;
                // msg.obj must not be null here; the worker always sets it for this code. Only the
                // final APK is deleted, so the partial temporary file stays for a later resume.
                case DOWNLOAD_FAIL:
                    // 下载失败
                    if (isShowNotification) {
                        builder.setContentText("下载失败：" + msg.obj.toString());
                        final Notification n = builder.build();
                        updateNotificationManager.notify(noticeId, n);
                    }
                    file.delete();
                    Intent failintent = new Intent("updateapp");
                    failintent.putExtra("isCantouch", true);
                    sendBroadcast(failintent);
                    break;
                case DOWNLOAD_CENCEL:
                    // 取消下载
                    if (isShowNotification) {
                        builder.setContentText("下载被取消");
                        final Notification n = builder.build();
                        updateNotificationManager.notify(noticeId, n);
                    }
                    Intent cancentintent = new Intent("updateapp");
                    cancentintent.putExtra("isCantouch", true);
                    sendBroadcast(cancentintent);
                    break;
                // arg2 carries the percentage; the byte count in arg1 is not used here.
                case DOWNLOADING:
                    int prograss = msg.arg2;
                    if (isShowProDialog) {
                        Intent intent1 = new Intent("update_dialog");
                        intent1.putExtra("prograss", prograss);
                        sendBroadcast(intent1);
                    }
                    break;
                case DOWNLOAD_START:
                    if (isShowProDialog) {
                        Intent intent1 = new Intent("show_dialog");
                        intent1.putExtra("updateTotalSize", updateTotalSize);
                        intent1.putExtra("title", "正在下载" + ApkName);
                        sendBroadcast(intent1);
                    }
                    break;
                // Posted from the finally block of each download attempt, whatever its result.
                case DOWNLOAD_OVER:
                    if (isShowProDialog) {
                        Intent intent1 = new Intent("cancel_dialog");
                        sendBroadcast(intent1);
                    }
                    break;
            }
        }
    };

    // 下载相关
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        // Returns -1 on failure or an unknown size, -2 on cancel, 1 when the temporary file
        // already holds the whole file, and otherwise the total bytes now in the file, counting
        // the resumed part.
        int currentSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        RandomAccessFile rndfos = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            // To resume, the request asks for bytes from NowLength onward. If the reply lacks
            // "bytes" in Accept-Ranges or has no Content-Range, the temporary file is emptied and
            // the size comes from Content-Length.
            if (NowLength > 0) {
                // 断点续传
                // Accept-Ranges是BYTES的话 则说明可以断点续传
                httpConnection.setRequestProperty("Range", "bytes=" + NowLength + "-");
                String bytes = httpConnection.getHeaderField("Accept-Ranges");
                if (!"bytes".equals(bytes)) {
                    NowLength = 0;
                    updateFile.delete();
                    updateFile.createNewFile();
                    updateTotalSize = Integer.parseInt(httpConnection.getHeaderField("Content-Length"));
                } else {
                    // 断点续传
                    // Content-Range: bytes 219598680-241254801/241254802
                    String seek = httpConnection.getHeaderField("Content-Range");
                    if (seek == null) {
                        NowLength = 0;
                        updateFile.delete();
                        updateFile.createNewFile();
                        updateTotalSize = Integer.parseInt(httpConnection.getHeaderField("Content-Length"));
                    } else {
                        // For example, "bytes 100-999/1000" gives 1000 as the total; without a
                        // "/", updateTotalSize keeps its earlier value.
                        int index = seek.lastIndexOf("/");
                        if (index > 0) {
                            updateTotalSize = Integer.parseInt(seek.substring(index + 1));
                        }
                        // 再连接
                        httpConnection.disconnect();
                        // The new connection gets its Range header again further down, before its
                        // response code is read.
                        httpConnection = (HttpURLConnection) url.openConnection();
                    }
                }
            } else {
                // A missing Content-Length makes parseInt throw, and the catch below turns that
                // into -1.
                updateTotalSize = Integer.parseInt(httpConnection.getHeaderField("Content-Length"));
            }

            httpConnection.setConnectTimeout(30 * 1000);
            httpConnection.setReadTimeout(30 * 1000);
            // A total of zero or less returns -1, which the worker reports as a failure.
            if (updateTotalSize <= 0) {
                return -1;
            }
            if (isShowProDialog) {
                updateHandler.sendEmptyMessage(DOWNLOAD_START);
            }
            // 添加断点续传
            if (NowLength > 0) {
                httpConnection.setRequestProperty("Range", "bytes=" + NowLength + "-");
            }
            // If the file already holds at least the total, the method returns 1, and the worker
            // treats that as success and renames the file.
            if (NowLength >= updateTotalSize) {
                return 1;
            }
            // Only a 404 is rejected here; the exception is caught by this method's own catch and
            // becomes -1.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            // Seeds the notification step from the resumed share; for example, 500 of 2000 bytes
            // gives 25.
            downloadCount = (int) (NowLength * 100.0 / updateTotalSize);
            // "rwd" writes the content through to the device on each write, and seek places new
            // bytes after the ones already saved.
            rndfos = new RandomAccessFile(saveFile, "rwd");
            rndfos.seek(NowLength);
            currentSize =  (int) NowLength;
            is = httpConnection.getInputStream();
            byte buffer[] = new byte[1024 * 64];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                // Cancellation is checked after each read. Returning -2 leaves the partial file
                // for a later resume, and the finally block still runs.
                if (isCencel) {
                    return -2;
                }
                rndfos.write(buffer, 0, readsize);
                currentSize += readsize;
                int downlondPrecent = (int) (currentSize * 100.0 / updateTotalSize);
                // The notification refreshes only when the percentage passes the last step by more
                // than 10. With downloadCount at 25, it refreshes at 36 and the step becomes 35.
                if (isShowNotification && downlondPrecent - 10 > downloadCount) {
                    // 10的倍数
                    downloadCount += 10;
                    String tmpMsg = "下载进度:" + downlondPrecent + "%";
                    builder.setContentText(tmpMsg);
                    final Notification n = builder.build();
                    updateNotificationManager.notify(noticeId, n);
                }
                // A progress message is posted for every buffer; the handler decides whether to
                // forward it to the dialog.
                Message msg = new Message();
                msg.what = DOWNLOADING;
                msg.arg2 = downlondPrecent;
                msg.arg1 = currentSize;
                updateHandler.sendMessage(msg);
            }
        } catch (Exception ex) {
            // Any exception here becomes -1, but exceptions thrown while closing in finally leave
            // this method and reach the worker's catch.
            return -1;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (null != is) {
                is.close();
            }
            if (null != rndfos) {
                rndfos.close();
            }
            // The dialog-close message and the 100% text are sent even after failure or cancel; a
            // later DOWNLOAD_FAIL or DOWNLOAD_CENCEL message replaces that text.
            updateHandler.sendEmptyMessage(DOWNLOAD_OVER);
            if (isShowNotification) {
                String tmpMsg = "下载进度:100%";
                builder.setContentText(tmpMsg);
                final Notification n = builder.build();
                updateNotificationManager.notify(noticeId, n);
            }
        }

        return currentSize;
    }

    // 下载线程
    class updateRunnable implements Runnable {
        /**
         * Obtained when the runnable is built in onStartCommand, then reused with its code changed
         * to match the outcome.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                // An existing temporary file sets the resume offset to its current length.
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }else {
                    // 目前已经下载到的长度
                    NowLength = getFileLength(updateFile);
                }

                long downloadSize = downloadUpdateFile(DownUrl, updateFile);
                // Both a returned byte count and the "already complete" value 1 rename the
                // temporary file to the APK and post DOWNLOAD_COMPLETE, which then checks the
                // size.
                if (downloadSize > 0) {
                    if (downloadSize == 1) {
                        updateFile.renameTo(file);
                        updateHandler.sendMessage(message);
                    } else {
                        // 下载成功
                        updateFile.renameTo(file);
                        updateHandler.sendMessage(message);
                    }
                } else {
                    // Cancel maps to DOWNLOAD_CENCEL; any other result of 0 or less is reported as
                    // a failure with a generic network message.
                    if (downloadSize == -2) {
                        // 手动取消下载
                        message.what = DOWNLOAD_CENCEL;
                        updateHandler.sendMessage(message);
                    } else {
                        message.what = DOWNLOAD_FAIL;
                        message.obj = "网络异常";
                        updateHandler.sendMessage(message);
                    }

                }
            } catch (Exception ex) {
                // Errors from creating the folder or file, or from closing streams, are reported
                // as failures, using the exception's message when it has one.
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                if (null != ex.getMessage()) {
                    message.obj = ex.getMessage();
                } else {
                    message.obj = "网络异常";
                }
                updateHandler.sendMessage(message);
            }
        }
    }
}
