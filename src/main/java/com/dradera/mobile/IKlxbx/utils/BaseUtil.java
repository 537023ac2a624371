/*
 * Static helpers that map policy states and account safety levels to text or drawable ids, read
 * trimmed text from views, encode bitmaps as PNG bytes, and split the channel code into an app id
 * and a market part.
 */
package com.dradera.mobile.IKlxbx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.core.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;

/**
 * desc：公共工具类
 */
public class BaseUtil {

    /**
     * desc : 保单状态
     *
     * @param policyState
     * @return
     */
    public static String getInsState(int policyState) {
        String state = "";
        // States 1 to 4 get a label; any other value yields an empty string.
        if (1 == policyState) {
            state = "未支付";
        } else if (2 == policyState) {
            state = "已支付";
        } else if (3 == policyState) {
            state = "保障中";
        } else if (4 == policyState) {
            state = "已失效";
        }
        return state;
    }

    /**
     * desc : 保单状态图片ResId
     *
     * @param policyState
     * @return
     */
    public static int getInsStateImageResId(int policyState) {
        // Unknown states fall back to the same drawable as state 4.
        int StateImageResId = R.drawable.security_label_state_3_normalx2x;
        if (1 == policyState) {
            StateImageResId = R.drawable.security_label_state_2_normal2x;
        } else if (2 == policyState) {
            StateImageResId = R.drawable.security_label_state_4_normal2x;
        } else if (3 == policyState) {
            StateImageResId = R.drawable.security_label_state_1_normal2x;
        } else if (4 == policyState) {
            StateImageResId = R.drawable.security_label_state_3_normalx2x;
        }
        return StateImageResId;
    }

    /**
     * desc : 保单创建时间
     *
     * @param lastPayTime
     * @return
     */
    public static String swapTime(String lastPayTime) {
        if (TextUtils.isEmpty(lastPayTime)) {
            return "";
        }
        // A value with no space returns empty rather than the whole string; otherwise only the
        // text before the first space is kept, so "A B C" becomes "A".
        if (!lastPayTime.contains(" ")) {
            return "";
        }
        String time = lastPayTime.split(" ")[0];
        return time;
    }

    /**
     * desc : 把bitmap 转成 byte[]
     * paramen: needRecycle 是否回收
     *
     * @param bmp
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output; a null bmp
        // throws here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress has already written the encoded bytes into output, so the
        // result stays valid.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * desc : 获取TextView中内容
     *
     * @param tv
     * @return
     */
    public static String getText(TextView tv) {
        // A null view gives an empty string instead of throwing.
        return tv != null ? tv.getText().toString().trim() : "";
    }

    /**
     * desc : 获取帐户安全度
     *
     * @param accountSafeLevel 帐户安全度 1:低 2:中 3:高
     * @return
     */
    public static String getAccountSafety(int accountSafeLevel) {
        String state = "";
        switch (accountSafeLevel) {
            case 1:
                state = "低";
                break;
            case 2:
                state = "中";
                break;
            case 3:
                state = "高";
                break;
            // Levels outside 1 to 3, including 0, take this branch.
            default:
                state = "底";
        }

        return state;
    }

    /**
     * desc: 获取appId 第一个Code作为appId
     */
    public static String getAppId(Context mContext) {
        String appId = AndroidUtils.getUmengChannelCode(mContext);
        if (!TextUtils.isEmpty(appId)) {
            // With at least one underscore the first part is used, so "a_b_c" gives "a"; a code
            // with no underscore, or an empty one, comes back unchanged.
            String[] AppIdArr = appId.split("_");
            if (AppIdArr != null && AppIdArr.length > 1) {
                appId = AppIdArr[0];
            }
        }
        return appId;
    }

    /**
     * desc: 获取appId 第2个Code作为AppMarket
     */
    public static String getAppMarket(Context mContext) {
        String appMarket = AndroidUtils.getUmengChannelCode(mContext);
        if (!TextUtils.isEmpty(appMarket)) {
            // Same split as getAppId but keeps the second part, so "a_b_c" gives "b"; without an
            // underscore both methods return the same whole code.
            String[] AppIdArr = appMarket.split("_");
            if (AppIdArr != null && AppIdArr.length > 1) {
                appMarket = AppIdArr[1];
            }
        }
        return appMarket;
    }
}
