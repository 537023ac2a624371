/*
 * AbsApi drives these callbacks, with one listener per request; a listener may leave any of them
 * empty, as ACT_Main does.
 */
package com.dradera.mobile.IKlxbx.net.base;

/**
 * desc：网络请求回调。onPreExecute在发送前；onAsyncParse在后台线程读到应答后；然后在主线程
 * onSuccess或onFailed；最后总是onFinished
 */
public interface NetListener {

    void onPreExecute(String methodName);

    void onAsyncParse(ResponseBean bean);

    void onSuccess(ResponseBean bean);

    void onFailed(ResponseBean bean);

    void onFinished(ResponseBean bean);
}
