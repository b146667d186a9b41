package com.xh.xhcore.common.http.strategy.xh.callback;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * Request callback whose failures are handled here, by logging them with the HTTP message.
 */
public abstract class BaseNetworkFailedHandlerCallback<T> extends XHRequestCallBack.HttpCallBack<T> {

    private static final String TAG = "NetworkFailedHandler";

    @Override
    public void failed(int code, String msg) {
        LogUtils.e(TAG, "failed: code=" + code + " msg=" + msg + " http=" + getHttpMsg());
    }
}
