/*
 * Contract for the submission screen. It shows a titled item list, error messages, a not-proofread
 * warning and an offline-choice tip, and toggles the submit button. It can also open the work
 * result screen or close itself.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface ISubmitWorkViewV4 extends IBaseActView {
    void setTitle(String title);

    void setListData(List<ItemEntity> data);

    void toShowErrorMsg(boolean isShow, String msg);

    void showDialogNotProofread(String notProofreadHint);

    /**
     * Lets the presenter read the work id back from the view.
     */
    String getWorkId();

    /**
     * 跳转作业结果界面
     *
     * @param studentWorkId   doWorkId/checkId
     */
    void toWorkResult(String studentWorkId);

    void showDelWorkTips(String chooseOffline, boolean isChooseOffline);

    void onCloseActivity();

    /**
     * 显示提交按钮
     *
     * @param isShowSendBtn 是否提交显示隐藏
     */
    void showSubmitBtn(boolean isShowSendBtn);

}
