/*
 * Converts between Gson models and JSON text, and reads single fields from org.json objects. Every
 * getJsonToModel overload ends in the String version. A JSONObject goes through toString. Any
 * other object goes through a round trip via getModelToJson, which copies it into another type
 * with the same JSON shape. Conversion failures are logged and give null instead of throwing. The
 * field readers return a default (0, an empty string, or a null array) when the object is null or
 * lacks the key.
 */
package com.xh.acldlib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.text.TextUtils;
import com.pribelio.component.base.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlJsonUtil {
    private static final String TAG = "GlJsonUtil";

    /**
     * Json 转 泛型 实体
     */
    public static <T> T getJsonToModel(JSONObject json, TypeToken<T> type) {
        AppMethodBeat.i(100111);
        T result = getJsonToModel(json.toString(), type);
        AppMethodBeat.o(100111);
        return result;
    }

    /**
     * 实体 转 泛型 实体
     */
    public static <T> T getJsonToModel(Object obj, TypeToken<T> type) {
        AppMethodBeat.i(100112);
        // Serialises obj and parses that text as type, so only fields that Gson writes carry over
        // into the result.
        T result = getJsonToModel(getModelToJson(obj), type);
        AppMethodBeat.o(100112);
        return result;
    }

    /**
     * Json串 转 泛型 实体
     */
    public static <T> T getJsonToModel(String json, TypeToken<T> type) {
        AppMethodBeat.i(100113);
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(100113);
            return null;
        }
        T obj;
        try {
            // A new default Gson on each call, which ignores @Expose, unlike
            // getJsonToModelWithoutExpose.
            Gson gson = new Gson();
            obj = gson.fromJson(json, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.INSTANCE.e(TAG, "解析json到实体转换失败！", e);
            AppMethodBeat.o(100113);
            return null;
        }
        AppMethodBeat.o(100113);
        return obj;
    }


    public static <T> T getJsonToModelWithoutExpose(JSONObject json, TypeToken<T> type) {
        AppMethodBeat.i(100114);
        T result = getJsonToModelWithoutExpose(json.toString(), type);
        AppMethodBeat.o(100114);
        return result;
    }

    /**
     * Json串 转 泛型 实体
     */
    public static <T> T getJsonToModelWithoutExpose(String json, TypeToken<T> type) {
        AppMethodBeat.i(100115);
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(100115);
            return null;
        }
        T obj;
        try {
            // Only fields marked @Expose are read from the JSON; other fields get no value from
            // it.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            obj = gson.fromJson(json, type.getType());
        } catch (Exception e) {
            LogUtils.INSTANCE.e(TAG, "解析json到实体转换失败！", e);
            e.printStackTrace();
            AppMethodBeat.o(100115);
            return null;
        }
        AppMethodBeat.o(100115);
        return obj;
    }


    /**
     * 实体转换Json串
     */
    public static String getModelToJson(Object obj) {
        AppMethodBeat.i(100116);
        if (obj == null) {
            AppMethodBeat.o(100116);
            return null;
        }
        String json;
        try {
            Gson gson = new Gson();
            json = gson.toJson(obj);
        } catch (Exception e) {
            LogUtils.INSTANCE.e(TAG, "实体转换json失败！", e);
            e.printStackTrace();
            AppMethodBeat.o(100116);
            return null;
        }
        AppMethodBeat.o(100116);
        return json;
    }

    /**
     * 以int格式解析json串中的值
     */
    public static int getInt(JSONObject data, String key) {
        AppMethodBeat.i(100118);
        int result = 0;
        // has is checked first, so a null data and a missing key both give 0. optInt also gives 0
        // when the value can't be read as a number.
        if (data != null && data.has(key)) {
            result = data.optInt(key);
        }
        AppMethodBeat.o(100118);
        return result;
    }

    /**
     * 以long格式解析json串中的值
     */
    public static long getLong(JSONObject data, String key) {
        AppMethodBeat.i(100119);
        long result = 0;
        if (data != null && data.has(key)) {
            result = data.optLong(key);
        }
        AppMethodBeat.o(100119);
        return result;
    }

    /**
     * 以String格式解析json串中的值
     */
    public static String getString(JSONObject data, String key) {
        AppMethodBeat.i(100121);
        if (data != null && data.has(key)) {
            String value = data.optString(key);
            // A value whose text is "null" in any letter case, which optString gives for a JSON
            // null, is returned as an empty string.
            if (!android.text.TextUtils.isEmpty(value) && "null".equalsIgnoreCase(value)) {
                AppMethodBeat.o(100121);
                return "";
            }
            AppMethodBeat.o(100121);
            return value;
        }
        AppMethodBeat.o(100121);
        return "";
    }

    /**
     * 以JSONArray格式解析json串中的值
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        AppMethodBeat.i(100123);
        // Stays null when the key is missing, and also when optJSONArray finds a value that is not
        // an array.
        JSONArray jsonArray = null;
        if (jsonObject != null && jsonObject.has(key)) {
            jsonArray = jsonObject.optJSONArray(key);
        }
        AppMethodBeat.o(100123);
        return jsonArray;
    }

}
