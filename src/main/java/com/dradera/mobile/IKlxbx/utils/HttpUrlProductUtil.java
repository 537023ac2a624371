/*
 * Builds a product detail page address from ConstantValue.H5_URL with planId and prodId as query
 * parameters; planId 5 and prodId 9 give product/?planId=5&prodId=9.
 */
package com.dradera.mobile.IKlxbx.utils;

import android.content.Context;

import com.dradera.mobile.IKlxbx.base.ConstantValue;

/**
 * desc：H5产品详情页地址
 */
public class HttpUrlProductUtil {

    public static String formatH5Path(Context context, int planId, int prodId) {
        return ConstantValue.H5_URL + "product/?planId=" + planId + "&prodId=" + prodId;
    }
}
