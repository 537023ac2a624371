/*
 * An Id and name pair, used for filter options and for companies.
 */
package com.dradera.mobile.IKlxbx.response;

/**
 * desc：筛选选项或保险公司
 */
public class ProFilterItemOpt {

    public int Id;          //选项Id
    public String Name;     //名称
}
