/*
 * Screen contract for a work's details: it shows item entities with three flags for practice, mode
 * and button display. It switches tips, error messages, the submit button, the error-book popup
 * and the shot status. A separate header call receives timing and count values.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface IWorkDetailsView extends IBaseActView {
    String getWorkId();

    void setListData(List<ItemEntity> lists, boolean isPractice, boolean isMode, boolean isShowBtn);

    void showDelWorkTips(String content,boolean isShow);

    void toShowErrorMsg(boolean isShow, String errorMsg);

    void showSubmitBtn(boolean isShow);

    void setTitle(String title);

    void showErrorBookTipPop(boolean isShow);

    /**
     * setMpView takes the limit, remind and used times and the question count as separate ints,
     * plus two flags for the report and for the question kind.
     */
    void setMpView(String title, String subTitle, int limit_time, int mWorkRemindTime, int questionCount, int mUseTime, boolean showReport, boolean isMPQuestion);

    void updateShotStatus(boolean isShowShot);

    void onCloseActivity();
}
