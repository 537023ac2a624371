/*
 * VolleyError base that can carry the ResponseBean behind a failure, so subclasses can tell error
 * kinds apart by type.
 */
package com.dradera.mobile.IKlxbx.net.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.dradera.mobile.IKlxbx.net.base.ResponseBean;

/**
 * desc：
 * 1、只要这个类和它的子类讨论问题,必须要有baseBean属性
 */
public class DraderaVolleyError extends VolleyError{
    /**
     * Only the ResponseBean constructor sets this; every other constructor leaves it null, so
     * getBaseBean callers must handle null.
     */
    private ResponseBean baseBean;

    public DraderaVolleyError() {
    }

    public DraderaVolleyError(ResponseBean baseBean) {
        this.baseBean = baseBean;
    }

    public DraderaVolleyError(NetworkResponse response) {
        super(response);
    }

    public DraderaVolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public DraderaVolleyError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public DraderaVolleyError(Throwable cause) {
        super(cause);
    }

    public ResponseBean getBaseBean() {
        return baseBean;
    }
}
