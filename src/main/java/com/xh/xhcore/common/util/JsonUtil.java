/*
 * Wraps one shared Gson instance: toJsonString serializes any object, and the parse methods return
 * null for null, empty or unparseable text, logging the failure instead of throwing it.
 */
package com.xh.xhcore.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON through Gson. Parsing empty or malformed text gives null.
 */
public final class JsonUtil {

    private static final String TAG = "JsonUtil";
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            XHLog.e(TAG, "parseObject " + clazz.getName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> List<T> parseToList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // type must describe the whole list, e.g. one made with Gson's TypeToken; the result
            // is treated as List<T> without a check.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            XHLog.e(TAG, "parseToList " + type + ": " + e.getMessage());
            return null;
        }
    }
}
