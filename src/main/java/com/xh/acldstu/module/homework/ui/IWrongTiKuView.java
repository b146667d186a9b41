/*
 * Contract for the wrong-question bank screen. Through it the presenter refreshes the left list,
 * choice and filter state, the book list name and count, and the header name. It also delivers
 * question details, empty and failure states, and an old-to-new string mapping that
 * clearOldNewRelation drops.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.HashMap;
import java.util.List;

public interface IWrongTiKuView extends IBaseActView {

    /**
     * 更新左侧列表数据
     */
    void refreshLeftView(List<LeftWorkBean> tkList);

    void notifyAllChoiceState(LeftWorkBean item);

    void updateChooseFilterView();

    void onNoMore();

    void showQuestionListEmpty();

    void setBookListName();

    /**
     * Uses the same failure signature as the other views in this package: error code, message, and
     * two method names.
     */
    void loadFail(int code, String error, String logMethod, String method);

    void getQuestionDetailSuccess(List<QuestionDetailBean> detailBean);

    /**
     * 新旧关系返回
     */
    void notifyObtainOldNewRelation(HashMap<String, String> hashMap, boolean isNewMistake);

    void changeHeadLimitName(String workName);

    void setBookListCount(int count);

    void clearOldNewRelation();

}
