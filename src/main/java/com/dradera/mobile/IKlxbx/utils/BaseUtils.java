/*
 * Static helpers for storage: turning a byte count into a readable size, checking that external
 * storage is mounted, and measuring free space and file or folder sizes in bytes.
 */
package com.dradera.mobile.IKlxbx.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * desc：文件与存储空间工具
 */
public class BaseUtils {

    /**
     * A readable size: "512B", "1.50KB", "2.00MB".
     */
    public static String FormetFileSize(long size) {
        // Below 1024 the exact byte count is shown. A size of 1536 fails this test, passes the
        // next, and becomes 1536 / 1024.0 = 1.5, printed as "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal separator whatever the device language is.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    /**
     * 是否有SD卡
     */
    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD卡可用空间，字节
     */
    public static long getSDFreeSize() {
        return getFreeSize(Environment.getExternalStorageDirectory());
    }

    /**
     * 手机内存可用空间，字节
     */
    public static long getAvailableInternalMemorySize() {
        return getFreeSize(Environment.getDataDirectory());
    }

    private static long getFreeSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Free bytes are the available blocks times the block size, both longs, so large volumes
        // don't overflow an int.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * A file's length, a folder's files summed; 0 for null.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFileSize(child);
        }
        return size;
    }
}
