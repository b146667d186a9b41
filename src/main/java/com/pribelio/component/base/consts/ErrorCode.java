/*
 * Defines numeric error codes from the server and the client side, plus a lookup from code to the
 * user-facing message. The lookup table is filled once in the static initializer from the
 * constants' values at that moment. getValue reads it, and several submit codes share one message.
 */
package com.pribelio.component.base.consts;

import android.util.SparseArray;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 错误码
 */
public class ErrorCode {

    // 云作业错误码

    /**
     * 访问操作失败
     */
    public static final int EXAM_WORK_ACCESS_FAIL = 20001003;

    /**
     * 考试作业被取消或删除了
     */
    public static final int EXAM_WORK_CANCEL = 20001004;

    /**
     * token错误
     */
    public static final int EXAM_WORK_TOKEN_ERROR = 20001006;

    /**
     * 老师作业创建失败
     */
    public static final int EXAM_WORK_CREATE_FAIL = 20001001;

    /**
     * 作业删除
     */
    public static final int EXAM_WORK_DELETE = 20001009;

    /**
     * 老师结束考试作业
     */
    public static final int EXAM_WORK_EXIT = 20001008;

    /**
     * 采题次数超限
     */
    public static final int COLLECT_ERROR_BOOK_FAIL = 20001013;

    public static final int TOPIC_READ_PACK_ERROR = 10006;

    public static final int LOGIN_INFO_EXPIRED = 107000401;

    /**
     * 上交作业错误码
     */
    public static final int SUBMITWORK_SUBMIT_ERROR = 1203;
    public static final int SUBMITWORK_WORK_NO_EXIST_ERROR = 1200;
    public static final int SUBMITWORK_STUWORK_NO_EXIST_ERROR = 1917;
    public static final int SUBMITWORK_PARAMS_ERROR = 400;
    public static final int SUBMITWORK_ACCESS_ERROR = 1206;
    public static final int SUBMITWORK_WORK_UPDATE_ERROR = 1209;
    /**
     * 本地错误码
     */
    public static int LOCAL_TOAST = 10001;
    /**
     * 网络未连接
     */
    public static int NETWORK_NOT_CONNECTED = 10002;

    /**
     * 离线模式
     */

    public static int OFFLINE_STATE = 10003;

    /**
     * Like the other non-final codes here, reassigning this later does not change the key stored
     * in codeMap, which keeps the value present at class initialization.
     */
    public static int JSON_EXCEPTION = 10004;

    public static int BOOKSTORE_GET_CLASS_INFO_ERROE = 10005;

    /**
     * Keyed by the int code. EXAM_WORK_TOKEN_ERROR, EXAM_WORK_DELETE and EXAM_WORK_EXIT are never
     * added, so getValue returns null for them.
     */
    private static SparseArray<String> codeMap;

    static {
        AppMethodBeat.i(25315);
        codeMap = new SparseArray<>();
        codeMap.put(LOGIN_INFO_EXPIRED, "登录信息已过期，请重新登录平台");
        // An empty string is stored on purpose, which lets callers tell "known code, no text" ("")
        // apart from an unknown code (null).
        codeMap.put(LOCAL_TOAST, "");
        codeMap.put(TOPIC_READ_PACK_ERROR, "读取题目包数据异常，请尝试重新打开该作业或者清除云作业数据后再重试");
        codeMap.put(NETWORK_NOT_CONNECTED, "网络未连接");
        codeMap.put(OFFLINE_STATE, "离线模式！网络连接后重新打开应用将退出离线模式");
        codeMap.put(JSON_EXCEPTION, "出错了，请联系知远老师，或者先看看别的");
        codeMap.put(BOOKSTORE_GET_CLASS_INFO_ERROE, "请确认学段及教材版本");
        codeMap.put(SUBMITWORK_PARAMS_ERROR, "上交失败，请重试或联系知远老师。");
        codeMap.put(SUBMITWORK_SUBMIT_ERROR, "上交失败，请重试或联系知远老师。");
        codeMap.put(SUBMITWORK_WORK_UPDATE_ERROR, "上交失败，作业可能被老师关闭或删除了。");
        codeMap.put(SUBMITWORK_STUWORK_NO_EXIST_ERROR, "上交失败，作业可能被老师关闭或删除了。");
        codeMap.put(SUBMITWORK_ACCESS_ERROR, "上交失败，作业可能被老师关闭或删除了。");
        codeMap.put(SUBMITWORK_WORK_NO_EXIST_ERROR, "上交失败，作业可能被老师关闭或删除了。");
        codeMap.put(EXAM_WORK_CANCEL, "考试作业被取消或删除了");
        codeMap.put(EXAM_WORK_ACCESS_FAIL, "访问操作失败");
        codeMap.put(EXAM_WORK_CREATE_FAIL, "老师作业创建失败");
        codeMap.put(COLLECT_ERROR_BOOK_FAIL, "同一题最多采集5次，去错题本整理一下吧");
        AppMethodBeat.o(25315);
    }

    /**
     * 获取错误码对应的文本信息，未找到时返回 null
     *
     * @param code 错误码
     * @return 提示信息
     */
    public static String getValue(int code) {
        AppMethodBeat.i(25309);
        // codeMap is assigned in the static initializer; if it is ever null, "" is returned rather
        // than null.
        if (codeMap == null) {
            AppMethodBeat.o(25309);
            return "";
        }
        // The explicit default null is returned for unmapped codes, e.g. getValue(20001006) gives
        // null.
        String value = codeMap.get(code, null);
        AppMethodBeat.o(25309);
        return value;
    }
}
