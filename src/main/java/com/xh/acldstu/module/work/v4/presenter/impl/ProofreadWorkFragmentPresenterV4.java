/*
 * Presents a proofreading question and reveals its answers for a limited time. initData reads the
 * Bundle and the matching WorkList, and loadData fills the header and passes the bean, with its
 * tag relation info, to the view. startCountDown and stopCountDown share the isStopCountDown flag,
 * so each one acts once per start and stop cycle. Starting works out a duration through
 * CommonUtil, which depends on whether the stem has text besides images and answer blocks, then
 * runs the countdown and shows the answers. Stopping saves the remaining time, zeroes the view and
 * hides the answers.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.os.Bundle;

import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.v4.presenter.IProofreadWorkFragmentPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IProofreadWorkFragmentViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.format.QTMatchResult;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProofreadWorkFragmentPresenterV4 extends XhBasePresenter<IProofreadWorkFragmentViewV4> implements IProofreadWorkFragmentPresenterV4 {

    private String studentWorkId;
    private ResourceBean mBean;
    private boolean isAutoProofreadMatchCase = false;
    private float mMultiple = 1.0f;
    private boolean needOptional = false;
    /**
     * Starts true so that the first startCountDown proceeds; the two countdown methods flip it in
     * turn.
     */
    private boolean isStopCountDown = true;
    private boolean isWorkBook = false;

    @Override
    public void initData(Bundle bundle) {
        // Unlike the exercise presenter, this bundle is read without being cleared.
        if (bundle != null) {
            studentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
            mBean = (ResourceBean) bundle.getSerializable("KEY_RESOURCE");
            isAutoProofreadMatchCase = bundle.getBoolean("KEY_AUTO_PROOFREAD_MATCH_CASE", false);
        }
        WorkList workList = DBUtil.getWorkListService().query(studentWorkId);
        if (workList != null) {
            needOptional = workList.needOptional();
            mMultiple = workList.getMultiple();
            isWorkBook = workList.isOnlyWorkBook();
        }
    }

    public boolean isWorkBook() {
        return isWorkBook;
    }

    @Override
    public void loadData() {
        if (mBean == null) {
            hideAllView();
            return;
        }

        setCommonTopic(mBean);
        if (mView != null) {
            mBean.setMatchCase(isAutoProofreadMatchCase);
            mView.setData(studentWorkId, mBean, needOptional, CommonModel.getTagRelationInfo(mBean.getQuestionId()));
        }
    }

    private void hideAllView() {
        if (mView == null) return;
        mView.setNum("");
        mView.setTitle("");
    }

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
        mView.setNum(numStr);
        mView.setTitle(title);
        mView.showScore(ScoreUtil.getScoreText(questionInfo.getTotalScores()) + "分");
    }

    @Override
    public void startCountDown(CountdownView countdownView) {
        // A second call while a countdown is running returns here.
        if (mBean == null || countdownView == null) return;
        if (!isStopCountDown) return;

        // The flag is flipped before posting, so a stopCountDown that runs before the posted block
        // executes makes that block return at once. When the countdown ends, the listener stops it
        // with isShow true.
        isStopCountDown = false;
        // 设置结束倒计时监听
        countdownView.setOnCountdownEndListener(cv -> stopCountDown(cv, true));
        // Queued on the view, so the duration is computed after the current message finishes.
        countdownView.post(() -> {
            if (isStopCountDown) return;
            String content = mBean.getStemContent();
            boolean isNeedCountDown = checkContent(content);
            //最终获取校对时长 单位毫秒
            final long time = CommonUtil.getProofreadTime(studentWorkId, mBean.getmQuestionInfo().getQuestionId(), mBean.getmQuestionInfo().getQuestionSystemType(), mBean.getmQuestionAnswers().size(), isNeedCountDown);
            // Anything under one second, for example 800 ms, is not started. The countdown is
            // stopped straight away instead, which saves the time and hides the answers.
            if (time >= 1000) {
                countdownView.start(time);
                if (mView != null) {
                    mView.showAnswer(true);
                }
            } else {
                stopCountDown(countdownView, true);
            }
        });
    }

    @Override
    public void stopCountDown(CountdownView countdownView, boolean isShow) {
        if (mBean == null || countdownView == null) return;
        if (isStopCountDown) return;

        // The remaining time is read before the view is stopped and set to zero.
        isStopCountDown = true;
        // 保存剩余时间
        long remainTime = countdownView.getRemainTime();
        // A stop with isShow false saves only when time remains; a stop with isShow true always
        // saves, even at 0.
        if (isShow || remainTime != 0) {
            CommonUtil.setProofreadTime(studentWorkId, mBean.getmQuestionInfo().getQuestionId(), remainTime);
        }
        // 停止倒计时
        countdownView.stop();
        // Detaches the end listener that startCountDown set.
        countdownView.allShowZero();
        countdownView.setOnCountdownEndListener(null);
        // 隐藏答案
        if (mView != null) {
            mView.showAnswer(false);
        }
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public String getTopicId() {
        if (mBean == null) return null;
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        return info != null ? info.getQuestionId() : null;
    }

    @Override
    public String getListeningUrl() {
        if(mBean == null) return null;
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        return info != null ? info.getListeningUrl() : null;
    }

    public float getPlayMultiple() {
        return mMultiple;
    }

    public ResourceBean getmBean() {
        return mBean;
    }

    /**
     * 去除题干中的图片和<answer></answer>内容后，判断剩余内容是否为空
     */
    private boolean checkContent(String content) {
        // Removes "<br/>", then cuts each span from "<img" to "/>" and each span from "<answer>"
        // to "</answer>", then drops <p> tags and trims. For example, "<p>ab<img src=x/></p>"
        // becomes "ab", which gives false. Each loop continues only while the first closing match
        // in the string lies after the end of the first opening match.
        content = content.replace("<br/>", "");
        String img = "<img";
        String imgPatternStr = "/>";
        QTMatchResult result = getResult(content, Pattern.compile(img));
        QTMatchResult result1 = getResult(content, Pattern.compile(imgPatternStr));
        while (result.getStart() >= 0 && result1.getStart() > result.getEnd()) {
            content = content.substring(0, result.getStart()) + content.substring(result1.getEnd());
            result = getResult(content, Pattern.compile(img));
            result1 = getResult(content, Pattern.compile(imgPatternStr));
        }
        String answerP = "<answer>";
        String answerP1 = "</answer>";
        result = getResult(content, Pattern.compile(answerP));
        result1 = getResult(content, Pattern.compile(answerP1));
        while (result.getStart() >= 0 && result1.getStart() > result.getEnd()) {
            content = content.substring(0, result.getStart()) + content.substring(result1.getEnd());
            result = getResult(content, Pattern.compile(answerP));
            result1 = getResult(content, Pattern.compile(answerP1));
        }
        content = content.replace("<p>", "").replace("</p>", "").trim();
        return content.isEmpty();
    }

    /**
     * Finds only the first match. When nothing matches, start and end keep the QTMatchResult
     * defaults, which the callers' loops compare against 0.
     */
    private QTMatchResult getResult(String content, Pattern pattern) {
        QTMatchResult result = new QTMatchResult();
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            result.setStart(matcher.start());
            result.setEnd(matcher.end());
        }
        return result;
    }
}
