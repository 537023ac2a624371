/*
 * Serializable category node holding display fields, a QueryTerms filter and a list of
 * InsureTypeSubList children.
 */
package com.dradera.mobile.IKlxbx.response;

import java.io.Serializable;
import java.util.List;

/**
 * desc:分类
 */
public class InsureTypeList implements Serializable {

    public int SortIndex;       //索引
    public String IconPath;     //图片路径
    public String Title;        //标题
    public String Subtitle;     //子标题
    public QueryTerms QueryTerms;   //查询条件
    public List<InsureTypeSubList> SubList;     //子分类
}
