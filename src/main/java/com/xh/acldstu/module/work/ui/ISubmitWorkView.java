/*
 * Screen contract for submitting a work: it shows item entities and a title, switches the submit
 * button and error or deletion tips, opens a dialog given a url, and moves on to the work result.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface ISubmitWorkView extends IBaseActView {

    void setListData(List<ItemEntity> lists);

    void showSubmitBtn(boolean isShow);

    String getWorkId();

    void setTitle(String title);

    void toWorkResult(String workId);

    void showDelWorkTips(String content,boolean isShow);

    void toShowErrorMsg(boolean isShow, String errorMsg);

    void showDialogNotProofread(String url);

    void onCloseActivity();
}
