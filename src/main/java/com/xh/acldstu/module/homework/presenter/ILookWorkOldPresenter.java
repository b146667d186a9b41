/*
 * Presenter contract that LookWorkOldPresenter fulfils: loading the work data, uploading it, and
 * refreshing the counters.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ILookWorkOldPresenter extends IBasePresenter {

    void onLoadData();

    void upload();

    void refreshNum();

}
