/*
 * A teacher-side variant of YzyExhibitionLayout that adds a toggle for showing a student's answer
 * on a board, and re-sizes the stroke area from restored student strokes. refreshView first binds
 * the toggle from the question's exhibition state and board name, then lets the superclass
 * refresh, then hides ivExcellent. setShowStrokes restores the student's strokes for the row set
 * by setPosition, then loads the teacher's handwriting within the resulting line count. A tap on
 * the toggle goes to the question's OnExcellentListener, whose callback writes the new state back
 * to both the view and the question.
 */
package com.pribelio.widget.question.view.qtstem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.xh.questiontype.ext.ViewExt;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.utils.QTLogUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.api.view.listener.OnExcellentListener;
import com.pribelio.widget.question.bean.YzyExcellentQuestion;
import com.pribelio.widget.question.factory.HWHandWritingViewHelper;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pribelio.widget.question.utils.YzyHeightUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class YzyTchExhibitionLayout extends YzyExhibitionLayout{

    private static final String TAG = YzyTchExhibitionLayout.class.getSimpleName();
    /**
     * Row index handed to asyncRestoreStuStrokeBg; it stays 0 unless setPosition is called before
     * the strokes are shown.
     */
    private int position;
    TextView tvExhibition;

    public YzyTchExhibitionLayout(Context context) {
        super(context);
    }

    public YzyTchExhibitionLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public YzyTchExhibitionLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YzyTchExhibitionLayout(Context context, QTExcellentQuestion qtExcellentQuestion) {
        super(context, qtExcellentQuestion);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yzy_item_tch_show_board_exhibition;
    }

    @Override
    protected void init() {
        super.init();
        // onBindExhibition returns early while this view is null, so the lookup must have run
        // before refreshView.
        tvExhibition = findViewById(R.id.qt_exhibition_tv);
    }

    @Override
    protected void refreshView() {
        // Both the question and its excellent data must be present; otherwise only an error is
        // logged and the superclass refresh is skipped too.
        if (qtExcellentQuestion != null) {
            QTExcellentQuestion.QTExcellentData qtExcellentData = qtExcellentQuestion.getExcellentData();
            if (qtExcellentData != null) {
                onBindExhibition(qtExcellentData);
                super.refreshView();
                // Hiding after super.refreshView overrides any visibility the superclass gave
                // ivExcellent.
                if(ivExcellent != null) ivExcellent.setVisibility(View.GONE);
                return;
            }
        }
        QTLogUtils.e(TAG, "qtExcellentQuestion == null");
    }

    @Override
    protected void setShowStrokes(QTExcellentQuestion.QTExcellentData qtExcellentData, int showSpans) {
        QTResultEntity resultEntity = null;
        // Only a YzyExcellentQuestion can yield a QTResultEntity; without one the superclass draws
        // the strokes instead.
        if(qtExcellentQuestion instanceof YzyExcellentQuestion){
            resultEntity =  ((YzyExcellentQuestion)qtExcellentQuestion).toQTResultEntity();
        }
        if(resultEntity == null){
            super.setShowStrokes(qtExcellentData, showSpans);
            return;
        }

        // The line budget is the larger of showSpans and the count returned by the restore, e.g.
        // showSpans 2 and a returned 5 give 5.
        int maxLines = Math.max(showSpans, YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBg(mStuReplyHwBg, resultEntity, position, showSpans));

        mCorrectStrokesHwBg.setMinimumHeight(ReviseFactor.sDefTwoLineHeight);

        // The returned line count, not maxLines, decides the final height through
        // YzyHeightUtils.getReallyHeight.
        int lines = HWHandWritingViewHelper.getHandWriteViewByStroke(mCorrectStrokesHwBg, qtExcellentData.getTeacherHandwriting(), maxLines, false);
        int height = YzyHeightUtils.getReallyHeight(lines);
        QTHandWriteViewFactor.resetHandWritingHeight(mCorrectStrokesHwBg, height);


    }

    private void onBindExhibition(QTExcellentQuestion.QTExcellentData qtExcellentData) {
        if (tvExhibition == null) return;
        // Questions that are not YzyExcellentQuestion keep these defaults and show the "展示" label
        // with its icon.
        boolean mIsExhibition = false;
        String mShowBoardName = null;
        if(qtExcellentQuestion instanceof YzyExcellentQuestion){
            YzyExcellentQuestion excellentQuestion = (YzyExcellentQuestion)qtExcellentQuestion;
            mIsExhibition = excellentQuestion.isExhibition();
            mShowBoardName = excellentQuestion.getShowBoardName();

        }
        tvExhibition.setSelected(mIsExhibition);
        if (mIsExhibition) {
            tvExhibition.setText(mShowBoardName);
            tvExhibition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvExhibition.setText("展示");
            tvExhibition.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qt_ic_zhanshi_nor, 0, 0, 0);
        }
        // The handler re-reads the current question at tap time rather than using values captured
        // at bind time; it returns null to meet the Kotlin Unit return type.
        ViewExt.INSTANCE.onClick(tvExhibition, view -> {
            if(qtExcellentQuestion instanceof YzyExcellentQuestion){
               YzyExcellentQuestion excellentQuestion = (YzyExcellentQuestion) qtExcellentQuestion;
                int index = excellentQuestion.getIndex();
               OnExcellentListener excellentListener = excellentQuestion.getOnExcellentListener();

                // Taps are ignored when the question has a negative index or no listener.
                if (index < 0 || excellentListener == null) {
                    return null;
                }
                // The listener gets the current exhibition flag; its callback stores the returned
                // flag and board name on the question, so the next bind shows the same state.
                excellentListener.onExcellent(tvExhibition, index, excellentQuestion.getStuId(), qtExcellentData.getAnswerResultType(), excellentQuestion.isExhibition(), new Function2<Boolean, String, Unit>() {
                    @Override
                    public Unit invoke(Boolean isExhibition, String boardName) {
                        // Unlike the bind path, the callback shows boardName as the text in both
                        // the selected and unselected states.
                        tvExhibition.setText(boardName);
                        tvExhibition.setSelected(isExhibition);
                        excellentQuestion.setExhibition(isExhibition);
                        excellentQuestion.setShowBoardName(boardName);
                        if (isExhibition) {
                            tvExhibition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            tvExhibition.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qt_ic_zhanshi_nor, 0, 0, 0);
                        }
                        return null;
                    }
                });
            }
            return null;
        });
    }

}
