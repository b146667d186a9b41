package com.xh.questiontype;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.question.format.IQTQuestion;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTHandWriteViewFactor;

/**
 * The stem of a question: its content (made by StemViewCreator) with a handwriting layer over it
 * on which the student (or teacher) writes, and a read-only layer with the strokes already saved.
 * It forwards the stem's events to the scene it is bound to.
 */
public class QTStemView extends FrameLayout implements ISceneBridgeListener {

    protected QTQuestion mQuestion;
    protected QTQuestionEntity mQuestionEntity;
    protected IStemView<QTQuestion> mStemView;
    protected FrameLayout mStemRootFl;
    protected HandWritingView mStemHwBg;
    protected HandWritingView mStemHandWritingView;
    /** Height of the handwriting layer before the student grows it. */
    protected int mStemHWBaseHeight;
    private int mStemHwWishHeight;
    private ISceneBridgeListener mScene;

    public QTStemView(Context context) {
        this(context, null);
    }

    public QTStemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QTStemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStemRootFl = new FrameLayout(context);
        addView(mStemRootFl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mStemHwBg = new HandWritingView(context);
        mStemHwBg.setVisibility(GONE);
        addView(mStemHwBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStemHandWritingView = new HandWritingView(context);
        mStemHandWritingView.setVisibility(GONE);
        addView(mStemHandWritingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (b - t != ob - ot) {
                onStemHeightChanged(b - t);
            }
        });
    }

    public void setQuestion(QTQuestion question) {
        if (question == null) {
            return;
        }
        mQuestion = question;
        mQuestionEntity = question.getQTQuestionEntity();
        QTHelper.setQtQuestion(this, question);
        setVisibility(question.isHideStem() ? GONE : VISIBLE);
        resetStemView(question);
        if (mQuestionEntity != null) {
            initStemStrokes();
        }
    }

    public QTQuestion getQuestion() {
        return mQuestion;
    }

