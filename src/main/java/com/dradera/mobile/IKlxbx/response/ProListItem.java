/*
 * One page of the product list: the total count, its plans, filter groups and companies.
 */
package com.dradera.mobile.IKlxbx.response;

import java.util.List;

/**
 * desc：产品列表应答
 */
public class ProListItem {

    public int Total;                           //记录总条数
    public List<PlanItem> PlanItemList;         //本页计划
    public List<ProFilterItem> FilterList;      //筛选项
    public List<ProFilterItemOpt> CompanyList;  //保险公司
}
