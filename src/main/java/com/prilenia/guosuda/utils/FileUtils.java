/*
 * Measures and empties the app's internal and external cache trees. getCacheSize sums both trees
 * with the recursive size walk and turns the byte count into a one-decimal unit string.
 * cleanApplicationData empties both trees with the recursive clean walk.
 */
package com.prilenia.guosuda.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Cache folder size and cleaning.
 */
public class FileUtils {

    /**
     * Total size of the internal and external cache folders, e.g. "1.5MB".
     */
    public static String getCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when shared storage is unavailable; size then counts
        // it as 0.
        double size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Each pass divides by 1024 and moves up one unit, stopping at GB. For example, 1536 bytes
        // become 1.5 after one pass, giving "1.5KB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public static void cleanApplicationData(Context context) {
        clean(context.getCacheDir());
        clean(context.getExternalCacheDir());
    }

    private static long size(File f) {
        if (f == null) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] list = f.listFiles();
        // listFiles returns null for a folder it cannot read, which then adds nothing.
        for (int i = 0; list != null && i < list.length; i++) {
            total += size(list[i]);
        }
        return total;
    }

    private static void clean(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list != null) {
            for (File c : list) {
                // Children are emptied first because File.delete fails on a non-empty folder; a
                // failed delete is ignored.
                clean(c);
                c.delete();
            }
        }
    }
}
