/*
 * Builds the revise area of one question into the scene root, choosing a build path from the
 * question content's system type. Each path adds the revise state item through the base class,
 * then inflates a write container and fills it with handwriting views, either directly or through
 * the ReviseFactor and FinishFactor helpers. The views are kept in mHWVSparse, keyed by answer
 * index. getQuestion copies each view's strokes back into the result entity with the same key
 * before delegating to the base class. After building, all collected views are closed when answers
 * are published but not yet corrected, and release clears both maps.
 */
package com.pribelio.widget.question.scene;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTReviseFactor;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.factory.FinishFactor;
import com.pribelio.widget.question.factory.ProofreadFactor;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * 单题整理场景类：封装订正选项
 */
public class ReviseSceneV5 extends BaseScene {

    private static final String TAG = ReviseSceneV5.class.getSimpleName();

    /**
     * Handwriting views keyed by answer index; filled here and by the ReviseFactor helpers it is
     * passed to, read when closing, checking geometry and collecting strokes.
     */
    private final SparseArray<HandWritingView> mHWVSparse = new SparseArray<>();

    /**
     * Question-number views keyed by answer index; here they are only handed to ReviseFactor
     * helpers and cleared in release.
     */
    private final SparseArray<TextView> mQtNumSparse = new SparseArray<>();
    /**
     * When true, the state item is shown as UN_NEED_REVISE, the single revise view is not built,
     * and handwriting views from FinishFactor are closed.
     */
    private final boolean cannotDraw;
    /**
     * When true, every view collected in mHWVSparse is closed at the end of initView; it is also
     * passed on to the factory helpers.
     */
    private final boolean isPublishAnswerAndUnCorrect;
    private final int subjectId;
    private final OnSceneListener mOnSceneListener;

    public ReviseSceneV5(boolean cannotDraw,
                         boolean isPublishAnswerAndUnCorrect,
                         int subjectId,
                         OnSceneListener sceneListener) {
        this.subjectId = subjectId;
        this.cannotDraw = cannotDraw;
        this.isPublishAnswerAndUnCorrect = isPublishAnswerAndUnCorrect;
        this.mOnSceneListener = sceneListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_scene_root;
    }

