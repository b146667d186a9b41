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
}
