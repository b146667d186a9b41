/*
 * Every overload ends in the four-argument CharSequence showToast. That method returns early for a
 * null context or empty text, builds the toast from the application context and centres it only
 * when asked. The short and long helpers just fix the duration, and the resource overloads resolve
 * the text with getText first, so an empty resource also shows nothing.
 */
package com.xh.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts, optionally centred on the screen. Empty texts show nothing.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * duration goes to Toast.makeText unchanged, normally LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(Context context, CharSequence text, int duration, boolean center) {
        // A null text counts as empty here.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may finish
        // while it is showing.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (center) {
            // Zero offsets put it exactly at the centre of the screen.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, false);
    }

    public static void showToast(Context context, int resId, int duration, boolean center) {
        if (context != null) {
            // getText keeps any styling in the resource; an unknown resId throws
            // Resources.NotFoundException.
            showToast(context, context.getText(resId), duration, center);
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, resId, duration, false);
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(Context context, CharSequence text, boolean center) {
        showToast(context, text, Toast.LENGTH_SHORT, center);
    }

    public static void showLong(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showLong(Context context, CharSequence text, boolean center) {
        showToast(context, text, Toast.LENGTH_LONG, center);
    }

    public static void showLong(Context context, int resId, boolean center) {
        showToast(context, resId, Toast.LENGTH_LONG, center);
    }
}
