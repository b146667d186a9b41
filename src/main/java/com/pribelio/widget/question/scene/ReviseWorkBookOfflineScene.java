/*
 * Builds a view-only revise scene for offline workbook questions: for most system types it first
 * shows the student's offline answer images and then adds the revise state item and an empty write
 * container. No handwriting view is created or tracked, and the state item is always passed as
 * UN_NEED_REVISE. Type 1 shows choice buttons instead of answer images, types 7 and 9 build
 * nothing, and listening questions use their own path.
 */
package com.pribelio.widget.question.scene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTReviseFactor;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.bean.YzyQtQuestion;
import com.pribelio.widget.question.factory.ReviseFactor;

import java.util.List;

public class ReviseWorkBookOfflineScene extends BaseScene {

    private static final String TAG = ReviseWorkBookOfflineScene.class.getSimpleName();

    /**
     * Passed both to the revise state item and to the offline answer view.
     */
    private final OnSceneListener mOnSceneListener;

    public ReviseWorkBookOfflineScene(OnSceneListener sceneListener) {
        this.mOnSceneListener = sceneListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_scene_root;
    }

    @Override
    protected void initView() {

        // Listening questions return here, before the empty-result check.
        if (isListeningQuestionType()) {
            this.initListeningFinish();
            return;
        }

        if (isResultDataEmpty()) {
            LogUtils.INSTANCE.i(TAG, "isResultDataEmpty() == true !!!");
            return;
        }

        // Types other than 1, 7 and 9 add the offline answer images before the container; type 1
        // adds choice buttons instead, and unknown types throw.
        switch (mQuestionContent.getQuestionSystemType()) {
            case 1:
                this.initChoiceFinish();
                break;
            case 10:
                this.addOfflineStuAnswerView();
                this.addOnlyReviseAreaLayout();
                break;
            case 2:
                this.initJudgeFinish();
                break;
            case 4:
            case 21:
            case 22:
            case 23:
                this.initCompletionObjFinish();
                break;
            case 3:
                this.initCompletionSubFinish();
                break;
            case 5:
                this.initArtsFinish();
                break;
            case 6:
                this.initScienceFinish();
                break;
            case 7:
            case 9:
                break;
            default:
                throw new IllegalArgumentException("题目类型有误!请检查题目类型!");
        }
    }

    private void addOfflineStuAnswerView() {
        // Questions that are not YzyQtQuestion get no answer images, and only the container
        // follows.
        if (mQTQuestion instanceof YzyQtQuestion) {
            List<String> answerUrlList = ((YzyQtQuestion) mQTQuestion).getAnswerUrlList();
            ReviseFactor.initOfflineStuAnswerView(mContext, mSceneRoot, true, false, answerUrlList, mOnSceneListener);
        }
    }

    private ViewGroup initChoiceFinish() {
        // Choice buttons go into mQTSceneRoot when it is set, otherwise the scene root, using
        // result entry 0.
        QTReviseFactor.initAddResultChoiceBtn(this.mContext, (this.mQTSceneRoot != null) ? this.mQTSceneRoot : this.mSceneRoot, this.mQuestionContent.getAnswerFileList(), this.mCurrentQuestionEntity.getResultDataSparse().get(0), this.mQTQuestion.isShowAnswer());
        return addOnlyReviseAreaLayout();
    }

    private ViewGroup getWriteLayoutParentRoot() {

        // 是否展示订正提示内容
        boolean isShowRevisePopTips = this.mQuestion.isShowRevisePopTips();
        // 显示同类题
        boolean isShowReviseAddPractice = this.mQuestion.isShowSimilarQuestion();
        boolean showResetRevise = this.showResetRevise();
        boolean isExpand = this.mQuestion.isExpand();
        ReviseItemStateEnum itemStateEnum = ReviseItemStateEnum.Companion.valuesOf(this.mQuestion.getReviseItemState());
        boolean isSolidHide = (itemStateEnum == ReviseItemStateEnum.UN_NEED_REVISE);

        // 添加订正状态与提示
        super.addReviseStateItemLayout(isShowRevisePopTips,
                showResetRevise,
                isExpand,
                ReviseItemStateEnum.UN_NEED_REVISE,
                false,
                isShowReviseAddPractice,
                isSolidHide,
                this.mOnSceneListener);

        // Each call appends another container to mSceneRoot.
        LinearLayout reviseParentRoot = (LinearLayout) View.inflate(mContext, R.layout.layout_write_parent_root, null);
        this.mSceneRoot.addView(reviseParentRoot);
        return reviseParentRoot;
    }

    /**
     * The revise area here is only the state item plus an empty container, with no handwriting
     * view.
     */
    private ViewGroup addOnlyReviseAreaLayout() {
        return this.getWriteLayoutParentRoot();
    }

    private ViewGroup initJudgeFinish() {
        this.addOfflineStuAnswerView();

        return this.getWriteLayoutParentRoot();
    }

    private ViewGroup initCompletionObjFinish() {
        this.addOfflineStuAnswerView();

        return this.getWriteLayoutParentRoot();
    }

    /**
     * Types 1 and 10 check only result entry 0; other types return true at the first answer whose
     * indexed result is marked for repeat revision, and an empty answer list gives false.
     */
    private boolean showResetRevise() {
        List<QTQuestionAnswer> answerFileList = this.mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerFileList)) {
            return false;
        }
        int questionSystemType = this.mQuestionContent.getQuestionSystemType();
        if (questionSystemType == 1 || questionSystemType == 10) {
            QTResultEntity qtResultEntity = this.mCurrentQuestionEntity.getResultDataSparse().get(0);
            return qtResultEntity != null ? qtResultEntity.isRepeatRevise() : false;
        }
        for (QTQuestionAnswer answer : answerFileList) {
            QTResultEntity qtResultEntity = this.mCurrentQuestionEntity.getResultDataSparse().get(answer.getIndex());
            if (qtResultEntity != null) {
                if (qtResultEntity.isRepeatRevise()) return true;
            }
        }
        return false;
    }

    private ViewGroup initCompletionSubFinish() {
        this.addOfflineStuAnswerView();

        return this.getWriteLayoutParentRoot();
    }

    /**
     * Builds exactly what the subjective completion path builds.
     */
    private ViewGroup initArtsFinish() {
        return this.initCompletionSubFinish();
    }

    private ViewGroup initScienceFinish() {
        this.addOfflineStuAnswerView();

        return this.getWriteLayoutParentRoot();
    }

    private void initListeningFinish() {
        this.listeningOperation(this.mSceneRoot);
    }

    @Override
    public void release() {
        // Only the base release runs, since this scene keeps no views of its own.
        super.release();
    }

}
