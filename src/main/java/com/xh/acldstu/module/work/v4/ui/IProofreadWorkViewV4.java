/*
 * Contract for the proofreading screen that pages through a work's ResourceBean list. The
 * presenter can jump to an amended question, warn about questions not yet proofread, move on to
 * submission or close the screen.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.ArrayList;
import java.util.List;

public interface IProofreadWorkViewV4 extends IBaseActView {
    void setData(String title, List<ResourceBean> list, boolean canRotate);

    void showAmendPosition(String chiefQuestionId, int padding);

    /**
     * Reports the count of questions not proofread, together with a title and a chief question id.
     */
    void showDialog(int notProofreadSize, String notTitle, String chiefQuestionId);

    void toSubmitWork(String workId);

    String getWorkId();

    void onCloseActivity();

    /**
     * Shows the not-proofread count with the matching score entries and the page list.
     */
    void showNotProofreadDialog(int notProofreadNumber, ArrayList<SelectQuestionBean> notProofreadScoreList, List<ResourceBean> mList);
}
