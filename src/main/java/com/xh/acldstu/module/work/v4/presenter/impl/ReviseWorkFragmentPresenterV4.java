/*
 * Drives one question page of the revise screen. initData must run first: it reads the work id,
 * student work id and ResourceBean from the arguments, then looks up the WorkList row to get the
 * work version and the unveil flag. loadData then fills the number and title and decides whether
 * the answer, explanation and lecture are shown. It checks whether a choice answer differs from
 * the stored record, and builds a QuestionDataBean from the stored topic detail, board map and
 * handwriting before handing it all to the view. The getters read mBean and mWorkList, and give
 * null or a default when either is missing.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v4.presenter.IReviseWorkFragmentPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IReviseWorkFragmentViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DataJumpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReviseWorkFragmentPresenterV4 extends BaseWorkPresenter<IReviseWorkFragmentViewV4> implements IReviseWorkFragmentPresenterV4 {
    private String mWorkId;
    private String mStudentWorkId;
    private String topicInfo;

    /**
     * Stays WORK_3_0 when no WorkList row is found for the student work id.
     */
    private int mWorkVersion = WorkVersion.WORK_3_0;
    private ResourceBean mBean;
    /**
     * Set in initData to true only when the WorkList row's getUnveil() returns 1; stays false when
     * there is no row.
     */
    private boolean niming;
    //是否显示查看答案
    private boolean answerOpen = false;
    //是否查看讲解视频
    private boolean showLecture = false;
    /**
     * Null when the query finds no row; getPlayMultiple and isWorkDetailsV5 fall back in that
     * case.
     */
    private WorkList mWorkList;

    public ReviseWorkFragmentPresenterV4(Context context) {
        super(context);
    }

    @Override
    public boolean isAnswerOpen() {
        return answerOpen;
    }

    public boolean isShowLecture() {
        return showLecture;
    }

    public int getmWorkVersion() {
        return mWorkVersion;
    }

    @Override
    public List<String> getOldQuestionIds() {
        // Yields a one-element list holding the current question id, or null when there is no bean
        // or the id is empty.
        AppMethodBeat.i(1864);
        String topicId = getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            AppMethodBeat.o(1864);
            return null;
        }
        List<String> list = new ArrayList<>();
        list.add(topicId);
        AppMethodBeat.o(1864);
        return list;
    }

    @Override
    public void initData(Bundle arguments) {
        AppMethodBeat.i(1866);
        if (arguments != null) {
            mWorkId = arguments.getString("KEY_WORK_ID");
            mStudentWorkId = arguments.getString("KEY_STUDENT_WORK_ID");
            mBean = (ResourceBean) arguments.getSerializable("KEY_RESOURCE");
            // The bundle is emptied once read, so the values live only in these fields; a second
            // initData with the same bundle would read nulls.
            arguments.clear();
        }
        // The query runs even when arguments were null, in which case mStudentWorkId is null.
        mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        if (mWorkList != null) {
            mWorkVersion = mWorkList.getWorkVersion();
            niming = (mWorkList.getUnveil() == 1);
        }
        AppMethodBeat.o(1866);
    }

    public boolean isNiming() {
        return niming;
    }

    /**
     * Whether the work's details are WorkDetailsActivityV5, which read a revision as the V5
     * question views save it.
     */
    public boolean isWorkDetailsV5() {
        return mWorkList != null && DataJumpUtil.opensWorkDetailsV5(mWorkList);
    }

    @Override
    public void loadData() {
        AppMethodBeat.i(1871);
        // Without a bean, the number and title are blanked and the explanation hidden, and nothing
        // else is loaded.
        if (mBean == null) {
            hideAllView();
            AppMethodBeat.o(1871);
            return;
        }
        loadQuestionAmendDatas();
        setCommonTopic(mBean);
        // answerOpen must be computed before setShowAnswer and showMicroLesson, since both use it.
        // The explanation shows only when answers are open and the explanation text is non-empty.
        answerOpen = CommonUtil.isStudentWorkAnswerOpen(mStudentWorkId);
        mBean.setShowAnswer(answerOpen);
        showLecture = showMicroLesson(mWorkList, answerOpen);
        if (mView != null) {
            mView.setExplainVisibility(answerOpen && !TextUtils.isEmpty(getExplainContent()) ?
                    View.VISIBLE : View.GONE);
        }
        boolean reviseChange = false;
        String questionId = mBean.getQuestionId();
        // For system type 1, the comparison runs before DataUtils applies the stored record's
        // answers to mBean. reviseChange therefore reflects the bean's answers as they stood
        // before this call. With no record, reviseChange stays false and mBean is left as is.
        if (mBean.getSystemType() == 1) {
            ChoiceAnswerRecordBean recordBean = DBUtils.getChoiceAnswerByWorkIdAndTopicId(mWorkId, questionId);
            reviseChange = judgeIsModifyAnswer(recordBean,mBean);
            if (recordBean != null) {
                DataUtils.changeRescoreBeanAnser(recordBean.getAnswers(), mBean);
            }
        }
        if (mView != null) {
            QuestionDataBean questionDataBean = new QuestionDataBean();
            boolean showImage = false;
            // showImage stays false unless a topic detail exists and it carries a revise result.
            // The board map is only queried when a student work id is present.
            TopicV1 topicV1 = DBUtils.queryTopicDetail(mStudentWorkId, questionId);
            if (topicV1 != null) {
                Map<String, ShowBoardsBean> showMap = null;
                if (mStudentWorkId != null) {
                    showMap = DBUtils.queryShowBoardMap(mStudentWorkId);
                }
                questionDataBean.setTopicData(topicV1);
                questionDataBean.addAllEmptyData(topicV1.getResults(), showMap);
                questionDataBean.addReviseEmptyData(topicV1.getReviseResult());
                ResultV1 reviseResult = topicV1.getReviseResult();
                if (reviseResult != null) {
                    showImage = reviseResult.isShowImage();
                }
            }
            // Handwriting is queried and bound even when no topic detail was found.
            List<HandwritingBean> handwritingBean = HandwritingBean.queryHandwriting(questionId, mWorkId, mStudentWorkId);
            questionDataBean.setHandwriting(handwritingBean);
            mView.onBindData(mWorkId, mStudentWorkId, mBean, questionDataBean);
            mView.showChangeChoiceAnswerTip(reviseChange, showImage);
        }
        AppMethodBeat.o(1871);
    }

    /**
     * Joins the bean's answer contents, sorted, with "," and compares the result verbatim with the
     * stored string. For example, answers B then A give "A,B", which matches a stored "A,B" and
     * gives false, but a stored "A" gives true. Returns false when either argument is null.
     */
    private boolean judgeIsModifyAnswer(ChoiceAnswerRecordBean recordBean, ResourceBean resourceBean) {
        AppMethodBeat.i(1874);
        if(resourceBean==null||recordBean==null){
            AppMethodBeat.o(1874);
            return false;
        }
        List<String> currentAnswers = new ArrayList<>();
        List<QuestionAnswer> questionAnswers = resourceBean.getmQuestionAnswers();
        if (!Utils.isListEmpty(questionAnswers)) {
            for (QuestionAnswer answer : questionAnswers) {
                currentAnswers.add(answer.getAnswerContent());
            }
        }
        // Sorting makes the order of selection irrelevant, so the stored string must be sorted and
        // comma-joined the same way to match.
        Collections.sort(currentAnswers);
        String newAnswer = TextUtils.join(",", currentAnswers);
        String olderAnswers = recordBean.getAnswers();
        boolean isModified = !TextUtils.equals(newAnswer,olderAnswers);
        AppMethodBeat.o(1874);
        return isModified;
    }

    private void hideAllView() {
        AppMethodBeat.i(1877);
        if (mView == null) {
            AppMethodBeat.o(1877);
            return;
        }
        // Clears the number and title and hides the explanation, leaving the badge buttons
        // untouched.
        mView.setNum("");
        mView.setTitle("");
        mView.setExplainVisibility(View.GONE);
        AppMethodBeat.o(1877);
    }

    /**
     * 显示题目基本信息
     */
    private void setCommonTopic(ResourceBean bean) {
        AppMethodBeat.i(1881);
        if (mView == null) {
            AppMethodBeat.o(1881);
            return;
        }
        // getmQuestionInfo() is read three times without a check, so the bean must carry question
        // info here. topicInfo joins number and type name with a space, as "3 Choice" for "3" and
        // "Choice".
        String num = bean.getmQuestionInfo().getQuestionNumber();
        String info = bean.getmQuestionInfo().getUserTypeName();
        String questionId = bean.getmQuestionInfo().getQuestionId();
        topicInfo = num + " " + info;
        mView.setNum(num);
        mView.setTitle(info);
        // Both flags come from the base presenter and go to the view together.
        boolean checked = checkQuestionAmendButton(questionId);
        boolean oldChecked = checkOldQuestionButton(questionId, mWorkId);
        mView.setBadQuestionAmendVisibility(checked, oldChecked);
        AppMethodBeat.o(1881);
    }

    @Override
    public String getExplainContent() {
        AppMethodBeat.i(1883);
        // Null when there is no bean or no question info, which makes loadData hide the
        // explanation.
        if (mBean == null) {
            AppMethodBeat.o(1883);
            return null;
        }
        QuestionPoolContentInfo questionInfo = mBean.getmQuestionInfo();
        if (questionInfo == null) {
            AppMethodBeat.o(1883);
            return null;
        }
        String explain = questionInfo.getExplainContent();
        AppMethodBeat.o(1883);
        return explain;
    }

    @Override
    public String getWorkId() {
        return mWorkId;
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getTopicId() {
        AppMethodBeat.i(1885);
        if (mBean == null) {
            AppMethodBeat.o(1885);
            return null;
        }
        String questionId = mBean.getQuestionId();
        AppMethodBeat.o(1885);
        return questionId;
    }

    public String getOriTopicId() {
        AppMethodBeat.i(1888);
        // Same null rule as getTopicId.
        if (mBean == null) {
            AppMethodBeat.o(1888);
            return null;
        }
        String sourceId = mBean.getSourceId();
        // Falls back to the question id when the source id is empty.
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = mBean.getQuestionId();
        }
        AppMethodBeat.o(1888);
        return sourceId;
    }

    @Override
    public String getListeningUrl() {
        AppMethodBeat.i(1892);
        if (mBean == null) {
            AppMethodBeat.o(1892);
            return null;
        }
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        String url = info != null ? info.getListeningUrl() : null;
        AppMethodBeat.o(1892);
        return url;
    }

    public String getTopicInfo() {
        AppMethodBeat.i(1896);
        // Covers the case where setCommonTopic never ran, for example because the view was null.
        // The fallback is stored, so later calls return it too.
        if (TextUtils.isEmpty(topicInfo)) {
            topicInfo = "未知的题目信息";
        }
        AppMethodBeat.o(1896);
        return topicInfo;
    }

    public float getPlayMultiple() {
        AppMethodBeat.i(1898);
        // Defaults to 1f when no WorkList row was found.
        float multiple = mWorkList != null ? mWorkList.getMultiple() : 1f;
        AppMethodBeat.o(1898);
        return multiple;
    }

    public ResourceBean getmBean() {
        return mBean;
    }
}
