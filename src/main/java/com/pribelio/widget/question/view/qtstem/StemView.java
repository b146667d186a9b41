/*
 * Extends the question stem view so the stem carries a handwriting layer over a fixed stroke
 * background and, in the finish scene with a listening text, wraps the stem in an inflated
 * listening panel. resetStemView builds the stem content and registers an image-load listener;
 * once stem images report loaded, that listener enables drawing (still bounded by canDraw) and may
 * pull the handwriting height back to the base height. initStemStrokes and saveStemStrokes use the
 * question's scene type to choose which stroke sets become background, which set goes into the
 * editable view, and where edited strokes are written back. The add and subtract methods resize
 * the handwriting area in whole steps of sLevelHeight, up to six above the base height.
 */
package com.pribelio.widget.question.view.qtstem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTStemView;
import com.xh.questiontype.StemViewCreator;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.core.IStemImgLoadStateListener;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.helper.StrokeShowModeHelper;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

public class StemView extends QTStemView {

    /**
     * When true, scenes 3 and 5 draw every stroke set as background only, scene 5 saves through
     * the parent, and scenes 5 and 6 use the parent's resize rule.
     */
    private boolean cannotDraw = false;//不可画题干
    /**
     * Upper bound on drawing: the image-load listener enables the handwriting view only when this
     * is true and images have loaded, while onStemHeightChanged applies it directly.
     */
    private boolean canDraw = true;//是否可画题干
    private String content;
    /**
     * Non-empty together with the finish scene, this replaces the stem text and selects the
     * wrapped listening layout in resetStemView.
     */
    private String listeningText;
    /**
     * Wrapper currently inside mStemRootFl, kept so the next reset can remove it before adding a
     * new one.
     */
    private View aiConten;
    /**
     * Passed to StrokeShowModeHelper each time handleStemStrokesModel runs.
     */
    private int strokeShowModel = 0;//笔迹显示模式

