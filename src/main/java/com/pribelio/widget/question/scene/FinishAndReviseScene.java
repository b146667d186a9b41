/*
 * Builds the finish-and-revise area for one question: a revise-state header, a write container
 * below it, and per-answer result or handwriting views chosen by the question system type. Each
 * HandWritingView created is stored in mHWVSparse under its result index. That shared map then
 * drives the rest of the lifecycle: setCloseAllHandWriteState closes them, isGeometryEditable
 * polls them, getQuestion copies their strokes back into the result entities, and release clears
 * it. An unknown system type makes initView throw.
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
import com.pribelio.widget.question.view.ExpandOrCollapseClickAreView;
import com.pribelio.widget.question.view.IReflectLabelListener;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class FinishAndReviseScene extends BaseScene {
    private static final String TAG = FinishAndReviseScene.class.getSimpleName();
    /**
     * Keyed by result index, the same key used with getResultDataSparse(). It is also handed to
     * ReviseFactor, which may add entries of its own.
     */
    private final SparseArray<HandWritingView> mHWVSparse = new SparseArray<>();
    /**
     * Only passed to ReviseFactor to fill; this class itself only clears it.
     */
    private final SparseArray<TextView> mQtNumSparse = new SparseArray<>();
    private final int subjectId;
    private final boolean isPublishAnswerAndUnCorrect;
    private final OnSceneListener mOnSceneListener;
    private final boolean cannotDraw;
    private final IReflectLabelListener mReflectLabelListener;

    @Override
    protected int layoutId() {
        return R.layout.layout_scene_root;
    }

    /**
     * abdUn is stored as isPublishAnswerAndUnCorrect. cannotDraw forces the status-only header and
     * closes handwriting in the builders below.
     */
    public FinishAndReviseScene(boolean cannotDraw, boolean abdUn, int subjectId, OnSceneListener onSceneListener, IReflectLabelListener reflectLabelListener) {
        this.subjectId = subjectId;
        this.cannotDraw = cannotDraw;
        this.isPublishAnswerAndUnCorrect = abdUn;
        mOnSceneListener = onSceneListener;
        mReflectLabelListener = reflectLabelListener;
    }

    @Override
    protected void initView() {
        super.initView();
        if (isListeningQuestionType()) {
            // 听说
            initListeningFinish();
        } else {
            // An early return here skips both the reflect label and the close step.
            if (isResultDataEmpty()) {
                LogUtils.INSTANCE.i(TAG, "isResultDataEmpty() == true !!!");
                return;
            }
            ViewGroup currentLayoutParentRoot = null;
            // Types 9 and 7 leave the root null, so no reflect label is added.
            switch (mQuestionContent.getQuestionSystemType()) {
                case 2:
                    // 判断
                    currentLayoutParentRoot = initJudgeFinish();
                    break;
                case 1:
                    // 选择
                    currentLayoutParentRoot = initChoiceFinish();
                    break;
                case 4:
                case 21:
                case 22:
                case 23:
                    // 填空
                    currentLayoutParentRoot = initCompletionObjFinish();
                    break;
                case 3:
                    // 填空（有小题）
                    currentLayoutParentRoot = initCompletionSubFinish();
                    break;
                case 5:
                    // 文综
                    currentLayoutParentRoot = initArtsFinish();
                    break;
                case 6:
                    // 理综
                    currentLayoutParentRoot = initScienceFinish();
                    break;
                case 10:
                    currentLayoutParentRoot = addOnlyReviseAreaLayout();
                    break;
                case 9:
                    // 听说
                case 7:
                    break;
                default:
                    throw new IllegalArgumentException("题目类型有误!请检查题目类型!");
            }
            // Labels attach to whichever write container the builder returned.
            if (mReflectLabelListener != null && currentLayoutParentRoot != null) {
                mReflectLabelListener.addReflectLabelView(currentLayoutParentRoot);
            }

            // Must run after the builders, because it only reaches views already registered in
            // mHWVSparse.
            setCloseAllHandWriteState();
        }
    }

    private void setCloseAllHandWriteState() {
        if (isPublishAnswerAndUnCorrect) {
            int size = mHWVSparse.size();
            for (int i = 0; i < size; i++) {
                // SparseArray keys are the answer indices and can have gaps, so positions are
                // mapped through keyAt.
                mHWVSparse.get(mHWVSparse.keyAt(i)).closeHandWrite();
            }
        }
    }

    /**
     * 添加改错区域（单选）整体布局
     */
    private ViewGroup initChoiceFinish() {
        QTReviseFactor.initAddResultChoiceBtn(mContext, mSceneRoot, mQuestionContent.getAnswerFileList(), mCurrentQuestionEntity.getResultDataSparse().get(0), mQTQuestion.isShowAnswer());
        return addOnlyReviseAreaLayout();
    }

    private ViewGroup getWriteLayoutParentRoot() {
        return getWriteLayoutParentRoot(true);
    }

    /**
     * haveHandWrite is false when only the status area is wanted.
     */
    private ViewGroup getWriteLayoutParentRoot(boolean haveHandWrite) {
        boolean isShowPop = mQuestion.isShowRevisePopTips();
        boolean isShowSimilarQuestion = mQuestion.isShowSimilarQuestion();
        boolean isShowReset = showResetRevise();
        boolean expand = mQuestion.isExpand();
        ReviseItemStateEnum reviseItemState = ReviseItemStateEnum.Companion.valuesOf(mQuestion.getReviseItemState());

        // Captured before the cannotDraw override, so the header gets both the real "no revision
        // needed" flag and the forced state.
        boolean isUnNeedRevise = reviseItemState == ReviseItemStateEnum.UN_NEED_REVISE;

        if (cannotDraw) {
            reviseItemState = ReviseItemStateEnum.UN_NEED_REVISE;
        }
        ExpandOrCollapseClickAreView expandView = addReviseStateItemLayout(isShowPop, isShowReset, expand, reviseItemState, haveHandWrite, isShowSimilarQuestion, isUnNeedRevise, mOnSceneListener);
        LinearLayout writeLayoutParentRoot = (LinearLayout) View.inflate(mContext, R.layout.layout_write_parent_root, null);
        // Keeps the expand state on mQuestion so a rebuilt scene reopens in the same state, and
        // reports it to the scene listener.
        expandView.setOnExpandStateChangedListener(writeLayoutParentRoot, isExpand -> {
            mQuestion.setExpand(isExpand);
            if (mOnSceneListener != null) {
                mOnSceneListener.onExpandOrCollapseStateChanged(mQuestionContent.getQuestionId(), isExpand);
            }
        });
        // Appended to mSceneRoot after the state item has been added.
        mSceneRoot.addView(writeLayoutParentRoot);
        return writeLayoutParentRoot;
    }

    /**
     * 只添加一个改错区域
     */
    private ViewGroup addOnlyReviseAreaLayout() {
        // Types 1 and 10 keep a single result, at key 0.
        QTResultEntity resultEntity = mCurrentQuestionEntity.getResultDataSparse().get(0);
        String reviseData = resultEntity.getStuReviseData();
        boolean isProofreadError = ProofreadFactor.isProofreadError(ProofreadFactor.getProofreadResult(resultEntity));
        // For example, with cannotDraw false, an empty revise string and a proofread result that
        // is not an error, only the status header is shown and no HandWritingView is registered.
        if (cannotDraw || (TextUtils.isEmpty(reviseData) && !isProofreadError)) { // 只显示状态区域
            return getWriteLayoutParentRoot(false);
        }
        ViewGroup writeLayoutParentRoot = getWriteLayoutParentRoot();
        HandWritingView stuHandWritingView = ReviseFactor.initAddReviseOfChoiceLayout(mContext, writeLayoutParentRoot, mQuestionContent, resultEntity, isPublishAnswerAndUnCorrect, strokeShowModeHandler);
        mHWVSparse.put(resultEntity.getIndex(), stuHandWritingView);
        stuHandWritingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Saving the strokes on detach keeps them in the entity even if getQuestion is not
                // called before the view goes away.
                resultEntity.setStuReviseData(stuHandWritingView.getStrokes());
            }
        });
        return writeLayoutParentRoot;
    }

    /**
     * 添加改错区域（判断）整体布局
     */
    private ViewGroup initJudgeFinish() {
        ViewGroup writeLayoutParentRoot = getWriteLayoutParentRoot();
        // Judge and object fill-in types share this same ReviseFactor call; only the comments
        // differ.
        ReviseFactor.initAddResultAnswerList(mContext, writeLayoutParentRoot, mQTQuestion, mHWVSparse, mQtNumSparse, false, isPublishAnswerAndUnCorrect, cannotDraw, strokeShowModeHandler);
        return writeLayoutParentRoot;
    }

    /**
     * 添加改错区域（填空）整体布局
     */
    private ViewGroup initCompletionObjFinish() {
        ViewGroup writeLayoutParentRoot = getWriteLayoutParentRoot();
        ReviseFactor.initAddResultAnswerList(mContext, writeLayoutParentRoot, mQTQuestion, mHWVSparse, mQtNumSparse, false, isPublishAnswerAndUnCorrect, cannotDraw, strokeShowModeHandler);
        return writeLayoutParentRoot;
    }

    /**
     * Types 10 and 1 check only the result at key 0. Other types scan the answers and stop at the
     * first result flagged for repeat revision by either flag. An empty answer list returns false.
     */
    private boolean showResetRevise() {
        final List<QTQuestionAnswer> answerList = mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerList)) {
            return false;
        }
        boolean isShowBtn = false;
        switch (mQuestionContent.getQuestionSystemType()) {
            case 10:
            case 1:
                QTResultEntity entity = mCurrentQuestionEntity.getResultDataSparse().get(0);
                if (entity != null) {
                    isShowBtn = entity.isRepeatRevise() || entity.isTchRepeatRevise();
                }
                break;
            default:
                for (QTQuestionAnswer answer : answerList) {
                    final QTResultEntity resultEntity = mCurrentQuestionEntity.getResultDataSparse().get(answer.getIndex());
                    isShowBtn = resultEntity != null && (resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise());
                    if (isShowBtn) {
                        break;
                    }
                }
                break;
        }

        return isShowBtn;
    }

    private void initAddLine1dp(final ViewGroup parentRoot) {
        View.inflate(mContext, R.layout.item_line_1dp, parentRoot);
    }

    /**
     * 添加改错区域（填空小题）整体布局
     */
    private ViewGroup initCompletionSubFinish() {
        ViewGroup writeLayoutParentRoot = getWriteLayoutParentRoot();
        final List<QTQuestionAnswer> answerList = mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerList)) {
            return writeLayoutParentRoot;
        }
        int index;
        // Input type 3 gets a handwriting finish layout, type 2 gets a result answer through
        // ReviseFactor, and any other input type adds nothing.
        for (QTQuestionAnswer answer : answerList) {
            index = answer.getIndex();
            switch (answer.getInputType()) {
                case 3:
                    HandWritingView currentHandWritingView = FinishFactor.initAddWriteFinishLayout(mContext, writeLayoutParentRoot, cannotDraw, index, mQTQuestion, isPublishAnswerAndUnCorrect, subjectId, mOnSceneListener, strokeShowModeHandler);
                    if (cannotDraw) {
                        currentHandWritingView.closeHandWrite();
                    }
                    if (currentHandWritingView != null) {
                        // Null views are not registered, so later loops over mHWVSparse only see
                        // created views.
                        mHWVSparse.put(index, currentHandWritingView);
                    }
                    break;
                case 2:
                    ReviseFactor.initAddResultAnswer(mContext, writeLayoutParentRoot, answer, mCurrentQuestionEntity.getResultDataSparse().get(index), mQTQuestion, mHWVSparse, mQtNumSparse, false, isPublishAnswerAndUnCorrect, cannotDraw, strokeShowModeHandler);
                    break;
                default:
                    break;
            }
        }
        return writeLayoutParentRoot;
    }

    /**
     * 添加改错区域（文综）整体布局
     */
    private ViewGroup initArtsFinish() {
        // Arts questions use exactly the sub-question layout.
        return initCompletionSubFinish();
    }

    /**
     * 添加改错区域（理综）
     */
    private ViewGroup initScienceFinish() {
        ViewGroup writeLayoutParentRoot = getWriteLayoutParentRoot();
        final List<QTQuestionAnswer> answerList = mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerList)) {
            return writeLayoutParentRoot;
        }
        // Unlike the sub-question layout, every answer gets a handwriting area whatever its input
        // type.
        for (QTQuestionAnswer answer : answerList) {
            int index = answer.getIndex();
            HandWritingView currentHandWritingView = FinishFactor.initAddWriteFinishLayout(mContext, writeLayoutParentRoot, cannotDraw, index, mQTQuestion, isPublishAnswerAndUnCorrect, subjectId, mOnSceneListener, strokeShowModeHandler);
            if (cannotDraw) {
                currentHandWritingView.closeHandWrite();
            }
            if (currentHandWritingView != null) {
                mHWVSparse.put(index, currentHandWritingView);
            }
        }
        return writeLayoutParentRoot;
    }

    private void initListeningFinish() {
        listeningOperation(mSceneRoot);
    }

    @Override
    public boolean isGeometryEditable() {
        // Returns true at the first editable handwriting view; otherwise the base class decides.
        for (int i = 0; i < mHWVSparse.size(); ++i) {
            final HandWritingView hwv = mHWVSparse.get(mHWVSparse.keyAt(i));
            if (hwv.isGeometryEditable()) {
                return true;
            }
        }
        return super.isGeometryEditable();
    }

    @Override
    public QTQuestion getQuestion() {
        for (int i = 0; i < mHWVSparse.size(); ++i) {
            final HandWritingView hwv = mHWVSparse.get(mHWVSparse.keyAt(i));
            String strokes = hwv.getStrokes();
            // Looks up the result by the same index key. Views without a matching result keep
            // their strokes unsaved.
            final QTResultEntity resultEntity = mCurrentQuestionEntity.getResultDataSparse().get(mHWVSparse.keyAt(i));
            if (resultEntity != null) {
                resultEntity.setStuReviseData(strokes);
            }
        }
        // Called after the strokes are copied, so the returned question carries the latest
        // revisions.
        return super.getQuestion();
    }

    @Override
    public void release() {
        super.release();
        // Cleared after the base release so no handwriting views stay referenced once the scene is
        // released.
        mHWVSparse.clear();
        mQtNumSparse.clear();
    }
}
