package com.pribelio.widget.question.scene;

import android.view.ViewGroup;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.scene.QTBaseScene;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider;
import com.pribelio.widget.question.bean.YzyQtQuestion;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pribelio.widget.question.scene.call.StrokeShowModeHandler;
import com.pribelio.widget.question.view.ExpandOrCollapseClickAreView;

/**
 * The widget's scenes: the question as the widget's question (revise label state, expand state,
 * tips), the work the scene belongs to, the stroke show mode its handwriting areas follow, and
 * the revise state header that the finish and revise scenes put on top.
 */
public abstract class BaseScene extends QTBaseScene {

    protected YzyQtQuestion mQuestion;
    /** Root of the scene's own content inside the scene layout; null when the layout has none. */
    protected ViewGroup mQTSceneRoot;
    protected final StrokeShowModeHandler strokeShowModeHandler = new StrokeShowModeHandler(0);
    private String workId;

    @Override
    public void init(ViewGroup sceneParent, QTQuestion question) {
        mQuestion = question instanceof YzyQtQuestion ? (YzyQtQuestion) question : new YzyQtQuestion();
        super.init(sceneParent, question);
    }

    /**
     * Builds the scene's views in contentParent (e.g. a scrolling area below the stem) while
     * sceneParent stays the scene's parent, which the soft keyboard is hidden from.
     */
    public void init(ViewGroup sceneParent, ViewGroup contentParent, QTQuestion question) {
        init(contentParent, question);
        mSceneRootParent = sceneParent;
    }

    public YzyQtQuestionExtraProvider getYzyQtQuestionExtraProvider() {
        return mQuestion == null ? null : mQuestion.getYzyQtQuestionExtraProvider();
    }

    @Override
    protected void initView() {
        mQTSceneRoot = mSceneRoot == null ? null : mSceneRoot.findViewById(R.id.qt_scene_root);
    }

    public BaseScene bindWorkId(String workId) {
        this.workId = workId;
        return this;
    }

    public String getWorkId() {
        return workId;
    }

    /**
     * The mode is kept even when refreshView is false; the handwriting areas then change only on
     * the next refresh.
     */
    public void setStrokeShowModel(int strokeShowModel, boolean refreshView) {
        strokeShowModeHandler.updateMode(strokeShowModel, refreshView);
    }

    /**
     * Adds the revise state header of the question to the scene root and returns its click area
     * (expand or collapse).
     */
    protected ExpandOrCollapseClickAreView addReviseStateItemLayout(boolean showTips, boolean isShowReset, boolean isExpand,
                                                                    ReviseItemStateEnum stateEnum, boolean isShowExpandIcon,
                                                                    boolean showSimilar, boolean similarType,
                                                                    OnSceneListener onSceneListener) {
        String questionId = mQuestionContent == null ? null : mQuestionContent.getQuestionId();
        return ReviseFactor.initAddReviseStateItemLayout(mContext, mSceneRoot, showTips, isShowReset, isExpand, stateEnum,
                isShowExpandIcon, questionId, showSimilar, similarType, onSceneListener);
    }

    @Override
    public void release() {
        super.release();
        strokeShowModeHandler.clear();
    }
}