    /**
     * Replaces the stem content with a new stem view of the question.
     */
    protected void resetStemView(QTQuestion question) {
        if (mStemView != null) {
            mStemRootFl.removeView(mStemView.getStemView());
        }
        mStemView = StemViewCreator.createStemView(getContext(), question);
        if (mStemView == null) {
            return;
        }
        mStemRootFl.addView(mStemView.getStemView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mStemView.addStemBridge(this);
        mStemView.setQuestion(question);
        if (mStemHandWritingView != null) {
            mStemHandWritingView.clear();
        }
    }

    /**
     * Shows the stem's saved strokes: the student's answer on the stem read-only; while doing
     * (scene 1) the student writes on the stem.
     */
    protected void initStemStrokes() {
        mStemHwBg.setVisibility(GONE);
        mStemHandWritingView.setCanDraw(false);
        mStemHandWritingView.setVisibility(GONE);
        QTResultEntity stemData = mQuestionEntity.getStemData();
        if (stemData == null) {
            return;
        }
        if (mQuestion.getSceneType() == AbsSceneFactory.SCENE_DOING) {
            setStemHandWritingView(com.xh.questiontype.constants.QTConstants.PenColor.BLUE, stemData.getStuReply(),
                    QTHandWriteViewFactor.CODE_STU_REPLY);
        } else {
            QTHandWriteViewFactor.showStemStrokesBg(mStemHwBg, stemData.getStuReply());
        }
    }

    protected void setStemHandWritingView(int penColor, String strokes, int code) {
        setStemHandWritingView(penColor, null, strokes, code, false);
    }

    protected void setStemHandWritingView(int penColor, int[] bgSize, String strokes, int code) {
        setStemHandWritingView(penColor, bgSize, strokes, code, false);
    }

    /**
     * Makes the handwriting layer editable with the pen colour and the strokes; what is written is
     * saved into the stem answer's field that the code names.
     *
     * @param bgSize     size {width, height} of the read-only strokes under it, or null
     * @param keepHeight keep the present height instead of fitting the strokes
     */
    protected void setStemHandWritingView(int penColor, int[] bgSize, String strokes, int code, boolean keepHeight) {
        HandWritingView hw = mStemHandWritingView;
        hw.setVisibility(VISIBLE);
        hw.setCanDraw(true);
        QTHWHelper.resetHW(hw, penColor, penColor);
        int height = Math.max(getHeight(), mStemHwWishHeight);
        if (bgSize != null && bgSize.length > 1) {
            height = Math.max(height, bgSize[1]);
        }
        if (!keepHeight && !TextUtils.isEmpty(strokes)) {
            height = Math.max(height, HandWritingViewHelper.getStrokeHeight(strokes));
        }
        if (height > 0) {
            mStemHWBaseHeight = height;
            resetHwHeight(height);
        }
        if (!TextUtils.isEmpty(strokes)) {
            hw.restoreToImage(strokes);
        }
        QTResultEntity stemData = mQuestionEntity.getStemData();
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(hw, stemData, code);
    }

    /**
     * Keeps the stem's strokes: by default the student's answer on the stem while doing.
     */
    protected void saveStemStrokes() {
        if (mQuestionEntity == null || mQuestionEntity.getStemData() == null) {
            return;
        }
        if (mQuestion.getSceneType() == AbsSceneFactory.SCENE_DOING && mStemHandWritingView.getVisibility() == VISIBLE) {
            mQuestionEntity.getStemData().setStuReply(mStemHandWritingView.getStrokes());
        }
    }

    /**
     * Whether the student may grow or shrink the stem's handwriting layer (while doing).
     */
    protected boolean canModifyStemHWHeight() {
        return mQuestion != null && mQuestion.getSceneType() == AbsSceneFactory.SCENE_DOING;
    }

    public void addStemAreaHandwriting() {
        if (canModifyStemHWHeight()) {
            QTHandWriteViewFactor.addWriteArea(mStemHandWritingView, QTHandWriteViewFactor.sLevelHeight);
        }
    }

    public void subtractStemAreaHandwriting() {
        if (canModifyStemHWHeight() && mStemHandWritingView.getLayoutParams().height - QTHandWriteViewFactor.sLevelHeight >= mStemHWBaseHeight) {
            QTHandWriteViewFactor.subtractWriteArea(mStemHandWritingView, QTHandWriteViewFactor.sLevelHeight);
        }
    }

    /**
     * The stem content changed height: the handwriting layers cover at least the stem.
     */
    public void onStemHeightChanged(int height) {
        if (mStemHandWritingView == null || height <= 0) {
            return;
        }
        if (mStemHandWritingView.getLayoutParams().height < height) {
            if (mStemHandWritingView.getVisibility() == VISIBLE) {
                mStemHWBaseHeight = Math.max(mStemHWBaseHeight, height);
            }
            resetHwHeight(height);
        }
    }

    protected void resetHwHeight(int height) {
        QTHandWriteViewFactor.resetHandWritingHeight(mStemHandWritingView, height);
        QTHandWriteViewFactor.resetHandWritingHeight(mStemHwBg, height);
    }

    /**
     * The least height the stem's handwriting layer should have (0: the stem's own height).
     */
    public void setStemHwWishHeight(int height) {
        mStemHwWishHeight = height;
        if (height > 0 && mStemHandWritingView.getVisibility() == VISIBLE) {
            resetHwHeight(Math.max(height, mStemHWBaseHeight));
        }
    }

    public HandWritingView getStemHandWritingView() {
        return mStemHandWritingView;
    }

    public IStemView<QTQuestion> getStemView() {
        return mStemView;
    }

    /**
     * Joins the stem to the scene under it.
     */
    public void bindScene(ISceneBridgeListener scene) {
        mScene = scene;
        if (scene != null && mStemView != null) {
            scene.bindStem(mStemView);
        }
    }

    public void release() {
        saveStemStrokes();
        mScene = null;
    }

    @Override
    public void bindStem(IStemView<? extends IQTQuestion> stemView) {
    }

    @Override
    public void change(int oldIndex, int newIndex) {
        if (mScene != null) {
            mScene.change(oldIndex, newIndex);
        }
    }

    @Override
    public void onStemProofreadImgClick(byte type, QTResultEntity resultEntity) {
        if (mScene != null) {
            mScene.onStemProofreadImgClick(type, resultEntity);
        }
    }
}
