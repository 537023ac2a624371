/*
 * Home-screen and app requests, each a POST with no parameters through AbsApi. Results reach only
 * the listener passed in.
 */
package com.dradera.mobile.IKlxbx.net;

import android.content.Context;

import com.dradera.mobile.IKlxbx.net.base.AbsApi;
import com.dradera.mobile.IKlxbx.net.base.NetListener;

/**
 * desc：首页与应用接口类
 */
public class UserApi extends AbsApi {

    private static UserApi instance;

    private UserApi(Context context) {
        super(context);
    }

    /**
     * Made from the first context given; later contexts are ignored once the instance exists.
     */
    public static UserApi getInstance(Context context) {
        if (instance == null) {
            instance = new UserApi(context);
        }
        return instance;
    }

    /**
     * desc:获取首页广告
     */
    public void getBanner(NetListener listener) {
        requestPost(listener, "User/GetBanner");
    }

    /**
     * desc:获取保险分类
     */
    public void getInsuranceCategory(NetListener listener) {
        requestPost(listener, "User/GetInsuranceCategory");
    }

    /**
     * desc:获取最新版本
     */
    public void getNewVersion(NetListener listener) {
        requestPost(listener, "User/GetNewVersion");
    }
}
