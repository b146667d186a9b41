package com.xh.xhcore.common.http.strategy.xh.config;

/**
 * Request tag: whether a network error of this request is kept in the error log.
 */
public class AllowUploadNetworkError {

    private final boolean allow;

    public AllowUploadNetworkError(boolean allow) {
        this.allow = allow;
    }

    public boolean isAllow() {
        return allow;
    }
}
