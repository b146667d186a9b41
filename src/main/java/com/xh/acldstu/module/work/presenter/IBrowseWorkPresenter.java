/*
 * Declares a browse presenter that initialises its data and exposes a student work id.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IBrowseWorkPresenter extends IBasePresenter {
    void initData();

    String getStudentWorkId();
}
