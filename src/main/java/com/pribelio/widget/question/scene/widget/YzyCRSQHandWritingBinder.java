/*
 * Shows one revision item as a read-only layer of the student's restored revision strokes, with a
 * red teacher-correction writing layer above it, plus optional photo answers and an answer image.
 * onBindViewHolder calls setValue, which fills the cheap views and stores the student info and
 * result entity as tags on teacherCorrectHWV. onViewAttachedToWindow reads those tags and does the
 * heavy work: it picks a minimum height, adds photos, restores both stroke layers, sizes the
 * writing area and wires the add/subtract buttons. Because attach depends on the tags, setValue
 * must run first. ResetHwHeightRunnable is posted after layout or after an image load to grow the
 * writing area to the container's measured height.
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

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.factory.HWHandWritingViewHelper;
import com.pribelio.widget.question.factory.HandWriteViewFactor;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pribelio.widget.question.scene.OnSceneListener;
import com.pribelio.widget.question.scene.adapter.YzyItemViewBinder;
import com.pribelio.widget.question.scene.bean.YzyReviseItemEntity;
import com.pribelio.widget.question.scene.worker.AsyncStrokeHelper;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pribelio.widget.question.utils.YzyHeightUtils;
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;

public class YzyCRSQHandWritingBinder extends YzyItemViewBinder<YzyReviseItemEntity, YzyCRSQHandWritingBinder.YzyCRSQItemHolder> {

    private static final String TAG = YzyCRSQHandWritingBinder.class.getSimpleName();

    /**
     * 题目id
     */
    private final String questionId;
    /**
     * 题目的系统类型
     */
    private final int questionSystemType;

    /**
     * questionSystemType picks the minimum writing height in onViewAttachedToWindow, and
     * questionId is part of the key used to restore strokes asynchronously.
     */
    public YzyCRSQHandWritingBinder(int questionSystemType, String questionId) {
        this.questionSystemType = questionSystemType;
        this.questionId = questionId;
    }

    @Override
    protected YzyCRSQItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Every AppMethodBeat.i call is paired with an AppMethodBeat.o call using the same id
        // before each return, so the trace stays balanced.
        AppMethodBeat.i(97030);
        View contentView = inflater.inflate(R.layout.yzy_qt_crsq_hand_item, parent, false);
        YzyCRSQItemHolder itemHolder = new YzyCRSQItemHolder(contentView);
        AppMethodBeat.o(97030);
        return itemHolder;
    }

    @Override
    protected void onBindViewHolder(YzyCRSQItemHolder holder, YzyReviseItemEntity item) {
        AppMethodBeat.i(97032);
        holder.setValue(item);
        AppMethodBeat.o(97032);
    }

    @Override
    protected void onViewAttachedToWindow(YzyCRSQItemHolder holder) {
        AppMethodBeat.i(97035);
        super.onViewAttachedToWindow(holder);

        final HandWritingView strokesHwBg = holder.strokesHwBg;
        final HandWritingView teacherCorrectHWV = holder.teacherCorrectHWV;
        final QTResultEntity resultEntity = (QTResultEntity) teacherCorrectHWV.getTag(R.id.qt_tag_result_entity);
        final QTStuInfo stuInfo = (QTStuInfo) teacherCorrectHWV.getTag(R.id.qt_tag_stu_info);
        // Items without a result entity skip all restoring, sizing and button wiring.
        if (resultEntity == null) {
            AppMethodBeat.o(97035);
            return;
        }
        final PhotoAnswerView phPhotoRoot = holder.phPhotoRoot;

        // Captured for the button lambdas as the step by which the writing area grows or shrinks.
        final int defScienceHeight5Line = ReviseFactor.sDefScienceHeight_5Line;
        int minHeight;

        // System type 3 uses the two-line default as its floor; every other type uses the
        // five-line science height.
        if (questionSystemType == 3){
            minHeight = ReviseFactor.sDefTwoLineHeight;
        }else {
            minHeight = ReviseFactor.sDefScienceHeight_5Line;
        }
        // With photos, the floor rises to cover them; for example, a floor of 200 and photos
        // totalling 500 give 500.
        if (phPhotoRoot != null) {
            final List<QTPhotoResultEntity> photoStuReply = resultEntity.getPhotoStuReply();
            if (photoStuReply == null || photoStuReply.isEmpty()) {
                phPhotoRoot.resetPhotoView();
            } else {
                phPhotoRoot.setReviewImage(true);
                // Forwards a tap on a photo to the scene listener; note the argument order is
                // swapped to (index, paths).
                phPhotoRoot.setMOnReviewImageCallback((paths, index) -> {
                    AppMethodBeat.i(97045);
                    final OnSceneListener onSceneListener = getOnSceneListener();
                    if (onSceneListener != null) {
                        onSceneListener.onClickReviewImage(index, paths);
                    }
                    AppMethodBeat.o(97045);
                });
                phPhotoRoot.addPhotoView(getWorkId(), photoStuReply);
                minHeight = Math.max(minHeight, phPhotoRoot.getTotalHeight());
            }
        }
        teacherCorrectHWV.setMinimumHeight(minHeight);
        // The pens are reset to red before the teacher's saved correction is drawn back, so
        // restored and new teacher marks share one colour.
        QTHWHelper.resetHW(teacherCorrectHWV, QTConstants.PenColor.RED, QTConstants.PenColor.RED);
        teacherCorrectHWV.restoreToImage(resultEntity.getTchCorrect());

        final String stuData = resultEntity.getStuReviseData();
        // The key combines the question id and the entry's index, so each item restores its own
        // stroke set.
        final String key = AsyncStrokeHelper.INSTANCE.getStrokeUniqueKey(questionId, resultEntity.getIndex());
        // The async restore's returned height is clamped so it never falls below minHeight.
        final int restoredHeight = Math.max(YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokes(strokesHwBg,
                resultEntity, key, minHeight, new String[]{stuData}), minHeight);

        // The teacher view's height is derived from its own strokes, with restoredHeight as the
        // base, so student and teacher layers line up.
        final int realityHeight = YzyHeightUtils.getReallyHeight(
                HWHandWritingViewHelper.getHandWriteViewByStroke(teacherCorrectHWV, resultEntity.getTchCorrect(), restoredHeight, false));
        QTHandWriteViewFactor.resetHandWritingHeight(teacherCorrectHWV, realityHeight);
        // Posted so it runs after layout, when answerFl has a measured height to compare against.
        teacherCorrectHWV.post(new ResetHwHeightRunnable(holder));
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(teacherCorrectHWV, resultEntity, 1040, stuInfo);

        ImageView subtractBtn = holder.subtractBtn;
        ImageView addBtn = holder.addBtn;

        subtractBtn.setOnClickListener(v -> {
            AppMethodBeat.i(97044);
            final int[] heights = HandWritingViewHelper.getHeights(teacherCorrectHWV.getStrokes());
            // The shrink floor is the larger of the strokes' height (heights[1], or -1 when that
            // is not positive) and restoredHeight. For example, heights[1] = 0 and restoredHeight
            // = 600 give a floor of 600, so the area cannot be shrunk below the restored student
            // area.
            final int minHeight1 = Math.max(heights[1] > 0 ? heights[1] : -1, restoredHeight);
            HandWriteViewFactor.subtractWriteAreaByMinHeight(teacherCorrectHWV, defScienceHeight5Line, minHeight1);
            AppMethodBeat.o(97044);
        });
        addBtn.setOnClickListener(v -> {
            AppMethodBeat.i(97043);
            // Each tap grows the writing area by one five-line step.
            HandWriteViewFactor.addWriteArea(teacherCorrectHWV, defScienceHeight5Line);
            AppMethodBeat.o(97043);
        });

        AppMethodBeat.o(97035);
    }

    @Override
    protected void onViewDetachedFromWindow(YzyCRSQItemHolder holder) {
        AppMethodBeat.i(97036);
        super.onViewDetachedFromWindow(holder);
        // Logs only in debug builds, reading the same tags that setValue stored.
        if (QTUtils.IS_DEBUG) QTLogUtils.i(TAG,
                "name : [" + ((QTStuInfo) holder.teacherCorrectHWV.getTag(R.id.qt_tag_stu_info)).getStuName()
                        + "]; 批订笔迹 : [" + ((QTResultEntity) holder.teacherCorrectHWV.getTag(R.id.qt_tag_result_entity)).getTchCorrectReviseData()

                        + "]; position : [" + holder.getAdapterPosition() + "].");

        AppMethodBeat.o(97036);
    }

    /**
     * 绑定题目图片
     */
    private void onBindDrawingUrl(YzyCRSQItemHolder holder, YzyReviseItemEntity resultItem) {
        AppMethodBeat.i(97037);
        final QTQuestionContent questionContent = getQuestionContent();
        QTResultEntity resultEntity = resultItem.getResultEntity();
        ImageView mDrawingIv = holder.mDrawingIv;
        // The image is hidden when there is no drawing URL or result entity, or when the entity
        // says not to show the answer image.
        if (TextUtils.isEmpty(questionContent.getFileDrawingUrl()) || resultEntity == null || !resultEntity.isShowAnswerImg()) {
            mDrawingIv.setVisibility(View.GONE);
        } else {
            mDrawingIv.setVisibility(View.VISIBLE);
            final QTAnswerImg qtAnswerImg = QTQuestionUtils.getQTAnswerImg(getQuestionContent(),
                    getSelectedQuestionAnswer());
            if (qtAnswerImg != null) {
                QTDoingFactor.loadAnswerImg(mDrawingIv, qtAnswerImg.getAnswerImgUrl(),
                        qtAnswerImg.getAnswerImgWidth(),
                        qtAnswerImg.getAnswerImgHeight(), resultEntity, view -> {
                            AppMethodBeat.i(97042);
                            // Once the image is loaded, answerFl may be taller, so the writing
                            // area is resized after the next layout pass.
                            view.post(new ResetHwHeightRunnable(holder));
                            AppMethodBeat.o(97042);
                        });
            }
        }
        AppMethodBeat.o(97037);
    }

    /**
     * Not static, so setValue can call the outer binder's onBindDrawingUrl.
     */
    class YzyCRSQItemHolder extends RecyclerView.ViewHolder {

        TextView tvQuestionIndex;

        HandWritingBgFrameLayout answerFl;

        HandWritingView teacherCorrectHWV;

        ImageView mDrawingIv;

        PhotoAnswerView phPhotoRoot;

        HandWritingView strokesHwBg;
        ImageView addBtn;
        ImageView subtractBtn;

        public YzyCRSQItemHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(91771);
            tvQuestionIndex = itemView.findViewById(R.id.qt_item_question_num_btn);
            answerFl = itemView.findViewById(R.id.answer_fl);
            teacherCorrectHWV = itemView.findViewById(R.id.qt_correct_revise_hwv);
            strokesHwBg = itemView.findViewById(R.id.qt_strokes_bg_hw);
            mDrawingIv = itemView.findViewById(R.id.qt_drawing_img);
            LinearLayout llSubtractAdd = itemView.findViewById(R.id.add_subtract_root_ll);
            subtractBtn = itemView.findViewById(R.id.qt_subtract_btn);
            addBtn = itemView.findViewById(R.id.qt_add_btn);
            // The add/subtract row is always shown for this item type.
            llSubtractAdd.setVisibility(View.VISIBLE);
            phPhotoRoot = itemView.findViewById(R.id.phPhotoRoot);

            // The background layer only displays restored strokes; writing happens on
            // teacherCorrectHWV.
            strokesHwBg.closeHandWrite();
            AppMethodBeat.o(91771);
        }

        public void setValue(YzyReviseItemEntity resultItem) {
            AppMethodBeat.i(91772);
            onBindDrawingUrl(this, resultItem);
            // Clears photos from the holder's previous item; onViewAttachedToWindow adds the
            // current ones again.
            phPhotoRoot.removeAllViews();
            if (resultItem.getResultEntity() != null) {
                QTResultEntity resultEntity = resultItem.getResultEntity();
                // The stored index is zero-based, so 0 is displayed as "1".
                tvQuestionIndex.setText(String.valueOf(resultEntity.getIndex() + 1));
                tvQuestionIndex.setVisibility(View.VISIBLE);
                // The selected state marks a repeat revision by either the student or the teacher.
                tvQuestionIndex.setSelected(resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise());
            }
            teacherCorrectHWV.setTag(R.id.qt_tag_stu_info, resultItem.getStuInfo());
            teacherCorrectHWV.setTag(R.id.qt_tag_result_entity, resultItem.getResultEntity());
            AppMethodBeat.o(91772);
        }
    }

    /**
     * 重新设置手写区域高度
     */
    static class ResetHwHeightRunnable implements Runnable {

        /**
         * Holds the holder rather than the views, so the runnable reads whichever views it holds
         * when it finally runs.
         */
        private final YzyCRSQItemHolder mHolder;

        ResetHwHeightRunnable(YzyCRSQItemHolder holder) {
            mHolder = holder;
        }

        @Override
        public void run() {
            AppMethodBeat.i(96872);
            final FrameLayout answerFl = mHolder.answerFl;
            final HandWritingView teacherCorrectHWV = mHolder.teacherCorrectHWV;
            if (answerFl == null || teacherCorrectHWV == null) {
                AppMethodBeat.o(96872);
                return;
            }
            final int measuredHeight = answerFl.getMeasuredHeight();
            // The area only grows: a measured height of 800 against 600 resizes to 800, while 500
            // leaves it at 600.
            if (measuredHeight > teacherCorrectHWV.getmHeight()) {
                QTHandWriteViewFactor.resetHandWritingHeight(teacherCorrectHWV, measuredHeight);
            }
            AppMethodBeat.o(96872);
        }
    }

}
