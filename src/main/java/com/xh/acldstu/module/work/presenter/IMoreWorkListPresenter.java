/*
 * Declares a presenter for a further work list whose only operation sets the list title.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IMoreWorkListPresenter extends IBasePresenter {

    void setListTitle();
}
