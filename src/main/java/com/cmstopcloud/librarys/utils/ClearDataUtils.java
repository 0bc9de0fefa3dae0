package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.File;

/**
 * Measures and clears the app's caches and files. The one class for the caller names
 * ClearDataUtils and CleanDataUtils.
 */
public class ClearDataUtils {

    public static void clearInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        deleteFilesByDirectory(context.getExternalCacheDir());
    }

    public static void clearFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * Deletes the files directly inside a directory and keeps its subdirectories.
     */
    public static void deleteFilesByDirectory(File directory) {
        // getExternalCacheDir is null when external storage is unavailable, and listFiles is null
        // for a missing directory. In both cases nothing is deleted.
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories and their contents stay; deleteDir removes a whole tree. Failed
                // deletes are ignored.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Deletes a directory's whole content, then the directory itself.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete removes only empty directories. A plain
                // file's listFiles is null, so the recursion stops there.
                deleteDir(child);
            }
        }
        // False when dir itself could not be deleted, e.g. because one of its children was not
        // deleted.
        return dir.delete();
    }

    /**
     * The size of the internal and external caches, e.g. "0KB", "12.5KB", "3.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        return formatSize(sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    static long sizeOf(File file) {
        // A missing file or a null directory counts as zero bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    static String formatSize(long bytes) {
        // e.g. 12800 bytes gives 12.5KB. 3355443 bytes is 3276.8KB, so it shows as 3.2MB. Anything
        // under 1024 bytes shows 0KB.
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0KB";
        }
        if (kb < 1024) {
            return trim(kb) + "KB";
        }
        double mb = kb / 1024;
        return mb < 1024 ? trim(mb) + "MB" : trim(mb / 1024) + "GB";
    }

    private static String trim(double value) {
        // Rounds half-up to one decimal and drops a trailing zero: 3.25 gives "3.3", 2.0 gives
        // "2". toPlainString turns 20.0 into "20", not "2E+1".
        return new java.math.BigDecimal(value).setScale(1, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
