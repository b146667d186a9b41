/*
 * Screen contract for a list of subjects, with a call to show the error-book tip popup.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.module.homework.bean.SubjectInfo;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface IWorkListOldView extends IBaseActView {
    void setData(List<SubjectInfo> subjectInfos);

    void showErrorBookTipPop();
}
