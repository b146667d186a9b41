/*
 * Both outcomes are only logged under the tag BaseXHHttpCallback: a success with the result's
 * string form at debug level, a failure with its code and message at error level.
 */
package com.xh.xhcore.common.http.strategy.xh.callback;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * Request callback that logs its outcome; subclasses override what they handle.
 */
public class BaseXHHttpCallback<T> extends XHRequestCallBack.HttpCallBack<T> {

    private static final String TAG = "BaseXHHttpCallback";

    @Override
    public void success(T t) {
        LogUtils.d(TAG, "success: " + t);
    }

    @Override
    public void failed(int code, String msg) {
        LogUtils.e(TAG, "failed: code=" + code + " msg=" + msg);
    }
}
