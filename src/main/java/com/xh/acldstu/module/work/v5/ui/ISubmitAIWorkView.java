/*
 * View contract that SubmitAIWorkActivity fulfils: set the title, close the screen, show the
 * late-submission dialog or an error dialog.
 */
package com.xh.acldstu.module.work.v5.ui;

import com.pribelio.component.base.baseview.IBaseActView;

public interface ISubmitAIWorkView extends IBaseActView {

    void setTitle(String title);

    void onCloseActivity();


    void showDialog();

    void toShowErrorMsg(boolean isForbidden, String msg);
}
