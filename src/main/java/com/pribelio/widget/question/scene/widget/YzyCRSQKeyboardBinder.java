/*
 * Binds one revise row, showing a question's teacher answer and student reply above a teacher
 * correction handwriting area that can be grown or shrunk. setValue fills the texts, picks the
 * single-line or multi-line layout, sets the holder's minimum writing height and stores the
 * student info and result entity as tags on the correction view. onViewAttachedToWindow reads
 * those tags back, loads student strokes into the background view and teacher strokes into the
 * correction view, sizes it, and wires the add and subtract buttons. A posted runnable then grows
 * the correction view to the measured frame height once layout has run.
 */
package com.pribelio.widget.question.scene.widget;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.factor.QTRightAnswerFactor;
import com.xh.questiontype.utils.JsoupBuilderUtils;
import com.xh.questiontype.utils.QTLatexUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.DensityUtil;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.factory.HWHandWritingViewHelper;
import com.pribelio.widget.question.factory.HandWriteViewFactor;
import com.pribelio.widget.question.factory.ProofreadFactor;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pribelio.widget.question.scene.adapter.YzyItemViewBinder;
import com.pribelio.widget.question.scene.bean.YzyReviseItemEntity;
import com.pribelio.widget.question.utils.YzyHeightUtils;
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.Locale;

/**
 * One binder serves every row of this type; per-row state lives in the holder, and only the
 * question content is shared across rows.
 */
public class YzyCRSQKeyboardBinder extends YzyItemViewBinder<YzyReviseItemEntity, YzyCRSQKeyboardBinder.YzyCRSQItemHolder> {

    private static final String TAG = YzyCRSQKeyboardBinder.class.getSimpleName();

    /**
     * May be null; setValue checks it before reading the system and subject types.
     */
    private final QTQuestionContent mQuestionContent;

    public YzyCRSQKeyboardBinder(QTQuestionContent content) {
        mQuestionContent = content;
    }

