/*
 * Creates a single Engine on the first call and returns that same instance to every later caller;
 * synchronized so that concurrent first calls cannot create two.
 */
package com.xh.recognition.myscript;

import android.content.Context;

import com.myscript.iink.Engine;

/**
 * The one recognition engine of the process.
 */
public class MyScriptEngine {

    private static Engine sEngine;

    private MyScriptEngine() {
    }

    public static synchronized Engine getEngine(Context context) {
        if (sEngine == null) {
            sEngine = Engine.create();
        }
        return sEngine;
    }
}
