package com.xh.xhcore.common.http.strategy.xh.download;

/**
 * The OkHttp download proxy, with its thread and timeout settings.
 */
public class XHDownloadOkHttpProxy extends XHDownloadProxy {

    public XHDownloadOkHttpProxy setIsAsync(boolean isAsync) {
        baseRequest.setIsAsync(isAsync);
        return this;
    }

    /** Timeout in milliseconds. */
    public XHDownloadOkHttpProxy setTimeout_2(long timeout) {
        baseRequest.setTimeout(timeout);
        return this;
    }
}
