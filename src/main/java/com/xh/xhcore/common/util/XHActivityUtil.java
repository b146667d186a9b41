package com.xh.xhcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starting activities from any context.
 */
public final class XHActivityUtil {

    private XHActivityUtil() {
    }

    /** Starts clazz with the intent's extras and flags; outside an activity in a new task. */
    public static void startActivity(Context context, Class<? extends Activity> clazz, Intent intent) {
        Intent start = intent == null ? new Intent() : new Intent(intent);
        start.setClass(context, clazz);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }
}
