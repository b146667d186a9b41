package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter contract with a startTime and endTime pair, browsing by list position, and switching
 * pages by a name string.
 */
public interface IStudentWorkOldPresenter extends IBasePresenter {

    void startTime();

    void endTime();

    void browseWork(int position);

    void switchPage(String pageName);

}
