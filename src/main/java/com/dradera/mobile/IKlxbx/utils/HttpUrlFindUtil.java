/*
 * Builds the discovery page address by appending find/?type= and the type to ConstantValue.H5_URL;
 * type 2 ends in find/?type=2.
 */
package com.dradera.mobile.IKlxbx.utils;

import android.content.Context;

import com.dradera.mobile.IKlxbx.base.ConstantValue;

/**
 * desc：H5发现页地址
 */
public class HttpUrlFindUtil {

    /**
     * @param type 1=产品列表，2=更多保险
     */
    public static String formatH5Path(Context context, int type) {
        return ConstantValue.H5_URL + "find/?type=" + type;
    }
}
