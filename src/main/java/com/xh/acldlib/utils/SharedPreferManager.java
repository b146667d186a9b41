/*
 * Reads and writes values in named private SharedPreferences files, opening the file given by
 * fileName on each call. Each getter returns the caller's default when the key is absent; put,
 * putInt, putFloat and clear return the commit result while putLong and putBoolean discard it.
 * setDataList and getDataList store a list as one Gson JSON string under a key and read it back as
 * a typed list.
 */
package com.xh.acldlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SharedPreferManager
 * @Description: 简单存储工具类
 */
public class SharedPreferManager {

    public static String get(Context context, String fileName, String key, String def) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // As with SharedPreferences in general, a key stored with a different type makes this read
        // throw ClassCastException instead of returning def.
        return sp.getString(key, def);
    }

    /**
     * 获取boolean类型 值
     */
    public static boolean getBoolean(Context context, String fileName, String key, boolean def) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    /**
     * 获取long类型 值
     */
    public static long getLong(Context context, String fileName, String key, long def) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getLong(key, def);
    }

    /**
     * 获取int类型 值
     */
    public static int getInt(Context context, String fileName, String key, int def) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getInt(key, def);
    }

    /**
     * 获取float类型 值
     */
    public static float getFloat(Context context, String fileName, String key, float def) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getFloat(key, def);
    }

    /**
     * 保存数据
     *
     * @param fileName 文件名
     */
    public static boolean put(Context context, String fileName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and returns false when the write to
        // disk fails.
        return editor.commit();
    }

    /**
     * 保存数据
     *
     * @param fileName 文件名
     */
    public static boolean putInt(Context context, String fileName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 保存数据
     *
     * @param fileName 文件名
     */
    public static boolean putFloat(Context context, String fileName, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 保存long类型数据
     */
    public static void putLong(Context context, String fileName, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // The commit result is not passed back, so a failed write goes unnoticed by the caller.
        editor.commit();
    }

    /**
     * 保存boolean类型数据
     */
    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 清空数据
     */
    public static boolean clear(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file, not only those written by one helper.
        editor.clear();
        return editor.commit();
    }

    public static <T> void setDataList(Context context, String fileName, String tag, List<T> datas) {

        // A null list writes nothing, so any list already stored under tag stays; an empty list is
        // stored as an empty JSON array.
        if (null == datas) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String strJson = gson.toJson(datas);
        // Only tag is written; other keys in fileName are kept.
        editor.putString(tag, strJson);
        // apply writes to memory at once and to disk in the background, so unlike put no success
        // flag is available.
        editor.apply();
    }

    public static <T> List<T> getDataList(Context context, String fileName, String tag, Class<T> clazz) {
        List<T> datalist = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String strJson = sharedPreferences.getString(tag, null);
        // A missing key yields a new empty list rather than null.
        if (null == strJson) {

            return datalist;
        }
        Gson gson = new Gson();
        try {
            // The parameterized type makes Gson build elements of clazz instead of generic maps.
            datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Throwable throwable) {
            // On any parse failure the error is logged and the empty list created above is
            // returned.
            LogUtils.INSTANCE.e("类型转换异常", "fileName : " + fileName + "---key : " + tag + "----strJson" + strJson);

        }
        return datalist;
    }
}
