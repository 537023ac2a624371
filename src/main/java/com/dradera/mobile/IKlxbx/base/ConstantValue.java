package com.dradera.mobile.IKlxbx.base;

/**
 * desc：常量
 */
public class ConstantValue {

    /**
     * The app's server, a setting: it points at this machine. Tests and the start set it to the
     * server stand-in's address.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    /**
     * The app's H5 site.
     */
    public static final String H5_URL = "http://m.insureapp.example/";

    /**
     * 保单号参数名
     */
    public static final String INSURENUM = "insureNum";
}
