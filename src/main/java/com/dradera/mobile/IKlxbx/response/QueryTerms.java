/*
 * Serializable query holder; filterId and companyId start at 0, and the other boxed fields stay
 * null until set.
 */
package com.dradera.mobile.IKlxbx.response;

import java.io.Serializable;

public class QueryTerms implements Serializable{
    public Integer filterId = 0;
    public Integer companyId = 0;
    public Integer listType;
    public Integer pageIndex;
    public Integer pageSize;
    public String filterItem;
    public String order;
}
