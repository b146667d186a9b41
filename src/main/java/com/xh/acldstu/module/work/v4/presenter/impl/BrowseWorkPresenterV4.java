/*
 * Loads the question list of a student's work for browsing and sends it to the view. initData
 * starts a chain of callbacks: the model fetches resources, the amend checks run, and if
 * getLatestOldQuestionIds returns replacement ids for the work, the newer questions are fetched
 * from the server and copied into the matching resources. The model then turns the resources into
 * list items for the view. isRequesting is set when the chain starts and cleared at each of its
 * ends, on success or failure, so repeated calls are ignored until it finishes.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.v4.model.IBrowseWorkModelV4;
import com.xh.acldstu.module.work.v4.model.impl.BrowseWorkModelV4;
import com.xh.acldstu.module.work.v4.presenter.IBrowseWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IBrowseWorkViewV4;
import com.pribelio.widget.question.api.IQuestionAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseWorkPresenterV4 extends BaseWorkPresenter<IBrowseWorkViewV4> implements IBrowseWorkPresenterV4 {
    /**
     * Created once with the student work id from the intent; also supplies the work bean, old
     * question ids and title.
     */
    private final IBrowseWorkModelV4 model;
    private String mStudentWorkId;
    /**
     * True from getData until the last callback of the chain; blocks a second overlapping load.
     */
    private boolean isRequesting = false;
    /**
     * Both flags come from the intent and are passed unchanged to setListData.
     */
    private boolean needOptional = false;
    private boolean isWorkBookWork = false;

    /**
     * Missing intent or extras leave the id null and both flags false, yet the model is still
     * created with that null id.
     */
    public BrowseWorkPresenterV4(Context context, Intent intent) {
        super(context);
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            this.mStudentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
            this.needOptional = bundle.getBoolean("KEY_NEED_OPTIONAL", false);
            this.isWorkBookWork = bundle.getBoolean("KEY_WORK_BOOK_WORK", false);
        }

        this.model = new BrowseWorkModelV4(this.mStudentWorkId);
    }

    public boolean isWorkBookWork() {
        return this.isWorkBookWork;
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        // Looked up through the model on every call; null when the model has no bean for this
        // student work.
        WorkList workBean = model.getWorkBean(mStudentWorkId);
        if (workBean != null) {
            return workBean.getWorkId();
        }
        return null;
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public List<String> getOldQuestionIds() {
        return model.getQuestionIds();
    }

    private void getData() {
        // With no view attached the method returns before setting isRequesting, so a later call
        // can still start the load.
        if (isRequesting || mView == null) {
            return;
        }

        isRequesting = true;

        // isRequesting stays true through this success callback because the chain continues into
        // getLocalData or checkNewQuestions.
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(List<ResourceBean> result) {
                //检查订正作业
                checkedBadQuestionAmend();

                //加载订正数据
                loadQuestionAmendDatas();

                String workId = getWorkId();
                Map<String, String> oldIds = getLatestOldQuestionIds(workId);
                // The map holds new question id to old id; when it is empty there is nothing to
                // replace and the resources go straight to list building.
                if (oldIds.isEmpty()) {
                    getLocalData(result);
                } else {
                    checkNewQuestions(oldIds, result);
                }
            }

            @Override
            protected void onFail(String[] msg) {
                if (mView != null) {
                    mView.requestFailed(msg);
                }

                isRequesting = false;
            }
        });
    }

    /**
     * 加载本地数据
     *
     * @param result 数据集合
     */
    private void getLocalData(List<ResourceBean> result) {
        // Last step of both paths; its callbacks are what clear isRequesting after a successful
        // chain.
        model.getLocalData(result, new RequestCallback<List<ItemEntity>>() {
            @Override
            protected void onSuccess(List<ItemEntity> result) {
                //设置结果
                if (mView != null) {
                    mView.setListData(result, needOptional, isWorkBookWork);
                    mView.setTitle(model.getTitle());
                }

                isRequesting = false;
            }

            @Override
            protected void onFail(String[] msg) {
                if (mView != null) {
                    mView.requestFailed(msg);
                }

                isRequesting = false;
            }
        });
    }

    /**
     * 验证新的试题数据
     *
     * @param maps   key:新id;value:旧id;
     * @param result 数据集
     */
    private void checkNewQuestions(Map<String, String> maps, List<ResourceBean> result) {
        // Indexes resources by their current question id so each fetched question can find the
        // resource it replaces through its old id; a duplicate id keeps the last resource.
        Map<String, ResourceBean> results = new HashMap<>();
        for (ResourceBean bean : result) {
            results.put(bean.getQuestionId(), bean);
        }

        List<String> ids = new ArrayList<>();
        for (String id : maps.keySet()) {
            ids.add(id);
        }

        // Requests only the new ids, using the application's teacher id.
        CommonModel.getQuestionById(XhStuApplication.getXhApplication().getTeacherId(), ids, new RequestCallback<List<QuestionBean>>() {
            @Override
            protected void onSuccess(List<QuestionBean> questions) {
                super.onSuccess(questions);
                for (QuestionBean question : questions) {
                    // Example: with map {N1 to O1}, the fetched question N1 gives old id O1, which
                    // finds the resource stored under O1; that resource is then rewritten with
                    // N1's content. A question whose old id has no resource is left out.
                    String oldId = maps.get(question.getQuestionId());
                    ResourceBean bean = results.get(oldId);
                    if (bean != null) {
                        //用新试题数据替换
                        QuestionPoolContentInfo info = bean.getmQuestionInfo();
                        // The old id is kept as the source id before the question id is
                        // overwritten with the new one.
                        bean.setSourceId(oldId);
                        info.setQuestionId(question.getQuestionId());
                        info.setDrawingUrl(question.getAnswerUrl());
                        info.setDifficulty(question.getDifficulty());
                        info.setErrorRate(question.getErrorRate());
                        info.setExplainContent(question.getExplainContent());
                        // Content type is 1 when the server marks the content as an image URL,
                        // otherwise 2.
                        info.setExplainContentType(question.getIsImageUrlByExplain() ? 1 : 2);
                        info.setStemContentType(question.getIsImageUrlByStem() ? 1 : 2);
                        info.setListeningUrl(question.getListeningUrl());
                        info.setParentQuestionId(question.getParentId());
                        info.setStemContent(question.getStemContent());
                        info.setQuestionSystemType(question.getSystemType());
                        info.setQuestionUserType(question.getUserType());

                        List<QuestionAnswerBean> mAnswers = question.getAnswers();

                        List<IQuestionAnswer> answers = bean.getAnswers();
                        QuestionAnswer answer;
                        int answerCount = mAnswers.size();
                        // Answers are matched by position. Example: 2 existing and 3 fetched
                        // answers update the first two in place and append a third, and only that
                        // new one gets the fetched score. Existing answers beyond the fetched
                        // count are left as they are.
                        for (int j = 0; j < answerCount; j++) {
                            QuestionAnswerBean mAnswer = mAnswers.get(j);
                            if (answers.size() > j) {
                                answer = (QuestionAnswer) answers.get(j);
                            } else {
                                answer = new QuestionAnswer();
                                answer.setScore(mAnswer.getScore());
                                answers.add(answer);
                            }

                            answer.setQuestionId(mAnswer.getQuestionId());
                            answer.setAnswerContent(mAnswer.getContent());
                            answer.setAnswerContentType(mAnswer.getAnswerContentReallyType());
                            answer.setIndex(mAnswer.getPosition());
                            answer.setInputType(mAnswer.getInputType());
                            answer.setOptionNum(mAnswer.getOptionNum());
                            answer.setCalcRulesJson(mAnswer.getCalcRulesJson());
                            answer.setOrgCalcRulesJson(mAnswer.getOrgCalcRulesJson());
                            answer.setKeyboardType(mAnswer.getKeyboardType());
                        }
                    }
                }
                // Runs after all replacements and passes the same list, now holding the new
                // content, on to list building.
                getLocalData(result);
            }

            @Override
            protected void onFail(String[] msg) {
                // A failed fetch ends the chain without building the list; the error is reported
                // and isRequesting is cleared.
                super.onFail(msg);
                if (mView != null) {
                    mView.requestFailed(msg);
                }

                isRequesting = false;
            }
        });
    }
}
