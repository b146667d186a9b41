package com.pribelio.component.base;

import com.pribelio.component.base.consts.ClientTypeEnum;

/**
 * 组件对宿主 Application 的要求
 */
public interface OnApplicationListener {

    /** 当前客户端类型 */
    ClientTypeEnum getClientType();

    /** 退出应用 */
    void exitApp();

    /** The student works offline (no server reachable). */
    boolean isUserOffline();

    /** No network connection. */
    boolean isNetworkNotConnected();

    /** App key of the crash reports. */
    String getBuglyAppkey();

    /** Build time shown in the app config, e.g. "20260604/17:57:53.230". */
    String getBuildTimeMillisFormatted();

    /** Class names of the splash (launcher) activities. */
    String getSplashActivities();

    /** Name of the work with this id, for the name of its log file ("" when unknown). */
    String getWorkName(String workId);
}
