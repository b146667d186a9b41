package com.xh.questiontype.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.xh.questiontype.config.XHInputMethodConfig;

/**
 * Soft keyboard helpers of the question views.
 */
public class InputMethodUtils {

    private InputMethodUtils() {
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Writes the keyboard settings into the editor info's extras, then lets the app's
     * interceptor (XHInputMethodConfig) adjust them.
     *
     * @param candidateSize number of suggestions shown; below 0 keeps the input method's own
     */
    public static void initXHInputMethodConfig(EditorInfo outAttrs, int keyboardTypeLevel, int inputKeyboardType, int candidateSize, boolean needSuggestion) {
        if (outAttrs.extras == null) {
            outAttrs.extras = new Bundle();
        }
        outAttrs.extras.putInt("KeyboardTypeLevel", keyboardTypeLevel);
        outAttrs.extras.putInt("InputKeyboardType", inputKeyboardType);
        if (candidateSize >= 0) {
            outAttrs.extras.putInt("CandidateSize", candidateSize);
        }
        outAttrs.extras.putBoolean("needSuggestion", needSuggestion);
        XHInputMethodConfig.Interceptor interceptor = XHInputMethodConfig.getInstance().getInterceptor();
        if (interceptor != null) {
            interceptor.intercept(outAttrs, keyboardTypeLevel, inputKeyboardType);
        }
    }
}
