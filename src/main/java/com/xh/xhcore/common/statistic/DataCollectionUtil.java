package com.xh.xhcore.common.statistic;

import android.content.Context;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's statistic events. They are kept in memory and appended, one JSON line each, to
 * <files>/bury/bury.log when DUMP_COUNT of them are waiting or dumpBury() is called.
 */
public final class DataCollectionUtil {

    static final int DUMP_COUNT = 20;
    private static final List<BuryEvent> EVENTS = new ArrayList<>();

    private DataCollectionUtil() {
    }

    public static void setBury(BuryEvent event) {
        boolean dump;
        synchronized (EVENTS) {
            EVENTS.add(event);
            dump = EVENTS.size() >= DUMP_COUNT;
        }
        if (dump) {
            dumpBury();
        }
    }

    public static void setBury(int type, String content) {
        setBury(new BuryEvent(type, "", content == null ? "" : content, System.currentTimeMillis()));
    }

    /** An event named by its code, with its properties as content. */
    public static void setBury(String name, Map<String, ?> properties) {
        setBury(new BuryEvent(0, name, JsonUtil.toJsonString(properties), System.currentTimeMillis()));
    }

    public static void dumpBury() {
        List<BuryEvent> events;
        synchronized (EVENTS) {
            events = new ArrayList<>(EVENTS);
            EVENTS.clear();
        }
        File file = getBuryFile();
        if (events.isEmpty() || file == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (BuryEvent event : events) {
            sb.append(JsonUtil.toJsonString(event)).append('\n');
        }
        XHFileUtil.writeFileFromString(file, sb.toString(), true);
    }

    static File getBuryFile() {
        Context context = XhBaseApplication.mContext;
        return context == null ? null : new File(context.getFilesDir(), "bury/bury.log");
    }
}
