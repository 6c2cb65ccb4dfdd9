/*
 * Measures and empties the app's internal and external cache dirs by walking each tree
 * recursively; both public methods use the same two roots, and a missing external dir counts as
 * empty.
 */
package com.pelrarel.qifei.util;

import android.content.Context;

import java.io.File;

/**
 * The app's caches: the internal cache dir and the external (app-private) cache dir.
 */
public class ClearDataManager {

    /**
     * Total size for display, e.g. "0K", "12.5KB", "3.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir may return null when shared storage is unavailable; getFolderSize
        // then adds 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        double kb = size / 1024d;
        // Thresholds are binary: 1536 bytes gives kb 1.5 and "1.5KB", 1048576 bytes gives "1MB".
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return DecimalFormatUtil.getInstanse().getMostTwoDecimal(kb) + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return DecimalFormatUtil.getInstanse().getMostTwoDecimal(mb) + "MB";
        }
        return DecimalFormatUtil.getInstanse().getMostTwoDecimal(mb / 1024d) + "GB";
    }

    /**
     * Deletes everything inside both cache dirs; the dirs themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable dir, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A directory must be emptied before File.delete can remove it; failed deletes are
                // ignored, so locked files remain.
                deleteChildren(child);
                child.delete();
            }
        }
    }
}
