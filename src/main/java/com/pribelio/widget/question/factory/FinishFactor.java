/*
 * Builds the review layout for one answer slot of a finished question and returns its student
 * revision HandWritingView. It returns null when the question entity, content, answer list, answer
 * or result entry is missing. The height of the writing area comes from one chain: a default
 * height, raised by uploaded photos, then by existing strokes, then by the height reported by the
 * asynchronous background restore, then by the revision strokes. The click, layout and attach
 * listeners all read and write the same result entity. The answer-image toggle and the detach
 * handler write back into it, so a later rebuild sees their state.
 */
package com.pribelio.widget.question.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.questiontype.widget.TextCorrectScoreView;
import com.pribelio.component.base.user.UserFactory;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper;
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider;
import com.pribelio.widget.question.bean.AiParamsBean;
import com.pribelio.widget.question.bean.YzyQtQuestion;
import com.pribelio.widget.question.helper.StrokeShowModeHelper;
import com.pribelio.widget.question.scene.OnSceneListener;
import com.pribelio.widget.question.scene.call.StrokeShowModeHandler;
import com.pribelio.widget.question.scene.widget.PhotoAnswerView;
import com.pribelio.widget.question.scene.worker.AsyncStrokeHelper;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pribelio.widget.question.utils.YzyHeightUtils;
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;
import java.util.Map;

/**
 * Holds no fields; its one static method does all the work.
 */
public class FinishFactor {

