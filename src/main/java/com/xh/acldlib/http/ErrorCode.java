/*
 * Turns numeric error codes into the Chinese messages shown to users. These cover local conditions
 * such as no network, offline mode and JSON parsing, and server codes returned when a homework
 * submission fails. Every message is put into one SparseArray in a static block, and getValue
 * reads from that array.
 */
package com.xh.acldlib.http;

import android.support.annotation.NonNull;
import android.util.SparseArray;

public class ErrorCode {

    // 本地toast
    public static int LOCAL_TOAST = 10001;

    // 网络未连接
    public static int NETWORK_NOT_CONNECTED = 10002;

    // 离线状态
    public static int OFFLINE_STATE = 10003;

    // JSON解析错误
    public static int JSON_EXCEPTION = 10004;

    // BOOKSTORE中获取年级班级年级出错
    public static int BOOKSTORE_GET_CLASS_INFO_ERROE = 10005;

    // 作业上交错误码
    public static final int SUBMITWORK_PARAMS_ERROR = 400;
    public static final int SUBMITWORK_SUBMIT_ERROR = 1203;
    public static final int SUBMITWORK_WORK_UPDATE_ERROR = 1209;
    public static final int SUBMITWORK_STUWORK_NO_EXIST_ERROR =1917;
    public static final int SUBMITWORK__ACCESS_ERROR = 1206;
    public static final int SUBMITWORK_WORK_NO_EXIST_ERROR = 1200;

    private static SparseArray<String> codeMap;

    static {
        // The non-final codes are read when this block runs, so reassigning one later leaves its
        // message under the old number.
        codeMap = new SparseArray<>();
        codeMap.put(107000401, "登录信息已过期，请重新登录平台");
        codeMap.put(LOCAL_TOAST, "");
        codeMap.put(NETWORK_NOT_CONNECTED, "网络未连接");
        codeMap.put(OFFLINE_STATE, "离线模式！网络连接后重新打开应用将退出离线模式");
        codeMap.put(JSON_EXCEPTION, "出错了，请联系知行老师，或者先看看别的");
        codeMap.put(BOOKSTORE_GET_CLASS_INFO_ERROE, "请确认学段及教材版本");

        codeMap.put(SUBMITWORK_PARAMS_ERROR, "上交失败，请重试或联系知行老师。");
        codeMap.put(SUBMITWORK_SUBMIT_ERROR, "上交失败，请重试或联系知行老师。");
        codeMap.put(SUBMITWORK_WORK_UPDATE_ERROR, "上交失败，作业可能被老师关闭或删除了。");
        codeMap.put(SUBMITWORK_STUWORK_NO_EXIST_ERROR, "上交失败，作业可能被老师关闭或删除了。");
        codeMap.put(SUBMITWORK__ACCESS_ERROR, "上交失败，作业可能被老师关闭或删除了。");
        codeMap.put(SUBMITWORK_WORK_NO_EXIST_ERROR, "上交失败，作业可能被老师关闭或删除了。");
    }

    @NonNull
    public static String getValue(int key) {
        if (codeMap == null) {
            return "";
        }
        return codeMap.get(key, "");
    }

}
