/*
 * Builds a vertical layout: a scrolling header holding the stem and the scene root, above a
 * separate root for scene content. Each setQuestion tears down the old scene, clears both roots
 * and loads the stem, then lets a scene factory build and bind the new scene. A drawing tool
 * change goes two ways: into QTHWHelper's static state for handwriting areas made later, and
 * straight to every HandWritingView already in the tree. Getters and actions forward to the
 * current scene or stem and do nothing, or return an empty value, when there is none. Listener
 * setters store callbacks through QTHelper against this view.
 */
package com.xh.questiontype;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.question.format.IQTQuestion;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.scene.QTBaseScene;
import com.xh.questiontype.scene.QTSceneFactory;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.widget.ExhibitionLayout;
import com.xh.questiontype.widget.ScrollHeaderLayout;
import com.xh.questiontype.worker.cs.CorrectConfig;

import java.util.List;

/**
 * Shows a question: its stem (QTStemView) and, below, the scene its scene type asks for
 * (answering, result, correcting...), made by a scene factory. The listeners set here are kept
 * as view tags, so the stem, the scene and their child views find them (QTHelper).
 */
public class QTQuestionView extends LinearLayout {

    private static final String TAG = "QTQuestionView";

    /**
     * The question last passed to setQuestion, kept even when no scene is built.
     */
    protected QTQuestion mQuestion;
    protected QTStemView mQTStemView;
    /**
     * The current scene; null when the factory gave none or after release, and released before
     * each new question.
     */
    protected QTBaseScene mBaseScene;
    protected LinearLayout mQTSceneRoot;
    /**
     * Sits below the header rather than inside it, so it does not scroll with the stem; emptied
     * for every new question.
     */
    protected FrameLayout mQTSceneScrollContentRoot;
    protected ScrollHeaderLayout mQTScrollHeader;
    protected ExhibitionLayout exhibitionLayout;
    /**
     * Also set as a tag on this view; this field only serves getAnswerImgClickListener.
     */
    private IAnswerImgClickListener mAnswerImgClickListener;

    public QTQuestionView(Context context) {
        this(context, null);
    }

