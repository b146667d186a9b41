/*
 * Marker interface that adds no methods to IBasePresenter and only names this presenter type.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IStudentWorkOldFragmentPresenter extends IBasePresenter {

}
