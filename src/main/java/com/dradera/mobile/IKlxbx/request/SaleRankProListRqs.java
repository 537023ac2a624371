/*
 * Request for the sales-ranking product list, carrying only a title.
 */
package com.dradera.mobile.IKlxbx.request;

import java.io.Serializable;

/**
 * desc：销量排行列表入口
 */
public class SaleRankProListRqs implements Serializable {

    public String Title;    //标题
}