    // 添加手写区
    public static HandWritingView initAddWriteFinishLayout(final Context context, final ViewGroup root,
                                                           final boolean isAnswerImgTVGone, final int qPosition,
                                                           final QTQuestion qtQuestion, final boolean isQuestionReadonly,
                                                           final int aiType,
                                                           final OnSceneListener listener,
                                                           final StrokeShowModeHandler strokeShowModeHandler) {
        // Each early return below closes this trace with the matching AppMethodBeat.o code, so
        // entry and exit stay paired on every path.
        AppMethodBeat.i(91001);
        final QTQuestionEntity questionEntity = qtQuestion.getQTQuestionEntity();
        if (questionEntity == null) {
            AppMethodBeat.o(91001);
            return null;
        }
        final QTQuestionContent content = questionEntity.getQuestionContent();
        if (content == null) {
            AppMethodBeat.o(91001);
            return null;
        }
        final List<QTQuestionAnswer> answerList = content.getAnswerFileList();
        if (QTUtils.isListEmpty(answerList)) {
            AppMethodBeat.o(91001);
            return null;
        }
        // qPosition is a 0-based index and must be within the answer list, since List.get rejects
        // other values; the number badge later shows it as qPosition + 1.
        final QTQuestionAnswer answer = answerList.get(qPosition);
        if (answer == null) {
            AppMethodBeat.o(91001);
            return null;
        }

        // Inflated without a parent; the only place it is attached is the root.addView call at the
        // end.
        View writeRoot = View.inflate(context, R.layout.layout_finish_write, null);

        /*校对结果*/
        ImageView ivProofreadResult = writeRoot.findViewById(R.id.qt_proofread_result_iv);
        /*编号*/
        RadioButton rbNum = writeRoot.findViewById(R.id.qt_num_rb);
        /*手写区根父布局*/
        HandWritingBgFrameLayout flWriteRoot = writeRoot.findViewById(R.id.qt_write_root_fl);
        /*背景手写*/
        HandWritingView bgHandWritingView = writeRoot.findViewById(R.id.qt_bg_hw);
        /*学生修改手写*/
        HandWritingView stuHandWritingView = writeRoot.findViewById(R.id.qt_stu_revise_hw);
        /*得分*/
        TextCorrectScoreView tvCorrectScore = writeRoot.findViewById(R.id.qt_correct_score_tv);
        /*展板*/
        TextView tvExhibition = writeRoot.findViewById(R.id.qt_exhibition_tv);
        /*答案图显示按钮*/
        ImageButton ibAnswerImg = writeRoot.findViewById(R.id.qt_answer_img_ib);
        /*答案图标注文字*/
        TextView tvAnswerImg = writeRoot.findViewById(R.id.qt_answer_img_tv);
        /*答案图移动文字*/
        TextView tvAnswerImgMove = writeRoot.findViewById(R.id.qt_answer_img_move_tv);
        /*增减高练习练习区*/
        LinearLayout addSubtractRootLl = writeRoot.findViewById(R.id.add_subtract_root_ll);
        /*减*/
        ImageView ivSubtract = writeRoot.findViewById(R.id.qt_subtract_btn);
        /*加*/
        ImageView ivAdd = writeRoot.findViewById(R.id.qt_add_btn);
        /*答案图*/
        ImageView ivDrawingImg = writeRoot.findViewById(R.id.qt_drawing_img);
        /*上传图片*/
        PhotoAnswerView photoAnswerView = writeRoot.findViewById(R.id.phPhotoRoot);

        // Writing input, the violet pen reset and the change listeners all go to
        // stuHandWritingView; the background view is closed for handwriting here.
        flWriteRoot.setHasLastLine(false);
        bgHandWritingView.closeHandWrite();
        rbNum.setText(String.valueOf(qPosition + 1));
        // Starting height is the five-line science height, or the two-line height when the
        // question system type is 3; the max calls below can only raise it.
        int defaultHeight = ReviseFactor.sDefScienceHeight_5Line;
        if (content.getQuestionSystemType() == 3) {
            defaultHeight = ReviseFactor.sDefTwoLineHeight;
        }
        // 学生修改，设置颜色
        QTHWHelper.resetHW(stuHandWritingView, QTConstants.PenColor.VIOLET, QTConstants.PenColor.VIOLET);

        // Without a result entry for this position nothing is added to root and null is returned,
        // although the layout was already inflated.
        QTResultEntity qtResultEntity = questionEntity.getResultDataSparse().get(qPosition);
        if (qtResultEntity == null) {
            AppMethodBeat.o(91001);
            return null;
        }
        // AI 分析入口
        View tv_ai_detail = writeRoot.findViewById(R.id.tv_ai_detail);
        // Stays null unless AI data is found; the photo view and the asynchronous stroke restore
        // both receive it as is, null included.
        AiScoreMarkDrawHelper.DrawData drawData = null;
        if (qtQuestion instanceof YzyQtQuestion) {
            YzyQtQuestion yzyQtQuestion = (YzyQtQuestion) qtQuestion;
            YzyQtQuestionExtraProvider provider = yzyQtQuestion.getYzyQtQuestionExtraProvider();
            YzyQtQuestionExtraProvider.AiScoreBean aiScoreBean = null;
            YzyQtQuestionExtraProvider.AiChineseScoreBean aiChineseScoreBean = null;
            // Both beans are fetched only when a provider exists, so a non-null bean below also
            // means the provider used inside the click lambdas is non-null.
            if (provider != null) {
                aiScoreBean = provider.getAiScoreData(yzyQtQuestion.getStudentWorkId(), content.getQuestionId(), qPosition);
                aiChineseScoreBean = provider.getAiChineseScoreData(yzyQtQuestion.getStudentWorkId(), content.getQuestionId(), qPosition);
            }

            // aiType selects the source: 3 uses the general score bean, 1 the Chinese score bean;
            // any other type, or a missing bean, hides the AI entry.
            if (3 == aiType && aiScoreBean != null) {
                drawData = aiScoreBean.getDrawData();
                tv_ai_detail.setVisibility(View.VISIBLE);
                tv_ai_detail.setOnClickListener(view -> {
                    AppMethodBeat.i(91007);
                    provider.toAiDetail(new AiParamsBean(yzyQtQuestion.getStudentWorkId(), content.getQuestionId(), qPosition, UserFactory.getInstance().getUserService().getUserId(), null, null, null), qtResultEntity, aiType);
                    AppMethodBeat.o(91007);
                });
            } else if (1 == aiType && aiChineseScoreBean != null) {
                drawData = aiChineseScoreBean.getDrawData();
                tv_ai_detail.setVisibility(View.VISIBLE);
                tv_ai_detail.setOnClickListener(view -> {
                    AppMethodBeat.i(91006);
                    provider.toAiDetail(new AiParamsBean(yzyQtQuestion.getStudentWorkId(), content.getQuestionId(), qPosition, UserFactory.getInstance().getUserService().getUserId(), null, null, null), qtResultEntity, aiType);
                    AppMethodBeat.o(91006);
                });
            } else {
                tv_ai_detail.setVisibility(View.GONE);
            }
        } else {
            tv_ai_detail.setVisibility(View.GONE);
        }

        //  图片处理
        List<QTPhotoResultEntity> filterPhotoStuReply = qtResultEntity.getPhotoStuReply();
        // With uploaded photos the slot must be at least as tall as the photo block; for example,
        // a default of 300 and a photo total of 450 give 450. Preview clicks go to the listener
        // only when it is non-null.
        if (filterPhotoStuReply != null && !filterPhotoStuReply.isEmpty()) {
            photoAnswerView.setReviewImage(true);
            photoAnswerView.setMOnReviewImageCallback((showImgList, currPosition) -> {
                AppMethodBeat.i(91005);
                if (listener != null) {
                    listener.onClickReviewImage(currPosition, showImgList);
                }
                AppMethodBeat.o(91005);
            });
            photoAnswerView.addPhotoView(filterPhotoStuReply);
            defaultHeight = Math.max(defaultHeight, photoAnswerView.getTotalHeight());

        } else {

            photoAnswerView.resetPhotoView();
        }

        photoAnswerView.bindAiDrawData(drawData);// for ai

        // 教师是否重做
        ReviseFactor.setRepeatReviseNumStyle(rbNum, qtResultEntity.isRepeatRevise() || qtResultEntity.isTchRepeatRevise());

        // 答案图设置区
        String drawingUrl = content.getFileDrawingUrl();
        // Hidden first; it becomes visible only in the branch that also installs its click
        // listener, and the tag is always set before that, so the Boolean cast in the listener
        // finds a value.
        ibAnswerImg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(drawingUrl)) {
            // The Boolean tag mirrors isShowAnswerImg; the click handler reads it and flips it.
            if (qtResultEntity.isShowAnswerImg()) {
                ibAnswerImg.setImageResource(R.mipmap.qt_ic_answer_img_visible);
                ivDrawingImg.setVisibility(View.VISIBLE);
                ibAnswerImg.setTag(true);
            } else {
                ibAnswerImg.setImageResource(R.mipmap.qt_ic_answer_img_gone);
                ivDrawingImg.setVisibility(View.GONE);
                ibAnswerImg.setTag(false);
            }
            // The size limit for the drawing image is applied before binding. When getQTAnswerImg
            // returns null, the binding is skipped but the toggle below still works.
            QTDoingFactor.initDrawingImgMaxSize(ivDrawingImg);
            QTAnswerImg qtAnswerImg = QTQuestionUtils.getQTAnswerImg(content, answer);
            if (qtAnswerImg != null) {
                QTDoingFactor.initAnswerImg(stuHandWritingView, tvAnswerImg, tvAnswerImgMove, flWriteRoot,
                        qtResultEntity, qtAnswerImg.getAnswerImgUrl(),
                        qtAnswerImg.getAnswerImgWidth(), qtAnswerImg.getAnswerImgHeight(), 4);
            }
            // When the caller hides the labels, the toggle button stays gone and gets no listener,
            // so the answer image keeps its initial visibility.
            if (isAnswerImgTVGone) {
                tvAnswerImg.setVisibility(View.GONE);
                tvAnswerImgMove.setVisibility(View.GONE);
            } else {
                tvAnswerImg.setVisibility(View.VISIBLE);
                tvAnswerImgMove.setVisibility(View.VISIBLE);
                ibAnswerImg.setVisibility(View.VISIBLE);
                ibAnswerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(91881);
                        // A new listener is added on every click. It grows stuHandWritingView to
                        // the frame height once a layout pass finds the frame taller, and it
                        // removes itself only in that case.
                        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                AppMethodBeat.i(91892);
                                int backgroupHeight = flWriteRoot.getHeight();
                                if (backgroupHeight > stuHandWritingView.getmHeight()) {
                                    if (flWriteRoot.getViewTreeObserver().isAlive()) {
                                        ViewGroup.LayoutParams layoutParams = stuHandWritingView.getLayoutParams();
                                        layoutParams.height = backgroupHeight;
                                        stuHandWritingView.setLayoutParams(layoutParams);
                                        flWriteRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                                AppMethodBeat.o(91892);
                            }
                        };
                        flWriteRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                        // Geometry under edit is saved before the visibility change below causes a
                        // relayout.
                        if (null != stuHandWritingView && stuHandWritingView.isGeometryEditable()) {
                            stuHandWritingView.saveGeometryView();
                        }
                        boolean isShowAnswerImg = (boolean) ibAnswerImg.getTag();
                        if (isShowAnswerImg) { // 当前打开
                            ibAnswerImg.setImageResource(R.mipmap.qt_ic_answer_img_gone);
                            ivDrawingImg.setVisibility(View.GONE);
                        } else { // 当前关闭
                            ibAnswerImg.setImageResource(R.mipmap.qt_ic_answer_img_visible);
                            ivDrawingImg.setVisibility(View.VISIBLE);
                        }

                        // The new state goes into both the result entity and the tag, so the next
                        // click and a later rebuild agree. The change listener looked up from the
                        // clicked view is then notified.
                        boolean isOpenAnswerImg = !isShowAnswerImg;
                        qtResultEntity.setShowAnswerImg(isOpenAnswerImg);
                        ibAnswerImg.setTag(isOpenAnswerImg);

                        QTQuestionView.IQtQuestionChangeListener listener = QTHelper.getQtQuestionChangeListener(v);
                        if (listener != null) {
                            listener.onChange(QTHelper.getQtQuestion(v), 8196, qtResultEntity);
                        }

                        AppMethodBeat.o(91881);
                    }
                });
            }
        } else {
            ibAnswerImg.setVisibility(View.GONE);
            tvAnswerImg.setVisibility(View.GONE);
            tvAnswerImgMove.setVisibility(View.GONE);
        }
        // 设置手写区高度
        int initHeight = defaultHeight;
        int[] stuReplyWidthAndHeight = HandWritingViewHelper.getStrokesMaxHeights(qtResultEntity.getStuReply(), qtResultEntity.getTchCorrect(), qtResultEntity.getTchCorrectReviseData());
        if (stuReplyWidthAndHeight[1] > initHeight) {
            initHeight = stuReplyWidthAndHeight[1];
        }

        //更新  异步处理笔迹
        int stuHeight = YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokesWithAiDraw(bgHandWritingView,
                qtResultEntity, AsyncStrokeHelper.INSTANCE.getStrokeUniqueKey(content.getQuestionId(), qPosition),
                initHeight, drawData, qtResultEntity.getTchCorrect(), qtResultEntity.getTchCorrectReviseData());
        int strokeHeight = Math.max(initHeight, stuHeight);
        stuHandWritingView.setMinimumHeight(strokeHeight);

        // 学生修改
        String stuReviseData = qtResultEntity.getStuReviseData();

        stuHandWritingView.restoreToImage(stuReviseData);
        // 学生修改设置笔迹颜色
        QTHWHelper.resetHW(stuHandWritingView, QTConstants.PenColor.VIOLET, QTConstants.PenColor.VIOLET);
        Map<String, Integer> stuReviseWidthAndHeightMap = HandWritingViewHelper.getWidthAndHeight(stuReviseData);
        int stuReviseHeight = strokeHeight;
        if (stuReviseWidthAndHeightMap != null) {
            int stuReviseMaxHeight = Math.max(strokeHeight, stuReviseWidthAndHeightMap.get("stroke_height"));
            stuReviseHeight = stuReviseMaxHeight;
        }
        QTHandWriteViewFactor.resetHandWritingHeight(stuHandWritingView, YzyHeightUtils.getReallyHeight(stuReviseHeight));

        //添加对齐监听
        HandWritingBgFrameLayout finalFlWriteRoot = flWriteRoot;
        // After attach, post defers the check until layout has run so measured heights exist. If
        // either height is still 0 or less nothing changes; otherwise the view is resized to the
        // larger of the frame height and the writing height.
        flWriteRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AppMethodBeat.i(84099);
                stuHandWritingView.post(() -> {
                    AppMethodBeat.i(84100);
                    int topHeight = finalFlWriteRoot.getMeasuredHeight();
                    int stuReplyHeight = stuHandWritingView.getHWHeight();
                    if (topHeight <= 0 || stuReplyHeight <= 0) {
                        AppMethodBeat.o(84100);
                        return;
                    }

                    int target = YzyHeightUtils.getReallyHeight(Math.max(topHeight, stuReplyHeight));

                    if (target > 0) {
                        QTHandWriteViewFactor.resetHandWritingHeight(stuHandWritingView, target);
                    }
                    AppMethodBeat.o(84100);
                });
                AppMethodBeat.o(84099);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // 笔迹改变监听
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(stuHandWritingView, qtResultEntity, 516);

        // 得分设置
        if (!TextUtils.isEmpty(qtResultEntity.getCorrectScore())) {
            tvCorrectScore.setVisibility(View.VISIBLE);
            tvCorrectScore.setText(qtResultEntity.getCorrectScore());
        } else {
            tvCorrectScore.setVisibility(View.GONE);
        }
        // 对错结果:若题目批改，则显示对错结果
        ProofreadFactor.initShowProofreadResult(ivProofreadResult, qtResultEntity, isQuestionReadonly);

        // 展板设置
        if (qtQuestion instanceof YzyQtQuestion && ((YzyQtQuestion) qtQuestion).isShowBorad()) {
            QTResultEntity resultData = questionEntity.getResultDataSparse().get(qPosition);
            if (resultData.isExhibition()) {
                tvExhibition.setVisibility(View.VISIBLE);
                tvExhibition.setOnClickListener((v) -> {
                    AppMethodBeat.i(91004);
                    QTQuestionView.IQTDisplayBoardListener profiler = QTHelper.getQTDisplayBoardListener(v);
                    if (profiler != null) {
                        profiler.displayBoard(qPosition);
                    }
                    AppMethodBeat.o(91004);
                });
            } else {
                tvExhibition.setVisibility(View.GONE);
            }
        } else {
            tvExhibition.setVisibility(View.GONE);
        }

        // The add and subtract steps use the five-line height even for system type 3, so each step
        // is a multiple of that value, not of the two-line default.
        addSubtractRootLl.setVisibility(View.VISIBLE);
        int def = ReviseFactor.sDefScienceHeight_5Line;
        // The shrink floor is the larger of the current strokes' height (-1 when it is 0) and the
        // strokeHeight captured at build time. With strokes at 0 and strokeHeight 500 the floor is
        // 500, so the area never shrinks below its initial stroke height.
        ivSubtract.setOnClickListener((view) -> {
            AppMethodBeat.i(91003);
            int[] strokeHeights = HandWritingViewHelper.getHeights(stuHandWritingView.getStrokes());
            HandWriteViewFactor.subtractWriteAreaByMinHeight(stuHandWritingView, def, Math.max(strokeHeights[1] > 0 ? strokeHeights[1] : -1, strokeHeight));
            AppMethodBeat.o(91003);
        });
        ivAdd.setOnClickListener((view) -> {
            AppMethodBeat.i(91002);
            HandWriteViewFactor.addWriteArea(stuHandWritingView, def);
            AppMethodBeat.o(91002);
        });
        // Read-only questions disable both buttons; their listeners stay set, but disabled views
        // do not deliver clicks.
        if (isQuestionReadonly) {
            ivSubtract.setEnabled(false);
            ivAdd.setEnabled(false);
        }

        // On detach the current revision strokes are copied into the result entity, so a later
        // rebuild restores them through getStuReviseData.
        stuHandWritingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AppMethodBeat.i(96812);
                qtResultEntity.setStuReviseData(stuHandWritingView.getStrokes());
                AppMethodBeat.o(96812);
            }
        });

        //显示作答笔迹模式
        StrokeShowModeHelper.handleAnswer(strokeShowModeHandler, qtResultEntity,
                bgHandWritingView, stuHandWritingView);
        // A null root leaves the inflated layout unattached, and the caller gets only the revision
        // view.
        if (root != null) {
            root.addView(writeRoot);
        }
        AppMethodBeat.o(91001);
        return stuHandWritingView;
    }
}
