/*
 * Builds the per-blank proofreading rows for keyboard-answered questions and shows the final
 * proofread mark for a result. Each of the two `initAddKeyboardProofreadLayout` overloads works
 * the same way: it reads the answer and the result entity for one index, inflates a one-line or
 * multi-line row, and adds a teacher correction handwriting area through
 * `addTchCorrectHandWritingView`. It then fills in the student reply and the standard answer, and
 * wires the right/wrong icons to the result entity. The handwriting area takes its starting height
 * from the saved strokes and grows or shrinks through its buttons. It writes the teacher's strokes
 * back into the same `QTResultEntity` when the view detaches, so that entity is the shared state
 * between the row and its caller.
 */
package com.pribelio.widget.question.factory;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.factor.QTRightAnswerFactor;
import com.xh.questiontype.utils.QTLatexUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.utils.YzyHeightUtils;
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;
import java.util.Locale;

/**
 * Holds no fields; every method is static and works only on the arguments it is given.
 */
public class ProofreadFactor {

    /**
     * Returns the row view, or null when the question entity, its content, the answer list, the
     * answer at `index` or the result at `index` is missing. Callers must handle a null return. As
     * side effects, it stores the correction view and the number label into the two sparse arrays
     * under the same `index`.
     */
    public static View initAddKeyboardProofreadLayout(Context context, ViewGroup rootView, int index,
                                                      QTQuestion qtQuestion, boolean isTch,
                                                      SparseArray<HandWritingView> handWritingViewSparse,
                                                      SparseArray<TextView> indexViewSparse,
                                                      QTProofreadFactor.IQTProofreadListener listener) {
        // Stays null on every early return, so an incomplete question yields null and nothing is
        // added to `rootView`.
        ViewGroup view = null;
        final boolean isShowAnswer = qtQuestion.isShowAnswer();
        QTQuestionEntity mQTQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        if (null == mQTQuestionEntity) {
            return view;
        }
        QTQuestionContent questionContent = mQTQuestionEntity.getQuestionContent_2();
        if (null == questionContent) {
            return view;
        }
        List<QTQuestionAnswer> answerList = questionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerList)) {
            return view;
        }
        // `index` must be within the answer list's bounds; the null check below only covers a null
        // element at a valid position.
        QTQuestionAnswer answer = answerList.get(index);
        if (null == answer) {
            return view;
        }
        // The result is looked up by the same `index` as the answer, so the answer list and the
        // result sparse array are expected to share numbering.
        QTResultEntity qtResultEntity = mQTQuestionEntity.getResultDataSparse().get(index);
        if (null == qtResultEntity) {
            return view;
        }

        String stuReply = qtResultEntity.getStuReply();
        // A null or empty reply becomes "", which keeps `length()` in `isNeedMultiLine` and the
        // "学生: %s" format from dealing with null.
        if (TextUtils.isEmpty(stuReply)) {
            stuReply = "";
        }
        String answerText = answer.getAnswerContent();
        // 答案内容类型 7 为 Latex
        final boolean isLatex = answer.getAnswerContentType() == 7;
        final int defaultScienceHeight = ReviseFactor.sDefScienceHeight_5Line;
        // LaTeX answers always get the one-line layout. For plain text, a reply of 9 characters or
        // an answer of 9 characters picks the multi-line layout, while 8 and 8 stay on one line.
        final boolean isNeedMultiLine = isLatex ? false : isNeedMultiLine(stuReply, answerText);
        if (isNeedMultiLine) {
            // 直接区分是否需要多行显示，以及多行之间的距离
            view = (ViewGroup) View.inflate(context, R.layout.layout_proofread_keyboard_multi_line, null);
            // In the multi-line case the writing area starts from the two-line height and draws a
            // bottom border line. `isFillAnswer` is false, so the height buttons stay enabled.
            handWritingViewSparse.put(index, addTchCorrectHandWritingView(view, qtResultEntity, ReviseFactor.sDefTwoLineHeight, defaultScienceHeight, true, false));
        } else {
            view = (ViewGroup) View.inflate(context, R.layout.layout_proofread_keyboard_one_line, null);
            // In the one-line case the writing area starts from the one-line height and has no
            // bottom border.
            handWritingViewSparse.put(index, addTchCorrectHandWritingView(view, qtResultEntity, ReviseFactor.sDefOneLineHeight, defaultScienceHeight, false, false));
        }
        TextView mNumTv = view.findViewById(R.id.qt_num_rb);

        ImageView wrongIv = view.findViewById(R.id.qt_proofread_wrong_iv);
        ImageView rightIv = view.findViewById(R.id.qt_proofread_right_iv);
        TextView replyTv = view.findViewById(R.id.qt_reply_tv);
        TextView rightTv = view.findViewById(R.id.qt_right_answer_tv);
        View separatorView = view.findViewById(R.id.qt_separator_view);

        // Hides the separator only for the first row, so the divider appears only between
        // consecutive rows.
        if (index == 0) {
            separatorView.setVisibility(View.GONE);
        }

        mNumTv.setSelected(false);
        // The label shows a 1-based number, so index 0 shows "1".
        mNumTv.setText(String.valueOf(index + 1));
        // Registers the label so the caller can later restyle it by index.
        indexViewSparse.put(index, mNumTv);
        // Uses the repeat-revise style when either the student or the teacher repeat-revise flag
        // is set.
        ReviseFactor.setRepeatReviseNumStyle(mNumTv, qtResultEntity.isRepeatRevise() || qtResultEntity.isTchRepeatRevise());
        if (isLatex) {
            // For LaTeX, the reply is built as a span after the "学生: " prefix at the question's
            // text size, so the formula renders inline instead of as raw text.
            final float textSize = qtQuestion.getTextSize();
            // 设置学生作答信息
            SpannableStringBuilder latexBuilder = new SpannableStringBuilder("学生: ");
            QTLatexUtils.appendLatexStuReplySpan(latexBuilder, stuReply, textSize);
            replyTv.setText(latexBuilder);

            // 设置标准答案
            QTRightAnswerFactor.initShowLatexRightAnswer(rightTv, answer, textSize, isShowAnswer);
        } else {
            // 设置学生作答信息
            replyTv.setText(String.format(Locale.CHINA, "学生: %s", stuReply));

            // 设置标准答案
            QTRightAnswerFactor.initShowRightAnswer(rightTv, answerText, isShowAnswer);
        }

        // Sets the starting icon state from the result entity, using the teacher variant or the
        // student variant of the layout.
        if (isTch) {
            QTProofreadFactor.initTeacherProofreadLayout(wrongIv, null, rightIv, qtResultEntity);
        } else {
            QTProofreadFactor.initStudentProofreadLayout(wrongIv, null, rightIv, qtResultEntity);
        }
        // Icons become clickable only when the question type and result allow changing the
        // proofread result and the item is not marked seek-help; otherwise they keep the state set
        // above.
        if (!QTQuestionUtils.isEmptyNotSupportProofResultChange(questionContent.getQuestionSystemType(), qtResultEntity)
                && !qtResultEntity.isSeekHelp()) {
            // Result 2 highlights the wrong icon and greys the right icon; result 1 does the
            // reverse. Teachers get red highlights and students black. Any other value leaves the
            // icons unchanged, but the outer listener is still notified.
            QTProofreadFactor.initProofreadListener(qtResultEntity, (proofreadResult, r) -> {
                switch (proofreadResult) {
                    case 2:
                        if (isTch) {
                            QTProofreadFactor.initIvBackground(wrongIv, R.mipmap.qt_ic_proofread_wrong_red);
                        } else {
                            QTProofreadFactor.initIvBackground(wrongIv, R.mipmap.qt_ic_proofread_wrong_black);
                        }
                        QTProofreadFactor.initIvBackground(rightIv, R.mipmap.qt_ic_proofread_right_gray);
                        break;
                    case 1:
                        if (isTch) {
                            QTProofreadFactor.initIvBackground(rightIv, R.mipmap.qt_ic_proofread_right_red);
                        } else {
                            QTProofreadFactor.initIvBackground(rightIv, R.mipmap.qt_ic_proofread_right_black);
                        }
                        QTProofreadFactor.initIvBackground(wrongIv, R.mipmap.qt_ic_proofread_wrong_gray);
                        break;
                }
                if (null != listener) {
                    listener.onProofreadResultChanged(proofreadResult, r);
                }
            }, wrongIv, rightIv);
        }

        // When `rootView` is null, the row is only returned and the caller must attach it.
        if (null != rootView) {
            rootView.addView(view);
        }
        return view;
    }

    /**
     * Same flow as the overload above. The only difference is `hideWriteArea`, which is passed to
     * the handwriting helper to force the writing area hidden at creation.
     */
    public static View initAddKeyboardProofreadLayout(Context context, ViewGroup rootView, int index,
                                                      QTQuestion qtQuestion, boolean isTch,
                                                      SparseArray<HandWritingView> handWritingViewSparse,
                                                      SparseArray<TextView> indexViewSparse,
                                                      boolean hideWriteArea,
                                                      QTProofreadFactor.IQTProofreadListener listener) {
        ViewGroup view = null;
        final boolean isShowAnswer = qtQuestion.isShowAnswer();
        QTQuestionEntity mQTQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        if (null == mQTQuestionEntity) {
            return view;
        }
        QTQuestionContent questionContent = mQTQuestionEntity.getQuestionContent_2();
        if (null == questionContent) {
            return view;
        }
        List<QTQuestionAnswer> answerList = questionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answerList)) {
            return view;
        }
        QTQuestionAnswer answer = answerList.get(index);
        if (null == answer) {
            return view;
        }
        QTResultEntity qtResultEntity = mQTQuestionEntity.getResultDataSparse().get(index);
        if (null == qtResultEntity) {
            return view;
        }

        String stuReply = qtResultEntity.getStuReply();
        if (TextUtils.isEmpty(stuReply)) {
            stuReply = "";
        }
        String answerText = answer.getAnswerContent();
        // 答案内容类型 7 为 Latex
        final boolean isLatex = answer.getAnswerContentType() == 7;
        final int defaultScienceHeight = ReviseFactor.sDefScienceHeight_5Line;
        final boolean isNeedMultiLine = isLatex ? false : isNeedMultiLine(stuReply, answerText);
        if (isNeedMultiLine) {
            // 直接区分是否需要多行显示，以及多行之间的距离
            view = (ViewGroup) View.inflate(context, R.layout.layout_proofread_keyboard_multi_line, null);
            // `hideWriteArea` reaches the helper here, and again for the one-line case below.
            handWritingViewSparse.put(index, addTchCorrectHandWritingView(view, qtResultEntity, ReviseFactor.sDefTwoLineHeight, defaultScienceHeight, true, false, hideWriteArea));
        } else {
            view = (ViewGroup) View.inflate(context, R.layout.layout_proofread_keyboard_one_line, null);
            handWritingViewSparse.put(index, addTchCorrectHandWritingView(view, qtResultEntity, ReviseFactor.sDefOneLineHeight, defaultScienceHeight, false, false, hideWriteArea));
        }
        TextView mNumTv = view.findViewById(R.id.qt_num_rb);

        ImageView wrongIv = view.findViewById(R.id.qt_proofread_wrong_iv);
        ImageView rightIv = view.findViewById(R.id.qt_proofread_right_iv);
        TextView replyTv = view.findViewById(R.id.qt_reply_tv);
        TextView rightTv = view.findViewById(R.id.qt_right_answer_tv);
        View separatorView = view.findViewById(R.id.qt_separator_view);

        // As in the first overload, only the first row drops its separator.
        if (index == 0) {
            separatorView.setVisibility(View.GONE);
        }

        mNumTv.setSelected(false);
        // Again a 1-based label, registered by its 0-based index.
        mNumTv.setText(String.valueOf(index + 1));
        indexViewSparse.put(index, mNumTv);
        ReviseFactor.setRepeatReviseNumStyle(mNumTv, qtResultEntity.isRepeatRevise() || qtResultEntity.isTchRepeatRevise());
        // LaTeX replies are appended as spans after the fixed prefix.
        if (isLatex) {
            final float textSize = qtQuestion.getTextSize();
            // 设置学生作答信息
            SpannableStringBuilder latexBuilder = new SpannableStringBuilder("学生: ");
            QTLatexUtils.appendLatexStuReplySpan(latexBuilder, stuReply, textSize);
            replyTv.setText(latexBuilder);

            // 设置标准答案
            QTRightAnswerFactor.initShowLatexRightAnswer(rightTv, answer, textSize, isShowAnswer);
        } else {
            // 设置学生作答信息
            replyTv.setText(String.format(Locale.CHINA, "学生: %s", stuReply));

            // 设置标准答案
            QTRightAnswerFactor.initShowRightAnswer(rightTv, answerText, isShowAnswer);
        }

        // Sets the starting icon state for teacher or student.
        if (isTch) {
            QTProofreadFactor.initTeacherProofreadLayout(wrongIv, null, rightIv, qtResultEntity);
        } else {
            QTProofreadFactor.initStudentProofreadLayout(wrongIv, null, rightIv, qtResultEntity);
        }
        // Same gate as the first overload: result-change support is required and seek-help items
        // are excluded.
        if (!QTQuestionUtils.isEmptyNotSupportProofResultChange(questionContent.getQuestionSystemType(), qtResultEntity)
                && !qtResultEntity.isSeekHelp()) {
            // Same mapping: 2 highlights wrong, 1 highlights right, red for teacher and black for
            // student; the listener is notified after the icons update.
            QTProofreadFactor.initProofreadListener(qtResultEntity, (proofreadResult, r) -> {
                switch (proofreadResult) {
                    case 2:
                        if (isTch) {
                            QTProofreadFactor.initIvBackground(wrongIv, R.mipmap.qt_ic_proofread_wrong_red);
                        } else {
                            QTProofreadFactor.initIvBackground(wrongIv, R.mipmap.qt_ic_proofread_wrong_black);
                        }
                        QTProofreadFactor.initIvBackground(rightIv, R.mipmap.qt_ic_proofread_right_gray);
                        break;
                    case 1:
                        if (isTch) {
                            QTProofreadFactor.initIvBackground(rightIv, R.mipmap.qt_ic_proofread_right_red);
                        } else {
                            QTProofreadFactor.initIvBackground(rightIv, R.mipmap.qt_ic_proofread_right_black);
                        }
                        QTProofreadFactor.initIvBackground(wrongIv, R.mipmap.qt_ic_proofread_wrong_gray);
                        break;
                }
                if (null != listener) {
                    listener.onProofreadResultChanged(proofreadResult, r);
                }
            }, wrongIv, rightIv);
        }

        // Attaches only when a parent is given.
        if (null != rootView) {
            rootView.addView(view);
        }
        return view;
    }

    /**
     * Sets up the teacher's red-pen correction area in the inflated row and returns it. Its
     * minimum height follows the student's revision strokes, and its starting height follows the
     * saved teacher strokes. It also installs shrink/grow button handlers, a post-layout height
     * resync, and a detach hook that saves the strokes.
     */
    private static HandWritingView addTchCorrectHandWritingView(ViewGroup rootView, QTResultEntity qtResultEntity,
                                                                int defaultOneLineHeight, int defHeight,
                                                                boolean isShowLastLine, boolean isFillAnswer) {
        final HandWritingBgFrameLayout flWriteRoot = rootView.findViewById(R.id.qt_write_root_fl);
        final View lineView = rootView.findViewById(R.id.qt_line_view);
        final HandWritingView stuReplyBgHwv = rootView.findViewById(R.id.qt_stu_reply_bg_hw);
        final HandWritingView tchCorrectHWV = rootView.findViewById(R.id.qt_hand_writing_hwv);
        final LinearLayout llRoot = rootView.findViewById(R.id.add_subtract_root_ll);
        final ImageView subtractBtn = rootView.findViewById(R.id.qt_subtract_btn);
        final ImageView addBtn = rootView.findViewById(R.id.qt_add_btn);

        // The add/subtract button row is always shown, even when the writing area itself starts
        // hidden.
        llRoot.setVisibility(View.VISIBLE);
        // 是否显示底部border
        flWriteRoot.setHasLastLine(isShowLastLine);
        // The background view only displays the student's revision data, so its own handwriting
        // input is closed.
        stuReplyBgHwv.closeHandWrite();

        final String stuReviseData = qtResultEntity.getStuReviseData();
        final String tchCorrectData = qtResultEntity.getTchCorrect();
        // Uses the default line height when there is no revision data; otherwise it takes the
        // larger of the default and the height the strokes need. For example, with a default of
        // 60, strokes needing 140 give 140, and strokes needing 40 give 60.
        final int stuReplyHeight = TextUtils.isEmpty(stuReviseData) ? defaultOneLineHeight
                : Math.max(defaultOneLineHeight, HWHandWritingViewHelper.getHandWriteViewByStroke(stuReplyBgHwv, stuReviseData,
                defaultOneLineHeight, false));
        // The correction area can never be laid out shorter than the student's revision area.
        tchCorrectHWV.setMinimumHeight(stuReplyHeight);
        // The starting height is computed from the saved teacher strokes, with `stuReplyHeight` as
        // the base, and then passed through `getReallyHeight` before being applied.
        QTHandWriteViewFactor.resetHandWritingHeight(tchCorrectHWV, YzyHeightUtils.getReallyHeight(HWHandWritingViewHelper
                .getHandWriteViewByStroke(tchCorrectHWV, tchCorrectData, stuReplyHeight, false)));
        // Both pen colours are red, so all teacher corrections draw in red.
        QTHWHelper.resetHW(tchCorrectHWV, QTConstants.PenColor.RED, QTConstants.PenColor.RED);
        // 初始化显示手写区域
        boolean isShowWriteArea = HandWriteViewFactor.showHandWritingArea(qtResultEntity,
                stuReviseData, tchCorrectData);
        // Whether the area starts shown is decided from the existing revision and correction data.
        if (isShowWriteArea) {
            flWriteRoot.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            flWriteRoot.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // 减小高度按钮初始化操作
        subtractBtn.setOnClickListener(v -> {
            final String strokes = tchCorrectHWV.getStrokes();
            int[] cfgHeights = HandWritingViewHelper.getHeights(strokes);
            int maxHeight = cfgHeights[1] > 0 ? cfgHeights[1] : -1;
            final int minHeight = Math.max(maxHeight, stuReplyHeight);
            boolean isCanSubtract = HandWriteViewFactor.canSubtractWriteArea(tchCorrectHWV, defHeight, minHeight);
            boolean isStillShowHeightView = HandWriteViewFactor.showHandWritingArea(qtResultEntity, qtResultEntity.getStuReviseData(), strokes);
            // Shrinks toward the floor when data still needs the area or when it can still shrink.
            // Only when neither holds is the whole area and its line hidden.
            if (isStillShowHeightView || isCanSubtract) {
                HandWriteViewFactor.subtractWriteAreaByMinHeight(tchCorrectHWV, defHeight, minHeight);
            } else {
                flWriteRoot.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        });

        // 添加高度按钮点击事件
        addBtn.setOnClickListener(v -> {
            if (flWriteRoot.getVisibility() != View.VISIBLE) {
                flWriteRoot.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                HandWriteViewFactor.addWriteArea(tchCorrectHWV, defHeight);
            }
        });

        // With `isFillAnswer` set, both height buttons are disabled; their click listeners are
        // still registered.
        if (isFillAnswer) {
            subtractBtn.setEnabled(false);
            addBtn.setEnabled(false);
        }
        // 附加到窗口后，按实际测量的高度重设手写区域高度
        flWriteRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posting defers the read until after the pending layout pass, when
                // `getMeasuredHeight` has a value.
                tchCorrectHWV.post(() -> {
                    int wrootHeight = flWriteRoot.getMeasuredHeight();
                    int hwvHeight = tchCorrectHWV.getmHeight();
                    // Skips the resize when either height is still 0, which avoids collapsing the
                    // area to nothing.
                    if (wrootHeight <= 0 || hwvHeight <= 0) {
                        return;
                    }
                    // Takes the larger of the container and the handwriting view heights, so the
                    // resync can only keep or enlarge the visible area. For example, 300 and 240
                    // give 300 before `getReallyHeight`.
                    final int reallyHeight = YzyHeightUtils.getReallyHeight(Math.max(wrootHeight, hwvHeight));
                    if (reallyHeight > 0) {
                        QTHandWriteViewFactor.resetHandWritingHeight(tchCorrectHWV, reallyHeight);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });


        // 增加手写变化和几何变化监听
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(tchCorrectHWV, qtResultEntity, 1026);

        // Only detach matters here; attach is left empty.
        tchCorrectHWV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Saves the current strokes into the result entity on detach, so corrections
                // survive the row being removed or rebuilt. This also overwrites any earlier
                // `tchCorrect` value.
                qtResultEntity.setTchCorrect(tchCorrectHWV.getStrokes());
            }
        });


        return tchCorrectHWV;
    }

    /**
     * Same setup as the helper above, except that `hideWriteArea` can force the area hidden at
     * creation. The add button can still reveal it afterwards.
     */
    private static HandWritingView addTchCorrectHandWritingView(ViewGroup rootView, QTResultEntity qtResultEntity,
                                                                int defaultOneLineHeight, int defHeight,
                                                                boolean isShowLastLine, boolean isFillAnswer,
                                                                boolean hideWriteArea) {
        final HandWritingBgFrameLayout flWriteRoot = rootView.findViewById(R.id.qt_write_root_fl);
        final View lineView = rootView.findViewById(R.id.qt_line_view);
        final HandWritingView stuReplyBgHwv = rootView.findViewById(R.id.qt_stu_reply_bg_hw);
        final HandWritingView tchCorrectHWV = rootView.findViewById(R.id.qt_hand_writing_hwv);
        final LinearLayout llRoot = rootView.findViewById(R.id.add_subtract_root_ll);
        final ImageView subtractBtn = rootView.findViewById(R.id.qt_subtract_btn);
        final ImageView addBtn = rootView.findViewById(R.id.qt_add_btn);

        // The button row stays visible regardless of `hideWriteArea`.
        llRoot.setVisibility(View.VISIBLE);
        // 是否显示底部border
        flWriteRoot.setHasLastLine(isShowLastLine);
        // The background view only displays data and takes no input.
        stuReplyBgHwv.closeHandWrite();

        final String stuReviseData = qtResultEntity.getStuReviseData();
        final String tchCorrectData = qtResultEntity.getTchCorrect();
        // Same rule as above: the default height, or the larger of the default and the height the
        // revision strokes need.
        final int stuReplyHeight = TextUtils.isEmpty(stuReviseData) ? defaultOneLineHeight
                : Math.max(defaultOneLineHeight, HWHandWritingViewHelper.getHandWriteViewByStroke(stuReplyBgHwv, stuReviseData,
                defaultOneLineHeight, false));
        // The student's revision height is the floor for the correction area.
        tchCorrectHWV.setMinimumHeight(stuReplyHeight);
        // The starting height comes from the saved teacher strokes on top of `stuReplyHeight`.
        QTHandWriteViewFactor.resetHandWritingHeight(tchCorrectHWV, YzyHeightUtils.getReallyHeight(HWHandWritingViewHelper
                .getHandWriteViewByStroke(tchCorrectHWV, tchCorrectData, stuReplyHeight, false)));
        // Sets the red pen for teacher corrections.
        QTHWHelper.resetHW(tchCorrectHWV, QTConstants.PenColor.RED, QTConstants.PenColor.RED);
        // 初始化显示手写区域
        boolean isShowWriteArea = HandWriteViewFactor.showHandWritingArea(qtResultEntity,
                stuReviseData, tchCorrectData);
        // Shown only when data calls for it and the caller did not ask to hide it; `hideWriteArea`
        // wins over existing data.
        if (isShowWriteArea && !hideWriteArea) {
            flWriteRoot.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            flWriteRoot.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // 减小高度按钮初始化操作
        subtractBtn.setOnClickListener(v -> {
            final String strokes = tchCorrectHWV.getStrokes();
            int[] cfgHeights = HandWritingViewHelper.getHeights(strokes);
            int maxHeight = cfgHeights[1] > 0 ? cfgHeights[1] : -1;
            final int minHeight = Math.max(maxHeight, stuReplyHeight);
            boolean isCanSubtract = HandWriteViewFactor.canSubtractWriteArea(tchCorrectHWV, defHeight, minHeight);
            boolean isStillShowHeightView = HandWriteViewFactor.showHandWritingArea(qtResultEntity, qtResultEntity.getStuReviseData(), strokes);
            if (isStillShowHeightView || isCanSubtract) {
                HandWriteViewFactor.subtractWriteAreaByMinHeight(tchCorrectHWV, defHeight, minHeight);
            } else {
                flWriteRoot.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        });

        // 添加高度按钮点击事件
        addBtn.setOnClickListener(v -> {
            if (flWriteRoot.getVisibility() != View.VISIBLE) {
                flWriteRoot.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                HandWriteViewFactor.addWriteArea(tchCorrectHWV, defHeight);
            }
        });

        // Disables the height buttons for the fill-answer case.
        if (isFillAnswer) {
            subtractBtn.setEnabled(false);
            addBtn.setEnabled(false);
        }
        // 附加到窗口后，按实际测量的高度重设手写区域高度
        flWriteRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Deferred so that the measured heights are available.
                tchCorrectHWV.post(() -> {
                    int wrootHeight = flWriteRoot.getMeasuredHeight();
                    int hwvHeight = tchCorrectHWV.getmHeight();
                    // Does nothing until both heights are positive.
                    if (wrootHeight <= 0 || hwvHeight <= 0) {
                        return;
                    }
                    // The larger of the two heights is applied, so this resync never shrinks the
                    // area.
                    final int reallyHeight = YzyHeightUtils.getReallyHeight(Math.max(wrootHeight, hwvHeight));
                    if (reallyHeight > 0) {
                        QTHandWriteViewFactor.resetHandWritingHeight(tchCorrectHWV, reallyHeight);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });


        // 增加手写变化和几何变化监听
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(tchCorrectHWV, qtResultEntity, 1026);

        // Persists strokes on detach only.
        tchCorrectHWV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Writes the strokes back into the shared result entity.
                qtResultEntity.setTchCorrect(tchCorrectHWV.getStrokes());
            }
        });


        return tchCorrectHWV;
    }

    /**
     * 根据当前输入内容来判断是否需要多行显示
     *
     * @param stuReply 学生作答答案
     * @param answer   标准答案
     * @return 返回是否需要多行显示
     */
    public static boolean isNeedMultiLine(String stuReply, String answer) {
        // Both arguments must be non-null. The rule is true when either string is longer than 8
        // characters, so "abcdefghi" (9) gives true and "abcdefgh" (8) gives false.
        return (stuReply.length() > 8 || answer.length() > 8);
    }

    /**
     * Returns 0 for a null entity. A section result of -1 means no section result, so the per-item
     * result is used; otherwise the section result overrides it. For example, section -1 and
     * single 2 give 2, while section 1 and single 2 give 1.
     */
    public static int getProofreadResult(QTResultEntity qtResultEntity) {
        if (null == qtResultEntity) {
            return 0;
        }
        byte sectionResult = qtResultEntity.getSectionProofreadResult();
        byte singleResult = qtResultEntity.getProofreadResult();
        byte finalResult = sectionResult == -1 ? singleResult : sectionResult;
        return finalResult;
    }

    public static boolean isProofreadError(int proofreadResult) {
        // Only 1 counts as correct, so 0, 2, 3 and any other value are all treated as errors.
        return proofreadResult != 1;
    }

    /**
     * 显示批改结果
     * <p>
     * 无批改结果时，支持底色则不显示背景，否则显示灰色对号
     *
     * @param showProofreadIv   批改结果显示view
     * @param qtResultEntity    学生作答批改信息
     * @param isSupportBgResult 是否支持底色的显示
     */
    public static void initShowProofreadResult(ImageView showProofreadIv,
                                               QTResultEntity qtResultEntity,
                                               boolean isSupportBgResult) {
        // Does nothing when the view or the entity is null, leaving the previous background in
        // place.
        if (null == showProofreadIv || null == qtResultEntity) {
            return;
        }
        // 获取最终批改结果
        byte sectionResult = qtResultEntity.getSectionProofreadResult();
        byte singleResult = qtResultEntity.getProofreadResult();
        byte finalResult = sectionResult == -1 ? singleResult : sectionResult;
        // 2 maps to the wrong icon, 1 to the right icon and 3 to the half-right icon, each in red
        // or black depending on `isShowProofreadRed`.
        switch (finalResult) {
            case 2:
                if (qtResultEntity.isShowProofreadRed()) {
                    // The violet wrong icon for seek-help items appears only in red display mode;
                    // in black mode, seek-help items get the plain black wrong icon.
                    if (qtResultEntity.isSeekHelp()) {
                        showProofreadIv.setBackgroundResource(R.mipmap.qt_ic_proofread_wrong_violet);
                    } else {
                        showProofreadIv.setBackgroundResource(R.mipmap.qt_ic_proofread_wrong_red);
                    }
                } else {
                    showProofreadIv.setBackgroundResource(R.mipmap.qt_ic_proofread_wrong_black);
                }
                break;
            case 1:
                if (qtResultEntity.isShowProofreadRed()) {
                    showProofreadIv.setBackgroundResource(R.mipmap.qt_ic_proofread_right_red);
                } else {
                    showProofreadIv.setBackgroundResource(R.mipmap.qt_ic_proofread_right_black);
                }
                break;
            case 3:
                if (qtResultEntity.isShowProofreadRed()) {
                    showProofreadIv.setBackgroundResource(R.mipmap.qt_ic_proofread_half_right_red);
                } else {
                    showProofreadIv.setBackgroundResource(R.mipmap.qt_ic_proofread_half_right_black);
                }
                break;
            default:
                // Any other value, such as 0 or a leftover -1, clears the background when a
                // background colour carries the result. Otherwise it shows a grey right icon.
                if (isSupportBgResult) {
                    showProofreadIv.setBackgroundResource(0);
                } else {
                    showProofreadIv.setBackgroundResource(R.mipmap.qt_ic_proofread_right_gray);
                }
                break;
        }
    }
}
