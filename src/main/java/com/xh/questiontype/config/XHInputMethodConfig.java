package com.xh.questiontype.config;

import android.view.inputmethod.EditorInfo;

/**
 * Lets the app adjust the input method settings of every editor of the question views just
 * before a keyboard opens (see InputMethodUtils.initXHInputMethodConfig).
 */
public class XHInputMethodConfig {

    /**
     * Called with the editor's info, its keyboard level and its keyboard type; may change the
     * extras of the editor info.
     */
    public interface Interceptor {
        void intercept(EditorInfo editorInfo, int keyboardTypeLevel, int inputKeyboardType);
    }

    private static final XHInputMethodConfig INSTANCE = new XHInputMethodConfig();

    private Interceptor mInterceptor;

    private XHInputMethodConfig() {
    }

    public static XHInputMethodConfig getInstance() {
        return INSTANCE;
    }

    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    public Interceptor getInterceptor() {
        return mInterceptor;
    }
}
