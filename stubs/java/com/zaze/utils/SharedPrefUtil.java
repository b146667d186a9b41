/*
 * Stand-in for com.zaze.utils.SharedPrefUtil (zaze utils library, not served by any registry):
 * a working replacement of the called members over Android SharedPreferences.
 */
package com.zaze.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPrefUtil {

    private final SharedPreferences sp;

    private SharedPrefUtil(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SharedPrefUtil newInstance(Context context, String spName) {
        return new SharedPrefUtil(context, spName);
    }

    /** 按默认值的类型读取；键不存在时返回默认值 */
    @SuppressWarnings("unchecked")
    public Object get(String key, Object defaultValue) {
        if (!sp.contains(key)) return defaultValue;
        if (defaultValue instanceof String) return sp.getString(key, (String) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Set) return sp.getStringSet(key, (Set<String>) defaultValue);
        return sp.getAll().get(key);
    }

    /** 按值的类型异步写入；null 删除该键 */
    @SuppressWarnings("unchecked")
    public void apply(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Set) editor.putStringSet(key, (Set<String>) value);
        else editor.putString(key, value.toString());
        editor.apply();
    }
}
