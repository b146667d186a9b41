/*
 * Presenter contract that BrowseWorkOldPresenter fulfils: a load trigger and a student work id
 * getter.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IBrowseWorkOldPresenter extends IBasePresenter {

    void onLoad();

    String getStudentWorkId();

}
