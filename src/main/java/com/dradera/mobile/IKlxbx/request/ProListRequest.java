/*
 * A fresh product-list query starts at the first page with ten rows and list type 0; the filter
 * bar then rewrites its fields.
 */
package com.dradera.mobile.IKlxbx.request;

import android.content.Context;

import com.dradera.mobile.IKlxbx.response.QueryTerms;

/**
 * desc：产品列表请求，字段与分类的查询条件相同
 * listType（列表类型），order（"排序字段_方向"），filterItem（"筛选项序号_选项Id"）
 */
public class ProListRequest extends QueryTerms {

    public ProListRequest(Context context) {
        listType = 0;
        pageIndex = 1;
        pageSize = 10;
    }
}
