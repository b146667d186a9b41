/*
 * Binds one RecyclerView row in which a teacher marks a single student's answer. A shared frame
 * holds the student name, an exhibition toggle, the student's answer (image, photo replies,
 * background strokes) and a teacher handwriting layer, and subclasses supply and bind the marking
 * controls placed into that frame. onCreateViewHolder inflates the frame and asks the subclass for
 * its marking holder. onBindViewHolder fills in the name, answer image and exhibition state, and
 * stores the entity as the tag of the teacher handwriting view; onViewAttachedToWindow reads that
 * tag back to restore strokes, photos and AI draw data, so binding must come before attachment.
 * Heights are reconciled after layout by posting ResetHwHeightRunnable.
 */
package com.pribelio.widget.question.scene.csq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.correct.csq.QTCorrectHelper;
import com.xh.questiontype.correct.holder.QTCorrectHolder;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.utils.QTCorrectUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper;
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider;
import com.pribelio.widget.question.api.view.listener.OnExcellentListener;
import com.pribelio.widget.question.scene.OnSceneListener;
import com.pribelio.widget.question.scene.adapter.YzyItemViewBinder;
import com.pribelio.widget.question.scene.bean.QTCorrectStuResultEntityWithStuWorkId;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.widget.PhotoAnswerView;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 老师对学生答案进行批改
 * <p>
 * 头部包含学生姓名（隐藏/显示），点赞布局（隐藏/显示），答案布局(学生答案及老师批改)
 * <p>
 * 主要提供方法：{@link #onCreateCorrectHolder} {@link #onBindCorrectHolder}
 */
public abstract class CorrectStuHWFrameBinder<CH extends QTCorrectHolder>
        extends YzyItemViewBinder<QTCorrectStuResultEntity, CorrectStuHWFrameBinder.CorrectStuFrameHolder<CH>> {

    /**
     * Used only by the debug logs on attach and detach.
     */
    private static final String TAG = CorrectStuHWFrameBinder.class.getSimpleName();

    /**
     * 在{@link CorrectStuHWFrameBinder#onCreateViewHolder}创建（扩展）
     *
     * @param inflater
     * @param parent
     * @return
     */
    protected abstract CH onCreateCorrectHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * 在{@link CorrectStuHWFrameBinder#onBindViewHolder}绑定（扩展）
     *
     * @param holder
     * @param stuCorrectEntity
     */
    protected abstract void onBindCorrectHolder(@NonNull CH holder, @NonNull QTCorrectStuResultEntity stuCorrectEntity);

    @NonNull
    @Override
    protected CorrectStuFrameHolder<CH> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the list itself.
        View rootView = inflater.inflate(R.layout.item_single_question_correct_frame, parent, false);
        // The subclass inflates its marking layout against the same parent, but the layout is not
        // attached there; the CorrectStuFrameHolder constructor adds it into the fl_correct
        // container.
        CH correctHolder = onCreateCorrectHolder(inflater, parent);
        return new CorrectStuFrameHolder<>(rootView, correctHolder);
    }

    /**
     * 绑定Holder ~ 在此动态刷新数据
     * {@link #onCreateCorrectHolder} {@link #onBindCorrectHolder}
     *
     * @param holder
     * @param stuCorrectEntity
     */
    @Override
    protected void onBindViewHolder(@NonNull CorrectStuFrameHolder<CH> holder, @NonNull QTCorrectStuResultEntity stuCorrectEntity) {
        QTStuInfo qtStuInfo = stuCorrectEntity.getQTStuInfo();
        QTResultEntity qtResultEntity = stuCorrectEntity.getResultEntity();
        HandWritingView teaCorrectHWV = holder.mTeaCorrectHWV;
        // The tag passes the bound entity to onViewAttachedToWindow and onViewDetachedFromWindow;
        // when no tag has been set, both return early.
        teaCorrectHWV.setTag(stuCorrectEntity);
        // 学生姓名
        QTCorrectHelper.onBindStuName(qtStuInfo, holder.mStuNameTv);
        // 学生答案
        onBindDrawingUrl(holder, stuCorrectEntity);
        // 展示
        TextView tvExhibition = holder.mExhibitionTv;
        // The selected state mirrors the cached flag. The board name replaces the label only for a
        // YzyResultEntity; any other entity shows the default label with its icon.
        tvExhibition.setSelected(qtResultEntity.isExhibition());
        if (qtResultEntity.isExhibition() && qtResultEntity instanceof YzyResultEntity) {
            tvExhibition.setText(((YzyResultEntity) qtResultEntity).getShowBoardName());
            tvExhibition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvExhibition.setText("展示");
            tvExhibition.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qt_ic_zhanshi_nor, 0, 0, 0);
        }
        // The listener is recreated on every bind so it captures this row's current entity and
        // student; with no OnExcellentListener set, a tap does nothing.
        tvExhibition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(96470);
                OnExcellentListener excellentListener = getOnExcellentListener();
                if (excellentListener == null) {
                    AppMethodBeat.o(96470);
                    return;
                }

                // The current isExhibition value is passed so the listener can toggle it. The
                // callback writes the result back into the entity, so a row rebound after
                // scrolling shows the same state.
                excellentListener.onExcellent(view, getQTQuestionEntity().getSelectedIndex(),
                        qtStuInfo.getStuId(), qtResultEntity.getProofreadResult(), qtResultEntity.isExhibition(),
                        new Function2<Boolean, String, Unit>() {
                            @Override
                            public Unit invoke(Boolean success, String showBoardName) {
                                AppMethodBeat.i(96472);
                                // The text becomes whatever name the callback returns, including
                                // when success is false.
                                tvExhibition.setText(showBoardName);
                                tvExhibition.setSelected(success);
                                // 缓存展示标识
                                qtResultEntity.setExhibition(success);
                                // The board name is cached only on a YzyResultEntity; for other
                                // types, a rebind shows the default label again even after a
                                // successful exhibition.
                                if (qtResultEntity instanceof YzyResultEntity) {
                                    ((YzyResultEntity) qtResultEntity).setShowBoardName(showBoardName);
                                }
                                if (success) {
                                    tvExhibition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                } else {
                                    tvExhibition.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qt_ic_zhanshi_nor, 0, 0, 0);
                                }
                                AppMethodBeat.o(96472);
                                // From Java, Function2 must return a Unit value, and null is
                                // accepted here.
                                return null;
                            }
                        });
                AppMethodBeat.o(96470);
            }
        });
        // 批改布局
        CH correctHolder = holder.mCorrectHolder;
        // Gravity is applied to the marking root before the subclass binds its own views into it.
        QTCorrectUtils.updateCorrectLayoutGravity(correctHolder.mCorrectRootView);
        onBindCorrectHolder(correctHolder, stuCorrectEntity);
    }

    /**
     * Shows the answer image only when the entity asks for it. When no answer image can be
     * resolved from the question content and selected answer, the method returns without loading
     * anything. Otherwise the max size is reapplied, the image is loaded, and its callback posts
     * ResetHwHeightRunnable so the teacher layer is measured again after the image changes the
     * layout.
     */
    protected void onBindDrawingUrl(CorrectStuFrameHolder<CH> holder, QTCorrectStuResultEntity stuCorrectEntity) {
        QTResultEntity qtResultEntity = stuCorrectEntity.getResultEntity();
        ImageView qtDrawingIv = holder.mDrawingIv;
        if (qtResultEntity.isShowAnswerImg()) {
            qtDrawingIv.setVisibility(View.VISIBLE);
            QTAnswerImg qtAnswerImg = QTQuestionUtils.getQTAnswerImg(getQuestionContent(), getSelectedQuestionAnswer());
            if (qtAnswerImg == null) {
                return;
            }
            QTDoingFactor.initDrawingImgMaxSize(qtDrawingIv);
            QTDoingFactor.loadAnswerImg(qtDrawingIv, qtAnswerImg.getAnswerImgUrl(),
                    qtAnswerImg.getAnswerImgWidth(), qtAnswerImg.getAnswerImgHeight(), qtResultEntity,
                    view -> view.post(new ResetHwHeightRunnable(holder)));
        } else {
            // GONE rather than INVISIBLE, so the image takes no space and the answer frame's
            // measured height excludes it.
            qtDrawingIv.setVisibility(View.GONE);
        }
    }

    /**
     * 学生回看及老师批改笔迹绘制
     *
     * @param stuCorrectEntity
     * @param holder
     */
    protected void onBindStuReplyAndCorrect(QTCorrectStuResultEntity stuCorrectEntity,
                                            CorrectStuFrameHolder<CH> holder,
                                            int questionSystemType,
                                            @Nullable AiScoreMarkDrawHelper.DrawData drawData) {
        // Restores the student's background strokes (with optional AI marks) and then the
        // teacher's marking strokes, making the teacher layer at least as tall as the restored
        // background.
        QTResultEntity qtResultEntity = stuCorrectEntity.getResultEntity();
        HandWritingView hvStuReplyStrokeBg = holder.mStuReplyHwBg;
        HandWritingView teaCorrectHWV = holder.mTeaCorrectHWV;
        String position = holder.getAdapterPosition() + "";
        int screenDefSubHeight;
        // Type 3 uses sDefSubHeight; every other type uses sDefScienceHeight as the default
        // height.
        if (questionSystemType == 3) {
            screenDefSubHeight = QTHandWriteViewFactor.sDefSubHeight;
        } else {
            screenDefSubHeight = QTHandWriteViewFactor.sDefScienceHeight;
        }
        YzyAsyncStrokeTools yzyAsyncStrokeTools = YzyAsyncStrokeTools.INSTANCE;
        // Returns a height for the restored background; the adapter position, as text, is passed
        // along with the entity and default height.
        int asyncH = yzyAsyncStrokeTools.asyncRestoreStuStrokeBgAndOtherStrokesWithAiDraw(hvStuReplyStrokeBg, qtResultEntity, position,
                screenDefSubHeight, drawData);
        // Example: a restored height of 800 and a default of 600 give 800; a result of 0 falls
        // back to the default of 600.
        int teacherDefSubHeight = Math.max(asyncH, screenDefSubHeight);
        String teacherCorrectStroke = qtResultEntity.getTchCorrect();
        HandWritingViewHelper.getHandWriteViewByStroke(teaCorrectHWV, teacherCorrectStroke, teacherDefSubHeight, true);
        // Posted so the comparison with the answer frame runs after the new strokes have been laid
        // out.
        teaCorrectHWV.post(new ResetHwHeightRunnable(holder));
    }

    /**
     * rv 滑动过程中，ViewHolder进入屏幕 - 包括初始化屏幕
     *
     * @param holder
     */
    @Override
    protected void onViewAttachedToWindow(@NonNull CorrectStuFrameHolder<CH> holder) {
        // Strokes, photos and AI data are restored each time the row enters the screen, using the
        // entity stored as a tag in onBindViewHolder.
        super.onViewAttachedToWindow(holder);
        HandWritingView handWritingView = holder.mTeaCorrectHWV;
        QTCorrectStuResultEntity correctStuResultEntity = (QTCorrectStuResultEntity) handWritingView.getTag();
        // No tag means the holder was never bound, so there is nothing to restore.
        if (correctStuResultEntity == null) {
            return;
        }
        QTResultEntity qtResultEntity = correctStuResultEntity.getResultEntity();
        QTStuInfo qtStuInfo = correctStuResultEntity.getQTStuInfo();
        YzyQtQuestionExtraProvider helper = getHelper();
        boolean isWithStuWorkId = correctStuResultEntity instanceof QTCorrectStuResultEntityWithStuWorkId;
        // The exhibition button is hidden only when an entity carrying a work id asks for it; all
        // other entities show it.
        if (isWithStuWorkId) {
            QTCorrectStuResultEntityWithStuWorkId entity1 = (QTCorrectStuResultEntityWithStuWorkId) correctStuResultEntity;
            if (entity1.isHideExhibition()) {
                holder.mExhibitionTv.setVisibility(View.GONE);
            } else {
                holder.mExhibitionTv.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mExhibitionTv.setVisibility(View.VISIBLE);
        }
        AiScoreMarkDrawHelper.DrawData drawData = null;
        // AI draw data is looked up only when a provider exists and the entity has a work id. The
        // general score is tried first, and the Chinese score only when it is null; drawData stays
        // null if neither is found.
        if (helper != null && isWithStuWorkId) {
            QTCorrectStuResultEntityWithStuWorkId entity2 = (QTCorrectStuResultEntityWithStuWorkId) correctStuResultEntity;
            String studentWorkId = entity2.getStudentWorkId();
            String questionId = getQTQuestionEntity().getQuestionContent().getQuestionId();
            int index = correctStuResultEntity.getResultEntity().getIndex();
            YzyQtQuestionExtraProvider.AiScoreBean aiScoreData = helper.getAiScoreData(studentWorkId, questionId, index);
            if (aiScoreData == null) {
                YzyQtQuestionExtraProvider.AiChineseScoreBean aiChineseScoreData =
                        helper.getAiChineseScoreData(studentWorkId, questionId, index);
                if (aiChineseScoreData != null) {
                    drawData = aiChineseScoreData.getDrawData();
                }
            } else {
                if (aiScoreData != null) {
                    drawData = aiScoreData.getDrawData();
                }
            }
        }
        PhotoAnswerView phPhotoRoot = holder.phPhotoRoot;
        // The photo view can be absent from the inflated layout, so every photo step is skipped
        // when it is null.
        if (phPhotoRoot != null) {
            List<QTPhotoResultEntity> qtPhotoReplys = qtResultEntity.getPhotoStuReply();
            if (qtPhotoReplys == null || qtPhotoReplys.isEmpty()) {
                // A null or empty reply list resets the view, so a recycled holder does not keep
                // the previous student's photos.
                phPhotoRoot.resetPhotoView();
            } else {
                phPhotoRoot.setReviewImage(true);
                // The callback receives urls first and position second, and forwards them to the
                // scene listener in the reverse order.
                phPhotoRoot.setMOnReviewImageCallback((urls, position) -> {
                    OnSceneListener onSceneListener = getOnSceneListener();
                    if (onSceneListener != null) {
                        onSceneListener.onClickReviewImage(position, urls);
                    }
                });
                String workId = getWorkId();
                phPhotoRoot.addPhotoView(workId, qtPhotoReplys);
            }
            // The AI draw data is bound even when there are no photo replies, and it may be null.
            phPhotoRoot.bindAiDrawData(drawData);
        }

        // 初始化老师批改笔迹
        QTHWHelper.resetHW(handWritingView, QTConstants.PenColor.RED, QTConstants.PenColor.RED);
        int questionSystemType = getQuestionContent().getQuestionSystemType();
        // The subject type from the question content selects the default handwriting height used
        // in onBindStuReplyAndCorrect.
        onBindStuReplyAndCorrect(correctStuResultEntity, holder, questionSystemType, drawData);
        // 监听笔迹
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(handWritingView, qtResultEntity, 1032, qtStuInfo);

        // The debug log prints the student name, the current teacher strokes and the adapter
        // position.
        if (QTUtils.IS_DEBUG) {
            QTLogUtils.i(TAG, "name : [" + qtStuInfo.getStuName() + "]; " +
                    "批改笔迹 : [" + handWritingView.getStrokes() + "]; " +
                    "position : [" + holder.getAdapterPosition() + "].");
        }
    }

    /**
     * RV 滑动过程中，ViewHolder离开屏幕
     *
     * @param holder
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull CorrectStuFrameHolder<CH> holder) {
        super.onViewDetachedFromWindow(holder);
        // In non-debug builds, detaching does nothing beyond the superclass call; debug builds log
        // the same fields as on attach.
        if (!QTUtils.IS_DEBUG) {
            return;
        }
        HandWritingView handWritingView = holder.mTeaCorrectHWV;
        QTCorrectStuResultEntity correctStuResultEntity = (QTCorrectStuResultEntity) handWritingView.getTag();
        if (correctStuResultEntity == null) {
            return;
        }
        QTStuInfo qtStuInfo = correctStuResultEntity.getQTStuInfo();
        if (QTUtils.IS_DEBUG) {
            QTLogUtils.i(TAG, "name : [" + qtStuInfo.getStuName() + "]; " +
                    "批改笔迹 : [" + handWritingView.getStrokes() + "]; " +
                    "position : [" + holder.getAdapterPosition() + "].");
        }
    }

    /******************************** ViewHolder ************************************************/

    public static class CorrectStuFrameHolder<CH extends QTCorrectHolder> extends RecyclerView.ViewHolder {
        FrameLayout mItemRootView;/* item根布局 */
        /**
         * Container that receives the subclass's marking root; currentBottom can enlarge its
         * height.
         */
        FrameLayout mItemRootViewCorrect;
        TextView mStuNameTv;// 学生姓名
        TextView mExhibitionTv;// 展示
        FrameLayout mAnswerFl;// 学生作答的根布局
        HandWritingView mStuReplyHwBg;//学生作答背景笔迹
        /**
         * Also carries the bound entity as its tag for the attach and detach callbacks.
         */
        HandWritingView mTeaCorrectHWV;//老师批改笔迹（老师批改专用笔迹）
        ImageView mDrawingIv;// 作答图片
        CH mCorrectHolder;// 批改相关holder
        /**
         * Can be null when the layout has no view with this id; callers check for that.
         */
        PhotoAnswerView phPhotoRoot;//图片资源

        CorrectStuFrameHolder(@NonNull View itemView, @NonNull CH correctHolder) {
            super(itemView);
            AppMethodBeat.i(89660);
            // item视图
            mItemRootView = itemView.findViewById(R.id.qt_item_content_fl);
            mItemRootViewCorrect = itemView.findViewById(R.id.fl_correct);
            // 学生姓名 + 展示
            mStuNameTv = itemView.findViewById(R.id.qt_stu_name_tv);
            mExhibitionTv = itemView.findViewById(R.id.qt_exhibition_tv);
            // 学生作答
            mAnswerFl = itemView.findViewById(R.id.answer_fl);
            mStuReplyHwBg = itemView.findViewById(R.id.qt_student_reply_hwv_bg);
            // The background layer only displays the student's strokes and does not take input.
            mStuReplyHwBg.closeHandWrite();// 关闭手写模式
            mTeaCorrectHWV = itemView.findViewById(R.id.qt_hand_writing_hwv);
            // 作答图片
            mDrawingIv = itemView.findViewById(R.id.qt_drawing_img);
            // The max size is applied once here and again before each image load.
            QTDoingFactor.initDrawingImgMaxSize(mDrawingIv);
            // 批改相关
            mItemRootViewCorrect.addView(correctHolder.mCorrectRootView);
            //图片
            phPhotoRoot = itemView.findViewById(R.id.phPhotoRoot);
            mCorrectHolder = correctHolder;
            AppMethodBeat.o(89660);
        }

        /**
         * Returns early when mQTFillBlankView is larger than the item root's measured height.
         * Otherwise it grows the marking container to currentBottom when that is taller than the
         * marking root, and it never shrinks the container. Example: marking root 300 and
         * currentBottom 450 set the height to 450; currentBottom 200 leaves it unchanged.
         */
        public void currentBottom(int currentBottom, int mQTFillBlankView) {
            AppMethodBeat.i(89661);
            if (mQTFillBlankView > mItemRootView.getMeasuredHeight()) {
                AppMethodBeat.o(89661);
                return;
            }
            int hei = mCorrectHolder.mCorrectRootView.getMeasuredHeight();
            if (currentBottom > hei) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mItemRootViewCorrect.getLayoutParams();
                layoutParams.height = currentBottom;
                mItemRootViewCorrect.setLayoutParams(layoutParams);
            }
            AppMethodBeat.o(89661);
        }
    }

    /**
     * Run after layout to make the teacher handwriting layer cover the whole answer frame. It only
     * grows the layer: an answer frame of 900 with a teacher layer of 600 resets the layer to 900,
     * while 500 against 600 leaves it alone.
     */
    static class ResetHwHeightRunnable implements Runnable {
        private final CorrectStuFrameHolder<?> mHolder;

        public ResetHwHeightRunnable(CorrectStuFrameHolder<?> holder) {
            this.mHolder = holder;
        }

        @Override
        public void run() {
            AppMethodBeat.i(97080);
            FrameLayout answerFrameLayout = mHolder.mAnswerFl;
            HandWritingView teaCorrectHWV = mHolder.mTeaCorrectHWV;
            // Guards against views missing from the layout; the trace exit call is still paired
            // before returning.
            if (answerFrameLayout == null || teaCorrectHWV == null) {
                AppMethodBeat.o(97080);
                return;
            }
            int stuAnswerRootHeight = answerFrameLayout.getMeasuredHeight();
            int teaCorrectHWH = teaCorrectHWV.getmHeight();
            if (stuAnswerRootHeight > teaCorrectHWH) {
                QTHandWriteViewFactor.resetHandWritingHeight(teaCorrectHWV, stuAnswerRootHeight);
            }
            AppMethodBeat.o(97080);
        }
    }
}
