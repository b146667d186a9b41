/*
 * Activity contract for proofreading a work: it receives the resources for a student work and
 * whether it is finished. It shows a summary dialog built from an int count and two strings. A
 * separate dialog receives the number of unfinished questions together with their list. Then it
 * moves on to submission or closes.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.ArrayList;
import java.util.List;

public interface IProofreadWorkView extends IBaseActView {
    String getWorkId();

    void setData(String studentWorkId, List<ResourceBean> data, boolean isFinished);

    void showDialog(int howManyProofread, String canUseTimes, String useTime);

    void showNotProofreadDialog(int notFinishCount, ArrayList<SelectQuestionBean> notFinishIds);

    void toSubmitWork(String studentWorkId);

    void onCloseActivity();
}
