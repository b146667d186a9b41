/*
 * Presenter contract with two calls, initData and onSubmit, on top of IBasePresenter.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IPaperDoWorkPresenter extends IBasePresenter {

    void initData();

    void onSubmit();

}
