package com.dradera.mobile.IKlxbx.response;

public class UserBannerItemRps {

    public int Id;
    public String AdName;
    public String SpTitle;
    public String SpContent;
    public String ImgUrl;
    public int Sequence;
    public String Description;
    /**
     * Packs nine flags, one bit per ad medium. For example, 5 (binary 101) sets the first and
     * third bits.
     */
    public int AdType;
    public String LinkUrl;

    /**
     * "Id": "广告表主键Id（int32）",
     * "AdName": "广告名称（string）",
     * "SpTitle": "广告标题（string）",
     * "SpContent": "广告副标题（string）",
     * "ImgUrl": "图片中心返回的图片Url地址（string）",
     * "sequence": "排序优先顺序（int32）",
     * "Description": "描述Json信息串，用于扩展配置项（string）",
     * "AdType": "广告类型，9bit数值类型，每一bit标识代表一种广告介质内容，值为1表示广告内容包含该项，值为0表示广告内容中不涉及该项（int32）",
     * "LinkUrl":"外链网页（string）"
     */
}
