package com.xh.view.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Display measures.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** Whole screen size in pixels, in the current orientation. */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
