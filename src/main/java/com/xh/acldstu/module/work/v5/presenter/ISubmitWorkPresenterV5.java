/*
 * Presenter contract for the V5 submit screen: initData and onUpload drive the flow, while getters
 * expose work ids, lectures, the WorkList and flags.
 */
package com.xh.acldstu.module.work.v5.presenter;

import com.xh.acldstu.bean.WorkList;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISubmitWorkPresenterV5 extends IBasePresenter {

    void onUpload();

    void initData();

    String getWorkId();

    String getStudentWorkId();

    List<String> getWorkLectures();

    WorkList getWorkList();

    boolean isFromTranscript();

    boolean isAutoProofreadMatchCase();
}