    public void setCannotDraw(boolean cannotDraw) {
        this.cannotDraw = cannotDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListeningText(String listeningText) {
        this.listeningText = listeningText;
    }

    public StemView(Context context) {
        this(context, null);
    }

    public StemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setQuestion(QTQuestion mQuestion) {
        // Cleared before the parent runs so a base height from the previous question is not
        // reused; while it stays 0 the image-load listener skips its height reset.
        mStemHWBaseHeight = 0;								// 恢复题干手写层高度为0
        super.setQuestion(mQuestion);
    }

    @Override
    protected void resetStemView(QTQuestion question) {
       // Only the finish scene with a non-empty listening text takes the custom path; every other
       // case uses the parent's stem and just attaches the image-load listener.
       if (question.getSceneType() == AbsSceneFactory.SCENE_FINISH && !TextUtils.isEmpty(listeningText)){
            if (aiConten != null){
                // Removing the old wrapper keeps repeated resets from stacking panels.
                mStemRootFl.removeView(aiConten);
            }
            // Writes into the question entity itself, so the new stem view renders the listening
            // text and the entity keeps it afterwards.
            question.getQTQuestionEntity().getQuestionContent().setStemContent(listeningText);
            mStemView = StemViewCreator.createStemView(getContext(), question);
            // On a null stem view the old wrapper is already removed and nothing replaces it.
            if (mStemView == null) {
                return;
            }

            // Inflated without a parent; the title takes the text from setContent only when it is
            // non-empty, otherwise it stays as inflated.
            aiConten = LayoutInflater.from(getContext()).inflate(R.layout.layout_ai_listener_view, null, false);
            LinearLayout ll_parent = aiConten.findViewById(R.id.ll_parent);
            TextView tv_ai_title = aiConten.findViewById(R.id.tv_ai_title);
            if (!TextUtils.isEmpty(content)){
                tv_ai_title.setText(content);
            }
            mStemView.getStemImplView().setBackground(null);
            ll_parent.addView(mStemView.getStemView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // Index 0 puts the wrapper beneath children already in mStemRootFl, which draw after
            // it.
            mStemRootFl.addView(aiConten,0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mStemView.addStemBridge(this);
            QTHelper.setStemImgLoadStateListener(mStemView.getStemView(),mStemImgLoadStateListener);
            mStemView.setQuestion(question);
            // Old strokes are cleared because the stem beneath them was rebuilt; on devices
            // HandWritingViewHelper reports as special, touch-down is routed to the new stem view.
            if (mStemHandWritingView != null) {
                mStemHandWritingView.clear();
                if (HandWritingViewHelper.isSpecialDevice()) {        // 如果是特殊设备,则设置手写控件获取事件焦点时触发的控件为题干rootView
                    mStemHandWritingView.setActionDownView(mStemView.getStemImplView());
                }
            }
        }else {
           super.resetStemView(question);
           // Attached after the parent rebuilds mStemView, so the listener lands on the new view.
           QTHelper.setStemImgLoadStateListener(mStemView.getStemView(),mStemImgLoadStateListener);

       }
    }

    /**
     * Reacts to stem image loading: stores the state as a tag on the handwriting view, toggles
     * drawing, and on completion fixes the height and marks the question.
     */
    private IStemImgLoadStateListener mStemImgLoadStateListener = new IStemImgLoadStateListener() {

        @Override
        public void onImgLoadStateChanged(int imgLoadState) {
            if (mStemHandWritingView != null) {
                mStemHandWritingView.setTag(R.id.qt_tag_img_state, imgLoadState);
                // Only state 1 counts as loaded; any other value disables drawing, and canDraw
                // false keeps it disabled even after loading.
                boolean isLoadFinish = (imgLoadState == 1);
                mStemHandWritingView.setCanDraw(isLoadFinish && canDraw);

                // 图片加载完成后,重新设置题干高度,防止重新计算高度
                if (isLoadFinish) {
                    // If the view is no taller than the second value from getHeights for its
                    // strokes and a base height is known, the height snaps back to the base.
                    int[] mStemStrokesHeight = HandWritingViewHelper.getHeights(mStemHandWritingView.getStrokes());
                    // 重置高度
                    if ((mStemHandWritingView.getmHeight() <= mStemStrokesHeight[1]) && mStemHWBaseHeight > 0) {
                        resetHwHeight(mStemHWBaseHeight);
                    }

                    if (mQuestion != null) {
                        mQuestion.markStemUrlImgLoadFinished();			// 标记题干图片已加载完成
                    }
                }
            }
        }
    };

    /**********************************************************************
     * 增加题干手写区域高度
     *
     *
     *********************************************************************/
    @Override
    public void addStemAreaHandwriting() {
        if (!canModifyStemHWHeight() || mStemHandWritingView == null) {
            return;
        }

        // Level counts whole steps above the base; e.g. with sLevelHeight 100 and 250 above base,
        // level 2 becomes 3 and the view is set to base + 300, so a height between steps rounds up
        // to the next step.
        int mCurrentHeightLevel = getCurrentStemHeightLevel(mStemHandWritingView.getmHeight() - mStemHWBaseHeight, QTHandWriteViewFactor.sLevelHeight);
        // Level 6 is the cap: a toast is shown instead of growing.
        if (mCurrentHeightLevel == 6) {
            Toast.makeText(mStemHandWritingView.getContext(), "已达最大高度!", Toast.LENGTH_SHORT).show();
            return;
        }

        mCurrentHeightLevel++;
        if (mCurrentHeightLevel > 6) {
            mCurrentHeightLevel = 6;
        }

        QTHandWriteViewFactor.resetHandWritingHeight(mStemHandWritingView, mStemHWBaseHeight + QTHandWriteViewFactor.sLevelHeight * mCurrentHeightLevel);
    }

    /**********************************************************************
     * 减少题干手写区域高度
     *
     *
     *********************************************************************/
    @Override
    public void subtractStemAreaHandwriting() {
        if (!canModifyStemHWHeight() || mStemHandWritingView == null) {
            return;
        }

        int mCurrentHeightLevel = getCurrentStemHeightLevel(mStemHandWritingView.getmHeight() - mStemHWBaseHeight, QTHandWriteViewFactor.sLevelHeight);
        // At level 0 there is nothing to shrink, and no toast is shown.
        if (mCurrentHeightLevel == 0) {
            return;
        }

        mCurrentHeightLevel--;

        // Target height one level down; both the editable view and the background are checked, so
        // the shrink is refused with a toast when either one's strokes reach past it.
        int mTempWidth = mStemHWBaseHeight + QTHandWriteViewFactor.sLevelHeight * mCurrentHeightLevel;
        if (!isHandWritingHeightCanSubtract(mTempWidth, mStemHandWritingView, mStemHwBg)) {
            Toast.makeText(mStemHandWritingView.getContext(), "再减,笔迹就看不完整了呦!", Toast.LENGTH_SHORT).show();
            return;
        }

        QTHandWriteViewFactor.resetHandWritingHeight(mStemHandWritingView, mStemHWBaseHeight + QTHandWriteViewFactor.sLevelHeight * mCurrentHeightLevel);
    }

    /**********************************************************************
     * 当前高度,是否真正小于当前笔迹最大高度
     *
     *
     *********************************************************************/
    private boolean isHandWritingHeightCanSubtract(int targetHeight, HandWritingView... targetHandWritings) {
        // Returns false as soon as any view's strokes are taller than the target; with no views
        // passed it returns true.
        for (HandWritingView mHandWriting : targetHandWritings) {
            if (HandWritingViewHelper.getStrokeHeight(mHandWriting.getStrokes()) > targetHeight) {
                return false;
            }
        }

        return true;
    }

    /**********************************************************************
     * 展示题干数据
     *
     *
     *********************************************************************/
    @Override
    protected void initStemStrokes() {

        // Everything starts hidden and not drawable; the scene branches below decide what shows
        // again, and the early return leaves it all hidden when there is no stem data.
        mStemHwBg.setVisibility(View.GONE);							// 默认隐藏题干手写控件背景
        mStemHandWritingView.setCanDraw(false);						// 默认不可画
        mStemHandWritingView.setVisibility(View.GONE);				// 默认隐藏

        QTResultEntity mStemData = mQuestionEntity.getStemData();
        if (mStemData == null) {
            return;
        }

        mStemData.setInputType(3);
        int[] mTempStrokes = null;

        // Each scene type picks which stroke sets are flattened into the background and which set
        // goes into the editable view with a pen color; unlisted scene types show nothing.
        switch (mQuestion.getSceneType()) {

            // Student reply shown as background only, with no editable layer.
            case 0:
            case 2:
            case 4:
                QTHandWriteViewFactor.showStemStrokesBg(mStemHwBg, mStemData.getStuReply());
                break;

            // Student reply loaded into the editable view in a fixed blue.
            case 1:
                setStemHandWritingView(Color.parseColor("#1749B3"), mStemData.getStuReply(), 256);
                break;

            case 3:
            case 5:
                // With cannotDraw the four sets are background only; otherwise the background
                // call's result and the student revision strokes go into a violet editable layer,
                // then the stroke show mode is applied.
                if (cannotDraw) {
                    QTHandWriteViewFactor.showStemStrokesBg(mStemHwBg, mStemData.getStuReply(), mStemData.getTchCorrect(), mStemData.getTchCorrectReviseData(), mStemData.getTchCorrectTempAll());
                }else {
                    mTempStrokes = QTHandWriteViewFactor.showStemStrokesBg(mStemHwBg, mStemData.getStuReply(), mStemData.getTchCorrect(), mStemData.getTchCorrectReviseData(), mStemData.getTchCorrectTempAll());
                    setStemHandWritingView(QTConstants.PenColor.VIOLET, mTempStrokes, mStemData.getStuReviseData(), 512);
                    // 根据题型判断笔迹是否显示
                    handleStemStrokesModel();
                }

                break;

            // Teacher correction strokes only, editable in red, with no background.
            case 6:
            case 8:
            case 11:
                setStemHandWritingView(QTConstants.PenColor.RED, mStemData.getTchCorrect(), 1024);
                break;

            // Student reply, revision and the temporary set form the background; teacher
            // correction is editable in red with the extra true flag.
            case 7:
                mTempStrokes = QTHandWriteViewFactor.showStemStrokesBg(mStemHwBg,  mStemData.getStuReply(), mStemData.getStuReviseData(), mStemData.getTchCorrectTempAll());
                setStemHandWritingView(QTConstants.PenColor.RED, mTempStrokes, mStemData.getTchCorrect(), 1024, true);
                break;

            // Four sets form the background; teacher revision strokes are editable in red.
            case 9:
                mTempStrokes = QTHandWriteViewFactor.showStemStrokesBg(mStemHwBg,  mStemData.getStuReply(), mStemData.getStuReviseData(), mStemData.getTchCorrect(), mStemData.getTchCorrectTempAll());
                setStemHandWritingView(QTConstants.PenColor.RED, mTempStrokes, mStemData.getTchCorrectReviseData(), 2048);
                break;

            // Only teacher revision strokes, in red, with no background.
            case 12:
                setStemHandWritingView(QTConstants.PenColor.RED, mStemData.getTchCorrectReviseData(), 2048);
                break;

            // All five sets as background and nothing editable.
            case 15:
                QTHandWriteViewFactor.showStemStrokesBg(mStemHwBg,  mStemData.getStuReply(), mStemData.getStuReviseData(), mStemData.getTchCorrect(), mStemData.getTchCorrectTempAll(), mStemData.getTchCorrectReviseData());
                break;

            default:
                break;
        }
    }

    /**************************************************************
     * 设置笔迹显示模式
     *
     * @param strokeShowModel 笔迹显示模式
     * @param canEdit         是否可编辑
     *
     *************************************************************/
    public void setStrokeShowModel(int strokeShowModel, boolean canEdit) {
        // The mode is always stored but applied now only when canEdit is true; otherwise it takes
        // effect the next time handleStemStrokesModel runs, such as from initStemStrokes in scenes
        // 3 and 5.
        this.strokeShowModel = strokeShowModel;
        if (canEdit) {
            handleStemStrokesModel();
        }
    }

    @Override
    protected void saveStemStrokes() {

        if (mQuestionEntity == null){
            return;
        }
        // Nothing is saved when the handwriting view or stem data is null.
        QTResultEntity mStemData = mQuestionEntity.getStemData();
        if (mStemHandWritingView != null && mStemData != null) {
            // 设置题干数据
            switch (mQuestion.getSceneType()) {
                // Scene 5 with drawing allowed writes the editable strokes to the student revision
                // field and scene 6 to the teacher correction field; other scenes, and scene 5
                // with cannotDraw, use the parent's save.
                case 5:
                    if (cannotDraw) {
                        super.saveStemStrokes();
                        break;
                    }
                    mStemData.setStuReviseData(mStemHandWritingView.getStrokes());
                    break;
                case 6:
                    mStemData.setTchCorrect(mStemHandWritingView.getStrokes());
                    break;

                default:
                    super.saveStemStrokes();
                    break;
            }
        }
    }

    /**************************************************************
     * 根据题型判断笔迹是否显示
     *
     *
     *************************************************************/
    public void handleStemStrokesModel() {
        if (mQuestionEntity == null){
            return;
        }
        // Applies the stored mode to both the background and the editable view.
        StrokeShowModeHelper.handleTopic(strokeShowModel, mQuestionEntity.getStemData(), mStemHwBg, mStemHandWritingView);
    }

    /**************************************************************
     * 题干是否可修改高度
     *
     * @return boolean
     *************************************************************/
    @Override
    protected boolean canModifyStemHWHeight() {
        if (mQuestion == null) {
            return false;
        }

        // Scenes 5 and 6 allow resizing unless cannotDraw is set; then, and in other scenes, the
        // parent decides.
        switch (mQuestion.getSceneType()) {
            case 5:
            case 6:
                //是否不可画
                if (cannotDraw) {
                    return super.canModifyStemHWHeight();
                }

                return true;

            default:
                break;
        }

        return super.canModifyStemHWHeight();
    }

    @Override
    public void onStemHeightChanged(final int mCurrentHeight) {
        super.onStemHeightChanged(mCurrentHeight);
        // Re-applies canDraw after the parent handles the change, without the image-load check the
        // listener uses.
        mStemHandWritingView.setCanDraw(canDraw);
    }

    /**************************************************************
     * 获取题干高度等级
     *
     * @param mCurrent     超出基础高度的部分
     * @param mLevelHeight 每一级的高度
     * @return 高度等级(0-6)
     *************************************************************/
    private int getCurrentStemHeightLevel(int mCurrent, int mLevelHeight) {
        // Returns whole steps of mLevelHeight in mCurrent, capped at 6: with 100, 99 gives 0, 350
        // gives 3, 900 gives 6; negative input gives 0, and with mLevelHeight 0 any non-negative
        // input falls through to 6.
        if (mCurrent < mLevelHeight) {
            return 0;
        }

        if (mCurrent < mLevelHeight * 2) {
            return 1;
        }

        if (mCurrent < mLevelHeight * 3) {
            return 2;
        }

        if (mCurrent < mLevelHeight * 4) {
            return 3;
        }

        if (mCurrent < mLevelHeight * 5) {
            return 4;
        }

        if (mCurrent < mLevelHeight * 6) {
            return 5;
        }

        return 6;
    }
}
