/*
 * Product requests: each method packs its arguments into a parameter map and posts it through
 * AbsApi to a fixed method path.
 */
package com.dradera.mobile.IKlxbx.net;

import android.content.Context;

import com.dradera.mobile.IKlxbx.net.base.AbsApi;
import com.dradera.mobile.IKlxbx.net.base.NetListener;
import com.dradera.mobile.IKlxbx.request.ProListRequest;

import java.util.HashMap;

/**
 * desc：产品接口类
 */
public class ProModuleApi extends AbsApi {

    private static ProModuleApi instance;

    private ProModuleApi(Context context) {
        super(context);
    }

    public static ProModuleApi getInstance(Context context) {
        // Created once from the first context passed; later contexts are ignored.
        if (instance == null) {
            instance = new ProModuleApi(context);
        }
        return instance;
    }

    /**
     * desc:获取产品列表
     */
    public void getProList(NetListener listener, ProListRequest request) {
        // Every field is sent under its own name, and ApiRequest leaves any null one out of the
        // request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", request.companyId);
        params.put("filterId", request.filterId);
        params.put("filterItem", request.filterItem);
        params.put("listType", request.listType);
        params.put("order", request.order);
        params.put("pageIndex", request.pageIndex);
        params.put("pageSize", request.pageSize);
        requsetPostFromMap(listener, "Product/GetProList", params);
    }

    /**
     * desc:获取分类筛选项
     */
    public void getCategoryList(NetListener listener, Integer filterId, Integer companyId) {
        // Either id may be null and is then not sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("filterId", filterId);
        params.put("companyId", companyId);
        requsetPostFromMap(listener, "Product/GetCategoryList", params);
    }
}
