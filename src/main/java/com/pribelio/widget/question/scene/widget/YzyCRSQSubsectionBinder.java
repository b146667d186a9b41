/*
 * Binds one subsection of a segmented subjective question into a RecyclerView row. On bind it runs
 * automatic proofreading if the first result's section result is -1. It then fills the index, the
 * formatted wrong content and the answer text, and stores the student info and first revise result
 * as tags on the teacher handwriting view. On attach those tags are read back to reset the red-pen
 * board, size it from the background and teacher strokes, and wire the add/subtract buttons. A
 * posted runnable then grows the board to the answer area's measured height, and on detach debug
 * builds log the teacher strokes.
 */
package com.pribelio.widget.question.scene.widget;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.factory.HWHandWritingViewHelper;
import com.pribelio.widget.question.factory.HandWriteViewFactor;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pribelio.widget.question.factory.YzyDoingFactor;
import com.pribelio.widget.question.scene.adapter.YzyItemViewBinder;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.bean.YzySubsectionEntity;
import com.pribelio.widget.question.utils.YzyHeightUtils;
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

/**
 * <pre>
 *     desc   : 分段式主观题
 * </pre>
 */
public class YzyCRSQSubsectionBinder extends YzyItemViewBinder<YzySubsectionEntity, YzyCRSQSubsectionBinder.YzyCRSQItemHolder> {
    private static final String TAG = YzyCRSQSubsectionBinder.class.getSimpleName();
    /**
     * Answer text shown in the answer view of each row this binder fills; set once in the
     * constructor.
     */
    String answer;

    public YzyCRSQSubsectionBinder(String answer) {
        this.answer = answer;
    }

