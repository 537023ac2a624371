package com.dradera.mobile.IKlxbx.response;

/**
 * desc：专题活动，SpecialSubjectListBean的列表项；这些文件未读取它的字段
 */
public class ChoiceSubjectBean {
}
