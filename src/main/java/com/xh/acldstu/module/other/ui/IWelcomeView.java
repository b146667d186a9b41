/*
 * Callbacks a startup presenter drives: showing version and progress text, offering exit or
 * offline mode, routing to main or login, and reporting basic-data failure.
 */
package com.xh.acldstu.module.other.ui;

import com.pribelio.component.base.baseview.IBaseActView;

public interface IWelcomeView extends IBaseActView {

    void setVersionName(String versionName);

    void setOnLoadInfo(String textInfo);

    void onShowExit(String exit);

    void onShowOffLine();

    void toMain();

    void toLogin();

    void finishAct();

    /**
     * 获取基础数据失败
     */
    void getBasicDataFailure(String msg);
}
