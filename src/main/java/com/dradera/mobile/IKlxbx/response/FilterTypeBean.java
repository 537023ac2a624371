/*
 * One category filter choice: an Id paired with its display name.
 */
package com.dradera.mobile.IKlxbx.response;

/**
 * desc：分类筛选项
 */
public class FilterTypeBean {

    public int Id;          //分类Id（filterId）
    public String Name;     //名称
}
