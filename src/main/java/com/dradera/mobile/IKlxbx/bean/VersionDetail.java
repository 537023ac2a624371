/*
 * Holds the newest-version answer that ACT_Main reads from the payload and hands to the upgrade
 * dialog.
 */
package com.dradera.mobile.IKlxbx.bean;

/**
 * desc：最新版本
 */
public class VersionDetail {

    public int VersionCode;         //版本号
    public String VersionName;      //版本名称
    public String FileSize;         //文件大小
    public String VersionInfo;      //更新内容
    public String Url;              //下载地址
    public boolean ForcedUpdate;    //是否强制升级
}
