/*
 * Contract for a work's detail page. The presenter fills the header with student, class, score and
 * status values and sets the item list with its loading flags and labels. It also updates the shot
 * status and toggles error messages, tips and the submit button.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.List;

/**
 * 新版本作业模式页面
 */
public interface IWorkDetailsViewV4 extends IBaseActView {


    void setTitle(String title);

    /**
     * Fills the header; i is an extra int passed as is, and clearVisible and shotVisible set the
     * visibility of two controls.
     */
    void setMpView(String studentName, String className, int score, int status,
                   int offlineStatus, int i, boolean clearVisible, boolean shotVisible);

    void setListData(List<ItemEntity> data, boolean isSubmitInfo, boolean isNeedLoadMoreData,
                     boolean init, int statusSort, List<ILabel> labels);

    void updateShotStatus(boolean isMaster);

    void toShowErrorMsg(boolean isShow, String msg);

    String getWorkId();

    void showDelWorkTips(String chooseOffline, boolean isChooseOffline);

    void onCloseActivity();

    /**
     * 显示错题本提示pop
     *
     * @param exceptionalShow 卓越展示状态
     */
    void showErrorBookTipPop(boolean exceptionalShow);

    /**
     * 显示提交按钮
     *
     * @param isShowSendBtn 是否提交显示隐藏
     */
    void showSubmitBtn(boolean isShowSendBtn);

}
