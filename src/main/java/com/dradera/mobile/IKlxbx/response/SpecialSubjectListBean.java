package com.dradera.mobile.IKlxbx.response;

import java.util.List;

/**
 * 电子保单首页---专题活动列表页
 * 返回事项Json数据结构实体类：
 * "Total":"    记录总条数（int）",
 * " DataList": 具体数据列表List（List/Array）
 */
public class SpecialSubjectListBean {
    /**
     * Field names match the JSON keys above, including capitalization.
     */
    public int Total;   //记录总条数
    public List<ChoiceSubjectBean> DataList;    //具体数据列表

}
