/*
 * Builds the views of the marking result page. These are a marking-state bar with expand,
 * similar-question and tip controls; a handwriting marking area for whole-question answers; and
 * one row per blank, holding the number label, the student reply, the correct answer, a proofread
 * icon and a resizable handwriting pad. Public overloads mostly fill in default flags and forward
 * to the longest variant. The list builders walk a question's answer list and pick the LaTeX row
 * or the plain-text row per answer, using content type 7. Each row builder stores its number label
 * and its handwriting pad in the caller's SparseArrays under the answer's own index. The static
 * one-, two- and five-line pixel heights set every minimum, default and step height used here.
 */
package com.pribelio.widget.question.factory;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.factor.QTRightAnswerFactor;
import com.xh.questiontype.utils.QTLatexUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.util.DensityUtil;
import com.pribelio.component.base.wrapper.ViewExtendKt;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.helper.StrokeShowModeHelper;
import com.pribelio.widget.question.scene.OnFinishSceneListener;
import com.pribelio.widget.question.scene.OnSceneListener;
import com.pribelio.widget.question.scene.ReviseItemStateEnum;
import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean;
import com.pribelio.widget.question.scene.call.StrokeShowModeHandler;
import com.pribelio.widget.question.scene.widget.WorkBookOfflineStuAnswerView;
import com.pribelio.widget.question.scene.worker.AsyncStrokeHelper;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pribelio.widget.question.utils.YzyHeightUtils;
import com.pribelio.widget.question.view.ExpandOrCollapseClickAreView;
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;
import java.util.Locale;

/**
 * 批改做题结果页相关材料工厂类<br/>
 */
public class ReviseFactor {
    /**
     * Public and static, so every row built in the process shares it; it is the floor for
     * single-line pads and the unit the two- and five-line heights are derived from.
     */
    public static int sDefOneLineHeight; // 1行高度
    /**
     * Two single lines stacked: the minimum for the choice marking pad and for multi-line blank
     * rows.
     */
    public static int sDefTwoLineHeight; // 2行高度
    /**
     * Five single lines; passed as the shrink floor and the add/delete step height for every pad
     * here. For example, if dp2px turns 56 into 112, this is 560.
     */
    public static int sDefScienceHeight_5Line; // 理科大题最小高度（5行）
    /**
     * Kept in dp; it is converted only once, in the static block below, so the pixel fields are
     * fixed when the class loads.
     */
    private static final int DEF_SUB_ONE_LINE_HEIGHT = 56; // 做题结果1行高度 -- 56

    static {
        // Computed before the two derived heights because both multiply this value; reordering
        // these lines would leave them at zero.
        sDefOneLineHeight = DensityUtil.dp2px(DEF_SUB_ONE_LINE_HEIGHT);
        // Derived by multiplying the converted pixels rather than converting 112 dp, so with 112
        // px per line this is exactly 224.
        sDefTwoLineHeight = sDefOneLineHeight * 2;
        // With 112 px per line this gives 560, the same value the row builders use as
        // updateHeight.
        sDefScienceHeight_5Line = sDefOneLineHeight * 5;
    }

    /**
     * 添加(批注后的)批改状态样式视图<br/>
     * ps : (默认显示展开收起视图)
     *
     * @param context      上下文
     * @param layRootView  添加视图的布局
     * @param showTips     是否显示批改提示(批注后的视图)
     * @param isShowReset  是否显示重新批改(批注后的视图)
     * @param isExpand     展开or收起样式
     * @param stateEnum    批改状态枚举
     * @param questionId   题目ID
     * @param showSimilar  是否显示同类题
     * @param similarType  同类题类型
     * @return llReviseStateClickAre  用于点击事件: { 展开or收起 }
     */
    public static ExpandOrCollapseClickAreView initAddReviseStateItemLayout(Context context, @Nullable ViewGroup layRootView,
                                                                            boolean showTips, boolean isShowReset, boolean isExpand,
                                                                            ReviseItemStateEnum stateEnum, String questionId,
                                                                            boolean showSimilar, boolean similarType) {
        // Passes true for isShowExpandIcon and then goes through the middle overload, which adds a
        // null listener. Through this entry the similar-question tap, the tip-close notice and the
        // state-view callback therefore never reach anyone.
        return initAddReviseStateItemLayout(context, layRootView, showTips, isShowReset, isExpand, stateEnum, true, questionId, showSimilar, similarType);
    }

    /**
     * 添加(批注后的)批改状态样式视图<br/>
     *
     * @param context            上下文
     * @param layRootView        添加视图的布局
     * @param showTips           是否显示批改提示(批注后的视图)
     * @param isShowReset        是否显示重新批改(批注后的视图)
     * @param isExpand           展开or收起样式
     * @param stateEnum          批改状态枚举
     * @param isShowExpandIcon   是否显示展开收起图标
     * @param questionId         题目ID
     * @param showSimilar  是否显示同类题
     * @param similarType  同类题类型
     * @return llReviseStateClickAre  用于点击事件: { 展开or收起 }
     */
    public static ExpandOrCollapseClickAreView initAddReviseStateItemLayout(Context context, @Nullable ViewGroup layRootView,
                                                                            boolean showTips, boolean isShowReset, boolean isExpand,
                                                                            ReviseItemStateEnum stateEnum, boolean isShowExpandIcon, String questionId,
                                                                            boolean showSimilar, boolean similarType) {
        // Supplies a null OnSceneListener. The full variant checks for null or uses instanceof
        // before each callback, so nothing is notified but the views are still built and styled.
        return initAddReviseStateItemLayout(context, layRootView, showTips, isShowReset, isExpand, stateEnum, isShowExpandIcon, questionId, showSimilar, similarType, null);
    }

    /**
     * @param stateEnum          批改状态
     * @param questionId         题目ID
     * @param showSimilar  是否显示同类题
     * @param similarType  同类题类型
     */
    public static ExpandOrCollapseClickAreView initAddReviseStateItemLayout(Context context, @Nullable ViewGroup layRootView,
                                                                            boolean showTips, boolean isShowReset, boolean isExpand,
                                                                            ReviseItemStateEnum stateEnum, boolean isShowExpandIcon, String questionId,
                                                                            boolean showSimilar, boolean similarType, OnSceneListener onSceneListener) {
        // Inflates one state-bar layout and sets what each flag shows. It styles the bar through
        // setReviseStateStyle, wires the similar-question and tip-close taps to the listener,
        // hands the view bundle to the listener and returns the tap area to the caller.
        ImageView ivReviseStateIcon;
        ImageView ivExpandState;
        ImageView ivClosePop;
        TextView tvReviseStateText;
        TextView tvResetRevise;
        ExpandOrCollapseClickAreView llReviseStateClickAre;
        LinearLayout llReviseStateBg;
        LinearLayout llRevisePopTips;

        // Inflated with no parent, so it stays unattached until the addView at the end. The cast
        // requires the layout's root element to be a RelativeLayout.
        RelativeLayout layRevisePopReviseState = (RelativeLayout) View.inflate(context, R.layout.layout_revise_state_item, null);

        // The lookups below all search inside the freshly inflated layout, so each call gets its
        // own set of views and nothing is shared between bars.
        llReviseStateClickAre = layRevisePopReviseState.findViewById(R.id.llReviseStateClickAre);
        LinearLayoutCompat llSimilarQuestions = layRevisePopReviseState.findViewById(R.id.llSimilarQuestions);
        llRevisePopTips = layRevisePopReviseState.findViewById(R.id.llRevisePopTips);

        ivClosePop = layRevisePopReviseState.findViewById(R.id.ivClosePop);
        tvResetRevise = layRevisePopReviseState.findViewById(R.id.tvResetRevise);
        llReviseStateBg = layRevisePopReviseState.findViewById(R.id.llReviseStateBg);
        ivReviseStateIcon = layRevisePopReviseState.findViewById(R.id.ivReviseStateIcon);
        tvReviseStateText = layRevisePopReviseState.findViewById(R.id.tvReviseStateText);
        ivExpandState = layRevisePopReviseState.findViewById(R.id.ivExpandState);

        // 同类题
        if (showSimilar) {
            // Only in this branch does the block get a tap handler; when showSimilar is false the
            // block is hidden and has no listener at all.
            llSimilarQuestions.setVisibility(View.VISIBLE);

            // 同类题事件监听
            ViewExtendKt.shakeClickNoMsg(llSimilarQuestions, view -> {
                // Only a listener that is also an OnFinishSceneListener gets the tap. The boolean
                // similarType is sent as an int: true becomes 1 and false becomes 0.
                if (onSceneListener instanceof OnFinishSceneListener) {
                    ((OnFinishSceneListener)onSceneListener).onClickSimilarQuestion(questionId, similarType ? 1 : 0);
                }
                // The handler is a Kotlin function type returning Unit, which Java sees as
                // returning an object, so the lambda must end with return null.
                return null;
            });
        }
        else {
            llSimilarQuestions.setVisibility(View.GONE);
        }

        // The expand icon's visibility is set before setExpandState receives the icon, so that
        // call works on a view whose visibility is already final.
        ivExpandState.setVisibility(isShowExpandIcon ? View.VISIBLE : View.GONE);
        llReviseStateClickAre.setExpandState(ivExpandState, isExpand);

        // Both visibilities must be set before setReviseStateStyle below. Its fallback branch
        // reads the expand icon and the reset link to decide whether to hide the whole tap area.
        llRevisePopTips.setVisibility(showTips ? View.VISIBLE : View.GONE);
        tvResetRevise.setVisibility(isShowReset ? View.VISIBLE : View.GONE);

        // Bundles the state and the views it touches, so the styling routine and the listener work
        // on the same objects; a later call to setReviseStateStyle with this bean restyles this
        // bar.
        YzyReviseStateViewBean stateViewBean = new YzyReviseStateViewBean();
        stateViewBean.reviseItemStateEnum = stateEnum;
        stateViewBean.llReviseStateClickAre = llReviseStateClickAre;
        stateViewBean.llReviseStateBg = llReviseStateBg;
        stateViewBean.ivReviseStateIcon = ivReviseStateIcon;
        stateViewBean.tvReviseStateText = tvReviseStateText;
        stateViewBean.ivExpandState = ivExpandState;
        stateViewBean.tvResetRevise = tvResetRevise;

        // Runs after all visibilities are set. For a state other than UN_REVISE or REVISED, it
        // hides the tap area only if the expand icon and the reset link are both hidden.
        setReviseStateStyle(context, stateViewBean); // 刷新批改状态样式

        /*
         * 关闭全局批改提示
         * */
        if (showTips) {
            // The close button gets a handler only when tips are shown; otherwise tapping it does
            // nothing.
            ivClosePop.setOnClickListener(view -> {
                // The tip is hidden locally first, then the finish listener gets the tip view, so
                // the listener sees it already gone.
                llRevisePopTips.setVisibility(View.GONE);

                if (onSceneListener instanceof OnFinishSceneListener) {
                    ((OnFinishSceneListener)onSceneListener).onClickTipsPopClosed(llRevisePopTips);
                }
            });
        }

        // 批改数据回调
        if (onSceneListener != null) {
            // Hands the bundle to the listener keyed by questionId, before the bar is attached to
            // any parent.
            onSceneListener.onReviseStateStyleView(questionId, stateViewBean);
        }

        // 添加到布局
        if (layRootView != null) {
            // With a null root the bar is built and wired but not attached; the caller must add it
            // through the returned view's parents.
            layRootView.addView(layRevisePopReviseState);
        }
        // The caller gets the tap area rather than the root layout and attaches the expand or
        // collapse behaviour to it.
        return llReviseStateClickAre;
    }

