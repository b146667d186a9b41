/*
 * Presenter contract with two request triggers, requestUnFinishWorkData and
 * requestUnResiveWorkData.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IUnFinishHomeWorkPresenter extends IBasePresenter {

    void requestUnFinishWorkData();

    void requestUnResiveWorkData();

}
