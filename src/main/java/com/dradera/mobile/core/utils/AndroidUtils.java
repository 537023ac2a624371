/*
 * Reads the app's own package info: the manifest versionCode and the UMENG_CHANNEL meta-data
 * value.
 */
package com.dradera.mobile.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * desc：应用信息
 */
public class AndroidUtils {

    /**
     * The manifest's versionCode, or 0 when it can't be read.
     */
    public static int getCurrentAppVersionCode(Context context) {
        try {
            // Flags of 0 suffice, because versionCode needs no extra package data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The manifest's UMENG_CHANNEL meta-data, or null.
     */
    public static String getUmengChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data block gives null rather than throwing.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
