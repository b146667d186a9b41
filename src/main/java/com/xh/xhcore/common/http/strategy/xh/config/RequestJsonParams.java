package com.xh.xhcore.common.http.strategy.xh.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.Request;

/**
 * The JSON params of an upload or download, e.g. {"headList":"{\"XH-Application\":\"…\"}",
 * "timeout":120}: headList (itself JSON text) gives request headers, timeout is in seconds.
 */
public final class RequestJsonParams {

    private RequestJsonParams() {
    }

    /** Adds the headers to the request; returns the timeout in milliseconds, 0 when none is set. */
    public static long apply(String json, Request.Builder builder) {
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()) {
            return 0;
        }
        JsonObject params = element.getAsJsonObject();
        JsonElement headList = params.get("headList");
        if (headList != null && !headList.isJsonNull()) {
            JsonElement headers = headList.isJsonPrimitive() ? JsonParser.parseString(headList.getAsString()) : headList;
            if (headers.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : headers.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    builder.header(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        JsonElement timeout = params.get("timeout");
        return timeout != null && timeout.isJsonPrimitive() ? timeout.getAsLong() * 1000 : 0;
    }
}
