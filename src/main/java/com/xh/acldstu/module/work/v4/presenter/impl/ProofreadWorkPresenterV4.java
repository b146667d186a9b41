/*
 * Drives a screen where a student proofreads one work. The constructor reads the student work id
 * from the intent and loads the cached work record. initData fetches the local question resources
 * and patches any question that has a corrected replacement. checkBeen then hands the model's
 * filtered list to the view. check() re-reads corrections and patches only newly corrected
 * questions that are still shown. onSubmit and initNotProofreadTopic either list the unproofread
 * questions or send the work to submission. initData must succeed before check, onSubmit or
 * initNotProofreadTopic, since they read local, result and questionMaps.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.model.IProofreadWorkModelV4;
import com.xh.acldstu.module.work.v4.model.impl.ProofreadWorkModelV4;
import com.xh.acldstu.module.work.v4.presenter.IProofreadWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IProofreadWorkViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.QTConfiguration;
import com.pribelio.widget.question.api.IQuestionAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProofreadWorkPresenterV4 extends BaseWorkPresenter<IProofreadWorkViewV4> implements IProofreadWorkPresenterV4 {
    private IProofreadWorkModelV4 model;
    /**
     * Set to true before each chained request and cleared in the last callback of the chain;
     * initData and onSubmit return early while it is true, so they cannot overlap.
     */
    private boolean isRequesting = false;
    /**
     * local is the list exactly as model.getData returned it, used by check() to find 1-based
     * question positions; result is the list from model.checkBeen that the view shows, and stays
     * null until checkBeen succeeds.
     */
    private List<ResourceBean> local, result;
    /**
     * key:新题ID,value:旧题ID
     */
    private Map<String, String> questionMaps;
    /**
     * 作业的唯一标志
     */
    private String mStudentWorkId = null;
    /**
     * Stays null when the intent carries no id or the database has no matching row; getContentUrl
     * then returns "", isFilterTitle false and getWorkVersion -1.
     */
    private WorkList mWorkList = null;

    private static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    /**
     * The work id is read only when extras exist, but the model is built in every case, possibly
     * with a null id.
     */
    public ProofreadWorkPresenterV4(Intent intent, Context context) {
        super(context);

        AppMethodBeat.i(1766);
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString(KEY_STUDENT_WORK_ID);
            if (!TextUtils.isEmpty(mStudentWorkId)) {
                mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
            }
        }

        model = new ProofreadWorkModelV4(mStudentWorkId);
        // Static QTConfiguration setters configure the question widgets before any question is
        // shown; the input write mode passed is 3.
        QTConfiguration.setMultiSubsectionAnswerType(true);
        QTConfiguration.setInputWriteAnswerMode(2 + 1);
        AppMethodBeat.o(1766);
    }

    @Override
    public String getWorkId() {
        AppMethodBeat.i(1768);
        String workId = null;
        if (model != null && !TextUtils.isEmpty(mStudentWorkId)) {
            WorkList work = model.getWorkBean(mStudentWorkId);
            if (work == null) {
                AppMethodBeat.o(1768);
                return workId;
            }
            workId = work.getWorkId();
        }
        AppMethodBeat.o(1768);
        return workId;
    }
    @Override
    public String getContentUrl() {
        AppMethodBeat.i(1770);
        String contentUrl = mWorkList == null ? "" : mWorkList.getContentUrl();
        AppMethodBeat.o(1770);
        return contentUrl;
    }
    public boolean isFilterTitle(){
        AppMethodBeat.i(1774);
        // The work flag is only consulted when a cached record exists; otherwise titles are not
        // filtered.
        boolean is = mWorkList != null ? TopicUtils.isFilterTitle(mWorkList.getWorkFlag()) : false;
        AppMethodBeat.o(1774);
        return is;
    }

    public int getWorkVersion(){
        AppMethodBeat.i(1776);
        int version = mWorkList == null ? -1 : mWorkList.getWorkVersion();
        AppMethodBeat.o(1776);
        return version;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(1779);
        if (mView == null || model == null || isRequesting){
            AppMethodBeat.o(1779);
            return;
        }
        isRequesting = true;
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            public void onSuccess(List<ResourceBean> array) {
                AppMethodBeat.i(1746);
                local = array;
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                questionMaps = getLatestOldQuestionIds(getWorkId());
                if (questionMaps.isEmpty()) {
                    checkBeen(array);
                } else {
                    checkNewQuestions(questionMaps, array, null, true, 0);
                }
                AppMethodBeat.o(1746);
            }

            @Override
            public void onFail(String[] result) {
                AppMethodBeat.i(1747);
                if (mView != null) {
                    mView.requestFailed(result);
                }
                isRequesting = false;
                AppMethodBeat.o(1747);
            }
        });

        AppMethodBeat.o(1779);
    }

    @Override
    public void onSubmit() {
        AppMethodBeat.i(1781);
        if (mView == null || model == null || isRequesting){
            AppMethodBeat.o(1781);
            return;
        }
        isRequesting = true;
        model.getNotProofreadTopic(result, new RequestCallback<List<ResourceBean>>() {
            @Override
            public void onSuccess(List<ResourceBean> list) {

                AppMethodBeat.i(1786);
                if (mView != null) {
                    // Builds the message from each question number in list order, for example
                    // numbers 2 and 7 give "第2题,第7题". The dialog gets the count and the first
                    // listed question's id.
                    if(list != null && list.size() > 0) {
                        String data = "";
                        for(ResourceBean bean : list){
                            if(TextUtils.isEmpty(data)){
                                data += "第"+ bean.getmQuestionInfo().getQuestionNumber()+"题";
                            }else{
                                data += ","+"第"+ bean.getmQuestionInfo().getQuestionNumber()+"题";
                            }
                        }
                        mView.showDialog(list.size(), list.get(0).getmQuestionInfo().getQuestionId(), "未校对的题目为："+data);
                    }else{
                        // The do-work type is set to 13 before the view is told to submit and
                        // close.
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
                isRequesting = false;
                AppMethodBeat.o(1786);
            }

            @Override
            public void onFail(String[] result) {
                AppMethodBeat.i(1789);
                if (mView != null) {
                    mView.requestFailed(result);
                }
                isRequesting = false;
                AppMethodBeat.o(1789);
            }
        });
        AppMethodBeat.o(1781);
    }

    /**
     * Indexes array by question id; a later duplicate id replaces an earlier one. It then requests
     * the replacement questions (the map keys) with the current teacher id. isInit chooses between
     * continuing into checkBeen during loading and refreshing the view directly after check().
     */
    private void checkNewQuestions(Map<String, String> newQuestionMaps, final List<ResourceBean> array, final String positions, final boolean isInit, final int index) {
        AppMethodBeat.i(1787);
        final Map<String, ResourceBean> resultMap = new HashMap<>();
        for (ResourceBean bean : array) {
            resultMap.put(bean.getQuestionId(), bean);
        }
        List<String> questionIds = new ArrayList<>();
        for (String key : newQuestionMaps.keySet()) {
            questionIds.add(key);
        }
        CommonModel.getQuestionById(XhStuApplication.getXhApplication().getTeacherId(), questionIds, new RequestCallback<List<QuestionBean>>() {
            @Override
            protected void onSuccess(List<QuestionBean> list) {
                AppMethodBeat.i(1822);
                super.onSuccess(list);
                for (QuestionBean bean : list) {
                    // newQuestionMaps maps new id to old id; a returned question whose old id has
                    // no bean in array is skipped.
                    String oldQuestionId = newQuestionMaps.get(bean.getQuestionId());
                    ResourceBean resourceBean = resultMap.get(oldQuestionId);
                    if (resourceBean != null) {
                        QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
                        // The bean keeps the old id as its source id while its content info takes
                        // the new id. The fields below are overwritten in place on the same bean
                        // objects that array holds.
                        resourceBean.setSourceId(oldQuestionId);
                        info.setQuestionId(bean.getQuestionId());
                        info.setDrawingUrl(bean.getAnswerUrl());
                        info.setDifficulty(bean.getDifficulty());
                        info.setErrorRate(bean.getErrorRate());
                        info.setExplainContent(bean.getExplainContent());
                        // A content type of 1 means the content is an image url; 2 covers
                        // everything else.
                        info.setExplainContentType(bean.getIsImageUrlByExplain() ? 1 : 2);
                        info.setStemContentType(bean.getIsImageUrlByStem() ? 1 : 2);
                        info.setListeningUrl(bean.getListeningUrl());
                        info.setParentQuestionId(bean.getParentId());
                        info.setStemContent(bean.getStemContent());
                        info.setQuestionSystemType(bean.getSystemType());
                        info.setQuestionUserType(bean.getUserType());

                        List<QuestionAnswerBean> netAnswers = bean.getAnswers();
                        List<IQuestionAnswer> localAnswers = resourceBean.getAnswers();
                        QuestionAnswer answer;
                        int size = netAnswers.size();
                        // Answers are matched by position. Local answer i is reused and keeps its
                        // own score, and any position beyond the local list gets a new answer with
                        // the server score. Local answers beyond the server count are left
                        // untouched. Existing entries are cast to QuestionAnswer.
                        for (int i = 0; i < size; i++) {
                            QuestionAnswerBean netAnswerBean = netAnswers.get(i);

                            if (localAnswers.size() > i) {
                                answer = (QuestionAnswer) localAnswers.get(i);
                            } else {
                                answer = new QuestionAnswer();
                                answer.setScore(netAnswerBean.getScore());
                                localAnswers.add(answer);
                            }
                            answer.setQuestionId(netAnswerBean.getQuestionId());
                            answer.setAnswerContent(netAnswerBean.getContent());
                            answer.setAnswerContentType(netAnswerBean.getAnswerContentReallyType());
                            answer.setIndex(netAnswerBean.getPosition());
                            answer.setInputType(netAnswerBean.getInputType());
                            answer.setOptionNum(netAnswerBean.getOptionNum());
                            answer.setCalcRulesJson(netAnswerBean.getCalcRulesJson());
                            answer.setOrgCalcRulesJson(netAnswerBean.getOrgCalcRulesJson());
                            answer.setKeyboardType(netAnswerBean.getKeyboardType());
                        }
                    }
                }
                // In the init path checkBeen clears isRequesting later, so it is cleared here only
                // in the refresh path.
                if (isInit) {
                    checkBeen(array);
                } else {
                    if (mView != null) {
                        mView.setData(mStudentWorkId, array, model.isAutoProofreadMatchCase());
                        // positions is the comma-joined list from check(), and index is the list
                        // position of the first matched bean in result.
                        if (positions != null) {
                            mView.showAmendPosition(positions,index);
                        }
                    }
                    isRequesting = false;
                }
                AppMethodBeat.o(1822);
            }

            @Override
            protected void onFail(String[] result) {
                AppMethodBeat.i(1827);
                super.onFail(result);
                if (mView != null) {
                    mView.requestFailed(result);
                }
                isRequesting = false;
                AppMethodBeat.o(1827);
            }
        });
        AppMethodBeat.o(1787);
    }

    /**
     * Whatever the model returns becomes result, even when it is empty. An empty list goes
     * straight to submission without setting the do-work type.
     */
    private void checkBeen(List<ResourceBean> array) {
        AppMethodBeat.i(1790);
        model.checkBeen(mStudentWorkId, array, new RequestCallback<List<ResourceBean>>() {
            @Override
            public void onSuccess(List<ResourceBean> list) {
                AppMethodBeat.i(1754);
                ProofreadWorkPresenterV4.this.result = list;
                if (mView != null) {
                    if(list != null && list.size() > 0) {
                        mView.setData(mStudentWorkId, list, model.isAutoProofreadMatchCase());
                    }else{
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
                isRequesting = false;
                AppMethodBeat.o(1754);
            }

            @Override
            public void onFail(String[] result) {
                AppMethodBeat.i(1757);
                if (mView != null) {
                    mView.requestFailed(result);
                }
                isRequesting = false;
                AppMethodBeat.o(1757);
            }
        });
        AppMethodBeat.o(1790);
    }

    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    /**
     * Sets isRequesting without checking it first. It relies on questionMaps, local and result
     * from a completed initData.
     */
    public void check() {
        AppMethodBeat.i(1792);
        isRequesting = true;
        model.queryBadQuestion(new RequestCallback<String>() {
            @Override
            public void onSuccess(String value) {
                AppMethodBeat.i(1767);
                checkedBadQuestionAmend();
                //更新本地的纠错id
                loadQuestionAmendDatas();
                // Only keys that are new since the last snapshot in questionMaps are considered.
                Map<String, String> latestMaps = getLatestOldQuestionIds(getWorkId());
                List<Integer> list = new ArrayList<>();
                Set<String> set = latestMaps.keySet();
                //key:纠错后id,value:原题id
                Map<String, String> map = new HashMap<>();
                int index = -1;
                for (String key : set) {
                    if (!questionMaps.containsKey(key)) {
                        int i = 0;
                        boolean found = false;
                        //题号
                        for (ResourceBean bean : local) {
                            // i is incremented before the comparison, so after the break it is the
                            // 1-based position of the match. A match at the third bean gives i =
                            // 3, read back as local.get(2).
                            i++;
                            if (bean.getQuestionId().equals(latestMaps.get(key))) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            continue;
                        }
                        //实际纠错的题对象
                        ResourceBean resourceBean = local.get(i - 1);
                        // A corrected question that the shown list no longer contains is skipped
                        // entirely, so it is neither patched nor reported.
                        if (result.contains(resourceBean)) {
                            map.put(key, resourceBean.getQuestionId());
                            // Keeps the result index of the first qualifying key in the key set's
                            // iteration order, which is not necessarily the smallest position.
                            if (-1 == index) {
                                index = result.indexOf(resourceBean);
                            }
                            list.add(i);
                        }
                    }
                }
                // The snapshot is replaced even when nothing qualified, so the same corrections
                // are not handled twice.
                questionMaps = latestMaps;
                // With nothing to patch, the flag is cleared before moving on to the unproofread
                // check.
                if (list.isEmpty()) {
                    isRequesting = false;
                    initNotProofreadTopic();
                } else {
                    //进行排序
                    Collections.sort(list, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            AppMethodBeat.i(1755);
                            int value = o1.compareTo(o2);
                            AppMethodBeat.o(1755);
                            return value;
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    for (int i : list) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(i);
                    }
                    // Patches beans inside result itself and shows it again at the reported
                    // positions.
                    checkNewQuestions(map, result, builder.toString(), false, index);
                }
                AppMethodBeat.o(1767);
            }

            @Override
            public void onFail(String[] result) {
                AppMethodBeat.i(1769);
                if (mView != null) {
                    mView.requestFailed(result);
                }
                isRequesting = false;
                AppMethodBeat.o(1769);
            }
        });
        AppMethodBeat.o(1792);
    }

    public void initNotProofreadTopic() {
        AppMethodBeat.i(1793);
        // The model checks the shown list and returns one entry per question with a finish state.
        model.initNotProofreadTopic(result, new RequestCallback<ArrayList<SelectQuestionBean>>() {
            @Override
            protected void onSuccess(ArrayList<SelectQuestionBean> selectQuestionBeen) {
                AppMethodBeat.i(1764);
                // A null or empty answer ends the flow with no view update.
                if (Utils.isListEmpty(selectQuestionBeen)) {
                    AppMethodBeat.o(1764);
                    return;
                }
                int count = 0;
                for (SelectQuestionBean bean : selectQuestionBeen) {
                    // Entries in finish state 2 are not counted; any other state counts as
                    // unproofread.
                    if (bean.getFinishState() == 2) {
                        continue;
                    }
                    count++;
                }

                if (mView != null) {
                    // When every entry is in state 2, the work is marked with do-work type 13 and
                    // handed to submission, as in onSubmit.
                    if (count == 0) {
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    } else {
                        mView.showNotProofreadDialog(count, selectQuestionBeen, result);
                    }
                }
                AppMethodBeat.o(1764);
            }
        });
        AppMethodBeat.o(1793);
    }

    @Override
    public List<String> getOldQuestionIds() {
        AppMethodBeat.i(1794);
        List<String> ids = model.getQuestionIds();
        AppMethodBeat.o(1794);
        return ids;
    }
}
