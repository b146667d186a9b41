package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (commercial native engine, not served by any registry):
 * a plain engine that keeps the ink it is given and recognises nothing.
 */
public class Configuration {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public void setStringArray(String key, String[] value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
