package com.xh.inputmethod;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Settings the app hands to the tablet's input method: app-wide ones kept here and given to each
 * editor that asks, and per-editor ones written into the editor's input extras.
 */
public class InputMethodConfig {

    /** Input extras key: whether the LaTeX (math) panel can be switched on. */
    public static final String EXTRA_MATH_SWITCH_ENABLE = "MathSwitchEnable";
    /** Input extras key: folder of the formula resources of the math panel. */
    public static final String EXTRA_MATH_RES_PATH = "MathResPath";
    /** Input extras key: size of the formulas of the math panel. */
    public static final String EXTRA_MATH_SIZE = "MathSize";
    /** Input extras key: input mode of the editor (3: LaTeX input). */
    public static final String EXTRA_INPUT_MODE = "InputMode";

    private static InputMethodConfig sInstance;

    private final Bundle mConfig = new Bundle();

    private InputMethodConfig() {
    }

    public static synchronized InputMethodConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InputMethodConfig();
        }
        return sInstance;
    }

    public void updateConfig(String key, boolean value) {
        mConfig.putBoolean(key, value);
    }

    /**
     * The app-wide settings, to be copied into an editor's extras.
     */
    public Bundle getConfig() {
        return new Bundle(mConfig);
    }

    public void clearConfig() {
        mConfig.clear();
    }

    public static void updateMathSwitchEnable(EditText editText, boolean enable, String resPath, int size) {
        Bundle extras = editText.getInputExtras(true);
        extras.putBoolean(EXTRA_MATH_SWITCH_ENABLE, enable);
        extras.putString(EXTRA_MATH_RES_PATH, resPath);
        extras.putInt(EXTRA_MATH_SIZE, size);
    }

    public static void updateInputExtras(EditText editText, int inputMode) {
        editText.getInputExtras(true).putInt(EXTRA_INPUT_MODE, inputMode);
    }
}
