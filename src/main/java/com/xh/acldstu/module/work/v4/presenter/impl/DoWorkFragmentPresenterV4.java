/*
 * Presents one question of a student's work. initData reads the student work id, the question
 * ResourceBean and a match-case flag from the Bundle, then looks up the stored WorkList record for
 * that id to get the playback multiple, exam mode, work id, optional flag and workbook flag.
 * loadData must follow initData: with no bean it blanks the header, otherwise it fills the number,
 * title, score and amend buttons before giving the bean to the view. getWorkLectureInfos fetches
 * lectures for the question and opens a help popup whether or not the fetch succeeds.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.lecture.LectureNewUtils;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.v4.presenter.IDoWorkFragmentPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IDoWorkFragmentViewV4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoWorkFragmentPresenterV4 extends BaseWorkPresenter<IDoWorkFragmentViewV4> implements IDoWorkFragmentPresenterV4 {

    /**
     * Keeps 1.0 when no WorkList row matches studentWorkId.
     */
    private float playMultiple = 1.0f;
    private ResourceBean mBean;
    private String studentWorkId;
    private String topicInfo;
    private String workId;
    private boolean isExam = false;             //是否为考试模式
    private boolean needOptional = false;
    private boolean isAutoProofreadMatchCase;
    private boolean isWorkBook = false;

    public DoWorkFragmentPresenterV4(Context context) {
        super(context);
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    /**
     * Wraps getOriTopicId in a one-element list. It returns null, not an empty list, when there is
     * no bean or both the source id and the question id are empty.
     */
    @Override
    public List<String> getOldQuestionIds() {
        String ids = getOriTopicId();
        if (TextUtils.isEmpty(ids)) return null;
        List<String> oldIds = new ArrayList<>();
        oldIds.add(ids);
        return oldIds;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            studentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
            mBean = (ResourceBean) bundle.getSerializable("KEY_RESOURCE");
            isAutoProofreadMatchCase = bundle.getBoolean("KEY_AUTO_PROOFREAD_MATCH_CASE", false);
            // The bundle is emptied after reading. A second initData call with the same bundle
            // would therefore set studentWorkId and mBean to null and the match-case flag to
            // false.
            bundle.clear();
        }
        // The lookup also runs when the bundle was null, using a null id. When no row comes back,
        // every WorkList-derived field keeps its default.
        WorkList workList = DBUtil.getWorkListService().query(studentWorkId);
        if (workList != null) {
            playMultiple = workList.getMultiple();
            isExam = workList.isExamWork();
            workId = workList.getWorkId();
            needOptional = workList.needOptional();
            isWorkBook = workList.isOnlyWorkBook();
        }
    }

    public boolean isExam() {
        return this.isExam;
    }

    public boolean isWorkBook() {
        return isWorkBook;
    }

    @Override
    public void loadData() {
        // With no bean, only the header is blanked, and no progress indicator is shown.
        if (mBean == null) {
            hideAllView();
            return;
        }

        if (mView != null) {
            mView.showProgress("加载中");
        }

        loadQuestionAmendDatas();
        setCommonTopic(mBean);
        if (mView != null) {
            // The match-case flag is copied onto the bean before the view receives it.
            mBean.setMatchCase(isAutoProofreadMatchCase);
            mView.setData(studentWorkId, mBean, needOptional);
            mView.hideProgress();
        }
    }

    private void hideAllView() {
        if (mView == null) return;
        mView.setNum("",18,Color.parseColor("#333333"));
        mView.setTitle("");
        mView.setDraftVisibility(View.GONE);
    }

    /**
     * In workbook mode the original question number is shown. A sub-question reads as "第" + number
     * + "小题", for example 第3小题, at size 22 in #333333, while a top-level question shows the bare
     * number at size 18 in #666666. topicInfo is cached as the number, a space and the title.
     */
    private void setCommonTopic(ResourceBean mBean) {
        if (mView == null) return;
        QuestionPoolContentInfo questionInfo = mBean.getmQuestionInfo();
        String numStr = "";
        if (isWorkBook) {
            numStr = questionInfo.getOriQuestionNumber();
        }else{
            numStr = questionInfo.getQuestionNumber();
        }
        String title = questionInfo.getUserTypeName();
        String questionId = questionInfo.getQuestionId();
        // Only a null source id falls back to the question info's id here; an empty source id is
        // still used for the amend checks.
        if (mBean.getSourceId() != null) {
            questionId = mBean.getSourceId();
        }
        long score = questionInfo.getTotalScores();
        topicInfo = numStr + " " + title;

        //设置子题前缀
        if (hasParent(mBean.getParentId())) {
            mView.setNum("第" + numStr + "小题", 22,Color.parseColor("#333333"));
        } else {
            mView.setNum(numStr,18,Color.parseColor("#666666"));
        }
        mView.setTitle(title);
        mView.setDraftVisibility(View.VISIBLE);
        mView.setQuestionScore(ScoreUtil.getScoreText(score) + "分");
        //显示试题订正按钮
        boolean questionAmendVisibility = checkQuestionAmendButton(questionId);
        boolean oldQuestionVisibility = checkOldQuestionButton(questionId,workId);
        mView.setBadQuestionAmendVisibility(questionAmendVisibility,oldQuestionVisibility);
    }

    /**
     * 判断是否有父题
     */
    private static boolean hasParent(String parentId) {
        // Null, "" and "0" all mean no parent, so "0" gives false and "12" gives true.
        return parentId != null && !parentId.equals("0") && !parentId.equals("");
    }

    @Override
    public String getTopicId() {
        if (mBean != null) {
            return mBean.getmQuestionInfo().getQuestionId();
        } else {
            return null;
        }
    }

    /**
     * Prefers the bean's source id and falls back to the bean's question id when the source id is
     * null or empty. getTopicId instead reads the id from the question info.
     */
    public String getOriTopicId() {
        if (null == mBean) return null;

        String oriId = mBean.getSourceId();
        if (TextUtils.isEmpty(oriId)) {
            oriId = mBean.getQuestionId();
        }
        return oriId;
    }

    /**
     * Requests lectures for a single question id: the first child's id when the bean has children,
     * otherwise the bean's own id. The teacher id comes from the application's current WorkList,
     * and the school id is passed as a string. On failure the error is reported first, then the
     * popup still opens with a null lecture list.
     */
    public void getWorkLectureInfos() {
        if (mBean == null) return;
        String questionId = mBean.getmQuestionInfo().getQuestionId();
        long teacherId = XhStuApplication.getXhApplication().getWorkList().getTeacherId();
        String schoolId = XhStuApplication.getXhApplication().getSchoolIdOfApp() + "";
        if (mBean.getChildList() != null && mBean.getChildList().size() > 0) {
            questionId = mBean.getChildList().get(0).getmQuestionInfo().getQuestionId();
        }
        if (mView != null) {
            mView.showProgress("加载中");
        }
        LectureNewUtils.getInstance().getLectureByQuestionIds(Collections.singletonList(questionId), teacherId, schoolId, 1, 1, new RequestCallback<List<LectureBean>>() {
            @Override
            public void onSuccess(List<LectureBean> result) {
                super.onSuccess(result);
                if (mView != null) {
                    mView.hideProgress();
                    mView.showHelpPop(mBean, result);
                }
            }

            @Override
            protected void onFail(String[] error) {
                super.onFail(error);
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(error);
                    mView.showHelpPop(mBean, null);
                }
            }
        });
    }

    @Override
    public String getListeningUrl() {
        if(mBean == null) return null;
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        return info != null ? info.getListeningUrl() : null;
    }

    public String getTopicInfo() {
        // When setCommonTopic has not run, for example because there was no bean or no view, a
        // placeholder is stored in topicInfo and returned.
        if (TextUtils.isEmpty(topicInfo)) {
            topicInfo = "未知的题目信息";
        }
        return topicInfo;
    }

    public float getPlayMultiple() {
        return playMultiple;
    }

    @Override
    public String getWorkId() {
        return workId;
    }

    public ResourceBean getBean() {
        return mBean;
    }

}
