/*
 * Presenter contract for loading data, submitting it, and reading the work id as a String.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISubmitWorkOldPresenter extends IBasePresenter {

    void submit();

    void loadData();

    /**
     * 获取workID
     */
    String getWorkId();
}
