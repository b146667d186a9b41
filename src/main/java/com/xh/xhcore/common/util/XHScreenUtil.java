/*
 * Reports the display size in pixels, read with getRealMetrics so areas behind system bars are
 * counted. When the application context or the window manager is missing, it falls back to the
 * metrics of the system resources instead.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * Size of the whole screen in pixels, in its current orientation.
 */
public final class XHScreenUtil {

    private XHScreenUtil() {
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    private static DisplayMetrics getMetrics() {
        Context context = XhBaseApplication.mContext;
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                // getRealMetrics fills the passed object with the full display size, unlike
                // getMetrics, which leaves out system decorations.
                wm.getDefaultDisplay().getRealMetrics(metrics);
                return metrics;
            }
        }
        return Resources.getSystem().getDisplayMetrics();
    }
}
