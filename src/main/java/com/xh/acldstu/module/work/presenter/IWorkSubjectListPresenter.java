/*
 * Marker presenter interface that adds nothing beyond the members of IBasePresenter.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IWorkSubjectListPresenter extends IBasePresenter {
}
