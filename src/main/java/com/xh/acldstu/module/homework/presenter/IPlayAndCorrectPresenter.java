/*
 * Presenter contract exposing a data-load call and a getter for an int work version.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IPlayAndCorrectPresenter  extends IBasePresenter{

    void onLoadData();
    int getWorkVersion();

}