    @Override
    protected YzyCRSQItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new YzyCRSQItemHolder(inflater.inflate(R.layout.yzy_qt_crsq_keyboard_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull YzyCRSQItemHolder holder, @NonNull YzyReviseItemEntity item) {
        holder.setValue(item);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull YzyCRSQItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 笔划数据背景
        HandWritingView strokesBgHwv = holder.strokesHwBg;
        // 写笔迹手写板
        HandWritingView correctHwv = holder.teacherCorrectHWV;

        // Both tags are stored by setValue during bind, so this relies on bind having completed
        // for this holder before it is attached.
        QTResultEntity resultEntity = (QTResultEntity) correctHwv.getTag(R.id.qt_tag_result_entity);

        QTStuInfo stuInfo = (QTStuInfo) correctHwv.getTag(R.id.qt_tag_stu_info);

        // Set by setValue to the one-line or two-line default, depending on the chosen layout.
        int minHeight = holder.defaultMinHeight;

        // Each add or subtract press changes the writing area by this step height.
        int areaStepHeight = ReviseFactor.sDefScienceHeight_5Line;

        correctHwv.setMinimumHeight(minHeight);

        QTHWHelper.resetHW(correctHwv, QTConstants.PenColor.RED, QTConstants.PenColor.RED);

        String stuData = resultEntity.getStuReviseData();

        // Height needed by the student strokes, floored at minHeight: with minHeight 200, a helper
        // result of 120 gives 200 and a result of 300 gives 300.
        int strokesHeight = Math.max(HWHandWritingViewHelper.getHandWriteViewByStroke(strokesBgHwv,
                stuData, minHeight, false), minHeight);

        String tchCorrectData = resultEntity.getTchCorrect();

        // Teacher strokes are loaded with the student strokes height as the minimum, so the
        // correction area is at least as tall as the background strokes.
        int handWriterHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(correctHwv,
                tchCorrectData, strokesHeight, false);

        QTHandWriteViewFactor.resetHandWritingHeight(correctHwv,
                YzyHeightUtils.getReallyHeight(handWriterHeight));

        // Posted so it runs after the layout pass, when answerFl has a measured height.
        correctHwv.post(new ResetHwHeightRunnable(holder));

        int moduleId = 1040;

        QTHandWriteViewFactor.addHWChangedAndGeometryListener(correctHwv, resultEntity, moduleId, stuInfo);

        HandWritingBgFrameLayout answerFl = holder.answerFl;
        View lineView = holder.lineView;
        ImageView subtractBtn = holder.subtractBtn;
        ImageView addBtn = holder.addBtn;

        // The separator line always shares the writing area's visibility.
        if (HandWriteViewFactor.showHandWritingArea(resultEntity, stuData, tchCorrectData)) {
            answerFl.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            answerFl.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // Subtract reads the current strokes; when heights[1] is zero or less the target becomes
        // -1, so Math.max falls back to strokesHeight, e.g. max(-1, 400) = 400. strokesHeight is
        // captured at attach time, so the area never shrinks below the student strokes. If the
        // area has nothing to show and cannot shrink further, it is hidden instead.
        subtractBtn.setOnClickListener(v -> {
            String strokesStr = correctHwv.getStrokes();
            int[] maxHeights = HandWritingViewHelper.getHeights(strokesStr);
            int targetStrokesHeight = maxHeights[1] > 0 ? maxHeights[1] : -1;
            boolean needDelete = HandWriteViewFactor.canSubtractWriteArea(correctHwv, areaStepHeight, Math.max(targetStrokesHeight, strokesHeight));
            if (!HandWriteViewFactor.showHandWritingArea(resultEntity, resultEntity.getStuReviseData(), strokesStr) && !needDelete) {
                answerFl.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                HandWriteViewFactor.subtractWriteAreaByMinHeight(correctHwv,
                        areaStepHeight, Math.max(targetStrokesHeight, strokesHeight));
            }
        });
        // The first press only reveals a hidden area; later presses grow it by one step.
        addBtn.setOnClickListener(v -> {
            if (answerFl.getVisibility() != View.VISIBLE) {
                answerFl.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                HandWriteViewFactor.addWriteArea(correctHwv, areaStepHeight);
            }
        });
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull YzyCRSQItemHolder holder) {
        // Detach only logs the teacher revise data in debug builds and changes no view state.
        super.onViewDetachedFromWindow(holder);
        if (QTUtils.IS_DEBUG) {
            HandWritingView handWritingView = holder.teacherCorrectHWV;
            QTStuInfo bean = (QTStuInfo) handWritingView.getTag(R.id.qt_tag_stu_info);
            QTResultEntity entity = (QTResultEntity) handWritingView.getTag(R.id.qt_tag_result_entity);
            if (null != entity && null != bean) {
                QTLogUtils.i(TAG, "name : [" + bean.getStuName()
                        + "]; 批订笔迹 : ["
                        + entity.getTchCorrectReviseData()
                        + "]; position : [" + holder.getAdapterPosition() + "].");
            }
        }
    }


    /**
     * Holds two text layouts, single-line and multi-line; setValue makes exactly one of them
     * visible per bind.
     */
    class YzyCRSQItemHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionIndex;
        TextView tvWrongAnswer;
        TextView tvAnswer;
        LinearLayout llAnswerArea;
        HandWritingView teacherCorrectHWV;
        HandWritingView strokesHwBg;
        HandWritingBgFrameLayout answerFl;

        TextView tvQuestionIndexMulti;
        TextView tvWrongAnswerMulti;
        TextView tvAnswerMulti;
        LinearLayout llAnswerAreaMulti;
        View lineView;
        ImageView subtractBtn;
        ImageView addBtn;

        /**
         * Both are rewritten on every successful setValue call.
         */
        int defaultMinHeight;
        boolean isMultiLine;

        public YzyCRSQItemHolder(View view) {
            super(view);
            // Starts false; setValue decides the real value on each bind.
            isMultiLine = false;
            tvQuestionIndex = view.findViewById(R.id.yzy_qt_question_index);
            tvWrongAnswer = view.findViewById(R.id.yzy_qt_tv_wrong_answer);
            tvAnswer = view.findViewById(R.id.yzy_qt_tv_answer);
            llAnswerArea = view.findViewById(R.id.yzy_qt_answer_ll);
            teacherCorrectHWV = view.findViewById(R.id.qt_correct_revise_hwv);
            strokesHwBg = view.findViewById(R.id.qt_strokes_bg_hw);
            answerFl = view.findViewById(R.id.answer_fl);
            answerFl.setHasLastLine(true);

            tvQuestionIndexMulti = view.findViewById(R.id.yzy_qt_question_index_multi);
            tvWrongAnswerMulti = view.findViewById(R.id.yzy_qt_tv_wrong_answer_multi);
            tvAnswerMulti = view.findViewById(R.id.yzy_qt_tv_answer_multi);
            llAnswerAreaMulti = view.findViewById(R.id.yzy_qt_answer_ll_multi);

            lineView = view.findViewById(R.id.qt_line_view);
            // 加减布局
            LinearLayout addSubtractRootLl = view.findViewById(R.id.add_subtract_root_ll);
            subtractBtn = view.findViewById(R.id.qt_subtract_btn);
            addBtn = view.findViewById(R.id.qt_add_btn);

            // The add/subtract row is always shown for this item type.
            addSubtractRootLl.setVisibility(View.VISIBLE);
            // Handwriting is closed on the background view; it only displays the strokes loaded
            // into it on attach.
            strokesHwBg.closeHandWrite();
        }

        /**
         * Computes the student and teacher answer strings, decides the layout and text size, fills
         * the matching text views, then stores the tags that attach reads.
         */
        public void setValue(YzyReviseItemEntity itemEntity) {
            // Returns before touching any view, so a recycled holder keeps the texts and tags from
            // its previous binding.
            if (null == itemEntity || null == itemEntity.getResultEntity()) return;
            QTResultEntity resultEntity = itemEntity.getResultEntity();
            String stuAnswer = QTStringUtils.replaceNull(resultEntity.getStuReply());
            // The answer is looked up by the result's index; when none is found tchAnswer stays
            // empty.
            QTQuestionAnswer answerBean = YzyCRSQKeyboardBinder.this.getQuestionAnswer(resultEntity.getIndex());
            String tchAnswer = "";
            if (null != answerBean) {
                tchAnswer = answerBean.getAnswerContent();
            }
            // When the system type is 2, both answers are converted by replaceJudgeAnswer, with
            // onlyLetter true only for subject type 3.
            if (null != mQuestionContent && 2 == mQuestionContent.getQuestionSystemType()) {
                boolean onlyLetter = 3 == mQuestionContent.getSubjectType();
                stuAnswer = QTStringUtils.replaceJudgeAnswer(stuAnswer, onlyLetter);
                tchAnswer = QTStringUtils.replaceJudgeAnswer(tchAnswer, onlyLetter);
            }
            // The new note version uses 22 as given, otherwise 19sp is converted to pixels.
            int textSize = 22;
            if (!TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
                textSize = DensityUtil.sp2px(19.0F);
            }

            // Answers with content type 7 are rendered as LaTeX and always use the single-line
            // layout.
            boolean isLatexAnswer = null != answerBean && answerBean.getAnswerContentType() == 7;
            isMultiLine = !isLatexAnswer && ProofreadFactor.isNeedMultiLine(stuAnswer, tchAnswer);
            if (!isMultiLine) {
                defaultMinHeight = ReviseFactor.sDefOneLineHeight;
                // Shown 1-based: index 0 displays as 1.
                tvQuestionIndex.setText(String.valueOf(resultEntity.getIndex() + 1));
                if (isLatexAnswer) {
                    QTRightAnswerFactor.initShowLatexRightAnswer(tvAnswer, answerBean, textSize, true, false);
                    SpannableStringBuilder adss = new SpannableStringBuilder("学生: ");
                    // An empty reply shows the placeholder text, because there is nothing to
                    // append as a LaTeX span.
                    if (stuAnswer.isEmpty()) {
                        tvWrongAnswer.setText(String.format(Locale.CHINA, "学生: %s", "未答"));
                    } else {
                        QTLatexUtils.appendLatexStuReplySpan(adss, stuAnswer, textSize);
                        tvWrongAnswer.setText(adss);
                    }
                } else {
                    JsoupBuilderUtils.fromAnswerBuilder(tvAnswer, String.format(Locale.CHINA, "答案: %s",
                            tchAnswer), textSize);
                    tvWrongAnswer.setText(String.format(Locale.CHINA, "学生: %s", TextUtils.isEmpty(stuAnswer) ? "未答" : stuAnswer));
                }

                llAnswerArea.setVisibility(View.VISIBLE);
                llAnswerAreaMulti.setVisibility(View.GONE);
            } else {
                // The multi-line layout gets the taller two-line minimum writing height.
                defaultMinHeight = ReviseFactor.sDefTwoLineHeight;
                tvQuestionIndexMulti.setText(String.valueOf(resultEntity.getIndex() + 1));
                JsoupBuilderUtils.fromAnswerBuilder(tvAnswerMulti, String.format(Locale.CHINA, "答案: %s",
                        tchAnswer), textSize);
                tvWrongAnswerMulti.setText(String.format(Locale.CHINA, "学生: %s", TextUtils.isEmpty(stuAnswer) ? "未答" : stuAnswer));
                llAnswerArea.setVisibility(View.GONE);
                llAnswerAreaMulti.setVisibility(View.VISIBLE);
            }

            // These tags are the only link from the holder to its data in onViewAttachedToWindow
            // and onViewDetachedFromWindow.
            teacherCorrectHWV.setTag(R.id.qt_tag_stu_info, itemEntity.getStuInfo());
            teacherCorrectHWV.setTag(R.id.qt_tag_result_entity, itemEntity.getResultEntity());
            // Both index views are marked selected when either the student or the teacher flagged
            // a repeat revise.
            tvQuestionIndex.setSelected(resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise());
            tvQuestionIndexMulti.setSelected(resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise());
        }
    }

    /**
     * Static so it holds only the holder; it runs on the UI thread after the post in
     * onViewAttachedToWindow.
     */
    static class ResetHwHeightRunnable implements Runnable {

        private final YzyCRSQItemHolder mHolder;

        ResetHwHeightRunnable(@NonNull YzyCRSQItemHolder holder) {
            this.mHolder = holder;
        }

        @Override
        public void run() {
            FrameLayout flHW = mHolder.answerFl;
            HandWritingView hwView = mHolder.teacherCorrectHWV;
            if (null == flHW || null == hwView) return;
            int flHeight = flHW.getMeasuredHeight();
            int hwViewHeight = hwView.getmHeight();
            // The measured frame height is adjusted by getReallyHeight before comparing it with
            // the current handwriting height.
            flHeight = YzyHeightUtils.getReallyHeight(flHeight);
            // Only grows the view: if the adjusted frame height is 600 and the view is 500, it
            // becomes 600, while a taller view is left unchanged.
            if (flHeight > hwViewHeight) {
                QTHandWriteViewFactor.resetHandWritingHeight(hwView, flHeight);
            }
        }
    }
}
