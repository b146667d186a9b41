/*
 * Presenter contract adding a single initData call to IBasePresenter.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IPaperLookWorkPresenter extends IBasePresenter {

    void initData();

}