    @Override
    protected YzyCRSQItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        AppMethodBeat.i(97057);
        View view = inflater.inflate(R.layout.yzy_qt_crsq_subsection_item, parent, false);
        YzyCRSQItemHolder yzySubsectionHolder = new YzyCRSQItemHolder(view);
        AppMethodBeat.o(97057);
        return yzySubsectionHolder;
    }

    @Override
    protected void onBindViewHolder(YzyCRSQItemHolder holder, YzySubsectionEntity item) {
        AppMethodBeat.i(97059);
        QTQuestionContent qtQuestionContent = getQuestionContent();
        // 小节批订结果为 -1 时，说明还没有进行过自动批订
        YzyResultEntity firstResult = item.getFirstResult();
        // A missing first result is replaced by a new entity, so the check below needs no null
        // test.
        YzyResultEntity yzyResultEntity = firstResult != null ? firstResult : new YzyResultEntity();
        if (yzyResultEntity.getSectionProofreadResult() == -1) {
            // Proofreading runs before the formatting call below, which reads the same revise
            // entities.
            YzyDoingFactor.autoProofreadMultiSubSectionType(qtQuestionContent, item.getReviseEntitys());
        }
        // Without question content setValue is skipped, so this bind updates neither the row's
        // text views nor the handwriting tags.
        if (qtQuestionContent != null) {
            final SpannableStringBuilder formatSectionContent = YzyDoingFactor.getFormatSectionBuilder(
                    qtQuestionContent.getSectionOriginContent(), getTextSizePx(), item.getReviseEntitys());
            holder.setValue(formatSectionContent, answer, item);
        }
        AppMethodBeat.o(97059);
    }

    @Override
    protected void onViewAttachedToWindow(final YzyCRSQItemHolder holder) {
        AppMethodBeat.i(97062);
        super.onViewAttachedToWindow(holder);
        final HandWritingView strokesBgHw = holder.strokesHwBg;
        final HandWritingView teacherHw = holder.teacherCorrectHWV;
        // 最小使用两行高度
        final int defMinHeight = ReviseFactor.sDefTwoLineHeight;
        teacherHw.setMinimumHeight(defMinHeight);
        // 重置画板，使用红色画笔
        QTHWHelper.resetHW(teacherHw, QTConstants.PenColor.RED, QTConstants.PenColor.RED);
        // These tags are written by setValue during bind, which runs before the row is attached.
        final QTResultEntity tchCorrectResultEntity = (QTResultEntity) teacherHw.getTag(R.id.qt_tag_result_entity);
        final QTStuInfo stuInfo = (QTStuInfo) teacherHw.getTag(R.id.qt_tag_stu_info);
        // Rows with no revise entities arrive here with both tags cleared, so the board is only
        // reset to the two-line minimum and no new listeners or button handlers are set.
        if (tchCorrectResultEntity == null || stuInfo == null) {
            AppMethodBeat.o(97062);
            return;
        }

        // 确保画板最小高度没有低于底部笔迹高度的情况
        int tempMinHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(
                strokesBgHw, tchCorrectResultEntity.getStuReviseData(), defMinHeight, false);
        // The floor is the larger of the two-line default and the height computed for the
        // background student strokes, e.g. a default of 200 and a stroke height of 350 give 350.
        final int maxMinHeight = Math.max(tempMinHeight, defMinHeight);
        // The teacher board height is then computed from the teacher strokes, with that floor
        // passed as the minimum.
        int hwTchHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(
                teacherHw, tchCorrectResultEntity.getTchCorrect(), maxMinHeight, false);
        hwTchHeight = YzyHeightUtils.getReallyHeight(hwTchHeight);
        // The stroke-based height is applied now. The runnable posted next runs after layout and
        // raises it to the answer area's measured height if that is taller.
        QTHandWriteViewFactor.resetHandWritingHeight(teacherHw, hwTchHeight);
        // 重新设置高度
        teacherHw.post(new ResetHwHeightRunnable(holder));
        // 添加手写区域改动监听事件
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(
                teacherHw, tchCorrectResultEntity, 1040, stuInfo);
        final ImageView subtractBtn = holder.subtractBtn;
        final ImageView addBtn = holder.addBtn;
        subtractBtn.setOnClickListener(view -> {
            AppMethodBeat.i(97071);
            int[] compositeSizes = HandWritingViewHelper.getHeights(teacherHw.getStrokes());
            // The second entry of the strokes' height array is used. A value of 0 or less becomes
            // -1, so maxMinHeight wins the max below.
            int compositeMinH = compositeSizes[1] > 0 ? compositeSizes[1] : -1;
            int targetMinH = Math.max(compositeMinH, maxMinHeight);
            // Shrinks by the five-line step, with targetMinH as the lower bound; maxMinHeight is
            // the value captured when this row was attached.
            HandWriteViewFactor.subtractWriteAreaByMinHeight(teacherHw, ReviseFactor.sDefScienceHeight_5Line, targetMinH);
            AppMethodBeat.o(97071);
        });
        addBtn.setOnClickListener(view -> {
            AppMethodBeat.i(97069);
            // Grows by the same five-line step; no upper bound is applied here.
            HandWriteViewFactor.addWriteArea(teacherHw, ReviseFactor.sDefScienceHeight_5Line);
            AppMethodBeat.o(97069);
        });
        AppMethodBeat.o(97062);
    }

    @Override
    protected void onViewDetachedFromWindow(YzyCRSQItemHolder holder) {
        AppMethodBeat.i(97063);
        super.onViewDetachedFromWindow(holder);
        // The log runs only in debug builds, and a row whose tags are missing skips it.
        if (QTUtils.IS_DEBUG) {
            HandWritingView teacherHw = holder.teacherCorrectHWV;
            final QTStuInfo stuInfo = (QTStuInfo) teacherHw.getTag(R.id.qt_tag_stu_info);
            final QTResultEntity tchCorrectResultEntity = (QTResultEntity) teacherHw.getTag(R.id.qt_tag_result_entity);
            if (tchCorrectResultEntity == null || stuInfo == null) {
                AppMethodBeat.o(97063);
                return;
            }
            QTLogUtils.i(TAG, "name : [" + stuInfo.getStuName() + "]; 批订笔迹 : [" + tchCorrectResultEntity.getTchCorrectReviseData()
                    + "]; position : [" + holder.getAdapterPosition() + "].");
        }
        AppMethodBeat.o(97063);
    }

    @Override
    protected float getTextSizePx() {
        AppMethodBeat.i(97064);
        float textSizePx = getQTQuestion().getTextSize();
        // 如果是新的笔记app，字体需要适配
        if(TextViewAdaptationUtil.isNoteCreatedNewVersion()){
            // The question's text size is scaled by the adaptation ratio, e.g. 30 px at ratio 1.5
            // gives 45 px. This is the size onBindViewHolder passes to the section formatter.
            float radio = TextViewAdaptationUtil.getAdaptationRadio();
            float v = textSizePx * radio;
            AppMethodBeat.o(97064);
            return v;
        }
        AppMethodBeat.o(97064);
        return textSizePx;
    }

    /**
     * Keeps the row's views, looked up once in the constructor. teacherCorrectHWV also carries the
     * two tags that hand data from bind to attach.
     */
    static class YzyCRSQItemHolder extends RecyclerView.ViewHolder {
        // 序号/小节处理结果
        TextView tvQuestionIndex;
        // 错误的内容
        TextView tvWrongAnswer;
        // 正确的答案
        TextView tvAnswer;
        // 答案区域
        HandWritingBgFrameLayout answerFl;
        LinearLayout llAnswerArea;
        // 教师笔批改画板区域
        HandWritingView teacherCorrectHWV;
        // 笔迹背景画板，不可书写
        HandWritingView strokesHwBg;

        // 减少/增加书写区域按钮
        ImageView subtractBtn;
        ImageView addBtn;

        public YzyCRSQItemHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(88106);
            tvQuestionIndex = itemView.findViewById(R.id.yzy_qt_question_index_multi);
            tvWrongAnswer = itemView.findViewById(R.id.yzy_qt_tv_wrong_answer_multi);
            tvAnswer = itemView.findViewById(R.id.yzy_qt_tv_answer_multi);
            llAnswerArea = itemView.findViewById(R.id.yzy_qt_answer_ll_multi);
            teacherCorrectHWV = itemView.findViewById(R.id.qt_correct_revise_hwv);
            strokesHwBg = itemView.findViewById(R.id.qt_strokes_bg_hw);
            answerFl = itemView.findViewById(R.id.answer_fl);
            // The container is only looked up to be made visible, so it is not kept as a field.
            LinearLayout addSubtractRootLl = itemView.findViewById(R.id.add_subtract_root_ll);
            subtractBtn = itemView.findViewById(R.id.qt_subtract_btn);
            addBtn = itemView.findViewById(R.id.qt_add_btn);

            //默认显示增减区域操作按钮
            addSubtractRootLl.setVisibility(View.VISIBLE);
            // 设置不可书写
            strokesHwBg.closeHandWrite();
            AppMethodBeat.o(88106);
        }

        public void setValue(final SpannableStringBuilder errorContent, final String answer, YzySubsectionEntity yzySubsectionEntity) {
            AppMethodBeat.i(88107);
            // The index text is fixed at 1; only its selected state varies with the data.
            tvQuestionIndex.setText("1");
            tvWrongAnswer.setText(errorContent);
            tvAnswer.setText(answer);
            // With null or empty revise entities the tags are cleared here, so
            // onViewAttachedToWindow then stops after the reset.
            if (yzySubsectionEntity.getReviseEntitys() == null || yzySubsectionEntity.getReviseEntitys().size() == 0) {
                teacherCorrectHWV.setTag(R.id.qt_tag_stu_info, null);
                teacherCorrectHWV.setTag(R.id.qt_tag_result_entity, null);
                AppMethodBeat.o(88107);
                return;
            }
            // Only the entry at position 0 of the revise entities is tagged and shown in this row.
            int index = yzySubsectionEntity.getReviseEntitys().keyAt(0);
            QTResultEntity qtResultEntity = yzySubsectionEntity.getReviseEntitys().get(index);
            teacherCorrectHWV.setTag(R.id.qt_tag_stu_info, yzySubsectionEntity.getStuInfo());
            teacherCorrectHWV.setTag(R.id.qt_tag_result_entity, qtResultEntity);
            // Selected when either the student or the teacher has a repeat revision.
            tvQuestionIndex.setSelected(qtResultEntity.isRepeatRevise() || qtResultEntity.isTchRepeatRevise());
            AppMethodBeat.o(88107);
        }

    }

    /**
     * 延时将批注画板高度重置为不小于答案区域的测量高度
     */
    static class ResetHwHeightRunnable implements Runnable {
        /**
         * Keeps the holder rather than its views, so run reads the holder's views at the moment it
         * fires.
         */
        private final YzyCRSQItemHolder mHolder;

        ResetHwHeightRunnable(YzyCRSQItemHolder holder) {
            mHolder = holder;
        }

        @Override
        public void run() {
            AppMethodBeat.i(95109);
            final FrameLayout flAnswerView = mHolder.answerFl;
            HandWritingView teacherCorrectHWV = mHolder.teacherCorrectHWV;
            if (flAnswerView == null || teacherCorrectHWV == null) {
                AppMethodBeat.o(95109);
                return;
            }
            // The board only grows here, e.g. an answer area measured at 600 against a board of
            // 400 resets the board to 600, while 300 leaves it unchanged.
            int estimateHeight = flAnswerView.getMeasuredHeight();
            if (estimateHeight > teacherCorrectHWV.getmHeight()) {
                QTHandWriteViewFactor
                        .resetHandWritingHeight(teacherCorrectHWV, estimateHeight);
            }
            AppMethodBeat.o(95109);
        }

    }
}
