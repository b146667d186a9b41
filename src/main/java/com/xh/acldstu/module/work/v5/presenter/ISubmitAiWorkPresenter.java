/*
 * Presenter contract with two actions, initData and onUpload, for AI work submission.
 */
package com.xh.acldstu.module.work.v5.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISubmitAiWorkPresenter extends IBasePresenter {
    void initData();

    void onUpload();
}
