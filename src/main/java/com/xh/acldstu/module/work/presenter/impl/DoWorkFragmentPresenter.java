/*
 * Drives one question page of a work session. initData reads the student-work ID, the question's
 * ResourceBean and the auto-proofread flag from a Bundle. It then loads the matching WorkList row
 * from DBUtil for the work version, playback multiple, exam flag and work ID. loadData must follow
 * it: it shows the question header, builds a QTQuestion for the doing scene, restores saved
 * answers onto it and gives it to the view. saveData stores the view's answers with the time
 * elapsed since startTime. getWorkLectureInfos fetches lectures for the question and opens a help
 * popup with them.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.lecture.LectureNewUtils;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.IDoWorkFragmentPresenter;
import com.xh.acldstu.module.work.ui.IDoWorkFragmentView;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoWorkFragmentPresenter extends BaseWorkPresenter<IDoWorkFragmentView> implements IDoWorkFragmentPresenter {
    private ResourceBean mBean;
    /**
     * A value of 0 means timing has not started, and saveData then records an elapsed time of 0.
     * loadData, startTime() and each successful save set it to the current time.
     */
    private long startTime = 0;

    private String workId;
    private String topicInfo;
    private String studentWorkId;
    /**
     * Kept when no WorkList row is found for studentWorkId; playMultiple likewise stays 1 and
     * isExam stays false.
     */
    private int mWorkVersion = WorkVersion.WORK_3_0;
    private float playMultiple = 1;
    //判定是否是考试作业
    private boolean isExam = false;

    //自动批退时，已处理题目是否需要判断题型是否相同。默认false
    private boolean isAutoProofreadMatchCase;

    public DoWorkFragmentPresenter(Context context) {
        super(context);
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public List<String> getOldQuestionIds() {
        String topicId = getTopicId();
        if(TextUtils.isEmpty(topicId)){
            return null;
        }
        List<String> ids = new ArrayList<>();
        ids.add(topicId);
        return ids;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            studentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
            mBean = (ResourceBean) bundle.getSerializable("KEY_RESOURCE");
            isAutoProofreadMatchCase = bundle.getBoolean("KEY_AUTO_PROOFREAD_MATCH_CASE", false);
            // Clearing the Bundle means a second initData call with the same Bundle reads nothing
            // back. studentWorkId and mBean become null, and the flag becomes false.
            bundle.clear();
        }
        // Runs even when no Bundle was given, querying with whatever studentWorkId currently
        // holds.
        WorkList bean = DBUtil.getWorkListService().query(studentWorkId);
        if(bean != null){
            mWorkVersion = bean.getWorkVersion();
            playMultiple = bean.getMultiple();
            isExam = bean.isExamWork();
            workId = bean.getWorkId();
        }
    }

    public boolean isExam() {
        return isExam;
    }

    @Override
    public void loadData() {
        // Timing starts here even when mBean is null and nothing is shown.
        startTime = System.currentTimeMillis();
        if (mBean == null) {
            hideAllView();
            return;
        }
        if (mView != null) {
            mView.showProgress("加载中");
        }
        loadQuestionAmendDatas();
        try {
            setCommonTopic(mBean);
            QTQuestion question = ViewUtils.getQuestion(SceneType.DOING, mBean, mWorkVersion);
            //页面数据赋值
            DataUtils.readTopicDataByDoing(question, studentWorkId, isAutoProofreadMatchCase);
            if (mView != null) {
                mView.setData(question);
                mView.hideProgress();
            }
        } catch (TypeException e) {
            CommonUtil.showTopicTypeError(mBean);
            if (mView != null) {
                mView.hideProgress();
            }
        }
    }

    private void hideAllView() {
        if(mView == null) return;
        mView.setNum("");
        mView.setTitle("");
        mView.setDraftVisibility(View.GONE);
    }

    /**
     * 设置题目的基本信息
     */
    private void setCommonTopic(ResourceBean mBean) {
        // Without a view this returns before topicInfo is set, so getTopicInfo later falls back to
        // its placeholder.
        if (mView == null) {
            return;
        }
        String num = mBean.getmQuestionInfo().getQuestionNumber();
        String title = mBean.getmQuestionInfo().getUserTypeName();
        String topicId = mBean.getmQuestionInfo().getQuestionId();
        long score = mBean.getmQuestionInfo().getTotalScores();
        // For example, number "3" and type name "Choice" give "3 Choice".
        topicInfo = num + " " + title;
        mView.setNum(num);
        mView.setTitle(title);
        mView.setDraftVisibility(View.VISIBLE);

        mView.setQuestionScore(ScoreUtil.getScoreText(score) + "分");

        // Both button states are computed from the inherited checks and passed together to the
        // view.
        boolean amend = checkQuestionAmendButton(topicId);
        boolean oldQuestion = checkOldQuestionButton(topicId, workId);
        mView.setBadQuestionAmendVisibility(amend, oldQuestion);

    }

    @Override
    public void saveData(QTQuestion data) {
        long time;
        // Elapsed time runs from the last load, startTime() call or successful save. An unset
        // start gives 0, which is saved.
        if (startTime <= 0) {
            time = 0;
        } else {
            time = System.currentTimeMillis() - startTime;
        }
        // Saves less than 400 ms after the start are skipped. startTime is not reset then, so time
        // keeps accumulating until the next save. For example, 250 ms is skipped, while 0 ms or
        // 400 ms is saved.
        if (time > 0 && time < 400) {
            LogManager.Companion.getInstance().write(studentWorkId, "界面切换间隔小于400毫秒,不保存数据");
            return;
        }
        try {
            String questionId = DataUtils.saveDoWorkData(data, studentWorkId, time);
            // Reset only after a successful save. After a TypeException the old start stays, and
            // the next save counts from it.
            startTime = System.currentTimeMillis();
            LogManager.Companion.getInstance().write(studentWorkId, "保存数据："+questionId);
        } catch (TypeException e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().write(studentWorkId, "保存数据【【【【异常】】】】："+e.getMessage());
        }
    }

    @Override
    public void startTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public String getTopicId(){
        return mBean != null ? mBean.getmQuestionInfo().getQuestionId() : null;
    }

    public String getOriTopicId(){
        if (mBean == null){
            return null;
        }
        String sorId = mBean.getSourceId();
        // Prefers the bean's source ID and falls back to its own question ID when the source ID is
        // null or empty.
        return TextUtils.isEmpty(sorId) ? mBean.getQuestionId() : sorId;
    }

    public void getWorkLectureInfos(){
        if(mBean == null){
            return;
        }
        XhStuApplication.getXhApplication().getWorkList().getWorkId();
        String topicId = mBean.getmQuestionInfo().getQuestionId();
        long teacherId = XhStuApplication.getXhApplication().getWorkList().getTeacherId();
        String schoolId = XhStuApplication.getXhApplication().getSchoolIdOfApp() + "";
        // When the question has children, the first child's question ID is used for the lecture
        // lookup instead of the parent's.
        if(mBean.getChildList() != null && mBean.getChildList().size() > 0){
            topicId = mBean.getChildList().get(0).getmQuestionInfo().getQuestionId();
        }
        if(mView != null){
            mView.showProgress("加载中");
        }
        LectureNewUtils.getInstance().getLectureByQuestionIds(Collections.singletonList(topicId), teacherId, schoolId,
                1, 1, new RequestCallback<List<LectureBean>>() {
                    @Override
                    public void onSuccess(List<LectureBean> lectureBeanList) {
                        super.onSuccess(lectureBeanList);
                        if(mView != null){
                            mView.hideProgress();
                            // The popup is posted to the main handler instead of being shown
                            // directly inside the request callback.
                            XhStuApplication.mMainHandler.post(()->{
                                mView.showHelpPop(mBean, lectureBeanList);
                            });
                        }
                    }

                    @Override
                    protected void onFail(String[] error) {
                        super.onFail(error);
                        if(mView != null){
                            mView.hideProgress();
                            mView.requestFailed(error);
                            // On failure the error is reported and the popup still opens, with a
                            // null lecture list.
                            XhStuApplication.mMainHandler.post(()->{
                                mView.showHelpPop(mBean, null);
                            });
                        }
                    }
                });
    }

    @Override
    public String getListeningUrl() {
        if(mBean == null){
            return null;
        }
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        return info != null ? info.getListeningUrl() : null;
    }

    public String getTopicInfo(){
        if(TextUtils.isEmpty(topicInfo)){
            // The placeholder is stored in topicInfo, so it stays until setCommonTopic assigns
            // real text.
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

    public ResourceBean getmBean() {
        return mBean;
    }
}