    @Override
    protected void initView() {
        super.initView();

        // Listening questions take their own path, which skips the empty-result check and the
        // final close step.
        if (isListeningQuestionType()) {
            this.initListeningFinish();
            return;
        }

        // With no result data nothing is built, and returning here also skips
        // setCloseAllHandWriteState.
        if (isResultDataEmpty()) {
            LogUtils.INSTANCE.i(TAG, "isResultDataEmpty() == true !!!");
            return;
        }
        // Types 4, 21, 22 and 23 share the objective completion path, 5 reuses the subjective
        // completion path, 7 and 9 build nothing, and any unlisted type throws.
        switch (mQuestionContent.getQuestionSystemType()) {
            case 1:
                this.initChoiceFinish();
                break;
            case 10:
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

        // Runs after the switch so that views added by whichever path ran are closed; for types 7
        // and 9 the map is empty and nothing happens.
        setCloseAllHandWriteState();
    }

    private void setCloseAllHandWriteState() {
        if (this.isPublishAnswerAndUnCorrect) {
            for (int i = 0; i < this.mHWVSparse.size(); i++) {
                HandWritingView hwv = this.mHWVSparse.get(this.mHWVSparse.keyAt(i));
                hwv.closeHandWrite();
            }
        }
    }

    private ViewGroup initChoiceFinish() {
        // Choice buttons go into mQTSceneRoot when it is set, otherwise into the scene root, using
        // result entry 0 as the only result; the revise area is appended afterwards.
        QTReviseFactor.initAddResultChoiceBtn(this.mContext, (this.mQTSceneRoot != null) ? this.mQTSceneRoot : this.mSceneRoot, this.mQuestionContent.getAnswerFileList(), this.mCurrentQuestionEntity.getResultDataSparse().get(0), this.mQTQuestion.isShowAnswer());
        return addOnlyReviseAreaLayout();
    }

    @Override
    public boolean isGeometryEditable() {
        // Returns true as soon as any stored view reports editable geometry; otherwise the base
        // class decides.
        for (int i = 0; i < this.mHWVSparse.size(); i++) {
            HandWritingView handWriteView = this.mHWVSparse.get(this.mHWVSparse.keyAt(i));
            if (handWriteView.isGeometryEditable()) {
                return true;
            }
        }
        return super.isGeometryEditable();
    }

    @Override
    public QTQuestion getQuestion() {
        // Writes each view's current strokes into the result entity with the same key before the
        // base class returns the question; keys with no result entity are skipped.
        for (int i = 0; i < this.mHWVSparse.size(); i++) {
            HandWritingView handWriteView = this.mHWVSparse.get(this.mHWVSparse.keyAt(i));
            String strokes = handWriteView.getStrokes();
            QTResultEntity resultEntity = this.mCurrentQuestionEntity.getResultDataSparse().get(this.mHWVSparse.keyAt(i));
            if (resultEntity != null) {
                resultEntity.setStuReviseData(strokes);
            }
        }
        return super.getQuestion();
    }

    private ViewGroup getWriteLayoutParentRoot() {

        // 是否展示订正提示内容
        boolean isShowRevisePopTips = this.mQuestion.isShowRevisePopTips();
        // 显示同类题
        boolean isShowReviseAddPractice = this.mQuestion.isShowSimilarQuestion();
        boolean showResetRevise = this.showResetRevise();
        boolean isExpand = this.mQuestion.isExpand();
        ReviseItemStateEnum itemStateEnum = ReviseItemStateEnum.Companion.valuesOf(this.mQuestion.getReviseItemState());
        // isSolidHide follows the stored state even when cannotDraw replaces the state passed
        // below.
        boolean isSolidHide = (itemStateEnum == ReviseItemStateEnum.UN_NEED_REVISE);

        // 添加订正状态与提示
        super.addReviseStateItemLayout(isShowRevisePopTips,
                showResetRevise,
                isExpand,
                this.cannotDraw ? ReviseItemStateEnum.UN_NEED_REVISE : itemStateEnum,
                false,
                isShowReviseAddPractice,
                isSolidHide,
                this.mOnSceneListener);

        // Every call inflates and appends a new container to mSceneRoot, so calling this twice
        // adds two state items and two containers.
        LinearLayout reviseParentRoot = (LinearLayout) View.inflate(mContext, R.layout.layout_write_parent_root, null);
        this.mSceneRoot.addView(reviseParentRoot);
        return reviseParentRoot;
    }

    private ViewGroup addOnlyReviseAreaLayout() {
        // Only result entry 0 is read on this path, and it is used directly, so that entry has to
        // exist.
        QTResultEntity resultEntity = this.mCurrentQuestionEntity.getResultDataSparse().get(0);
        String stuReviseData = resultEntity.getStuReviseData();
        boolean showProofreadReviseLayout = ProofreadFactor.isProofreadError(ProofreadFactor.getProofreadResult(resultEntity));
        // A handwriting view is built only when drawing is allowed and there is either saved
        // revise data or a proofread error; otherwise only the state item and an empty container
        // are added.
        if (!this.cannotDraw && (!TextUtils.isEmpty(stuReviseData) || showProofreadReviseLayout)) {
            ViewGroup reviseParentRoot = this.getWriteLayoutParentRoot();
            final HandWritingView stuHandWritingView = ReviseFactor.initAddReviseOfChoiceLayout(this.mContext, reviseParentRoot, this.mQuestionContent, resultEntity, this.isPublishAnswerAndUnCorrect, this.strokeShowModeHandler);
            // Keyed by the entity's own index rather than 0, so getQuestion writes back to the
            // entity whose index matches.
            this.mHWVSparse.put(resultEntity.getIndex(), stuHandWritingView);

            stuHandWritingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Saves the strokes when the view leaves the window, so the entity keeps them
                    // even if getQuestion is never called afterwards.
                    String strokes = stuHandWritingView.getStrokes();
                    resultEntity.setStuReviseData(strokes);
                }
            });
            return reviseParentRoot;
        } else {
            return this.getWriteLayoutParentRoot();
        }
    }

    private ViewGroup initJudgeFinish() {
        ViewGroup reviseParentRoot = this.getWriteLayoutParentRoot();
        // The helper receives both maps and registers the views it creates there.
        ReviseFactor.initAddResultAnswerList(this.mContext, reviseParentRoot, this.mQTQuestion, this.mHWVSparse, this.mQtNumSparse, false, this.isPublishAnswerAndUnCorrect, this.cannotDraw, this.strokeShowModeHandler);
        return reviseParentRoot;
    }

    private ViewGroup initCompletionObjFinish() {
        ViewGroup reviseParentRoot = this.getWriteLayoutParentRoot();
        ReviseFactor.initAddResultAnswerList(this.mContext, reviseParentRoot, this.mQTQuestion, this.mHWVSparse, this.mQtNumSparse, false, this.isPublishAnswerAndUnCorrect, this.cannotDraw, this.strokeShowModeHandler);
        return reviseParentRoot;
    }

    /**
     * Types 1 and 10 check only result entry 0; other types return true on the first answer whose
     * indexed result is marked for repeat revision, so answers with indices 0, 1 and 2 where only
     * 2 is marked give true. An empty answer list gives false.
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
        ViewGroup parentRootView = this.getWriteLayoutParentRoot();

        List<QTQuestionAnswer> answerFileList = this.mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerFileList)) {
            return parentRootView;
        }

        for (QTQuestionAnswer answerItem : answerFileList) {
            final int index = answerItem.getIndex();
            int inputType = answerItem.getInputType();
            // Input type 2 uses the answer helper, type 3 gets a free handwriting area, and any
            // other input type adds nothing for that answer.
            switch (inputType) {
                case 2:
                    QTResultEntity resultDataEntity = this.mCurrentQuestionEntity.getResultDataSparse().get(index);
                    ReviseFactor.initAddResultAnswer(this.mContext, parentRootView, answerItem, resultDataEntity, this.mQTQuestion, this.mHWVSparse, this.mQtNumSparse, false, this.isPublishAnswerAndUnCorrect, this.cannotDraw, this.strokeShowModeHandler);
                    break;
                case 3:
                    HandWritingView handWriteView = FinishFactor.initAddWriteFinishLayout(this.mContext, parentRootView, this.cannotDraw, index, this.mQTQuestion, this.isPublishAnswerAndUnCorrect, this.subjectId, this.mOnSceneListener, this.strokeShowModeHandler);
                    // 不可书写时关闭笔迹
                    if (this.cannotDraw && handWriteView != null) {
                        handWriteView.closeHandWrite();
                    }

                    // A null view is not stored, so stroke collection and the geometry check skip
                    // that answer.
                    if (handWriteView != null) {
                        this.mHWVSparse.put(index, handWriteView);
                    }
                    break;
            }
        }

        return parentRootView;
    }

    private ViewGroup initArtsFinish() {
        // Builds exactly what the subjective completion path builds.
        return this.initCompletionSubFinish();
    }

    private ViewGroup initScienceFinish() {
        ViewGroup parentRootView = this.getWriteLayoutParentRoot();
        List<QTQuestionAnswer> answerFileList = this.mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerFileList)) {
            return parentRootView;
        }

        // Unlike the subjective completion path, every answer gets a handwriting area whatever its
        // input type.
        for (QTQuestionAnswer answerItem : answerFileList) {
            int index = answerItem.getIndex();
            HandWritingView handWriteView = FinishFactor.initAddWriteFinishLayout(this.mContext, parentRootView, this.cannotDraw, index, this.mQTQuestion, this.isPublishAnswerAndUnCorrect, this.subjectId, this.mOnSceneListener, this.strokeShowModeHandler);
            // 不可书写时关闭笔迹
            if (this.cannotDraw && handWriteView != null) {
                handWriteView.closeHandWrite();
            }

            if (handWriteView != null) {
                this.mHWVSparse.put(index, handWriteView);
            }
        }
        return parentRootView;
    }

    private void initListeningFinish() {
        // Builds on mSceneRoot directly, with no state item or write container.
        this.listeningOperation(this.mSceneRoot);
    }

    @Override
    public void release() {
        super.release();
        // Both maps are emptied after the base release, so a later getQuestion writes no strokes.
        mHWVSparse.clear();
        mQtNumSparse.clear();
    }

}
