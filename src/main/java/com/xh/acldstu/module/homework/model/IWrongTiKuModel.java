/*
 * Callback methods deliver their results later, while the others return values directly, and both
 * setCheckedLeftWorkData overloads report their outcome as a boolean.
 */
package com.xh.acldstu.module.homework.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.OldNewQuestionRealationBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.module.homework.bean.LeftQuestionIdsBean;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.module.homework.model.impl.WrongTiKuModel.WorkBeanTemp;

import java.util.List;
import java.util.Map;

/**
 * The wrong-question bank's data: question details and their updates, the left works of a subject
 * (from the server and the local cache) and their checked state.
 */
public interface IWrongTiKuModel {
    void getQuestionDetail(String questionIds, RequestCallback<List<QuestionDetailBean>> callback);

    /**
     * Returns a String, the same type getQuestionDetail takes for its ids.
     */
    String getUpdateQuestionIds(List<LeftQuestionIdsBean> questionIdBeans);

    /**
     * Reports through two callbacks, one with a string of question ids and one with a list of
     * old-to-new question relations.
     */
    void netGetChoiceQuestionIds(Map<String, Long> leftWorkBeanSet, RequestCallback<String> callback, RequestCallback<List<OldNewQuestionRealationBean>> updatedQuestionCallback);

    void getNetBookListData(int subject, Long weekTime, Long typeTime, RequestCallback<List<LeftWorkBean>> callback);

    int getCheckWorkCount(int subject);

    long getMinCreateTime();

    void getMoreData(int subject, long startTime, long localMinTime, RequestCallback<List<LeftWorkBean>> callback);

    List<LeftWorkBean> queryLeftExamUpdateTime(int subject);

    List<LeftWorkBean> queryLeftUpdateTime(int subject);

    /**
     * One overload marks left works checked by a loaded-id string and a last update time, and the
     * other by a window from beginTime to endTime.
     */
    boolean setCheckedLeftWorkData(String strLoadUp, int subject, long lastUpdateTime);

    boolean setCheckedLeftWorkData(int subject, long beginTime, long endTime);

    void setNormalLeftWorkDataState(int subject);

    List<LeftWorkBean> queryLeftDataForMore(int size, int subject);

    List<String> getLocalHeadViewData();

    /**
     * WorkBeanTemp is a type nested in the WrongTiKuModel implementation, so this interface
     * depends on that class.
     */
    WorkBeanTemp setAllChoiceState(LeftWorkBean bean, int subject);
}
