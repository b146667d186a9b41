/*
 * Model contract for the V5 work details flow. getBeen loads a resource list, and getData takes
 * such a list with a question extra provider helper to produce a WorkDetailsResponse; both report
 * through RequestCallback. Several lookups are keyed by topic id and return maps of revise data,
 * emend results or lecture ids, while modifyState records a question's result.
 */
package com.xh.acldstu.module.work.v5.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.WorkDetailsResponse;
import com.xh.questiontype.bean.QTResultEntity;
import com.pribelio.widget.question.api.IEmptyData;
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper;

import java.util.List;
import java.util.Map;

public interface IWorkDetailsModelV5 {

    void getBeen(RequestCallback<List<ResourceBean>> callback);

    void onSubmit(Map<String, String> map, RequestCallback<String> callback);

    void queryBadQuestion(RequestCallback<String> callback);

    Map<String, IEmptyData> getEmptyReviseData(String topicId);

    Map<String, String> getNeedEmendResults(String topicId);

    Map<String, String> getNeedEmendAnswerResults(String topicId);

    Boolean getHaveResetQuestion(String topicId);

    String getTitle();

    /**
     * Counts from a map the caller passes in instead of from model state.
     */
    int getReviseNum(Map<String, String> map);

    WorkList getWorkBean(String workId);

    Map<String, String> getAllWrongCount(String talkDetailId);

    Map<String, String> getMustWatchLectureIds(String topicId);

    List<String> getQuestionIds();

    int getHaveReviseTopicNum(String currentTopicId);

    void getData(List<ResourceBean> been, YzyQtQuestionExtraProviderHelper helper, RequestCallback<WorkDetailsResponse> callback);

    void modifyState(String topicId, String questionId, int subjectId, int itemType, QTResultEntity resultEntity);
}
