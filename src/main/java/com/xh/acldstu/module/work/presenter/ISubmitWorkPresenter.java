/*
 * Declares a submit presenter that initialises and uploads, and exposes the work ids, the
 * WorkList, lecture strings and a case-matching flag for automatic proofreading.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.acldstu.bean.WorkList;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISubmitWorkPresenter extends IBasePresenter {

    void initData();

    void onUpload();

    List<String> getWorkLectures();

    String getWorkId();

    String getStudentWorkId();

    WorkList getWorkList();

    boolean isAutoProofreadMatchCase();
}
