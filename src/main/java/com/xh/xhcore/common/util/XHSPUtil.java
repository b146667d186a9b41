/*
 * Stores and reads values in one private SharedPreferences file, picking the typed setter or
 * getter by the runtime class of the value or default. Integer, Long, Boolean and Float go to
 * their own typed entries. Any other object is stored as its toString() and read back as a String.
 * Each call fetches the preferences again through the static application context, which must be
 * set before first use.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * The app's shared preferences. get(key, default) reads the type of its default.
 */
public final class XHSPUtil {

    private static final String FILE_NAME = "xh_sp_data";

    private XHSPUtil() {
    }

    private static SharedPreferences sp() {
        return XhBaseApplication.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key instead of storing anything. apply() updates the in-memory map
     * at once and writes to disk asynchronously.
     */
    public static <T> void put(String key, T value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = sp();
        // The default's class picks the getter, so get("n", 5) reads an int. SharedPreferences
        // throws ClassCastException if the key holds another type.
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
        }
        // Any other default is passed as its string: a Double 1.5 becomes "1.5" when the key is
        // absent. A null default returns null for an absent key.
        return (T) sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * These fixed getters fall back to "", 0, 0L and false when the key is absent.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
