/*
 * Presenter contract that extends IBasePresenter with just one initialization call, initData.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IWebViewPresenter extends IBasePresenter {

    void initData();
}
