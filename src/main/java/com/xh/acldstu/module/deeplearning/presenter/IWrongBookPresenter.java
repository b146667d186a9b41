/*
 * Contract for the wrong-question book: current subject and a page refresh.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import com.xh.acldstu.base.SubjectEnum;

public interface IWrongBookPresenter {
    SubjectEnum getSubject();

    void onRefreshPage();

}
