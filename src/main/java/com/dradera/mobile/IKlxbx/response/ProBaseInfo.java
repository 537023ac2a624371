/*
 * One name and summary line shown under a plan.
 */
package com.dradera.mobile.IKlxbx.response;

/**
 * desc：计划基本信息
 */
public class ProBaseInfo {

    public String Name;     //名称
    public String Summary;  //内容
}
