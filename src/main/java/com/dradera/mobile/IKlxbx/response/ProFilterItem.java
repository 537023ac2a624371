/*
 * A numbered, named group of filter options in a product-list answer.
 */
package com.dradera.mobile.IKlxbx.response;

import java.util.List;

/**
 * desc：一组筛选项
 */
public class ProFilterItem {

    public int Serial;                      //序号
    public String Name;                     //名称
    public List<ProFilterItemOpt> ItemList; //选项
}
