/*
 * DraderaVolleyError subtype that only passes the given ResponseBean up, so callers can read it
 * through getBaseBean.
 */
package com.dradera.mobile.IKlxbx.net.exception;

import com.dradera.mobile.IKlxbx.net.base.ResponseBean;

/**
 *  自定义VolleyError
 *    数据解析失败
 */
public class DataLoseError extends DraderaVolleyError {

    public DataLoseError(ResponseBean baseBean) {
        super(baseBean);
    }


}
