/*
 * Contract for building a locally stored work package from questions and for fetching question
 * details asynchronously, with the result or error delivered through a RequestCallback.
 */
package com.xh.acldstu.module.work.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface IQuestionModel {

    WorkList createWorkRollPackage(List<String> questionIds, int subject, int workFlag, int exerciseId);

    WorkList createWorkRollPackage(int subject, int workFlag, List<QuestionDetailBean> list, int exerciseId);

    WorkList createWorkRollPackage(String workId, int subject, int workFlag, List<QuestionDetailBean> list, int exerciseId);

    /**
     * The string form carries several ids in one string, while the list overload takes them
     * already split.
     */
    void queryQuestions(@Nullable String questionIds, @NonNull RequestCallback<List<QuestionDetailBean>> callback);

    void queryQuestions(@Nullable List<String> questionIds, @NonNull RequestCallback<List<QuestionDetailBean>> callback);
}
