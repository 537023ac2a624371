/*
 * Holds one insurance plan of a product-list page as read from Json: its ids, names, tags, sales
 * figures and prices, plus its ordered lists of base-info lines and protection items. ProListItem
 * carries a page of these.
 */
package com.dradera.mobile.IKlxbx.response;

import java.util.List;

/**
 * desc：产品列表中的一个计划
 */
public class PlanItem {

    public int PlanId;                  //计划Id
    public int ProdId;                  //产品Id
    public String ProdCompleteName;     //产品全称
    public boolean IsRecommend;         //是否推荐
    public int ActivityStyle;           //活动标签，0=无，1=有赠品，2=优惠抵用
    public String CompanyImgUrl;        //公司图标
    public String RecommendedReason;    //推荐理由（html）
    public List<ProBaseInfo> BaseInfoList;          //基本信息
    public List<ProProtectItem> ProtectItemList;    //保障项目
    public int SaleCount;               //销量
    public double PraisePrecent;        //好评率
    public double Price;                //价格
    public double OriginalPrice;        //原价
}
