/*
 * Measures and deletes cache files by pairing an external-cache lookup, which returns null on
 * every path, with the app's internal cache dir from the Context. Deletion walks a directory tree
 * depth first.
 */
package com.dradera.mobile.IKlxbx.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class CacheUtils {
    private CacheUtils() {
    }
    /**
     * 外部缓存文件目录，始终返回null
     *
     * @param context The context to use
     * @return null
     */
    public static File getExternalCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            return null;
        }
        return null;
    }

    /**
     * 清除所有缓存文件
     *
     * @param context
     */
    public static void delCacheDataAll(Context context) {
        //清除内存卡中缓存得数据
        File cacheFile = getExternalCacheDir(context);
        long leng = BaseUtils.getFileSize(cacheFile);
        if (leng > 0) {
            delCacheData(cacheFile);
        }
        //清除手机内存里获得缓存
        cacheFile = getCacheDir(context);
        // Only a non-empty internal cache is walked.
        if (BaseUtils.getFileSize(cacheFile) > 0) {
            delCacheData(cacheFile);
        }
    }

    /**
     * 获取缓存文件大小
     *
     * @param context
     * @return
     */
    public static long getCacheFileSize(Context context) {
        File cacheFile = getExternalCacheDir(context);
        File cacheFile1 = getCacheDir(context);
        return BaseUtils.getFileSize(cacheFile) + BaseUtils.getFileSize(cacheFile1);
    }

    /**
     * 删除缓存的数据
     *
     * @param file
     */
    public static void delCacheData(File file) {
        // A null argument is ignored, which covers the null from getExternalCacheDir.
        if (file == null) {
            return;
        }
        // 如果 file 代表的是一个文件，或者目录下文件数为0  就删除当前file
        if (file.isFile() || file.list().length == 0) {
            boolean flag = file.delete();
            Log.e("An","清除缓存:" + flag + " 文件名:" + file.getName());

        } else {
            File[] files = file.listFiles();
            // Each child is emptied first and then deleted, because the recursive call leaves a
            // non-empty directory in place; for cache/a/b, b goes during the recursion, then this
            // line deletes the now-empty a.
            for (File f : files) {
                delCacheData(f);
                f.delete();
            }
        }
    }

    /**
     * 系统版本是否为API 8及以上
     *
     * @return True if the SDK version is at least 8.
     */
    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 返回应用程序的内部缓存目录
     *
     * @param context 获取缓存目录的上下文
     * @return 缓存目录的文件
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
