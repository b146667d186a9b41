package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (commercial native engine, not served by any registry):
 * a plain engine that keeps the ink it is given and recognises nothing.
 */
public class ParameterSet {
    private final java.util.Map<String, Double> numbers = new java.util.HashMap<>();

    public void setNumber(String key, double value) {
        numbers.put(key, value);
    }
}
