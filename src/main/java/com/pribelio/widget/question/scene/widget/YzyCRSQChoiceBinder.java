/*
 * Binds one choice-question revision row in a RecyclerView. The row shows the question number, the
 * student's reply and the joined correct answer, plus a teacher handwriting area. Binding stores
 * the student info and result entity as tags on the handwriting view. On attach the binder reads
 * those tags back to size the area from stroke data, register its change listener and wire the
 * grow and shrink buttons. A posted runnable then stretches the area to the frame's measured
 * height.
 */
package com.pribelio.widget.question.scene.widget;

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
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.factory.HWHandWritingViewHelper;
import com.pribelio.widget.question.factory.HandWriteViewFactor;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pribelio.widget.question.scene.adapter.YzyItemViewBinder;
import com.pribelio.widget.question.scene.bean.YzyReviseItemEntity;
import com.pribelio.widget.question.utils.YzyHeightUtils;
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;

/**
 * 选择题订正条目
 */
public class YzyCRSQChoiceBinder extends YzyItemViewBinder<YzyReviseItemEntity, YzyCRSQChoiceBinder.YzyCRSQItemHolder> {
    private static final String TAG = YzyCRSQChoiceBinder.class.getSimpleName();
    /**
     * Built once in the constructor and shared by every row this binder draws.
     */
    private String totalAnswer = "";

    /**
     * Joins answer contents in list order with no separator; for example "A" and "C" become "AC".
     */
    public YzyCRSQChoiceBinder(List<QTQuestionAnswer> answerList) {
        AppMethodBeat.i(83109);
        this.totalAnswer = "";
        StringBuilder sb = new StringBuilder();
        for (QTQuestionAnswer answer : answerList) {
            sb.append(answer.getAnswerContent());
        }
        this.totalAnswer = sb.toString();
        AppMethodBeat.o(83109);
    }

