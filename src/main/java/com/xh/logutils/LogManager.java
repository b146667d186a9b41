package com.xh.logutils;

import com.xh.logutils.issue.APPHandler;

import org.json.JSONObject;

/**
 * Entry of the app's issue reports.
 */
public final class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a report of the app in the app-upload issue log; "key=value" lines become its
     * fields, other text its "log" field.
     */
    public void uploadLog(String logInfo) {
        new APPHandler(new JSONObject(LogConverter.convertLogInfoToMap(logInfo, "log"))).handle();
    }
}
