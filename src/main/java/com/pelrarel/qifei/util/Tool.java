package com.pelrarel.qifei.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelrarel.qifei.manager.SPConfigManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tool {

    /**
     * True for null, "" and the text "null" (what a JSON null turns into).
     */
    public static boolean isEmptyNull(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /**
     * Like isEmptyNull, and also true for "0".
     */
    public static boolean isEmptyNullAndZero(String s) {
        return isEmptyNull(s) || "0".equals(s);
    }

    /**
     * True when the text is empty or is not a JSON object with at least one entry, e.g. "{}".
     */
    public static boolean isEmptyJSONObj(String s) {
        if (isEmptyNull(s)) {
            return true;
        }
        try {
            return new JSONObject(s).length() == 0;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Digits only, at least one: "12345678901" passes, "12a" and "" do not.
     */
    public static boolean isInteger(String s) {
        return !TextUtils.isEmpty(s) && s.matches("[0-9]+");
    }

    public static boolean checkIsAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Puts the text on the clipboard; "" clears what was there.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyText(Context context, String text, String toastMsg) {
        copyText(context, text);
        Toasty.normal(context, toastMsg).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.toString());
        }
        return "";
    }

    /**
     * True when at least interval ms have passed since the time stored under spKey (0 when never
     * stored); the current time is then stored.
     */
    public static boolean isTimingToGet(String spKey, long interval) {
        long now = System.currentTimeMillis();
        if (now - SPConfigManager.getInstance().getSpLong(spKey) >= interval) {
            SPConfigManager.getInstance().setSpLong(spKey, now);
            return true;
        }
        return false;
    }

    /**
     * True when this was already called today. The first call of a day returns false and records
     * the day.
     */
    public static boolean dayIsToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(SPConfigManager.getInstance().getString("day_is_today"))) {
            return true;
        }
        SPConfigManager.getInstance().setString("day_is_today", today);
        return false;
    }

    /**
     * The app-private cache dir: external when mounted, internal otherwise.
     */
    public static String getInnerExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * The public storage root, where pictures saved for the user go (under "mayi").
     */
    public static String getExternalCacheDir() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static File saveMyBitmapToPrivateDir(Context context, String name, Bitmap bitmap, int quality) {
        return saveMyBitmapToPrivateDir(context, name, "mayi", bitmap, quality);
    }

    public static File saveMyBitmapToPrivateDir(Context context, String name, String dir, Bitmap bitmap, int quality) {
        return saveMyBitmapToPrivateDir(context, name, dir, bitmap, quality, ".png");
    }

    /**
     * Saves to the private cache dir as dir/name+ext and returns the file, or null on failure.
     * ".png" saves PNG, anything else JPEG.
     */
    public static File saveMyBitmapToPrivateDir(Context context, String name, String dir, Bitmap bitmap, int quality, String ext) {
        File file = new File(getInnerExternalCacheDir(context) + File.separator + dir, name + ext);
        Bitmap.CompressFormat format = ".png".equals(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return saveBitmap(file, bitmap, format, quality);
    }

    /**
     * Saves to the public folder as dir/name.jpg and returns the file, or null on failure. With
     * notifyGallery the media scanner is asked to add it to the gallery.
     */
    public static File saveMyBitmapToSDCard(Context context, String name, String dir, Bitmap bitmap, int quality, boolean notifyGallery) {
        File file = new File(getExternalCacheDir() + File.separator + dir, name + ".jpg");
        File saved = saveBitmap(file, bitmap, Bitmap.CompressFormat.JPEG, quality);
        if (saved != null && notifyGallery) {
            MediaScannerConnection.scanFile(context, new String[]{saved.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
        return saved;
    }

    private static File saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            out.flush();
            return file;
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return null;
    }

    /**
     * The MediaStore content uri of an image file: the row of that name, or a new row (name and MIME type) that the
     * file's bytes are copied into, as Android 10 and later allow.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        ContentResolver resolver = context.getContentResolver();
        String name = imageFile.getName();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DISPLAY_NAME + "=? ",
                new String[]{name}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(imageFile); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
