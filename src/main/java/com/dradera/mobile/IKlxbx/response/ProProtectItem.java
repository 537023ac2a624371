/*
 * One protection item of a plan: its name and covered amount.
 */
package com.dradera.mobile.IKlxbx.response;

/**
 * desc：保障项目
 */
public class ProProtectItem {

    public String Name;     //保障名称
    public String Value;    //保额
}
