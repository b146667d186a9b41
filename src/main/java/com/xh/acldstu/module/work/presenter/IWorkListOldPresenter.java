/*
 * Declares an older list presenter that fetches subjects, initialises error-book closing and
 * checks whether to show an entry popup.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IWorkListOldPresenter extends IBasePresenter {
    void getSubjectList();

    void initErrorBookClose();

    void checkIsShowEnterPop();
}
