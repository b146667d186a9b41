/*
 * Shows one question: a stem view on top, a scene area below it, an optional scroll header, an
 * explanation panel and a "similar questions" row, all built from an inflated layout in init.
 * setQuestion(QTQuestion, AbsSceneFactory) rebuilds the stem for each question after the first,
 * hands it the stored content and drawing flags, and then defers to the base class. Exhibition
 * questions go through setQuestion(int, ClientTypeEnum, IQTQuestion), which removes that tree and
 * uses a single exhibition layout instead. Most of the remaining public methods forward to
 * mBaseScene only when it is of the matching scene class; otherwise they do nothing or return a
 * default.
 */
package com.pribelio.widget.question.view.qtstem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.question.format.IQTQuestion;
import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.consts.ClientTypeEnum;
import com.pribelio.component.base.helper.ViewHelper;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.factory.ProofreadFactor;
import com.pribelio.widget.question.scene.BaseScene;
import com.pribelio.widget.question.scene.CorrectSingleQuestionScene;
import com.pribelio.widget.question.scene.DoingAutoCorrectScene;
import com.pribelio.widget.question.scene.ReviseSceneV5;
import com.pribelio.widget.question.scene.ReviseWorkBookOfflineScene;
import com.pribelio.widget.question.view.ExplanationView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class QuestionView extends QTQuestionView {

    /**
     * Holds the stem view at index 0 and the scene root after it; setQuestion depends on that
     * order when it swaps the stem.
     */
    private LinearLayout qtRoot; //题干布局的父节点
    private ExplanationView explanations;
    private RelativeLayout rlSimilarQuestionsRoot;
    /**
     * Together with hasParent, this decides whether initSceneQuestion takes its own path: only
     * when suspension is true and hasParent is false.
     */
    private boolean suspension = false;     //是否支持题干插笔
    private boolean hasParent = false;      //是否有父节点
    private String content;
    private String listeningText;           //听力文本
    /**
     * The two drawing flags are stored separately so that both can be applied again to every new
     * StemView created in setQuestion.
     */
    private boolean cannotDraw = false;
    private boolean canDraw = true;
    private boolean showSimilarQuestions = false;
    /**
     * When true, this hides the header for choice questions even if revise data exists or the
     * proofread result is an error.
     */
    private boolean cannotShowScrollHeaderOfChoice = false;//选择题不显示滚动头
    private OnQuestionViewCallback mOnQuestionViewCallback = null;
    /**
     * Given to each new StemView with onlyShowRightWrite false, and to the scene at the start of
     * initSceneQuestion.
     */
    private int strokeShowModel = 0; //笔迹显示
    /**
     * Kept here until an exhibition layout exists; it is handed over again on every create or
     * refresh.
     */
    private YzyExhibitionLayout.OnExhibitionViewCallback mOnExhibitionViewCallback = null;

    public interface OnQuestionViewCallback {
        void onClickSimilarQuestions();
    }

    public QuestionView(@NonNull Context context) {
        this(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置题干是否支持插笔
     * @param suspension
     */
    public void setSuspension(boolean suspension) {
        this.suspension = suspension;
    }

    /**
     * 设置是否有父节点
     * @param hasParent
     */
    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public void setOnExhibitionViewCallback(YzyExhibitionLayout.OnExhibitionViewCallback onExhibitionViewCallback) {
        this.mOnExhibitionViewCallback = onExhibitionViewCallback;
    }

    /**
     * 设置笔迹显示场景，同步到题干和场景
     * @param strokeShowModel
     */
    public void setStrokeShowModel(int strokeShowModel, boolean onlyShowRightWrite) {
        // Only the model is stored; onlyShowRightWrite is not, so a stem rebuilt later gets false
        // for it.
        this.strokeShowModel = strokeShowModel;
        if (mQTStemView instanceof StemView) {
            ((StemView) mQTStemView).setStrokeShowModel(strokeShowModel, onlyShowRightWrite);
        }
        if (mBaseScene instanceof BaseScene) {
            ((BaseScene) mBaseScene).setStrokeShowModel(strokeShowModel, onlyShowRightWrite);
        }
    }

    /**
     * @param content 传给题干的内容
     */
    public void setContent(String content) {
        // The stem only receives this value inside setQuestion(QTQuestion, AbsSceneFactory), so it
        // must be set before that call.
        this.content = content;
    }

    public void setListeningText(String listeningText) {
        this.listeningText = listeningText;
    }

    public void setCannotDraw(boolean cannotDraw) {
        // Applied to the current stem at once, and again to any stem created later.
        this.cannotDraw = cannotDraw;
        setStemCannotDraw();
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
        setStemCanDraw();
    }

    private void setStemCanDraw() {
        // The instanceof test already fails for null, so after the exhibition layout clears
        // mQTStemView this does nothing.
        if (mQTStemView != null && mQTStemView instanceof StemView) {
            ((StemView) mQTStemView).setCanDraw(canDraw);
        }
    }

    private void setStemCannotDraw() {
        if (mQTStemView != null && mQTStemView instanceof StemView) {
            ((StemView) mQTStemView).setCannotDraw(cannotDraw);
        }
    }

    public void setShowSimilarQuestions(boolean showSimilarQuestions) {
        this.showSimilarQuestions = showSimilarQuestions;
    }

    public void setCannotShowScrollHeaderOfChoice(boolean cannotShowScrollHeaderOfChoice) {
        this.cannotShowScrollHeaderOfChoice = cannotShowScrollHeaderOfChoice;
    }

    public void setOnQuestionViewCallback(OnQuestionViewCallback onQuestionViewCallback) {
        mOnQuestionViewCallback = onQuestionViewCallback;
    }

    @Override
    public void setQuestion(QTQuestion question, AbsSceneFactory sceneFactory) throws Exception {
        // From the second question on, the old stem at index 0 is discarded and a fresh StemView
        // takes the same slot, so nothing from the previous question carries over. Stroke model
        // and both drawing flags are applied before the stem is inserted.
        if(mQuestion != null && qtRoot != null){
            qtRoot.removeViewAt(0);
            mQTStemView = new StemView(getContext());
            ((StemView) mQTStemView).setStrokeShowModel(strokeShowModel, false);
            setStemCanDraw();
            setStemCannotDraw();
            qtRoot.addView(mQTStemView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Content and listening text are pushed before the base class handles the question, so the
        // stem already holds them at that point.
        if (mQTStemView instanceof StemView) {
            ((StemView) mQTStemView).setContent(content);
            ((StemView) mQTStemView).setListeningText(listeningText);
        }
        setStemCannotDraw();
        super.setQuestion(question, sceneFactory);

        // The row is hidden first and then shown only when showSimilarQuestions is true. It is
        // skipped if the inflated layout has no such view.
        if (rlSimilarQuestionsRoot != null) {
            rlSimilarQuestionsRoot.setVisibility(GONE);
            if (showSimilarQuestions) {
                rlSimilarQuestionsRoot.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * When isAiVersion is true, the view is made visible, setHide(true) is applied, and then the
     * description and picture style are passed in along with onResult. Otherwise the whole panel
     * is gone.
     */
    public void setExplanations(boolean isAiVersion, boolean newStylePicture, String explanationsDesc, @Nullable Function1<Boolean, Unit> onResult) {
        if (isAiVersion) {
            explanations.setVisibility(VISIBLE);
            explanations.setHide(true);
            explanations.setExplanation(explanationsDesc, newStylePicture, onResult);
        } else {
            explanations.setVisibility(GONE);
        }
    }

    /**
     * Shortcut that uses position 0 and the student client type.
     */
    @Override
    public void setQuestion(IQTQuestion question) {
        setQuestion(0, ClientTypeEnum.STUDENT, question);
    }

    /**
     * Only questions that match both the exhibition scene type and the QTExcellentQuestion class
     * are handled; any other question is ignored here.
     */
    public void setQuestion(int position, ClientTypeEnum clientType, IQTQuestion question) {
        // 场景类型 14 为展示类题目
        if (question.getSceneType() == QTExcellentQuestion.SCENE_TYPE_EXHIBITION && question instanceof QTExcellentQuestion) {
            initOrRefreshExhibitionLayout(position, clientType, (QTExcellentQuestion) question);
        }
    }

    private void initOrRefreshExhibitionLayout(int position, ClientTypeEnum clientType, QTExcellentQuestion question) {
        // The first call removes every child and nulls the stem, scene and header fields, so the
        // stem and scene methods above stop acting on old views. The layout class depends on the
        // client type: students get one class, every other client gets the other. Later calls only
        // refresh the data, and the client type is not looked at again.
        if (exhibitionLayout == null) {
            removeAllViews();
            mQTStemView = null;
            mQTSceneRoot = null;
            mQTSceneScrollContentRoot = null;
            mQTScrollHeader = null;
            if (clientType == ClientTypeEnum.STUDENT) {
                exhibitionLayout = new YzyExhibitionLayout(getContext(), question);
            } else {
                exhibitionLayout = new YzyTchExhibitionLayout(getContext(), question);
            }
            addView(exhibitionLayout);
        } else {
            exhibitionLayout.setData(question);
        }
        // The callback and position are set on every call, so values changed by the setters are
        // picked up on refresh as well.
        if (exhibitionLayout instanceof YzyExhibitionLayout) {
            ((YzyExhibitionLayout) exhibitionLayout).setOnExhibitionViewCallback(mOnExhibitionViewCallback);
        }
        if (exhibitionLayout instanceof YzyTchExhibitionLayout) {
            ((YzyTchExhibitionLayout) exhibitionLayout).setPosition(position);
        }
        // Side margins stay 0 unless the new-version note adaptation is on, in which case the left
        // and right redundant spaces are used. Top and bottom margins are kept as they are.
        int marginLeft = 0;
        int marginRight = 0;
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            marginLeft = TextViewAdaptationUtil.getRedundantSpaceLeft();
            marginRight = TextViewAdaptationUtil.getRedundantSpaceRight();
        }
        // The cast expects the LinearLayout params this view gives to children added without
        // params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) exhibitionLayout.getLayoutParams();
        layoutParams.setMargins(marginLeft, layoutParams.topMargin, marginRight, layoutParams.bottomMargin);
        exhibitionLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void init(Context context) {
        setOrientation(VERTICAL);

        FrameLayout root = (FrameLayout) View.inflate(context, R.layout.layout_qt_layout_question, null);
        addView(root);
        qtRoot = root.findViewById(R.id.qt_root);
        rlSimilarQuestionsRoot = root.findViewById(R.id.rlSimilarQuestionsRoot);
        explanations = root.findViewById(R.id.explanations);
        LinearLayoutCompat llSimilarQuestions = root.findViewById(R.id.llSimilarQuestions);
        // The click is forwarded only when a callback is set. The lambda returns null because it
        // stands in for a function that returns Kotlin Unit.
        ViewHelper.shakeClick(llSimilarQuestions, view -> {
            if (mOnQuestionViewCallback != null) {
                mOnQuestionViewCallback.onClickSimilarQuestions();
            }
            return null;
        });

        mQTStemView = new StemView(context);
        ((StemView) mQTStemView).setStrokeShowModel(strokeShowModel, false);
        setStemCannotDraw();
        qtRoot.addView(mQTStemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mQTSceneRoot = new LinearLayout(context);
        mQTSceneRoot.setOrientation(VERTICAL);
        qtRoot.addView(mQTSceneRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mQTScrollHeader = root.findViewById(R.id.qt_scroll_layout);
        mQTSceneScrollContentRoot = new FrameLayout(context);
        addView(mQTSceneScrollContentRoot);
        QTHWHelper.release();

        // The explanation panel gets the sum of both redundant spaces, for example 20 left and 30
        // right give 50. Without the adaptation it gets 0.
        int redundantSpaceLeft = 0;
        int redundantSpaceRight = 0;
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            redundantSpaceLeft = TextViewAdaptationUtil.getRedundantSpaceLeft();
            redundantSpaceRight = TextViewAdaptationUtil.getRedundantSpaceRight();
        }
        explanations.modifyViewWidth(redundantSpaceLeft + redundantSpaceRight);
    }

    @Override
    protected void initSceneQuestion(QTQuestion questionResult) {
        if (mBaseScene instanceof BaseScene){
            ((BaseScene)mBaseScene).setStrokeShowModel(strokeShowModel, false);
        }
        if (hasParent || !suspension) {
            super.initSceneQuestion(questionResult);
            return;
        }
        if (questionResult.isOldStyle()) {
            super.initSceneQuestion(questionResult);
            return;
        }
        // The header is shown by default for non-choice questions. For system type 1, it is shown
        // only if the first result has revise data or the proofread result counts as an error. For
        // example, empty revise data with a non-error result hides it.
        boolean canShowScrollHeader = true;
        // 题目体系类型 1 为选择题
        if (1 == questionResult.getQTQuestionEntity_2().getQuestionContent_2().getQuestionSystemType()) {
            QTResultEntity resultData = questionResult.getQTQuestionEntity_2().getResultDataSparse().get(0);
            String stuReviseData = resultData.getStuReviseData();//修订内容为空代表没有修订{"data":"3.1","image":0,"error":0,"errorReason":null,"finalRight":0}
            int result = ProofreadFactor.getProofreadResult(resultData);
            boolean isProofreadError = ProofreadFactor.isProofreadError(result);
            canShowScrollHeader = !TextUtils.isEmpty(stuReviseData) || isProofreadError;
            if (cannotShowScrollHeaderOfChoice) {
                canShowScrollHeader = false;
            }
        }
        // Only the visibility of the header is changed here; its height is set further down, only
        // for revise scenes.
        if (canShowScrollHeader) {
            mQTScrollHeader.setVisibility(View.VISIBLE);
            mQTScrollHeader.resetDefLimitMarginBottom();
        } else {
            mQTScrollHeader.setVisibility(View.GONE);
        }

        //只有修订场景在这里初始化
        if (mBaseScene instanceof ReviseSceneV5 || mBaseScene instanceof ReviseWorkBookOfflineScene) {
            BaseScene baseScene = (BaseScene) mBaseScene;
            // With the header, the scene writes into a linear layout inside a new ScrollView in
            // the scroll content root. Without it, the scene gets only the scene root.
            if (canShowScrollHeader) {
                ScrollView scrollView = new ScrollView(getContext());
                mQTSceneScrollContentRoot.addView(scrollView);
                LinearLayout linearLayout = (LinearLayout) View.inflate(getContext(), R.layout.layout_write_parent_root, null);
                scrollView.addView(linearLayout);
                int screeHeight = XHScreenUtil.getScreenHeight();
                // Integer division, so a screen of 2400 gives 800 and one of 2000 gives 666.
                setScrollLayoutHeight(screeHeight / 3);
                baseScene.init(mQTSceneRoot, linearLayout, mQuestion);
            } else {
                baseScene.init(mQTSceneRoot, mQuestion);
            }
        }
    }

    private void setScrollLayoutHeight(int height) {
        // The height is set on the header's parent, not on the header itself.
        ViewGroup scrollLayout = (ViewGroup) mQTScrollHeader.getParent();
        ViewGroup.LayoutParams layoutParams = scrollLayout.getLayoutParams();
        layoutParams.height = height;
        scrollLayout.setLayoutParams(layoutParams);
    }

    /**
     * 子题作答后题干更新做题数据
     */
    public void onSingleQuestionUpdateData(long baseEntityId, boolean ifRight, String stuAnswerStr) {
        // Only a single-question correcting scene takes this update; for any other scene it is
        // dropped.
        if (mBaseScene instanceof CorrectSingleQuestionScene) {
            ((CorrectSingleQuestionScene) mBaseScene).onSingleQuestionUpdateData(baseEntityId, ifRight, stuAnswerStr);
        }
    }

    public void reloadData() {
        if (mBaseScene instanceof CorrectSingleQuestionScene) {
            ((CorrectSingleQuestionScene) mBaseScene).reloadData();
        }
    }

    //region ----------题干嵌入自动批改相关-----------------
    public void onDoAutoCorrectUpdateCorrectScore(double correctScore) {
        if (mBaseScene instanceof DoingAutoCorrectScene) {
            ((DoingAutoCorrectScene) mBaseScene).updateCorrectScore(correctScore);
        }
    }

    public void setOcrContentToKeyboardMode(String currentOCRStr) {
        if (mBaseScene instanceof DoingAutoCorrectScene) {
            ((DoingAutoCorrectScene) mBaseScene).setOcrContentToKeyboardMode(currentOCRStr);
        }
    }

    public List<String> getPhotoStuReplyPath() {
        // Returns null when the scene is not an auto-correct scene, so callers have to check for
        // it.
        if (mBaseScene instanceof DoingAutoCorrectScene) {
            return ((DoingAutoCorrectScene) mBaseScene).getPhotoStuReplyPath();
        }
        return null;
    }

    public String getKeyboardContent(boolean isCommitAnswer) {
        // Returns null for any other scene, just as getPhotoStuReplyPath does.
        if (mBaseScene instanceof DoingAutoCorrectScene) {
            return ((DoingAutoCorrectScene) mBaseScene).getKeyboardContent(isCommitAnswer);
        }
        return null;
    }

    public int getCurrentModeStyle() {
        // Falls back to 1 when the scene is not an auto-correct scene.
        if (mBaseScene instanceof DoingAutoCorrectScene) {
            return ((DoingAutoCorrectScene) mBaseScene).getCurrentModeStyle();
        }
        return 1;
    }

    public void setFocusAndShowKeyboard() {
        if (mBaseScene instanceof DoingAutoCorrectScene) {
            ((DoingAutoCorrectScene) mBaseScene).setFocusAndShowKeyboard();
        }
    }

    public void closeKeyboard() {
        if (mBaseScene instanceof DoingAutoCorrectScene) {
            ((DoingAutoCorrectScene) mBaseScene).closeKeyboard();
        }
    }
    //endregion
}
