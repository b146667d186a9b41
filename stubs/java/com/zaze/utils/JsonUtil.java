/*
 * Stand-in for com.zaze.utils.JsonUtil (zaze utils library, not served by any registry):
 * a working replacement of the called members over Gson.
 */
package com.zaze.utils;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** 解析失败或输入为空时返回 null */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
