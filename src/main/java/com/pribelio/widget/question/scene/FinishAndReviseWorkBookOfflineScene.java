/*
 * Builds the view of a finished workbook question graded offline, appending each part to
 * mSceneRoot in call order, so the order of calls sets the order on screen. initView sends
 * listening questions to listeningOperation, stops with a log when there is no result data, and
 * otherwise picks a builder by question system type. Most builders show the student's answer
 * images first and then a grading area. The choice builder shows result choice buttons instead of
 * images. Every grading area goes through getWriteLayoutParentRoot, which adds the revise-state
 * item and then an empty write container.
 */
package com.pribelio.widget.question.scene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xh.questiontype.factor.QTReviseFactor;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.bean.YzyQtQuestion;
import com.pribelio.widget.question.factory.ReviseFactor;

import java.util.List;

/**
 * 离线批阅-完成作业
 */
public class FinishAndReviseWorkBookOfflineScene extends BaseScene {

    private static final String TAG = FinishAndReviseWorkBookOfflineScene.class.getSimpleName();

    /**
     * Listener handed to the answer image view and to the revise-state item; it is set once, in
     * the constructor.
     */
    private final OnSceneListener mOnSceneListener;

    public FinishAndReviseWorkBookOfflineScene(OnSceneListener onSceneListener) {
        mOnSceneListener = onSceneListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_scene_root;
    }

    @Override
    protected void initView() {
        // Listening questions are checked before the result data, so they are built even when no
        // result data exists.
        if (isListeningQuestionType()) {
            initListeningFinish();
            return;
        }
        //添加答案
        if (isResultDataEmpty()) {
            LogUtils.INSTANCE.i(TAG, "isResultDataEmpty() == true !!!");
            return;
        }
        // Types 4, 21, 22 and 23 share one builder, and 7 and 9 add nothing; any type not listed
        // throws, so a new type needs its own case here.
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
            case 6:
                initScienceFinish();
                break;
            case 7:
            case 9:
                break;

            //纯作文批改
            case 10:
                // Answer images go in before the grading area so that they sit above it.
                addOfflineStuAnswerView();
                addOnlyReviseAreaLayout();
                break;

            default:
                throw new IllegalArgumentException("题目类型有误!请检查题目类型!");
        }
    }

    /**
     * 添加离线学生作答图片View
     */
    private void addOfflineStuAnswerView() {
        // Only a YzyQtQuestion supplies answer image URLs; for any other question no image view is
        // added, and the grading area follows directly.
        if (mQTQuestion instanceof YzyQtQuestion) {
            YzyQtQuestion yzyQtQuestion = (YzyQtQuestion) mQTQuestion;
            List<String> imgUrlList = yzyQtQuestion.getAnswerUrlList();

            ReviseFactor.initOfflineStuAnswerView(mContext, mSceneRoot, true, false, imgUrlList, mOnSceneListener);
        }
    }

    /**
     * 客观题.
     * 选择
     * 点名小题未提交
     */
    private ViewGroup initChoiceFinish() {
        //添加答案
        QTReviseFactor.initAddResultChoiceBtn(mContext,
                mSceneRoot,
                mQuestionContent.getAnswerFileList(),
                mCurrentQuestionEntity.getResultDataSparse().get(0),
                mQTQuestion.isShowAnswer());
        //批阅布局
        return addOnlyReviseAreaLayout();
    }

    /**
     * Overload that passes true, asking the revise-state item to include the write area.
     */
    private ViewGroup getWriteLayoutParentRoot() {
        return getWriteLayoutParentRoot(true);
    }

    private ViewGroup getWriteLayoutParentRoot(boolean isAddWriteAreaView) {
        //批阅状态
        boolean showRevisePopTips = mQuestion.isShowRevisePopTips();
        boolean showSimilarQuestion = mQuestion.isShowSimilarQuestion();
        boolean isExpand = mQuestion.isExpand();
        // isUnLike is true only when the item's revise state maps to UN_NEED_REVISE, while the
        // state passed below is UN_NEED_REVISE whatever the item's own state is.
        boolean isUnLike = ReviseItemStateEnum.Companion.valuesOf(mQuestion.getReviseItemState()) == ReviseItemStateEnum.UN_NEED_REVISE;//todo 这么写，不需要判断正误吗？
        addReviseStateItemLayout(showRevisePopTips,
                false,
                isExpand,
                ReviseItemStateEnum.UN_NEED_REVISE,
                isAddWriteAreaView,
                showSimilarQuestion,
                isUnLike,
                mOnSceneListener);

        // The container is inflated without a parent and attached only by the addView below, after
        // the revise-state item, so it is the last child added and is what callers get back.
        LinearLayout writeLayout = (LinearLayout) View.inflate(mContext, R.layout.layout_write_parent_root, null);
        mSceneRoot.addView(writeLayout);
        return writeLayout;
    }

    /**
     * 无手写区域
     */
    private ViewGroup addOnlyReviseAreaLayout() {
        // Passes false, so the revise-state item is built without a write area.
        ViewGroup parentRoot = getWriteLayoutParentRoot(false);//主观客观都走这里；（因为需要批阅）
        return parentRoot;
    }

    /**
     * 客观
     * 判断
     * 循环填空-客观题.
     */
    private ViewGroup initJudgeFinish() {
        // The judge, objective completion, subjective completion and science builders all take the
        // same two steps: answer images, then a grading area without a write area.
        addOfflineStuAnswerView();

        boolean isAddWriteAreaLayout = false;
        return getWriteLayoutParentRoot(isAddWriteAreaLayout);
    }

    /**
     * 客观题.
     * 填空客观，去掉选择
     */
    private ViewGroup initCompletionObjFinish() {
        addOfflineStuAnswerView();

        boolean isAddWriteAreaLayout = false;
        return getWriteLayoutParentRoot(isAddWriteAreaLayout);
    }

    /**
     * 主观题.
     * 循环填空-主观题.
     * 连线题.
     * 等级测试
     */
    private ViewGroup initCompletionSubFinish() {
        addOfflineStuAnswerView();

        boolean isAddWriteAreaLayout = false;
        return getWriteLayoutParentRoot(isAddWriteAreaLayout);
    }

    /**
     * 客观题.
     * 填空(英语)-客观
     * 连线(英语)-主观
     */
    private ViewGroup initArtsFinish() {
        // Arts questions use the subjective completion builder unchanged.
        return initCompletionSubFinish();
    }

    /**
     * 填空(理综化学)
     */
    private ViewGroup initScienceFinish() {
        addOfflineStuAnswerView();

        boolean isAddWriteAreaLayout = false;
        return getWriteLayoutParentRoot(isAddWriteAreaLayout);
    }

    private void initListeningFinish() {
        listeningOperation(mSceneRoot);
    }

    /**
     * Nothing is released here beyond what the base class releases.
     */
    @Override
    public void release() {
        super.release();
    }

}