    // <editor-fold defaultstate="collapsed" desc="批改框架-结果页添加答案-批改区域(视图 (删除、增加))">

    /**
     * 批改区域 -- 结果页
     *
     * @param context       上下文
     * @param layRootView   添加视图的布局
     * @param contentQT     试题内容
     * @param resultEntity  作答结果数据
     * @param isDisableBtn  是否禁用删除 、增加按钮
     */
    public static HandWritingView initAddReviseOfChoiceLayout(Context context, @Nullable ViewGroup layRootView, QTQuestionContent contentQT,
                                                              QTResultEntity resultEntity, boolean isDisableBtn, StrokeShowModeHandler strokeShowModeHandle) {
        // Forwards with isShowControl set to true, so the add and delete buttons are visible and
        // enabled unless isDisableBtn is set.
        return initAddReviseOfChoiceLayout(context, layRootView, contentQT, resultEntity, true, isDisableBtn, strokeShowModeHandle);
    }


    /**
     * 批改区域 -- 结果页
     *
     * @param context       上下文
     * @param layRootView   添加视图的布局
     * @param contentQT     试题内容
     * @param resultEntity  作答结果数据
     * @param isShowControl 是否显示删除、增加按钮
     * @param isDisableBtn  是否禁用删除 、增加按钮
     */
    public static HandWritingView initAddReviseOfChoiceLayout(Context context, @Nullable ViewGroup layRootView, QTQuestionContent contentQT, QTResultEntity resultEntity,
                                                              boolean isShowControl, boolean isDisableBtn, StrokeShowModeHandler strokeShowModeHandle) {
        // Builds the marking area for a whole question. A bottom layer holds the existing
        // correction strokes, and the editable pad on top holds the student's revise strokes. The
        // pad's height is set from both stroke sets, refitted after attach, and can be changed
        // with the add and delete buttons.
        LinearLayout layoutItemReviseArea = (LinearLayout) View.inflate(context, R.layout.layout_item_revise_area, null);
        FrameLayout flQtReviseHandWritingRoot = layoutItemReviseArea.findViewById(R.id.qt_revise_hand_writing_root_fl);
        LinearLayout llAddDeleteRoot = layoutItemReviseArea.findViewById(R.id.add_subtract_root_ll);
        ImageView ivDeleteWrite = layoutItemReviseArea.findViewById(R.id.qt_subtract_btn);
        ImageView ivAddWrite = layoutItemReviseArea.findViewById(R.id.qt_add_btn);
        ImageButton ibAnswerImg = layoutItemReviseArea.findViewById(R.id.qt_answer_img_ib);
        HandWritingView hwBottomHandWriting = layoutItemReviseArea.findViewById(R.id.qt_tch_correct_revise_bg_hw);
        HandWritingView hwHandWriting = layoutItemReviseArea.findViewById(R.id.qt_stu_revise_hw);
        View qtItemQuestionNumBtn = layoutItemReviseArea.findViewById(R.id.qt_item_question_num_btn);
        // This layout carries a question-number button that this view never uses, so it is always
        // hidden.
        qtItemQuestionNumBtn.setVisibility(View.GONE);

        // The bottom layer only shows restored strokes, so writing on it is turned off; all input
        // goes to the pad on top.
        hwBottomHandWriting.closeHandWrite();
        // Sets a floor of two lines before any stroke-based height is applied.
        hwHandWriting.setMinimumHeight(sDefTwoLineHeight); // 默认高度两行

        // 设置笔
        QTHWHelper.resetHW(hwHandWriting, QTConstants.PenColor.VIOLET, QTConstants.PenColor.VIOLET);

        // 回显[公式图片]
        String fileDrawingUrl = contentQT.getFileDrawingUrl();

        // An empty or null drawing URL hides the image button. Otherwise initAnswerImg gets the
        // pad, the button, the container, the result, the URL, the image width and height, and the
        // constant 4 unchanged.
        if (!TextUtils.isEmpty(fileDrawingUrl)) {
            ibAnswerImg.setVisibility(View.VISIBLE);
            QTDoingFactor.initAnswerImg(hwHandWriting, ibAnswerImg, flQtReviseHandWritingRoot, resultEntity, fileDrawingUrl,
                                        contentQT.getAnswerImgWidth(), contentQT.getAnswerImgHeight(), 4);
        }
        else {
            ibAnswerImg.setVisibility(View.GONE);
        }

        // 稿纸最大高度
        int[] bottomHandWritingMaxHeight = HandWritingViewHelper.getStrokesMaxHeights(resultEntity.getTchCorrect(), resultEntity.getTchCorrectReviseData());
        // Element 1 of the returned array is used as the height of the correction strokes, raised
        // to at least two lines. For example, 300 against 224 gives 300, and 0 gives 224.
        int bgMaxHeight = Math.max(sDefTwoLineHeight, bottomHandWritingMaxHeight[1]);

        // Async restore stu stroke
        String bgStrokeUniqueKey = AsyncStrokeHelper.INSTANCE.getStrokeUniqueKey(contentQT.getQuestionId(), 0);
        // The restore call gets bgMaxHeight and a key built from the question ID and 0. The larger
        // of bgMaxHeight and the height it returns becomes the base for the pad and the shrink
        // limit.
        int combinedHeight = Math.max(bgMaxHeight,
                                      YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokes(hwBottomHandWriting, resultEntity, bgStrokeUniqueKey, bgMaxHeight, resultEntity.getTchCorrect(), resultEntity.getTchCorrectReviseData()));

        // 默认画板高度
        int initReviseDefHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(hwHandWriting, resultEntity.getStuReviseData(), combinedHeight, false);
        // The height measured from the student's revise strokes, at a floor of combinedHeight,
        // goes through getReallyHeight before it is applied to the pad.
        QTHandWriteViewFactor.resetHandWritingHeight(hwHandWriting, YzyHeightUtils.getReallyHeight(initReviseDefHeight));

        // 设置监听
        flQtReviseHandWritingRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Runs on every attach of the container, so re-attaching the view (for example during
            // list recycling) refits the pad again.
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posting puts the work in the queue after the pending layout pass, so measured
                // heights are filled in when it runs.
                hwHandWriting.post(() -> {
                    int rootFlHeight = flQtReviseHandWritingRoot.getMeasuredHeight();
                    int handWritingHeight = hwHandWriting.getmHeight();
                    // A zero or negative value means the view has not been measured yet; resizing
                    // with it would shrink the pad, so the refit is skipped.
                    if (rootFlHeight <= 0 || handWritingHeight <= 0) return;

                    // The larger of the container and the pad wins, so the pad at least fills its
                    // container. For example, 400 against 336 gives 400 before getReallyHeight.
                    int logMaxRealHeight = Math.max(rootFlHeight, handWritingHeight);
                    int reallyHeightFinal = YzyHeightUtils.getReallyHeight(logMaxRealHeight);
                    // A non-positive result from getReallyHeight leaves the pad height unchanged.
                    if (reallyHeightFinal > 0) {
                        QTHandWriteViewFactor.resetHandWritingHeight(hwHandWriting, reallyHeightFinal);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // 更新-稿纸选择器数据
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(hwHandWriting, resultEntity, 516);

        // Only the visibility of the button row depends on isShowControl; the click handlers below
        // are attached either way.
        llAddDeleteRoot.setVisibility(isShowControl ? View.VISIBLE : View.GONE);
        // Shrinks the pad, but never below the stroke height currently on it or the restored base
        // height, and never below five lines.
        ivDeleteWrite.setOnClickListener(v -> { // 删除
            // Reads the strokes on the pad at tap time, so strokes drawn since the view was built
            // count toward the limit.
            int[]TchCorrectMaxHeight = HandWritingViewHelper.getHeights(hwHandWriting.getStrokes());
            int tchCorrectMaxHeight;
            // When the strokes report no positive height, -1 is used so that combinedHeight always
            // wins the max below.
            if (TchCorrectMaxHeight[1] > 0) tchCorrectMaxHeight = TchCorrectMaxHeight[1];
            else tchCorrectMaxHeight = -1;

            // For example, strokes at 700 and combinedHeight 300 give 700; with no strokes, -1
            // against 300 gives 300.
            int maxHeight = Math.max(tchCorrectMaxHeight, combinedHeight);
            // The five-line height is passed as the minimum, together with the max height just
            // computed.
            HandWriteViewFactor.subtractWriteAreaByMinHeight(hwHandWriting, sDefScienceHeight_5Line, maxHeight);
        });
        // Each tap passes the five-line height to addWriteArea; nothing in this handler limits how
        // many times the pad can grow.
        ivAddWrite.setOnClickListener(view -> HandWriteViewFactor.addWriteArea(hwHandWriting, sDefScienceHeight_5Line)); // 增加

        // 笔顺显示模式处理
        StrokeShowModeHelper.handleSimple(strokeShowModeHandle, resultEntity, hwBottomHandWriting, hwHandWriting);

        // 禁用删除 、增加按钮
        if (isDisableBtn) {
            // A disabled view does not deliver taps to its click listener, so the handlers above
            // stay registered but do nothing.
            ivDeleteWrite.setEnabled(false);
            ivAddWrite.setEnabled(false);
        }

        // 添加到布局
        if (layRootView != null) {
            layRootView.addView(layoutItemReviseArea);
        }

        // Returns the editable top pad, not the bottom layer, so the caller reads new strokes from
        // the pad the student writes on.
        return hwHandWriting;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="批改框架-结果页添加答案-批改(视图)有获取正确答案等方法">

    /**
     * 添加做题结果作答列表 -- 含批改稿纸区域
     *
     * @param context                        上下文
     * @param layRootView                    添加视图的布局
     * @param qtQuestion                     试题对象
     * @param mutableAreaArray               封装-画板对象
     * @param SparseArrayTextView            封装-序号TextView对象
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddResultAnswerList(Context context, @Nullable ViewGroup layRootView, QTQuestion qtQuestion,
                                               SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView, boolean isStuRevise,
                                               StrokeShowModeHandler strokeShowModeHandle) {
        // Forwards with isHideRevise set to true.
        initAddResultAnswerList(context, layRootView, qtQuestion, mutableAreaArray, SparseArrayTextView, isStuRevise, true, strokeShowModeHandle);
    }

    /**
     * 添加做题结果作答列表 -- 含批改稿纸区域
     *
     * @param context                        上下文
     * @param layRootView                    添加视图的布局
     * @param qtQuestion                     试题对象
     * @param mutableAreaArray               封装-画板对象
     * @param SparseArrayTextView            封装-序号TextView对象
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddResultAnswerList(Context context, @Nullable ViewGroup layRootView, QTQuestion qtQuestion,
                                               SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView, boolean isStuRevise, boolean isHideRevise,
                                               StrokeShowModeHandler strokeShowModeHandle) {
        // 做题结果-试题对象相关数据集合
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity();

        // A missing question entity, missing content or empty answer list ends the call silently,
        // with no rows added and both arrays untouched.
        if (qtQuestionEntity == null) {
            return;
        }

        // 做题结果页试题内容对象相关数据
        QTQuestionContent questionContent = qtQuestionEntity.getQuestionContent();

        if (questionContent == null) {
            return;
        }

        // The answers are processed in list order, and the rows are appended to the root in that
        // same order.
        List<QTQuestionAnswer> answerFileList = questionContent.getAnswerFileList();

        if (QTUtils.isListEmpty(answerFileList)) {
            return;
        }

        // Read once for the question; the text row builder uses it to decide whether judge-answer
        // replacement applies.
        int questionSystemType = questionContent.getQuestionSystemType(); // 试题题型
        // Results are looked up by each answer's own index, not by its position in the list.
        SparseArray<QTResultEntity> resultDataSparse = qtQuestionEntity.getResultDataSparse();

        // Each answer becomes one row. Answers sharing an index overwrite each other's entries in
        // the two arrays, while both rows stay in the layout.
        for (QTQuestionAnswer answer : answerFileList) {
            // If no result exists for that index this is null, and the row builder then returns
            // without adding a row or filling either array.
            QTResultEntity mResultEntity = resultDataSparse.get(answer.getIndex());

            // 填空题 -- (Latex) -- 单行
            boolean isLatex = answer.getAnswerContentType() == 7;

            // Content type 7 takes the LaTeX row; every other type takes the plain-text row. The
            // text size is passed only to the LaTeX row.
            if (isLatex) {
                // 做题结果-作答结果-填空题-(Latex) -- 单行添加
                initAddLatexResultAnswer(context, layRootView, answer, mResultEntity, qtQuestion.getTextSize(), qtQuestion.isShowAnswer(), mutableAreaArray, SparseArrayTextView, isStuRevise, isHideRevise, strokeShowModeHandle);
            }
            else {
                // 做题结果-作答结果-填空题-单行(NO 富文本|Latex) -- 单行添加
                initAddTextResultAnswer(context, layRootView, questionContent, questionSystemType, answer, mResultEntity, qtQuestion.isShowAnswer(), mutableAreaArray, SparseArrayTextView, isStuRevise, isHideRevise, strokeShowModeHandle);
            }
        }
    }

    /**
     * 添加做题结果作答列表 -- 含批改稿纸区域
     *
     * @param context                        上下文
     * @param layRootView                    添加视图的布局
     * @param qtQuestion                     试题对象
     * @param mutableAreaArray               封装-画板对象
     * @param SparseArrayTextView            封装-序号TextView对象
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddResultAnswerList(Context context, @Nullable ViewGroup layRootView, QTQuestion qtQuestion,
                                               SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView, boolean isStuRevise,
                                               boolean isHideProofread, boolean isHideRevise, StrokeShowModeHandler strokeShowModeHandler) {
        // 做题结果-试题对象相关数据集合
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity();

        // Same guards as the overload above: a null entity, null content or empty answer list adds
        // nothing.
        if (qtQuestionEntity == null) {
            return;
        }

        // 做题结果页试题内容对象相关数据
        QTQuestionContent questionContent = qtQuestionEntity.getQuestionContent();

        if (questionContent == null) {
            return;
        }

        // The loop below keeps the list order, so the rows are appended in the order the answers
        // are given.
        List<QTQuestionAnswer> answerFileList = questionContent.getAnswerFileList();

        if (QTUtils.isListEmpty(answerFileList)) {
            return;
        }

        // Only the plain-text row uses this value, for judge-answer handling; the LaTeX row does
        // not receive it.
        int questionSystemType = questionContent.getQuestionSystemType(); // 试题题型
        // Each answer's result is looked up by that answer's index; a missing entry makes the row
        // builder skip the answer.
        SparseArray<QTResultEntity> resultDataSparse = qtQuestionEntity.getResultDataSparse();

        // Unlike the overload above, this loop passes isStuReplyRight as false and hands both the
        // proofread flag and the hide flag to each row builder.
        for (QTQuestionAnswer answer : answerFileList) {
            QTResultEntity mResultEntity = resultDataSparse.get(answer.getIndex());

            // 填空题 -- (Latex) -- 单行
            boolean isLatex = answer.getAnswerContentType() == 7;

            // Content type 7 again chooses the LaTeX row. Its text size comes from the question,
            // and the correct answer is built with isStuReplyRight set to false.
            if (isLatex) {
                // 做题结果-作答结果-填空题-(Latex) -- 单行添加
                initAddLatexResultAnswer(context, layRootView, answer, mResultEntity, qtQuestion.getTextSize(), qtQuestion.isShowAnswer(), false, mutableAreaArray, SparseArrayTextView, isStuRevise, isHideProofread, isHideRevise, strokeShowModeHandler);
            }
            else {
                // 做题结果-作答结果-填空题-单行(NO 富文本|Latex) -- 单行添加
                initAddTextResultAnswer(context, layRootView, questionContent, questionSystemType, answer, mResultEntity, qtQuestion.isShowAnswer(), mutableAreaArray, SparseArrayTextView, isStuRevise, isHideProofread, isHideRevise, strokeShowModeHandler);
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="做题结果-作答结果-填空题-单行(Latex)带-段译等批改稿纸 -- 单行添加">

    /**
     * 批改框架 -- 结果页添加填空题作答结果 -- (Latex ) -- 单行添加 -- (含 段译等批改稿纸)
     *
     * @param layRootView 添加视图的布局
     * @param mutableAreaArray 封装-画板对象
     * @param SparseArrayTextView 封装-添加显示填空题右侧的个数矩形样式[序号对象]
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddLatexResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionAnswer answer, QTResultEntity resultEntity,
                                                float textSize, boolean isShowAnswer,
                                                SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView,
                                                boolean isStuRevise, boolean isShowProofread,
                                                StrokeShowModeHandler strokeShowModeHandle) {
        // Forwards with isStuReplyRight false and isHideRevise false, so the pad is shown whenever
        // the stroke data calls for it.
        initAddLatexResultAnswer(context, layRootView, answer, resultEntity, textSize, isShowAnswer, false, mutableAreaArray, SparseArrayTextView, isStuRevise, isShowProofread, false,strokeShowModeHandle);
    }

    /**
     * 批改框架 -- 结果页添加填空题作答结果 -- (Latex ) -- 单行添加 -- (含 段译等批改稿纸)
     *
     * @param layRootView 添加视图的布局
     * @param mutableAreaArray 封装-画板对象
     * @param SparseArrayTextView 封装-添加显示填空题右侧的个数矩形样式[序号对象]
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddLatexResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionAnswer answer, QTResultEntity resultEntity,
                                                float textSize, boolean isShowAnswer, boolean isStuReplyRight,
                                                SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView,
                                                boolean isStuRevise, boolean isShowProofread, boolean isHideRevise, StrokeShowModeHandler strokeShowModeHandle) {
        // With no answer or no result, nothing is inflated. Not even the divider is added, and
        // neither array gets an entry for the index.
        if (answer == null || resultEntity == null) {
            return;
        }

        // This index drives the divider, the label text and the keys in both arrays.
        int answerIndex = answer.getIndex();

        // Only the answer with index 0 gets the 1 dp divider above it. It is inflated straight
        // into the root, and when the root is null the divider is simply dropped.
        if (answerIndex == 0) {
            View.inflate(context, R.layout.item_line_1dp, layRootView);
        }

        // 添加填空题-Latex -- 单行
        ViewGroup item_result_latex = (ViewGroup) View.inflate(context, R.layout.layout_proofread_result_keyboard_one_line, null);

        // 添加显示填空题右侧的个数矩形样式
        TextView tvNum = item_result_latex.findViewById(R.id.qt_num_rb);
        // 添加-批注
        ImageView ivProofreadResult = item_result_latex.findViewById(R.id.qt_proofread_result_iv);
        // The LaTeX row uses the single-line layout; unlike the plain-text row, it never switches
        // to the multi-line one.
        TextView tvReplay = item_result_latex.findViewById(R.id.qt_reply_tv);
        TextView tvRightAnswer = item_result_latex.findViewById(R.id.qt_right_answer_tv);

        // Cleared first; setRepeatReviseNumStyle below sets the selected state again from the redo
        // flags.
        tvNum.setSelected(false);
        // Labels are shown one-based: index 0 shows 1 and index 4 shows 5.
        tvNum.setText(String.valueOf((answerIndex + 1)));
        // Stored under the answer's index, so the caller can restyle a label later without
        // searching the layout.
        SparseArrayTextView.put(answerIndex, tvNum); // 序号labels

        // 重做状态
        setRepeatReviseNumStyle(tvNum, resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise());

        // 作答结果 -- 作答的内容 -- Latex
        SpannableStringBuilder result = new SpannableStringBuilder("学生: ");
        // The prefix is put into the builder first; the LaTeX reply span is then appended after
        // it.
        String stuReply = resultEntity.getStuReply();

        // A null or empty reply becomes the empty string, so the label still shows the prefix
        // alone.
        QTLatexUtils.appendLatexStuReplySpan(result, TextUtils.isEmpty(stuReply) ? "" : stuReply, textSize);
        // Set as a Spannable, so any span the appended reply carries shows up in the view.
        tvReplay.setText(result); // 作答结果 -- 作答的内容

        // 正确答案
        QTRightAnswerFactor.initShowLatexRightAnswer(tvRightAnswer, answer, textSize, isShowAnswer, isStuReplyRight);

        // 批改-批注
        ProofreadFactor.initShowProofreadResult(ivProofreadResult, resultEntity, isShowProofread);

        // 批改手写(Revise)
        HandWritingView handWritingView = addTextResultAnswerOfReviseArea(item_result_latex, resultEntity,
                                                                          sDefOneLineHeight ,
                                                                          sDefScienceHeight_5Line ,
                                                                          isStuRevise, false, isShowProofread, isHideRevise,
                                                                            strokeShowModeHandle);
        // The pad is built with a one-line floor and a five-line step, and without a last line,
        // since a LaTeX row stays single-line.
        mutableAreaArray.put(answerIndex, handWritingView);

        // 更新到布局
        if (layRootView != null) {
            // With a null root, the row and its pad are still recorded in the arrays, even though
            // nothing is attached.
            layRootView.addView(item_result_latex);
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="做题结果-作答结果-填空题-单行(NO 富文本|Latex)带-段译等批改稿纸 -- 单行添加">

    /**
     * 做题结果-作答结果-填空题-单行(NO 富文本|Latex)带-段译等批改稿纸 -- 单行添加
     *
     * @param layRootView 添加视图的布局
     * @param mutableAreaArray 封装-画板对象
     * @param SparseArrayTextView 封装-添加显示填空题右侧的个数矩形样式[序号对象]
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddTextResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionContent contentQT, int questionSystemType, QTQuestionAnswer answer, QTResultEntity resultEntity, boolean isShowAnswer,
                                               SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView,
                                               boolean isStuRevise, boolean isShowProofread, StrokeShowModeHandler strokeShowModeHandle) {
        // Forwards with isStuReplyRight false into the variant with no hide flag, which decides
        // the pad's visibility from the stroke data alone.
        initAddTextResultAnswer(context, layRootView, contentQT, questionSystemType, answer, resultEntity, isShowAnswer, false, mutableAreaArray, SparseArrayTextView, isStuRevise, isShowProofread, strokeShowModeHandle);
    }

    /**
     * 做题结果-作答结果-填空题-单行(NO 富文本|Latex)带-段译等批改稿纸 -- 单行添加
     *
     * @param layRootView 添加视图的布局
     * @param mutableAreaArray 封装-画板对象
     * @param SparseArrayTextView 封装-添加显示填空题右侧的个数矩形样式[序号对象]
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddTextResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionContent contentQT, int questionSystemType, QTQuestionAnswer answer, QTResultEntity resultEntity, boolean isShowAnswer,
                                               SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView,
                                               boolean isStuRevise, boolean isShowProofread, boolean isHideRevise, StrokeShowModeHandler strokeShowModeHandle) {
        // Forwards with isStuReplyRight false into the variant that also takes the hide flag.
        initAddTextResultAnswer(context, layRootView, contentQT, questionSystemType, answer, resultEntity, isShowAnswer, false, mutableAreaArray, SparseArrayTextView, isStuRevise, isShowProofread, isHideRevise, strokeShowModeHandle);
    }

    /**
     * 做题结果-作答结果-填空题-单行(NO 富文本|Latex)带-段译等批改稿纸 -- 单行添加
     *
     * @param layRootView 添加视图的布局
     * @param mutableAreaArray 封装-画板对象
     * @param SparseArrayTextView 封装-添加显示填空题右侧的个数矩形样式[序号对象]
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddTextResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionContent contentQT, int questionSystemType, QTQuestionAnswer answer, QTResultEntity resultEntity, boolean isShowAnswer, boolean isStuReplyRight,
                                               SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView,
                                               boolean isStuRevise, boolean isShowProofread, StrokeShowModeHandler strokeShowModeHandle) {
        // A null answer or result ends the call before anything is inflated, including the
        // divider.
        if (answer == null || resultEntity == null) {
            return;
        }

        // This index drives the divider, the label and the keys in both arrays.
        int answerIndex = answer.getIndex();

        // The divider goes only above the answer whose index is 0, not above the first answer in
        // list order.
        if (answerIndex == 0) { // 第一个添加1dp 分隔线
            View.inflate(context, R.layout.item_line_1dp, layRootView);
        }

        // The reply is normalized to an empty string before the checks below, so the replacement
        // and the line check never get null from it.
        String stuReply = resultEntity.getStuReply(); // 作答结果 -- 学生作答内容
        stuReply = TextUtils.isEmpty(stuReply) ? "" : stuReply;

        // The correct answer comes from the answer definition, not from the result entity.
        String tchCorrect = answer.getAnswerContent();

        // 出现类型等于 判
        if (questionSystemType == 2) {
            // Subject type 3 sets the flag passed to both replacements, so reply and answer are
            // converted by the same rule.
            boolean isScience = contentQT.getSubjectType() == 3;

            // 替换-判断题答案
            stuReply = QTStringUtils.replaceJudgeAnswer(stuReply, isScience);
            // The replacement happens before isNeedMultiLine below, so the line decision is based
            // on the converted strings.
            tchCorrect = QTStringUtils.replaceJudgeAnswer(tchCorrect, isScience);
        }

        ViewGroup item_result_text;
        TextView tvReplay;

        // Every pad built here shrinks to and grows by five lines; only the starting floor depends
        // on the line decision.
        int updateHeight = sDefScienceHeight_5Line;
        // Starts at one line and is raised to two only when the multi-line layout is chosen.
        int realHeight = sDefOneLineHeight;

        // Both strings feed the choice, so a long correct answer alone can switch the row to the
        // multi-line layout.
        boolean needMultiLine = ProofreadFactor.isNeedMultiLine(stuReply, tchCorrect);

        if (needMultiLine) {
            // The multi-line layout gets a two-line starting floor. The same flag is later passed
            // as isSave, which turns on the pad's last line.
            realHeight = sDefTwoLineHeight;

            // 添加填空题-NO 富文本|Latex -- 多行
            item_result_text = (ViewGroup) View.inflate(context, R.layout.layout_proofread_result_keyboard_multi_line, null);
            // 做题结果-作答结果-作答的内容 -- NO 富文本|Latex -- 多行
            tvReplay = item_result_text.findViewById(R.id.qt_reply_tv);
        }
        else {
            // The single-line layout keeps the one-line floor and no last line.
            item_result_text = (ViewGroup) View.inflate(context, R.layout.layout_proofread_result_keyboard_one_line, null);
            tvReplay = item_result_text.findViewById(R.id.qt_reply_tv);
        }

        // 添加显示填空题右侧的个数矩形样式
        TextView tvNum = item_result_text.findViewById(R.id.qt_num_rb);
        // 添加-批注
        ImageView ivProofreadResult = item_result_text.findViewById(R.id.qt_proofread_result_iv);
        TextView tvRightAnswer = item_result_text.findViewById(R.id.qt_right_answer_tv);

        // Cleared first, then setRepeatReviseNumStyle sets the selected state from the two redo
        // flags.
        tvNum.setSelected(false);
        // One-based label: index 2 shows 3.
        tvNum.setText(String.valueOf((answerIndex + 1)));
        // Overwrites any earlier label stored for the same index.
        SparseArrayTextView.put(answerIndex, tvNum); // 序号labels

        // 重做状态
        setRepeatReviseNumStyle(tvNum, resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise());

        // 批改-批注
        ProofreadFactor.initShowProofreadResult(ivProofreadResult, resultEntity, isShowProofread);

        // 稿纸(Revise)
        HandWritingView handWritingView = addTextResultAnswerOfReviseArea(item_result_text, resultEntity,
                                                                          realHeight,
                                                                          updateHeight,
                                                                          isStuRevise, needMultiLine, isShowProofread, strokeShowModeHandle);
        // The pad is recorded whether or not it ends up visible, so the caller may get a pad that
        // is hidden.
        mutableAreaArray.put(answerIndex, handWritingView);

        // 正确答案
        QTRightAnswerFactor.initShowRightAnswer(tvRightAnswer, tchCorrect, isShowAnswer, isStuReplyRight);
        // 学生作答内容
        tvReplay.setText(String.format(Locale.CHINA, "学生: %s", stuReply));
        // 添加到布局
        if (layRootView != null) {
            // The row is attached last, after every child view is filled in.
            layRootView.addView(item_result_text);
        }
    }


    /**
     * 做题结果-作答结果-填空题-单行(NO 富文本|Latex)带-段译等批改稿纸 -- 单行添加
     *
     * @param layRootView 添加视图的布局
     * @param mutableAreaArray 封装-画板对象
     * @param SparseArrayTextView 封装-添加显示填空题右侧的个数矩形样式[序号对象]
     * @param isStuRevise                    是否学生端批注
     */
    public static void initAddTextResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionContent contentQT, int questionSystemType, QTQuestionAnswer answer, QTResultEntity resultEntity, boolean isShowAnswer, boolean isStuReplyRight,
                                               SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView,
                                               boolean isStuRevise, boolean isShowProofread, boolean isHideRevise, StrokeShowModeHandler strokeShowModeHandle) {
        // Same null guard as the other variants: nothing is inflated and neither array is touched.
        if (answer == null || resultEntity == null) {
            return;
        }

        // The index keys the divider, the label and both arrays.
        int answerIndex = answer.getIndex();

        // The divider is inflated into the root only for index 0; with a null root it is dropped.
        if (answerIndex == 0) { // 第一个添加1dp 分隔线
            View.inflate(context, R.layout.item_line_1dp, layRootView);
        }

        // Null or empty replies become empty strings, so the judge conversion and the line check
        // both get a non-null value.
        String stuReply = resultEntity.getStuReply(); // 作答结果 -- 学生作答内容
        stuReply = TextUtils.isEmpty(stuReply) ? "" : stuReply;

        // The answer text is taken from the answer definition and converted together with the
        // reply when needed.
        String tchCorrect = answer.getAnswerContent();

        // 出现类型等于 判
        if (questionSystemType == 2) {
            // One isScience flag is shared by both conversions, so reply and answer are treated
            // the same way.
            boolean isScience = contentQT.getSubjectType() == 3;

            // 替换-判断题答案
            stuReply = QTStringUtils.replaceJudgeAnswer(stuReply, isScience);
            // The conversion comes before the multi-line check, which must see the converted text.
            tchCorrect = QTStringUtils.replaceJudgeAnswer(tchCorrect, isScience);
        }

        ViewGroup item_result_text;
        TextView tvReplay;

        // The five-line height is fixed here as both the shrink floor and the grow step.
        int updateHeight = sDefScienceHeight_5Line;
        // One line by default; multi-line rows raise it to two below.
        int realHeight = sDefOneLineHeight;

        // The decision takes both the reply and the correct answer into account.
        boolean needMultiLine = ProofreadFactor.isNeedMultiLine(stuReply, tchCorrect);

        if (needMultiLine) {
            // A two-line start, and the multi-line flag is passed on to draw the pad's last line.
            realHeight = sDefTwoLineHeight;

            // 添加填空题-NO 富文本|Latex -- 多行
            item_result_text = (ViewGroup) View.inflate(context, R.layout.layout_proofread_result_keyboard_multi_line, null);
            // 做题结果-作答结果-作答的内容 -- NO 富文本|Latex -- 多行
            tvReplay = item_result_text.findViewById(R.id.qt_reply_tv);
        }
        else {
            // The single-line layout; the pad starts at one line.
            item_result_text = (ViewGroup) View.inflate(context, R.layout.layout_proofread_result_keyboard_one_line, null);
            tvReplay = item_result_text.findViewById(R.id.qt_reply_tv);
        }

        // 添加显示填空题右侧的个数矩形样式
        TextView tvNum = item_result_text.findViewById(R.id.qt_num_rb);
        // 添加-批注
        ImageView ivProofreadResult = item_result_text.findViewById(R.id.qt_proofread_result_iv);
        TextView tvRightAnswer = item_result_text.findViewById(R.id.qt_right_answer_tv);

        // Cleared first so that only the redo style below can select it.
        tvNum.setSelected(false);
        // One-based: index 0 shows 1.
        tvNum.setText(String.valueOf((answerIndex + 1)));
        // Kept by index for the caller; a duplicate index replaces the earlier label.
        SparseArrayTextView.put(answerIndex, tvNum); // 序号labels

        // 重做状态
        setRepeatReviseNumStyle(tvNum, resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise());

        // 批改-批注
        ProofreadFactor.initShowProofreadResult(ivProofreadResult, resultEntity, isShowProofread);

        // 稿纸(Revise)
        HandWritingView handWritingView = addTextResultAnswerOfReviseArea(item_result_text, resultEntity,
                                                                          realHeight,
                                                                          updateHeight,
                                                                          isStuRevise, needMultiLine, isShowProofread, isHideRevise, strokeShowModeHandle);
        // Here the hide flag reaches the pad builder, so the pad can be hidden even when it has
        // strokes.
        mutableAreaArray.put(answerIndex, handWritingView);

        // 正确答案
        QTRightAnswerFactor.initShowRightAnswer(tvRightAnswer, tchCorrect, isShowAnswer, isStuReplyRight);
        // 学生作答内容
        tvReplay.setText(String.format(Locale.CHINA, "学生: %s", stuReply));
        // 添加到布局
        if (layRootView != null) {
            // Without a root the row is not attached, but the two arrays already point into it.
            layRootView.addView(item_result_text);
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="批改框架 -- 特殊处理-部分视图的展示样式等">

    /**
     * 设置批改状态样式
     */
    public static void setReviseStateStyle(Context context, YzyReviseStateViewBean stateViewBean) {
        // A null bean is ignored, and so is a bean missing the background, the icon or the text
        // view.
        if (stateViewBean == null) {
            return;
        }

        LinearLayout llReviseStateBg = stateViewBean.llReviseStateBg;
        ImageView ivReviseStateIcon = stateViewBean.ivReviseStateIcon;
        TextView tvReviseStateText = stateViewBean.tvReviseStateText;
        ImageView ivExpandState = stateViewBean.ivExpandState;
        TextView tvResetRevise = stateViewBean.tvResetRevise;
        ExpandOrCollapseClickAreView llReviseStateClickAre = stateViewBean.llReviseStateClickAre;

        // Only these three are checked. The switch below also uses the tap area, and its fallback
        // branch reads the expand icon and the reset link, so these must be set in the bean too.
        if (llReviseStateBg == null || ivReviseStateIcon == null || tvReviseStateText == null) {
            return;
        }

        ReviseItemStateEnum reviseItemStateEnum = stateViewBean.reviseItemStateEnum;

        // A null state falls back to UN_NEED_REVISE. That state is not one of the two handled
        // cases, so it takes the default branch and hides the badge.
        if (reviseItemStateEnum == null) {
            reviseItemStateEnum = ReviseItemStateEnum.UN_NEED_REVISE;
        }

        // Each case sets every visual property, so calling this again with a new state fully
        // restyles a bar built earlier.
        switch (reviseItemStateEnum) {
            // The tap area is made visible again here, since an earlier default-branch call may
            // have hidden it.
            case UN_REVISE: // 未批
                llReviseStateClickAre.setVisibility(View.VISIBLE);
                llReviseStateBg.setVisibility(View.VISIBLE);
                llReviseStateBg.setBackgroundResource(R.drawable.shape_border_fd945f);
                ivReviseStateIcon.setImageResource(R.mipmap.ic_dingzhen_weiwancheng);
                tvReviseStateText.setText(context.getString(R.string.un_revise));
                tvReviseStateText.setTextColor(ContextCompat.getColor(context, R.color.color_fd945f));
                break;
            // Same steps as the unmarked case, with the other border, icon, text and colour.
            case REVISED: // 已批
                llReviseStateClickAre.setVisibility(View.VISIBLE);
                llReviseStateBg.setVisibility(View.VISIBLE);
                llReviseStateBg.setBackgroundResource(R.drawable.shape_border_14c49b);
                ivReviseStateIcon.setImageResource(R.mipmap.ic_dingzhen_wancheng);
                tvReviseStateText.setText(context.getString(R.string.revised));
                tvReviseStateText.setTextColor(ContextCompat.getColor(context, R.color.color_14c49b));
                break;
            // Any other state hides the badge itself. The tap area stays visible unless, as
            // checked below, nothing else in it is visible either.
            default:
                // Only the badge is hidden, so an expand icon or reset link in the same area can
                // still be tapped.
                llReviseStateBg.setVisibility(View.GONE);

                // For example, with the expand icon visible and the reset link hidden, the tap
                // area stays; with both hidden it is gone.
                if (ivExpandState.getVisibility() != View.VISIBLE && tvResetRevise.getVisibility() != View.VISIBLE) // 展开箭头 && 重新批改同时不显示则点击区域也隐藏
                    llReviseStateClickAre.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 重做状态
     */
    public static void setRepeatReviseNumStyle(TextView tvNum, boolean isRepeatRevise) {
        // The background and the selected state are set together, and the selected state chooses
        // which state of the selector drawable is drawn.
        if (isRepeatRevise) {
            tvNum.setBackgroundResource(R.drawable.question_number_bg_selector_fd945f);
            tvNum.setSelected(true);
        }
        else {
            // Restores the default selector and clears the selected state, so a reused label does
            // not keep the redo look.
            tvNum.setBackgroundResource(R.drawable.qt_question_number_bg_selector);
            tvNum.setSelected(false);
        }
    }

    /**
     * 批改框架 -- 结果页添加填空题作答结果 -- 批注区域(作答结果的序号框选)
     *
     * @param layResultItem 作答结果对象布局
     * @param resultEntity 作答结果数据
     * @param origionHeight 动态调整最小高度
     * @param updateHeight 对应题型画板的最小高度
     * @param isStuRevise                    是否学生端批注
     * @param isSave                         是否显示最后一行线
     * @param isShowProofread                是否禁用删除、增加按钮
     */
    private static HandWritingView addTextResultAnswerOfReviseArea(ViewGroup layResultItem, QTResultEntity resultEntity, int origionHeight, int updateHeight, boolean isStuRevise, boolean isSave, boolean isShowProofread,
                                                                   StrokeShowModeHandler strokeShowModeHandle) {
        // Sets up the handwriting pad of one blank row. It picks the pen and the stroke data by
        // which side is marking, sets the floor and starting height from the stroke heights,
        // decides whether the area is shown, wires the add and delete buttons, and refits the pad
        // after attach.
        HandWritingBgFrameLayout layReviseArea = layResultItem.findViewById(R.id.qt_write_root_fl);
        View lineView = layResultItem.findViewById(R.id.qt_line_view);

        // bottom
        HandWritingView hwBottomHandWriting = layResultItem.findViewById(R.id.qt_tch_correct_revise_bg_hw);
        // center
        HandWritingView hwHandWriting = layResultItem.findViewById(R.id.qt_stu_revise_hw);
        LinearLayout llAddDeleteRoot = layResultItem.findViewById(R.id.add_subtract_root_ll);
        ImageView ivDeleteWrite = layResultItem.findViewById(R.id.qt_subtract_btn);
        ImageView ivAddWrite = layResultItem.findViewById(R.id.qt_add_btn);

        // isSave receives the caller's multi-line flag, so only multi-line rows draw the last
        // line.
        layReviseArea.setHasLastLine(isSave);
        // The bottom layer only displays strokes, so writing is turned off and input goes to the
        // top pad.
        hwBottomHandWriting.closeHandWrite();
        boolean isShow; // 稿纸编辑区域是否显示

        // In the student branch the bottom layer is measured against the student's revise data and
        // the top pad against the teacher's correction; the teacher branch does the opposite.
        if (isStuRevise) { // 学生端批注
            llAddDeleteRoot.setVisibility(View.VISIBLE);
            // 设置笔
            QTHWHelper.resetHW(hwHandWriting, QTConstants.PenColor.RED, QTConstants.PenColor.RED);
            // 批改笔迹数据
            String stuReviseData = resultEntity.getStuReviseData();
            // Only read here, for the pad's starting height and the show decision.
            String tchCorrect = resultEntity.getTchCorrect();

            // 稿纸高度
            if (!TextUtils.isEmpty(stuReviseData)) {
                // The floor only rises: for example, a one-line floor of 112 and a bottom stroke
                // height of 300 give 300. With empty data the floor is unchanged.
                origionHeight = Math.max(origionHeight, HWHandWritingViewHelper.getHandWriteViewByStroke(hwBottomHandWriting, stuReviseData, origionHeight, false));
            }

            // Sets the raised floor before the starting height is measured against it.
            hwHandWriting.setMinimumHeight(origionHeight);
            // 默认画板高度
            int initReviseDefHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(hwHandWriting, tchCorrect, origionHeight, false);
            // The starting height is at least the floor and goes through getReallyHeight before it
            // is applied.
            QTHandWriteViewFactor.resetHandWritingHeight(hwHandWriting, YzyHeightUtils.getReallyHeight(initReviseDefHeight));

            // 更新-稿纸选择器数据
            QTHandWriteViewFactor.addHWChangedAndGeometryListener(hwHandWriting, resultEntity, 1026);

            // Passes the student's revise data first and the teacher's correction second; the
            // teacher branch swaps these two.
            isShow = HandWriteViewFactor.showHandWritingArea(resultEntity, stuReviseData, tchCorrect);
        }
        else { // 老师端批注
            // 设置笔
            QTHWHelper.resetHW(hwHandWriting, QTConstants.PenColor.VIOLET, QTConstants.PenColor.VIOLET);
            // 批改笔迹数据
            String tchCorrect = resultEntity.getTchCorrect();
            String stuReviseData = resultEntity.getStuReviseData();

            // 稿纸高度
            if (!TextUtils.isEmpty(tchCorrect)) {
                origionHeight = Math.max(origionHeight, HWHandWritingViewHelper.getHandWriteViewByStroke(hwBottomHandWriting, tchCorrect, origionHeight, false));
            }

            hwHandWriting.setMinimumHeight(origionHeight);
            // 默认画板高度
            int initReviseDefHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(hwHandWriting, stuReviseData, origionHeight, false);
            QTHandWriteViewFactor.resetHandWritingHeight(hwHandWriting, YzyHeightUtils.getReallyHeight(initReviseDefHeight));

            // 更新-稿纸选择器数据
            QTHandWriteViewFactor.addHWChangedAndGeometryListener(hwHandWriting, resultEntity, 516);

            // The button row is made visible in both branches, so only the enabled state further
            // down can turn the buttons off.
            llAddDeleteRoot.setVisibility(View.VISIBLE);
            // The same check as the student branch, with the two stroke strings swapped.
            isShow = HandWriteViewFactor.showHandWritingArea(resultEntity, tchCorrect, stuReviseData);

            // 笔顺显示模式处理
            if (isShow) {
                // Stroke show mode is applied only on the teacher side and only when the area is
                // shown.
                StrokeShowModeHelper.handleSimple(strokeShowModeHandle, resultEntity, hwBottomHandWriting, hwHandWriting);
            }
        }

        // Copied to a final local because origionHeight may have been reassigned above, and Java
        // lambdas can capture only effectively final locals.
        final int defOriginMinHeight = origionHeight;

        // 显示
        if (isShow) {
            // The separator line is shown or hidden together with the area.
            layReviseArea.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        else {
            layReviseArea.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // 删除
        ivDeleteWrite.setOnClickListener(view -> {
            // Reads the strokes at tap time, so the limit follows what is on the pad now, not at
            // build time.
            String strokes = hwHandWriting.getStrokes();

            // Element 1 is taken as the stroke height; a value that is not positive becomes -1, so
            // the floor wins the max.
            int[] tchCorrectMaxHeight = HandWritingViewHelper.getHeights(strokes);
            int maxHeight;
            // For example, strokes at 500 and a floor of 224 give a limit of 500; with no strokes
            // the limit is 224.
            if (tchCorrectMaxHeight[1] > 0) maxHeight = tchCorrectMaxHeight[1];
            else maxHeight = -1;

            // 最大高度(笔迹高度 || 原稿纸高度)
            maxHeight = Math.max(maxHeight, defOriginMinHeight);

            // Checks the pad's current strokes against the stored data of the marking side, using
            // the same check that decided the first visibility.
            boolean isEmptyStrokes = isStuRevise ? !HandWriteViewFactor.showHandWritingArea(resultEntity, resultEntity.getStuReviseData(), strokes) :
                                     !HandWriteViewFactor.showHandWritingArea(resultEntity, resultEntity.getTchCorrect(), strokes);
            // Asks whether the pad can still shrink above the five-line step without going below
            // the limit.
            boolean checkMinHeight = HandWriteViewFactor.canSubtractWriteArea(hwHandWriting, updateHeight, maxHeight);

            // 无笔迹且不能再缩小时隐藏稿纸区域
            if (isEmptyStrokes && !checkMinHeight) {
                // When nothing is written and no more shrinking is allowed, the area is hidden.
                // The next add tap brings it back.
                layReviseArea.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            else {
                // Otherwise the pad shrinks, bounded by the five-line step and the stroke-or-floor
                // limit.
                HandWriteViewFactor.subtractWriteAreaByMinHeight(hwHandWriting, updateHeight, maxHeight);
            }
        });
        // 增加
        ivAddWrite.setOnClickListener(view -> {
            // When the area is hidden, a tap only reveals it at its current size; later taps grow
            // the pad.
            if (layReviseArea.getVisibility() != View.VISIBLE) {
                layReviseArea.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
            else {
                // Grows the visible pad by passing the five-line height.
                HandWriteViewFactor.addWriteArea(hwHandWriting, updateHeight);
            }
        });

        // Runs on every attach of the area, so scrolling a row back into view refits the pad each
        // time.
        layReviseArea.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posted so that it runs after the layout pass, when the measured heights are
                // filled in.
                hwHandWriting.post(() -> {
                    // Reads the area's height as the parent measured it, which may exceed the
                    // height the pad reports.
                    int rootFlHeight = layReviseArea.getMeasuredHeight();
                    int handWritingHeight = hwHandWriting.getmHeight();
                    // The max is computed first but used only after the guard below passes.
                    int logMaxRealHeight = Math.max(rootFlHeight, handWritingHeight);
                    // If either height is not yet positive, the pad is left as it is.
                    if (rootFlHeight <= 0 || handWritingHeight <= 0) return;

                    // A non-positive result from getReallyHeight leaves the pad unchanged.
                    int reallyHeightFinal = YzyHeightUtils.getReallyHeight(logMaxRealHeight);
                    if (reallyHeightFinal > 0) {
                        QTHandWriteViewFactor.resetHandWritingHeight(hwHandWriting, reallyHeightFinal);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // 禁用删除 、增加按钮
        if (isShowProofread) {
            // Runs after the listeners are attached, so a true isShowProofread leaves both buttons
            // present but unable to deliver taps.
            ivDeleteWrite.setEnabled(false);
            ivAddWrite.setEnabled(false);
        }
        // Returns the top pad, the one the caller reads new strokes from.
        return hwHandWriting;
    }

    /**
     * 批改框架 -- 结果页添加填空题作答结果 -- 批注区域(作答结果的序号框选)
     *
     * @param layResultItem 作答结果对象布局
     * @param resultEntity 作答结果数据
     * @param origionHeight 动态调整最小高度
     * @param updateHeight 对应题型画板的最小高度
     * @param isStuRevise                    是否学生端批注
     * @param isSave                         是否显示最后一行线
     * @param isShowProofread                是否禁用删除、增加按钮
     * @param isHideRevise                   是否隐藏稿纸区域
     */
    private static HandWritingView addTextResultAnswerOfReviseArea(ViewGroup layResultItem, QTResultEntity resultEntity, int origionHeight, int updateHeight, boolean isStuRevise, boolean isSave, boolean isShowProofread, boolean isHideRevise,
                                                                   StrokeShowModeHandler strokeShowModeHandle) {
        // Same setup as the variant above, except that isHideRevise can hide the area, and the
        // buttons are enabled or disabled to match the area's visibility.
        HandWritingBgFrameLayout layReviseArea = layResultItem.findViewById(R.id.qt_write_root_fl);
        View lineView = layResultItem.findViewById(R.id.qt_line_view);

        // bottom
        HandWritingView hwBottomHandWriting = layResultItem.findViewById(R.id.qt_tch_correct_revise_bg_hw);
        // center
        HandWritingView hwHandWriting = layResultItem.findViewById(R.id.qt_stu_revise_hw);
        LinearLayout llAddDeleteRoot = layResultItem.findViewById(R.id.add_subtract_root_ll);
        ImageView ivDeleteWrite = layResultItem.findViewById(R.id.qt_subtract_btn);
        ImageView ivAddWrite = layResultItem.findViewById(R.id.qt_add_btn);

        // Multi-line rows pass true here and get the last line.
        layReviseArea.setHasLastLine(isSave);
        // The bottom layer is display-only; the top pad takes input.
        hwBottomHandWriting.closeHandWrite();
        boolean isShow; // 稿纸编辑区域是否显示

        // As above, the two sides swap which stroke string measures the bottom layer and which
        // sets the pad's starting height.
        if (isStuRevise) { // 学生端批注
            llAddDeleteRoot.setVisibility(View.VISIBLE);
            // 设置笔
            QTHWHelper.resetHW(hwHandWriting, QTConstants.PenColor.RED, QTConstants.PenColor.RED);
            // 批改笔迹数据
            String stuReviseData = resultEntity.getStuReviseData();
            // Read only for the starting height and the show check.
            String tchCorrect = resultEntity.getTchCorrect();

            // 稿纸高度
            if (!TextUtils.isEmpty(stuReviseData)) {
                // The floor can only grow; empty revise data leaves it at the caller's one- or
                // two-line value.
                origionHeight = Math.max(origionHeight, HWHandWritingViewHelper.getHandWriteViewByStroke(hwBottomHandWriting, stuReviseData, origionHeight, false));
            }

            // The floor is set first, so the starting height below is measured against it.
            hwHandWriting.setMinimumHeight(origionHeight);
            // 默认画板高度
            int initReviseDefHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(hwHandWriting, tchCorrect, origionHeight, false);
            // The measured starting height goes through getReallyHeight before it is applied.
            QTHandWriteViewFactor.resetHandWritingHeight(hwHandWriting, YzyHeightUtils.getReallyHeight(initReviseDefHeight));

            // 更新-稿纸选择器数据
            QTHandWriteViewFactor.addHWChangedAndGeometryListener(hwHandWriting, resultEntity, 1026);

            // The student side checks its own revise data first and the teacher's correction
            // second.
            isShow = HandWriteViewFactor.showHandWritingArea(resultEntity, stuReviseData, tchCorrect);
        }
        else { // 老师端批注
            // 设置笔
            QTHWHelper.resetHW(hwHandWriting, QTConstants.PenColor.VIOLET, QTConstants.PenColor.VIOLET);
            // 批改笔迹数据
            String tchCorrect = resultEntity.getTchCorrect();
            // Read for the pad's starting height and the show check.
            String stuReviseData = resultEntity.getStuReviseData();

            // 稿纸高度
            if (!TextUtils.isEmpty(tchCorrect)) {
                // The floor rises to the height of the teacher's correction strokes when there are
                // any.
                origionHeight = Math.max(origionHeight, HWHandWritingViewHelper.getHandWriteViewByStroke(hwBottomHandWriting, tchCorrect, origionHeight, false));
            }

            // Applied before the starting height is measured.
            hwHandWriting.setMinimumHeight(origionHeight);
            // 默认画板高度
            int initReviseDefHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(hwHandWriting, stuReviseData, origionHeight, false);
            // Uses the student's revise strokes, at a floor of the raised minimum.
            QTHandWriteViewFactor.resetHandWritingHeight(hwHandWriting, YzyHeightUtils.getReallyHeight(initReviseDefHeight));

            // 更新-稿纸选择器数据
            QTHandWriteViewFactor.addHWChangedAndGeometryListener(hwHandWriting, resultEntity, 516);

            // The row is made visible; whether the buttons work is decided by the enabled states
            // below.
            llAddDeleteRoot.setVisibility(View.VISIBLE);
            // The stroke strings are passed in the reverse order of the student branch.
            isShow = HandWriteViewFactor.showHandWritingArea(resultEntity, tchCorrect, stuReviseData);

            // 笔顺显示模式处理
            if (isShow) {
                // Stroke show mode is applied only on the teacher side, when the stroke check says
                // the area is shown, even if isHideRevise hides it afterwards.
                StrokeShowModeHelper.handleSimple(strokeShowModeHandle, resultEntity, hwBottomHandWriting, hwHandWriting);
            }
        }

        // A final copy, so the delete handler can capture the possibly raised floor.
        final int defOriginMinHeight = origionHeight;

        // 显示
        if (isShow && !isHideRevise) {
            // The area, the line and both buttons are turned on only when the stroke check passes
            // and isHideRevise is false.
            layReviseArea.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            ivDeleteWrite.setEnabled(true);
            ivAddWrite.setEnabled(true);
        }
        else {
            // A hidden area also gets disabled buttons, so the add handler's reveal path is not
            // reachable by a tap while this state lasts.
            layReviseArea.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            ivDeleteWrite.setEnabled(false);
            ivAddWrite.setEnabled(false);
        }

        // 删除
        ivDeleteWrite.setOnClickListener(view -> {
            // The current strokes are read when the delete tap happens.
            String strokes = hwHandWriting.getStrokes();

            // Element 1 is used as the stroke height; a non-positive value becomes -1, so the
            // floor applies.
            int[] tchCorrectMaxHeight = HandWritingViewHelper.getHeights(strokes);
            int maxHeight;
            if (tchCorrectMaxHeight[1] > 0) maxHeight = tchCorrectMaxHeight[1];
            else maxHeight = -1;

            // 最大高度(笔迹高度 || 原稿纸高度)
            maxHeight = Math.max(maxHeight, defOriginMinHeight);

            // The emptiness test compares the pad's strokes with the stored data of whichever side
            // is marking.
            boolean isEmptyStrokes = isStuRevise ? !HandWriteViewFactor.showHandWritingArea(resultEntity, resultEntity.getStuReviseData(), strokes) :
                                     !HandWriteViewFactor.showHandWritingArea(resultEntity, resultEntity.getTchCorrect(), strokes);
            // True while the pad can still shrink above both the five-line step and the
            // stroke-or-floor limit.
            boolean checkMinHeight = HandWriteViewFactor.canSubtractWriteArea(hwHandWriting, updateHeight, maxHeight);

            // 无笔迹且不能再缩小时隐藏稿纸区域
            if (isEmptyStrokes && !checkMinHeight) {
                // With no strokes and no room to shrink, the area and its line are hidden instead.
                layReviseArea.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            else {
                // Otherwise it shrinks, bounded by the same two limits.
                HandWriteViewFactor.subtractWriteAreaByMinHeight(hwHandWriting, updateHeight, maxHeight);
            }
        });
        // 增加
        ivAddWrite.setOnClickListener(view -> {
            // A hidden area is only revealed by the first tap; growing starts with the next one.
            if (layReviseArea.getVisibility() != View.VISIBLE) {
                layReviseArea.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
            else {
                // The five-line height is passed as the grow step.
                HandWriteViewFactor.addWriteArea(hwHandWriting, updateHeight);
            }
        });

        // Refits the pad after each attach, as in the variant above.
        layReviseArea.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posted to run after layout, when measured heights exist.
                hwHandWriting.post(() -> {
                    // The height the parent measured for the area, compared below with the pad's
                    // own height.
                    int rootFlHeight = layReviseArea.getMeasuredHeight();
                    int handWritingHeight = hwHandWriting.getmHeight();
                    int logMaxRealHeight = Math.max(rootFlHeight, handWritingHeight);
                    // Skipped while either height is still zero, which is the case before the
                    // first layout.
                    if (rootFlHeight <= 0 || handWritingHeight <= 0) return;

                    // Only a positive adjusted height is applied.
                    int reallyHeightFinal = YzyHeightUtils.getReallyHeight(logMaxRealHeight);
                    if (reallyHeightFinal > 0) {
                        QTHandWriteViewFactor.resetHandWritingHeight(hwHandWriting, reallyHeightFinal);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // 禁用删除 、增加按钮
        if (isShowProofread) {
            // Runs after the visibility step, so a true isShowProofread disables both buttons even
            // when the area is shown.
            ivDeleteWrite.setEnabled(false);
            ivAddWrite.setEnabled(false);
        }
        // Returns the top pad whether the area is visible or hidden.
        return hwHandWriting;
    }

    // </editor-fold>

    // </editor-fold>

    /**
     * 批改框架 -- 结果页添加答案
     *
     * @param mutableAreaArray               批注区域
     * @param SparseArrayTextView            序号labels
     * @param isStuRevise                    是否学生端批改
     */
    public static void initAddResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionAnswer answer, QTResultEntity resultEntity, QTQuestion qtQuestion,
                                           SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView, boolean isStuRevise, StrokeShowModeHandler strokeShowModeHandler) {
        // Forwards with isStuReplyRight, isShowProofread and isHideRevise all set to false.
        initAddResultAnswer(context, layRootView, answer, resultEntity, qtQuestion, false, mutableAreaArray, SparseArrayTextView, isStuRevise, false, false,strokeShowModeHandler);
    }

    /**
     * 批改框架 -- 结果页添加答案
     *
     * @param mutableAreaArray               批注区域
     * @param SparseArrayTextView            序号labels
     * @param isStuRevise                    是否学生端批改
     */
    public static void initAddResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionAnswer answer, QTResultEntity resultEntity, QTQuestion qtQuestion,
                                           SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView,
                                           boolean isStuRevise, boolean isShowProofread, boolean isHideRevise, StrokeShowModeHandler strokeShowModeHandle) {
        // Forwards with isStuReplyRight set to false, keeping the caller's proofread and hide
        // flags.
        initAddResultAnswer(context, layRootView, answer, resultEntity, qtQuestion, false, mutableAreaArray, SparseArrayTextView, isStuRevise, isShowProofread, isHideRevise, strokeShowModeHandle);
    }

    /**
     * 批改框架 -- 结果页添加答案
     *
     * @param mutableAreaArray               批注区域
     * @param SparseArrayTextView            序号labels
     * @param isStuRevise                    是否学生端批改
     */
    public static void initAddResultAnswer(Context context, @Nullable ViewGroup layRootView, QTQuestionAnswer answer, QTResultEntity resultEntity, QTQuestion qtQuestion, boolean isStuReplyRight,
                                           SparseArray<HandWritingView> mutableAreaArray, SparseArray<TextView> SparseArrayTextView, boolean isStuRevise, boolean isShowProofread, boolean isHideRevise, StrokeShowModeHandler strokeShowModeHandle) {

        // 填空题 -- (Latex) -- 单行
        boolean isLatex = answer.getAnswerContentType() == 7;

        // Content type 7 takes the LaTeX row. The other path reads content and system type from
        // qtQuestion's entity, so the caller must pass a question whose entity and content are not
        // null.
        if (isLatex) {

            // 做题结果-作答结果-填空题-(Latex) -- 单行添加
            initAddLatexResultAnswer(context, layRootView, answer, resultEntity, qtQuestion.getTextSize(), qtQuestion.isShowAnswer(), isStuReplyRight, mutableAreaArray, SparseArrayTextView, isStuRevise, isShowProofread, isHideRevise, strokeShowModeHandle);
        }
        else {
            // 做题结果-作答结果-填空题-单行(NO 富文本|Latex) -- 单行添加
            initAddTextResultAnswer(context, layRootView, qtQuestion.getQTQuestionEntity().getQuestionContent(), qtQuestion.getQTQuestionEntity().getQuestionContent().getQuestionSystemType(), answer, resultEntity, qtQuestion.isShowAnswer(), isStuReplyRight, mutableAreaArray, SparseArrayTextView, isStuRevise, isShowProofread, isHideRevise, strokeShowModeHandle);
        }
    }

    /**
     * 离线作业，学生答案照片添加
     */
    public static void initOfflineStuAnswerView(Context context, ViewGroup rootView, boolean isStuRevise, boolean isTeacherRevise, List<String> urlList, OnSceneListener onSceneListener) {
        // A null or empty list adds nothing and creates no view.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        // A new view per call; repeated calls add one more photo view each time.
        WorkBookOfflineStuAnswerView autoRevisedOfflineStuAnswerView = new WorkBookOfflineStuAnswerView(context);

        // Added before the listener and the data are set. Unlike the other builders, the root here
        // is required and is not checked for null.
        rootView.addView(autoRevisedOfflineStuAnswerView);
        // A tap sends the photo's position and URL on to the listener if one is set; otherwise the
        // tap is dropped.
        autoRevisedOfflineStuAnswerView.setOnClickOfflineStuAnswerViewListener((position, answerUrl) -> {
            if (onSceneListener != null) {
                onSceneListener.onClickReviewImage(position, answerUrl);
            }
        });
        // Starts at position 0 with the whole list. The student flag becomes 1 when set and 0
        // otherwise, and the teacher flag and a false value are passed unchanged.
        autoRevisedOfflineStuAnswerView.updateAnswerUrlList(0, urlList, isStuRevise ? 1 : 0, isTeacherRevise, false);
    }

}
