/*
 * Builds the finished view of a similar question by appending answer views to mSceneRoot. initView
 * sends listening questions to listeningOperation, stops with a warning when there is no result
 * data, and otherwise picks a builder by question system type. Choice questions get result choice
 * buttons from the result entry at 0, and judge and objective completion questions get the result
 * answer list. Subjective completion and science questions walk the answer file list, add views
 * per answer and close with a separator line.
 */
package com.pribelio.widget.question.scene;

import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.factor.QTReviseFactor;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.factory.SimilarFactor;

import java.util.List;

/**
 * 同题-完成作业
 */
public class FinishSimilarScene extends BaseScene {

    @Override
    protected int layoutId() {
        return R.layout.qt_layout_finish_scene;
    }

    @Override
    protected void initView() {
        if (isListeningQuestionType()) {
            initListeningFinish();
            return;
        }
        //添加答案
        if (isResultDataEmpty()) {
            QTLogUtils.w("FinishSimilarScene", "isResultDataEmpty() == true !!!");
            return;
        }
        // Types 4, 21, 22 and 23 share the objective completion builder.
        switch (mQuestionContent.getQuestionSystemType()) {
            case 1:
                // 选择
                initChoiceFinish();
                break;
            case 2:
                initJudgeFinish();
                break;
            case 3:
                initCompletionSubFinish();
                break;
            case 4:
            case 21:
            case 22:
            case 23:
                initCompletionObjFinish();
                break;
            case 5:
                initArtsFinish();
                break;

            //理综化学
            case 6:
                initScienceFinish();
                break;

            // Types 7, 9 and 10 render nothing, and any unlisted type throws.
            case 7:
            case 9:
            case 10:
                break;
            default:
                throw new IllegalArgumentException("题目类型有误!请检查题目类型!");
        }
    }

    /**
     * 客观题.
     * 选择
     * 点名小题未提交
     */
    private void initChoiceFinish() {
        //添加答案
        QTReviseFactor.initAddResultChoiceBtn(mContext,
                mSceneRoot,
                mQuestionContent.getAnswerFileList(),
                mCurrentQuestionEntity.getResultDataSparse().get(0),
                mQTQuestion.isShowAnswer());
    }

    /**
     * 客观题.
     * 判断
     */
    private void initJudgeFinish() {
        //添加答案
        QTReviseFactor.initAddResultAnswerList(mContext, mSceneRoot, mQTQuestion);
    }

    /**
     * 主观题.
     * 循环填空-主观题.
     * 连线题.
     * 等级测试
     */
    private void initCompletionSubFinish() {
        List<QTQuestionAnswer> answerFileList = mQuestionContent.getAnswerFileList();
        // An empty list returns before the loop, so no separator line is added either.
        if (QTUtils.isListEmpty(answerFileList)) {
            return;
        }
        for (QTQuestionAnswer questionAnswer : answerFileList) {
            // Input type 2 adds a result answer, but only while answers are shown; type 3 adds a
            // write-finish layout; any other input type adds nothing. For example, answers with
            // input type 2 at index 0 and type 3 at index 1, with isShowAnswer false, yield only
            // the write-finish layout for index 1, followed by the separator.
            int answerSourceType = questionAnswer.getInputType();
            switch (answerSourceType) {
                case 2:
                    if (mQTQuestion.isShowAnswer()) {
                        // The result data is looked up by the answer's own index, not by its
                        // position in the list, so the two must match.
                        SimilarFactor.initAddResultAnswer(
                                mContext,
                                mSceneRoot,
                                questionAnswer,
                                mCurrentQuestionEntity.getResultDataSparse().get(questionAnswer.getIndex()),
                                mQTQuestion);
                    }
                    break;
                case 3:
                    //添加写入完成布局
                    SimilarFactor.initAddWriteFinishLayout(mContext, mSceneRoot, questionAnswer.getIndex(), mQTQuestion);
                    break;
                default:
            }

        }
        //添加答案后，添加一条分割线
        addSeparatorLine3DP(mSceneRoot);
    }

    /**
     * 客观题.
     * 填空客观，去掉选择
     */
    private void initCompletionObjFinish() {
        //添加答案
        QTReviseFactor.initAddResultAnswerList(mContext, mSceneRoot, mQTQuestion);
    }

    /**
     * 客观题.
     * 填空(英语)-客观
     * 连线(英语)-主观
     */
    private void initArtsFinish() {
        // Arts questions reuse the subjective builder, including its separator line.
        initCompletionSubFinish();
    }

    /**
     * 填空(理综化学)
     */
    private void initScienceFinish() {
        List<QTQuestionAnswer> answerFileList = mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerFileList)) {
            return;
        }
        // Unlike the subjective builder, this adds a write-finish layout for every answer,
        // whatever its input type.
        for (QTQuestionAnswer questionAnswer : answerFileList) {
            //添加写入完成布局
            SimilarFactor.initAddWriteFinishLayout(mContext, mSceneRoot, questionAnswer.getIndex(), mQTQuestion);
        }
        //添加答案后，添加一条分割线
        addSeparatorLine3DP(mSceneRoot);
    }

    /**
     * Listening questions are handled wholly by listeningOperation on the scene root.
     */
    private void initListeningFinish() {
        listeningOperation(mSceneRoot);
    }

    @Override
    public void release() {
        super.release();
    }

}
