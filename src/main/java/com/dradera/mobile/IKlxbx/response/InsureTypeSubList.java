/*
 * Serializable sub-category that also records its parent's title; its SubList holds the same type,
 * so categories can nest to any depth.
 */
package com.dradera.mobile.IKlxbx.response;

import java.io.Serializable;
import java.util.List;

/**
 * desc:分类
 */
public class InsureTypeSubList implements Serializable {

    public int SortIndex;       //索引
    public String ParentTitle;  //父标题
    public String IconPath;     //图片路径
    public String Title;        //标题
    public String Subtitle;     //子标题
    public QueryTerms QueryTerms;   //查询条件
    public List<InsureTypeSubList> SubList;     //子分类
}