    public QTQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QTQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so the layout exists before any setQuestion call.
        init(context);
    }

    /**
     * Builds the view: a scrolling header with the stem, the scene root under it and a root for
     * scene content that scrolls on its own.
     */
    protected void init(Context context) {
        setOrientation(VERTICAL);
        mQTScrollHeader = new ScrollHeaderLayout(context);
        addView(mQTScrollHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The stem and the scene root share one vertical container inside the header, stem on top.
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(VERTICAL);
        mQTScrollHeader.addView(headerContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mQTStemView = new QTStemView(context);
        headerContent.addView(mQTStemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mQTSceneRoot = new LinearLayout(context);
        mQTSceneRoot.setOrientation(VERTICAL);
        headerContent.addView(mQTSceneRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mQTSceneScrollContentRoot = new FrameLayout(context);
        addView(mQTSceneScrollContentRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Resets the static drawing state, so tools chosen on an earlier question view do not
        // reach areas this one creates.
        QTHWHelper.release();
    }

    /**
     * Shows the question with the library's own scenes.
     */
    public void setQuestion(QTQuestion question) {
        // Any exception from building the scene is logged and not rethrown; by then mQuestion and
        // the stem may already show the new question.
        try {
            setQuestion(question, new QTSceneFactory());
        } catch (Exception e) {
            QTLogUtils.e(e);
        }
    }

    /**
     * Shows the question; other kinds of question (IQTQuestion) are left to subclasses.
     */
    public void setQuestion(IQTQuestion question) {
        // Other question kinds are ignored here.
        if (question instanceof QTQuestion) {
            setQuestion((QTQuestion) question);
        }
    }

    /**
     * Shows the question with the scene the factory makes for its scene type.
     *
     * @throws Exception when the question's data does not fit its scene
     */
    public void setQuestion(QTQuestion question, AbsSceneFactory sceneFactory) throws Exception {
        // Null leaves the current question and scene as they are.
        if (question == null) {
            return;
        }
        // The old scene is released first, while mBaseScene still refers to it.
        releaseScene();
        mQuestion = question;
        // Stores the question against this view through QTHelper.
        QTHelper.setQtQuestion(this, question);
        if (mQTSceneRoot != null) {
            mQTSceneRoot.removeAllViews();
        }
        if (mQTSceneScrollContentRoot != null) {
            mQTSceneScrollContentRoot.removeAllViews();
        }
        // The stem loads before the scene exists; bindScene links the two below.
        if (mQTStemView != null) {
            mQTStemView.setQuestion(question);
        }
        // A null factory or an unknown scene type leaves only the stem showing.
        mBaseScene = sceneFactory == null ? null : sceneFactory.createScene(question);
        if (mBaseScene != null && mQTSceneRoot != null) {
            // The scene is initialized into its root before the stem is bound to it.
            initSceneQuestion(question);
            if (mQTStemView != null) {
                mQTStemView.bindScene(mBaseScene);
            }
            // Keyboard blanks are set up only for the answering scene type (1), after the scene is
            // bound.
            if (question.getSceneType() == AbsSceneFactory.SCENE_DOING) {
                QTDoingFactor.initAddKeyboardBlanks(getContext(), mQTSceneRoot, question); // the stem's keyboard blanks
            }
        }
    }

    /**
     * Puts the scene into the scene root.
     */
    protected void initSceneQuestion(QTQuestion question) {
        // setQuestion calls this only when mBaseScene and mQTSceneRoot are both set; subclasses
        // can override where the scene goes.
        mBaseScene.init(mQTSceneRoot, question);
    }

    private void releaseScene() {
        if (mBaseScene != null) {
            mBaseScene.release();
            mBaseScene = null;
        }
    }

    public QTQuestion getQuestion() {
        // Returns the scene's question while a scene exists, otherwise the last question given.
        return mBaseScene != null ? mBaseScene.getQuestion() : mQuestion;
    }

    public QTStemView getQTStemView() {
        return mQTStemView;
    }

    public QTBaseScene getQTScene() {
        return mBaseScene;
    }

    /**
     * Null without a stem view; otherwise whatever the stem returns.
     */
    public HandWritingView getStemHandWritingView() {
        return mQTStemView == null ? null : mQTStemView.getStemHandWritingView();
    }

    /**
     * Both area methods forward to the stem and do nothing without one.
     */
    public void addStemAreaHandwriting() {
        if (mQTStemView != null) {
            mQTStemView.addStemAreaHandwriting();
        }
    }

    public void subtractStemAreaHandwriting() {
        if (mQTStemView != null) {
            mQTStemView.subtractStemAreaHandwriting();
        }
    }

    public void hideKeyboard() {
        if (mBaseScene != null) {
            mBaseScene.hideKeyboard();
        }
    }

    /**
     * True if either the scene or the stem's handwriting area reports editable geometry.
     */
    public boolean isGeometryEditable() {
        HandWritingView stemHw = getStemHandWritingView();
        return (mBaseScene != null && mBaseScene.isGeometryEditable()) || (stemHw != null && stemHw.isGeometryEditable());
    }

    /**
     * False when there is no scene.
     */
    public boolean switchScoreStyle(boolean scoreStyle) {
        return mBaseScene != null && mBaseScene.switchScoreStyle(scoreStyle);
    }

    /**
     * Null, not an empty list, when there is no scene.
     */
    public List<Bitmap> getStuReplyListBitmap() {
        return mBaseScene == null ? null : mBaseScene.getStuReplyListBitmap();
    }

    /**
     * Only the question model changes; views already shown are not touched here.
     */
    public void setSeekHelp(boolean seekHelp) {
        if (mQuestion != null) {
            mQuestion.setSeekHelp(seekHelp);
        }
    }

    /**
     * The listening player started (true) or stopped; the play button follows.
     */
    public void updateListeningState(boolean playing) {
        if (mQuestion != null) {
            mQuestion.setPlaying(playing);
        }
        // The play button is selected while playing and unselected otherwise.
        if (mBaseScene != null && mBaseScene.mPlayImg != null) {
            mBaseScene.mPlayImg.setSelected(playing);
        }
    }

    /**
     * Height of the scrolling header's container (the stem area); the header itself where this
     * view holds it directly.
     */
    public int getScrollLayoutHeight() {
        // init adds the header to this view, so this measures the header itself unless it has been
        // moved into another container.
        View parent = mQTScrollHeader.getParent() == this ? mQTScrollHeader : (View) mQTScrollHeader.getParent();
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // A fixed height comes from the layout params; WRAP_CONTENT (-2) and MATCH_PARENT (-1) are
        // not positive, so the measured height is used instead, which is 0 before layout.
        return params != null && params.height > 0 ? params.height : parent.getHeight();
    }

    public void resetScrollLayoutHeight(int height) {
        View parent = mQTScrollHeader.getParent() == this ? mQTScrollHeader : (View) mQTScrollHeader.getParent();
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // Without layout params nothing changes; otherwise the container gets a fixed pixel
        // height.
        if (params != null) {
            params.height = height;
            parent.setLayoutParams(params);
        }
    }

    public void release() {
        // Releases the scene, the stem and then the shared drawing state; mQuestion and the
        // listeners are not cleared.
        releaseScene();
        if (mQTStemView != null) {
            mQTStemView.release();
        }
        QTHWHelper.release();
    }

    // ---- drawing tools: kept for handwriting areas made later, and given to those shown ----

    public void setDrawType(DrawType drawType) {
        // Stored first, so areas created later get it through QTHWHelper.resetHW, then pushed to
        // the areas already in the tree.
        QTHWHelper.sDrawType = drawType;
        forEachHW(this, hw -> hw.setDrawType(drawType));
    }

    public void setActionType(int actionType) {
        // Later areas get only action types of 0 or more, since QTHWHelper applies nothing below
        // 0.
        QTHWHelper.sActionType = actionType;
        forEachHW(this, hw -> hw.setActionType(actionType));
    }

    /**
     * 0 pen, 1 eraser.
     */
    public void setPaintOrEraser(int paintOrEraser) {
        // Any value other than 1 means pen.
        QTHWHelper.sPaintOrEraser = paintOrEraser;
        forEachHW(this, hw -> {
            if (paintOrEraser == 1) {
                hw.setToRubber();
            } else {
                hw.setToWriting();
            }
        });
    }

    public void setPenColor(int color) {
        // Colours are not stored statically; later areas get the colours passed to
        // QTHWHelper.resetHW.
        forEachHW(this, hw -> hw.setPenColor(color));
    }

    public void setGeometryPaintColor(int color) {
        forEachHW(this, hw -> hw.setGeometryPaintColor(color));
    }

    public void setPaintSizeThreshold(float threshold) {
        // Later areas get only a positive threshold; 0 or a negative value reaches only the areas
        // present now.
        QTHWHelper.sPaintSizeThreshold = threshold;
        forEachHW(this, hw -> hw.setPaintSizeThreshold(threshold));
    }

    public void setGeometryViewListener(HandWritingView.IGeometryViewListener listener) {
        // The listener is stored against this view through QTHelper as well as set on the current
        // areas.
        QTHelper.setGeometryListener(this, listener);
        forEachHW(this, hw -> hw.setGeometryViewListener(listener));
    }

    private interface HWAction {
        void apply(HandWritingView hw);
    }

    /**
     * Depth-first walk; once a HandWritingView is handled, its own children are not searched.
     */
    private static void forEachHW(View view, HWAction action) {
        if (view instanceof HandWritingView) {
            action.apply((HandWritingView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachHW(group.getChildAt(i), action);
            }
        }
    }

    // ---- listeners ----

    public void setQtOnClickListener(IQTonClickListener listener) {
        // Each setter below stores its listener against this view through QTHelper.
        QTHelper.setQtOnClickListener(this, listener);
    }

    public void setQtQuestionChangeListener(IQtQuestionChangeListener listener) {
        QTHelper.setQtQuestionChangeListener(this, listener);
    }

    public void setQTNameClickListener(IQTNameClickListener listener) {
        QTHelper.setQtNameClickListener(this, listener);
    }

    public void setOnStemViewLoadFinishedListener(IStemViewLoadFinishedListener listener) {
        QTHelper.setOnStemViewLoadFinishedListener(this, listener);
    }

    public void setQTTimeClickListener(View.OnClickListener listener) {
        QTHelper.setQTTimeClickListener(this, listener);
    }

    public void setQTListeningClickListener(IQTListeningClickListener listener) {
        QTHelper.setQTListeningClickListener(this, listener);
    }

    public void setQTDisplayBoardListener(IQTDisplayBoardListener listener) {
        QTHelper.setQTDisplayBoardListener(this, listener);
    }

    public void setStemImgListener(IStemImgListener listener) {
        QTHelper.setStemImgListener(this, listener);
    }

    public void setCorrectAsyncLoadListener(ICorrectAsyncLoadListener listener) {
        QTHelper.setCorrectAsyncLoadListener(this, listener);
    }

    public void setCorrectReviseAsyncLoadListener(ICorrectReviseAsyncLoadListener listener) {
        QTHelper.setCorrectReviseAsyncLoadListener(this, listener);
    }

    public void setCorrectReviseAllAsyncLoadListener(ICorrectReviseAllAsyncLoadListener listener) {
        QTHelper.setCorrectReviseAllAsyncLoadListener(this, listener);
    }

    public void setInputWriteAnswerModeListener(InputWriteAnswerModeListener listener) {
        QTHelper.setInputWriteAnswerModeListener(this, listener);
    }

    public void setAnswerImgClickListener(IAnswerImgClickListener listener) {
        // Kept in a field for the getter and as a tag on this view under its own id.
        mAnswerImgClickListener = listener;
        setTag(R.id.qt_tag_answer_img_click_listener, listener);
    }

    public IAnswerImgClickListener getAnswerImgClickListener() {
        return mAnswerImgClickListener;
    }

    public interface IQTonClickListener {
        void onClick(int viewWidth, int layoutType);
    }

    public interface IQtQuestionChangeListener {
        /**
         * An answer changed; the code says what (see QTHandWriteViewFactor), stuInfos whose.
         */
        void onChange(QTQuestion question, int changeCode, QTResultEntity resultEntity, QTStuInfo... stuInfos);

        void onCopyAndPasteFirstStroke(QTQuestion question, int changeCode, String firstStrokes);

        void onUnCorrectToolsClick(QTQuestion question, int changeCode, byte correctType, String correctScore, double score);
    }

    public interface IQTNameClickListener {
        void onClick(String name, long stuId);
    }

    public interface IQTOnReviseClickListener {
        void onClick(long stuId, boolean selected);
    }

    public interface IQTListeningClickListener {
        void play();

        void pause();
    }

    public interface IQTDisplayBoardListener {
        void displayBoard(int type);
    }

    public interface IQTExcellentListener {
    }

    public interface IStemImgListener {
        void onImgClick(String imgUrl);
    }

    public interface IAnswerImgClickListener {
        void onClick(String imgUrl);
    }

    public interface IClickTranslateListener {
        void onClickTranslate(View view, String translation);
    }

    public interface IStemViewLoadFinishedListener {
        void onLoadFinished(View stemView);
    }

    public interface IQTQuestionAsyncLoadFinishedListener {
    }

    /**
     * Supplies the students' answers to the correcting scenes, off the main thread.
     */
    public interface ICorrectAsyncLoadListener {
        List<? extends QTCorrectStuResultEntity> getInitData(CorrectConfig config, int pageNo);

        List<? extends QTCorrectStuResultEntity> getRefreshData(CorrectConfig config, int pageNo);

        List<? extends QTCorrectStuResultEntity> getLoadMoreData(CorrectConfig config, int pageNo);

        List<QTStuInfo> getStuInfoList(CorrectConfig config, int pageNo);
    }

    public interface ICorrectReviseAsyncLoadListener {
    }

    public interface ICorrectReviseAllAsyncLoadListener {
        List<QTStuInfo> getNoReviseStuInfoList(CorrectConfig config);
    }

    /**
     * Asked to take a photo answer for a blank; the photo comes back through the callback.
     */
    public interface InputWriteAnswerModeListener {
        /**
         * The callback carries the same three identifiers plus the photo's path, width and height,
         * so a result can be matched to its request.
         */
        void takePhoto(String questionId, int index, int photoIndex, PhotoCallback callback);

        interface PhotoCallback {
            void onResult(String questionId, int index, int photoIndex, String path, int width, int height);
        }
    }
}