    @Override
    protected YzyCRSQItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        AppMethodBeat.i(83111);
        YzyCRSQItemHolder holder = new YzyCRSQItemHolder(
                inflater.inflate(R.layout.yzy_qt_crsq_choice_item, parent, false));
        AppMethodBeat.o(83111);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull YzyCRSQItemHolder holder,
                                    @NonNull YzyReviseItemEntity item) {
        AppMethodBeat.i(83113);
        holder.setValue(this.totalAnswer, item);
        AppMethodBeat.o(83113);
    }

    /**
     * Sizing and listeners are set here, not in onBindViewHolder, and rely on the tags that
     * setValue placed on the handwriting view.
     */
    @Override
    protected void onViewAttachedToWindow(@NonNull YzyCRSQItemHolder holder) {
        AppMethodBeat.i(83117);
        super.onViewAttachedToWindow(holder);
        HandWritingView hw = holder.strokesHwBg;
        HandWritingView teacherCorrectHWV = holder.teacherCorrectHWV;
        int oneLineHeight = ReviseFactor.sDefTwoLineHeight;// 展示两行题目高度
        teacherCorrectHWV.setMinimumHeight(oneLineHeight);
        // Resets the view with red pen colors before stroke data is measured and drawn again.
        QTHWHelper.resetHW(teacherCorrectHWV, QTConstants.PenColor.RED, QTConstants.PenColor.RED);

        QTResultEntity resultEntity = (QTResultEntity) teacherCorrectHWV.getTag(R.id.qt_tag_result_entity);
        QTStuInfo stuInfo = (QTStuInfo) teacherCorrectHWV.getTag(R.id.qt_tag_stu_info);
        // The tags are missing when setValue returned early, and the row then gets no sizing,
        // listener or button handlers.
        if (resultEntity == null || stuInfo == null) {
            AppMethodBeat.o(83117);
            return;
        }

        int strokeHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(
                hw, resultEntity.getStuReviseData(), oneLineHeight, false);
        // Example: with a stroke height of 120 and a two-line height of 200, the floor is 200.
        int mHwMinMeasureHeight = Math.max(strokeHeight, oneLineHeight);// 不小于默认两行的高度
        // Measures the teacher's correction strokes with the floor from the student's revise
        // strokes, so the area covers both.
        int addHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(
                teacherCorrectHWV, resultEntity.getTchCorrect(), mHwMinMeasureHeight, false);
        QTHandWriteViewFactor.resetHandWritingHeight(teacherCorrectHWV, YzyHeightUtils.getReallyHeight(addHeight));
        // Posted so that it runs after layout, when the frame's measured height is known.
        teacherCorrectHWV.post(new ResetHwHeightRunnable(holder));
        final int widthSpace_100 = 1040;

        QTHandWriteViewFactor.addHWChangedAndGeometryListener(
                teacherCorrectHWV,
                resultEntity,
                widthSpace_100,
                stuInfo);

        ImageView sub = holder.subtractBtn;
        ImageView add = holder.addBtn;
        // Shrinks by one five-line step but never below the larger of the ink's lower edge and
        // mHwMinMeasureHeight. With no ink the second value is 0, so -1 leaves mHwMinMeasureHeight
        // as the floor.
        sub.setOnClickListener(v -> {
            AppMethodBeat.i(83130);
            int[] inkRange = HandWritingViewHelper.getHeights(teacherCorrectHWV.getStrokes());
            int minVaildH = inkRange[1] > 0 ? inkRange[1] : -1;// 起到最小墨迹高度的作用，无墨迹时为-1
            HandWriteViewFactor.subtractWriteAreaByMinHeight(teacherCorrectHWV,
                    ReviseFactor.sDefScienceHeight_5Line, Math.max(minVaildH, mHwMinMeasureHeight));
            AppMethodBeat.o(83130);
        });

        // Grows the writing area by the same five-line step that the subtract button removes.
        add.setOnClickListener(v -> {
            AppMethodBeat.i(83128);
            HandWriteViewFactor.addWriteArea(
                    teacherCorrectHWV, ReviseFactor.sDefScienceHeight_5Line);
            AppMethodBeat.o(83128);
        });
        AppMethodBeat.o(83117);
    }

    /**
     * Stretches the teacher handwriting view to fill the answer frame once the frame has been
     * measured.
     */
    static class ResetHwHeightRunnable implements Runnable {
        private final YzyCRSQItemHolder mHolder;

        ResetHwHeightRunnable(YzyCRSQItemHolder holder) {
            this.mHolder = holder;
        }

        @Override
        public void run() {
            AppMethodBeat.i(88110);
            FrameLayout frameLayout = mHolder.answerFl;
            HandWritingView handWriting = mHolder.teacherCorrectHWV;
            if (frameLayout == null || handWriting == null) {
                AppMethodBeat.o(88110);
                return;
            }
            int holderH = frameLayout.getMeasuredHeight();
            // Only grows the handwriting view; a frame shorter than the view leaves it unchanged.
            if (holderH > handWriting.getmHeight()) {
                QTHandWriteViewFactor.resetHandWritingHeight(handWriting, holderH);
            }
            AppMethodBeat.o(88110);
        }
    }

    /**
     * Logs the student's name, the teacher's revise strokes and the adapter position, and only in
     * debug builds.
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull YzyCRSQItemHolder holder) {
        AppMethodBeat.i(83119);
        super.onViewDetachedFromWindow(holder);
        if (QTUtils.IS_DEBUG) {
            HandWritingView teacherCorrectHWV = holder.teacherCorrectHWV;
            QTStuInfo stuInfo = (QTStuInfo) teacherCorrectHWV.getTag(R.id.qt_tag_stu_info);
            QTResultEntity resultEntity = (QTResultEntity) teacherCorrectHWV.getTag(R.id.qt_tag_result_entity);
            if (resultEntity == null || stuInfo == null) {
                AppMethodBeat.o(83119);
                return;
            }
            QTLogUtils.i(TAG, "name : [" + stuInfo.getStuName() + "]; 批订笔迹 : [" + resultEntity.getTchCorrectReviseData() + "]; position : [" + holder.getAdapterPosition() + "].");
        }
        AppMethodBeat.o(83119);
    }

    /**
     * Holds the views of one row; the add and subtract row is made visible for every row.
     */
    static class YzyCRSQItemHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionIndex;
        TextView tvWrongAnswer;// 错误答案
        TextView tvAnswer;// 正确答案
        LinearLayout llAnswerArea;

        HandWritingView teacherCorrectHWV;
        HandWritingView strokesHwBg;
        HandWritingBgFrameLayout answerFl;
        ImageView subtractBtn;
        ImageView addBtn;

        public YzyCRSQItemHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(86280);

            tvQuestionIndex = itemView.findViewById(R.id.yzy_qt_question_index);
            tvWrongAnswer = itemView.findViewById(R.id.yzy_qt_tv_wrong_answer);
            tvAnswer = itemView.findViewById(R.id.yzy_qt_tv_answer);
            llAnswerArea = itemView.findViewById(R.id.yzy_qt_answer_ll);
            teacherCorrectHWV = itemView.findViewById(R.id.qt_correct_revise_hwv);
            strokesHwBg = itemView.findViewById(R.id.qt_strokes_bg_hw);
            answerFl = itemView.findViewById(R.id.answer_fl);

            LinearLayout addSubtractRootLl = itemView.findViewById(R.id.add_subtract_root_ll);
            subtractBtn = itemView.findViewById(R.id.qt_subtract_btn);
            addBtn = itemView.findViewById(R.id.qt_add_btn);
            addSubtractRootLl.setVisibility(View.VISIBLE);
            // The background view only displays the student's strokes; handwriting input on it is
            // turned off.
            strokesHwBg.closeHandWrite();
            AppMethodBeat.o(86280);
        }

        /**
         * Returns early without setting tags when the bean or its result entity is null.
         */
        public void setValue(String answer, YzyReviseItemEntity bean) {
            AppMethodBeat.i(86285);
            if (bean == null || bean.getResultEntity() == null) {
                AppMethodBeat.o(86285);
                return;
            }
            QTResultEntity resultEntity = bean.getResultEntity();

            String stuReply = QTStringUtils.replaceNull(resultEntity.getStuReply());
            // The result index is zero-based, so index 0 displays as "1".
            tvQuestionIndex.setText(String.valueOf(resultEntity.getIndex() + 1));
            tvAnswer.setText(answer);
            // An empty reply shows "未答" in the wrong-answer slot.
            tvWrongAnswer.setText(TextUtils.isEmpty(stuReply) ? "未答" : stuReply);
            llAnswerArea.setVisibility(View.VISIBLE);

            teacherCorrectHWV.setTag(R.id.qt_tag_stu_info, bean.getStuInfo());
            teacherCorrectHWV.setTag(R.id.qt_tag_result_entity, bean.getResultEntity());

            // Marks the question number as selected when either the student or the teacher flagged
            // a repeat revise.
            boolean repeat = resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise();
            tvQuestionIndex.setSelected(repeat);
            AppMethodBeat.o(86285);
        }

    }
}
