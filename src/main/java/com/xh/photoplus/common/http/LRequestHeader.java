/*
 * Collects request headers in insertion order through chained calls, and logs them.
 */
package com.xh.photoplus.common.http;

import com.xh.photoplus.log.PPLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求头
 */
public class LRequestHeader {

    private final Map<String, Object> headers = new LinkedHashMap<>();

    /** 名字为空时抛出 IllegalArgumentException */
    public LRequestHeader header(String name, String value) {
        // A blank name, including one of only spaces, is rejected, and a null value is stored as
        // an empty string.
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("header name is empty");
        }
        headers.put(name, value == null ? "" : value);
        return this;
    }

    public LRequestHeader headers(Map<String, ?> headerMap) {
        // Entries added here skip the name check, and a later entry replaces an earlier one with
        // the same name.
        if (headerMap != null) headers.putAll(headerMap);
        return this;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void log() {
        PPLog.d("[PP]::Http", "------ headers : " + headers);
    }
}
