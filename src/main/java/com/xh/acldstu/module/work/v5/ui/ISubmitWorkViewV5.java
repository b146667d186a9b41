/*
 * Contract for the V5 homework submit screen. The caller pushes the title, the list items, the
 * optional-answer flags, dialogs and navigation (to the result or the review) into the view, and
 * reads the work id back through getWorkId, which is the only method here that returns a value.
 */
package com.xh.acldstu.module.work.v5.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface ISubmitWorkViewV5 extends IBaseActView {
    String getWorkId();

    void setTitle(String string);

    void setNeedOptional(boolean needAllOptional,boolean showOptionalAnswer);

    void setListData(List<ItemEntity> homeworkList);

    void onCloseActivity();

    void showDialog();

    void toWorkResult(String id);

    void showDialogNotProofread(String http);

    void toReview(WorkList list);

    void toShowErrorMsg(boolean b, String msg);

    void showSubmitBtn(boolean isShow);

    void showAmendPosition(String pos);

    void showDelWorkTips(String msg, boolean isClose);
}
