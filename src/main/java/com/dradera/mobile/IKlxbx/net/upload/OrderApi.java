/*
 * Singleton that builds parameter maps for policy queries and sends them as POST requests through
 * the AbsApi helpers, with results going to the caller's NetListener.
 */
package com.dradera.mobile.IKlxbx.net.upload;

import android.content.Context;

import com.dradera.mobile.IKlxbx.base.ConstantValue;
import com.dradera.mobile.IKlxbx.net.base.AbsApi;
import com.dradera.mobile.IKlxbx.net.base.NetListener;

import java.util.HashMap;

/**
 * desc：订单接口类
 */
public class OrderApi extends AbsApi {

    private static OrderApi instance;

    private OrderApi(Context context) {
        super(context);
    }

    public static OrderApi getInstance(Context context) {
        // The first Context passed in is kept; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            instance = new OrderApi(context);
        }
        return instance;
    }


    /**
     * desc:获取用户保险
     *
     * @param listener
     */
    public void getUserIns(NetListener listener, String methodName, String email, String cardNumber, int pageIndex, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("email", email);
        // The card number goes out under the key idNumber.
        params.put("idNumber", cardNumber);
        // The caller supplies the endpoint path in methodName.
        requsetPostFromMap(listener, methodName, params);
    }

    /**
     * desc:获取用户总保险数量
     *
     * @param listener
     */
    public void getUserInsAllCount(NetListener listener) {
        String url = "MyPolicy/GetPolicyCount";
        // Fixed path posted with no body parameters.
        requestPost(listener, url);
    }

    /**
     * desc:获取用户保险详情列表
     *
     * @param listener
     */
    public void getUserInsDetails(NetListener listener, String insureNum) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(ConstantValue.INSURENUM, insureNum);
        String url = "MyPolicy/GetInsureDetail";
        // The insure number is sent under the ConstantValue.INSURENUM key.
        requsetPostFromMap(listener, url, params);
    }
}
