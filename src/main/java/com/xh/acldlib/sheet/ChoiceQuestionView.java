/*
 * Renders one choice question on an answer sheet: a number label, up to twelve option images A to
 * L, a skip marker, a judge icon and a compact summary of the student's reply. init inflates the
 * layout and builds the maps from view id to option and from option to drawable, and setData must
 * run before clicks do anything, because it stores the scene and bean that onClick and onLongClick
 * read. setData sets each option's visibility from the option count and then picks drawables and
 * listeners by scene. onClick treats the selected flags on the option views as the truth, reads
 * them back through getSelectData and writes the result into the bean as the student reply
 * (doWork) or the answer (edit).
 */
package com.xh.acldlib.sheet;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.acldlib.R;
import com.xh.acldlib.event.TitleScoreSonEvent;
import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.sheet.bean.SheetParsingBean;
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean;
import com.xh.acldlib.sheet.bean.SheetQuestionBean;
import com.xh.acldlib.sheet.bean.SheetQuestionChoiceItem;
import com.xh.acldlib.sheet.bean.SheetQuestionType;
import com.xh.acldlib.sheet.bean.SheetScene;
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.wrapper.ViewExtendKt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ChoiceQuestionView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private View rootView;
    private TextView tvNum;//题目序号
    private TextView tvSmartNum;//智归整理的材料子序号
    private ImageView ivWeike;//微课标识
    private TextView tvSkip;//标记了"跳做"
    /**
     * Overlay shown only in edit mode; while it is visible, clicks on it toggle whole-question
     * selection and long clicks are refused.
     */
    private View flMask;
    /**
     * Selection frame over the question, shown or hidden by setSelectedByEdit to mirror the bean's
     * selected flag.
     */
    private View flSelectView;
    /**
     * Container of the three summary images, visible only in the scroll-paper and single-grading
     * scenes.
     */
    private View rlResult;
    private ImageView ivJudgeResult;//批阅结果
    private TextView tvAnswer;//显示正确答案
    private ImageView imageView1;//选中的A、B等选项次序
    private ImageView imageView2;//选中的A、B等选项次序
    private ImageView imageView3;//选中的A、B等选项次序

    private SheetCallback sheetCallback;
    private IInternalCallback internalCallback;
    /**
     * Scene from the last setData; onClick, onLongClick and setEdit branch on it, and it stays
     * null until setData runs.
     */
    private SheetScene sheetScene = null;
    /**
     * Bean from the last setData; onClick writes the answer or student reply back into this same
     * object.
     */
    private SheetQuestionBean mBean;
    private boolean mShowAnswer = false;//展示答案

    /**
     * Option letter to its ImageView, filled in init; isViewNull expects exactly 12 non-null
     * entries here.
     */
    private final Map<SheetQuestionChoiceItem, ImageView> viewMap = new HashMap<>();
    /**
     * Reverse lookup from a clicked view's id to its option letter; onClick uses a null result to
     * tell option clicks from other clicks.
     */
    private final Map<Integer, SheetQuestionChoiceItem> resIdMap = new HashMap<>();
    //常规,编辑模式下默认的勾选题目，滚动试卷
    private final Map<SheetQuestionChoiceItem, Integer> normalMap = new HashMap<>();
    //编辑模式下未选中选项的图片
    private final Map<SheetQuestionChoiceItem, Integer> noBorderWriteMap = new HashMap<>();
    //红色勾选题目，编辑模式，打分模式，详情，全员打分
    private final Map<SheetQuestionChoiceItem, Integer> redMap = new HashMap<>();
    //蓝色勾选题目，做题，滚动试卷，单题批阅
    private final Map<SheetQuestionChoiceItem, Integer> blueMap = new HashMap<>();
    //白底蓝色勾选题目，滚动试卷，单题批阅
    private final Map<SheetQuestionChoiceItem, Integer> blueBorderMap = new HashMap<>();

    /**
     * Each constructor runs init, so views and maps are ready once construction ends.
     */
    public ChoiceQuestionView(Context context) {
        super(context);
        init();
    }

    public ChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChoiceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Twelve ids map to twelve letters, matching the twelve ImageViews looked up below.
        resIdMap.put(R.id.iv_a, SheetQuestionChoiceItem.A);
        resIdMap.put(R.id.iv_b, SheetQuestionChoiceItem.B);
        resIdMap.put(R.id.iv_c, SheetQuestionChoiceItem.C);
        resIdMap.put(R.id.iv_d, SheetQuestionChoiceItem.D);
        resIdMap.put(R.id.iv_e, SheetQuestionChoiceItem.E);
        resIdMap.put(R.id.iv_f, SheetQuestionChoiceItem.F);
        resIdMap.put(R.id.iv_g, SheetQuestionChoiceItem.G);
        resIdMap.put(R.id.iv_h, SheetQuestionChoiceItem.H);
        resIdMap.put(R.id.iv_i, SheetQuestionChoiceItem.I);
        resIdMap.put(R.id.iv_j, SheetQuestionChoiceItem.J);
        resIdMap.put(R.id.iv_k, SheetQuestionChoiceItem.K);
        resIdMap.put(R.id.iv_l, SheetQuestionChoiceItem.L);

        normalMap.put(SheetQuestionChoiceItem.A, R.drawable.lib_sheet_ic_a_normal);
        normalMap.put(SheetQuestionChoiceItem.B, R.drawable.lib_sheet_ic_b_normal);
        normalMap.put(SheetQuestionChoiceItem.C, R.drawable.lib_sheet_ic_c_normal);
        normalMap.put(SheetQuestionChoiceItem.D, R.drawable.lib_sheet_ic_d_normal);
        normalMap.put(SheetQuestionChoiceItem.E, R.drawable.lib_sheet_ic_e_normal);
        normalMap.put(SheetQuestionChoiceItem.F, R.drawable.lib_sheet_ic_f_normal);
        normalMap.put(SheetQuestionChoiceItem.G, R.drawable.lib_sheet_ic_g_normal);
        normalMap.put(SheetQuestionChoiceItem.H, R.drawable.lib_sheet_ic_h_normal);
        normalMap.put(SheetQuestionChoiceItem.I, R.drawable.lib_sheet_ic_i_normal);
        normalMap.put(SheetQuestionChoiceItem.J, R.drawable.lib_sheet_ic_j_normal);
        normalMap.put(SheetQuestionChoiceItem.K, R.drawable.lib_sheet_ic_k_normal);
        normalMap.put(SheetQuestionChoiceItem.L, R.drawable.lib_sheet_ic_l_normal);

        noBorderWriteMap.put(SheetQuestionChoiceItem.A, R.drawable.lib_sheet_ic_a_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.B, R.drawable.lib_sheet_ic_b_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.C, R.drawable.lib_sheet_ic_c_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.D, R.drawable.lib_sheet_ic_d_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.E, R.drawable.lib_sheet_ic_e_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.F, R.drawable.lib_sheet_ic_f_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.G, R.drawable.lib_sheet_ic_g_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.H, R.drawable.lib_sheet_ic_h_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.I, R.drawable.lib_sheet_ic_i_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.J, R.drawable.lib_sheet_ic_j_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.K, R.drawable.lib_sheet_ic_k_pre);
        noBorderWriteMap.put(SheetQuestionChoiceItem.L, R.drawable.lib_sheet_ic_l_pre);

        redMap.put(SheetQuestionChoiceItem.A, R.drawable.lib_sheet_ic_a_red);
        redMap.put(SheetQuestionChoiceItem.B, R.drawable.lib_sheet_ic_b_red);
        redMap.put(SheetQuestionChoiceItem.C, R.drawable.lib_sheet_ic_c_red);
        redMap.put(SheetQuestionChoiceItem.D, R.drawable.lib_sheet_ic_d_red);
        redMap.put(SheetQuestionChoiceItem.E, R.drawable.lib_sheet_ic_e_red);
        redMap.put(SheetQuestionChoiceItem.F, R.drawable.lib_sheet_ic_f_red);
        redMap.put(SheetQuestionChoiceItem.G, R.drawable.lib_sheet_ic_g_red);
        redMap.put(SheetQuestionChoiceItem.H, R.drawable.lib_sheet_ic_h_red);
        redMap.put(SheetQuestionChoiceItem.I, R.drawable.lib_sheet_ic_i_red);
        redMap.put(SheetQuestionChoiceItem.J, R.drawable.lib_sheet_ic_j_red);
        redMap.put(SheetQuestionChoiceItem.K, R.drawable.lib_sheet_ic_k_red);
        redMap.put(SheetQuestionChoiceItem.L, R.drawable.lib_sheet_ic_l_red);

        blueMap.put(SheetQuestionChoiceItem.A, R.drawable.lib_sheet_ic_a_blue);
        blueMap.put(SheetQuestionChoiceItem.B, R.drawable.lib_sheet_ic_b_blue);
        blueMap.put(SheetQuestionChoiceItem.C, R.drawable.lib_sheet_ic_c_blue);
        blueMap.put(SheetQuestionChoiceItem.D, R.drawable.lib_sheet_ic_d_blue);
        blueMap.put(SheetQuestionChoiceItem.E, R.drawable.lib_sheet_ic_e_blue);
        blueMap.put(SheetQuestionChoiceItem.F, R.drawable.lib_sheet_ic_f_blue);
        blueMap.put(SheetQuestionChoiceItem.G, R.drawable.lib_sheet_ic_g_blue);
        blueMap.put(SheetQuestionChoiceItem.H, R.drawable.lib_sheet_ic_h_blue);
        blueMap.put(SheetQuestionChoiceItem.I, R.drawable.lib_sheet_ic_i_blue);
        blueMap.put(SheetQuestionChoiceItem.J, R.drawable.lib_sheet_ic_j_blue);
        blueMap.put(SheetQuestionChoiceItem.K, R.drawable.lib_sheet_ic_k_blue);
        blueMap.put(SheetQuestionChoiceItem.L, R.drawable.lib_sheet_ic_l_blue);

        blueBorderMap.put(SheetQuestionChoiceItem.A, R.drawable.lib_sheet_ic_a_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.B, R.drawable.lib_sheet_ic_b_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.C, R.drawable.lib_sheet_ic_c_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.D, R.drawable.lib_sheet_ic_d_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.E, R.drawable.lib_sheet_ic_e_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.F, R.drawable.lib_sheet_ic_f_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.G, R.drawable.lib_sheet_ic_g_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.H, R.drawable.lib_sheet_ic_h_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.I, R.drawable.lib_sheet_ic_i_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.J, R.drawable.lib_sheet_ic_j_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.K, R.drawable.lib_sheet_ic_k_border_blue);
        blueBorderMap.put(SheetQuestionChoiceItem.L, R.drawable.lib_sheet_ic_l_border_blue);

        // Clears any children so only the inflated root remains.
        removeAllViews();
        // Builds whose incremental version string contains "P200" get an alternate layout;
        // attachToRoot is false so the root can be added explicitly after the null check.
        rootView = LayoutInflater.from(getContext()).inflate(Build.VERSION.INCREMENTAL.contains("P200") ? R.layout.lib_layout_choice_question_p200 : R.layout.lib_layout_choice_question, this, false);
        // On a null root the option views are never looked up, viewMap stays empty, and isViewNull
        // then reports true so setData hides the view.
        if (rootView == null) {
            return;
        }
        // The root takes long clicks too, so a long press outside the options still reaches
        // onLongClick.
        rootView.setOnLongClickListener(this);
        addView(rootView);
        flMask = rootView.findViewById(R.id.fl_mask);
        flSelectView = rootView.findViewById(R.id.fl_select_view);
        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
        tvSmartNum = (TextView) rootView.findViewById(R.id.tv_smart_num);
        tvSkip = (TextView) rootView.findViewById(R.id.tvSkip);
        ivWeike = (ImageView) rootView.findViewById(R.id.iv_weike);
        rlResult = rootView.findViewById(R.id.rl_result);
        imageView1 = (ImageView) rootView.findViewById(R.id.iv_1);
        imageView2 = (ImageView) rootView.findViewById(R.id.iv_2);
        imageView3 = (ImageView) rootView.findViewById(R.id.iv_3);
        ivJudgeResult = (ImageView) rootView.findViewById(R.id.iv_judge_result);
        tvAnswer = (TextView) rootView.findViewById(R.id.tv_answer);
        viewMap.put(SheetQuestionChoiceItem.A, (ImageView) rootView.findViewById(R.id.iv_a));
        viewMap.put(SheetQuestionChoiceItem.B, (ImageView) rootView.findViewById(R.id.iv_b));
        viewMap.put(SheetQuestionChoiceItem.C, (ImageView) rootView.findViewById(R.id.iv_c));
        viewMap.put(SheetQuestionChoiceItem.D, (ImageView) rootView.findViewById(R.id.iv_d));
        viewMap.put(SheetQuestionChoiceItem.E, (ImageView) rootView.findViewById(R.id.iv_e));
        viewMap.put(SheetQuestionChoiceItem.F, (ImageView) rootView.findViewById(R.id.iv_f));
        viewMap.put(SheetQuestionChoiceItem.G, (ImageView) rootView.findViewById(R.id.iv_g));
        viewMap.put(SheetQuestionChoiceItem.H, (ImageView) rootView.findViewById(R.id.iv_h));
        viewMap.put(SheetQuestionChoiceItem.I, (ImageView) rootView.findViewById(R.id.iv_i));
        viewMap.put(SheetQuestionChoiceItem.J, (ImageView) rootView.findViewById(R.id.iv_j));
        viewMap.put(SheetQuestionChoiceItem.K, (ImageView) rootView.findViewById(R.id.iv_k));
        viewMap.put(SheetQuestionChoiceItem.L, (ImageView) rootView.findViewById(R.id.iv_l));

    }

    /**
     * @param sheetScene        场景
     * @param sheetAnswerLength 小于5时，超出选项数量的第5个及以后的选项不占位
     * @param bean              考核详情
     * @param showAnswer        是否展示答案
     * @param internalCallback  内部回调
     */
    public void setData(SheetScene sheetScene, int sheetAnswerLength, SheetQuestionBean bean, boolean showAnswer, IInternalCallback internalCallback) {
        // Scene, bean and showAnswer are stored before the null check, so later clicks see the new
        // bean even when the view is hidden.
        this.sheetScene = sheetScene;
        mBean = bean;
        mShowAnswer = showAnswer;
        // A null bean or missing views hides the whole row and leaves listeners untouched.
        if (bean == null || isViewNull()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (tvNum != null) {
            tvNum.setVisibility(VISIBLE);
            tvNum.setText(bean.getNumString());
            // Uses the internalCallback argument, not the field; the field read by getParsing
            // comes only from setInternalCallback, so that must be called before setData.
            internalCallback.handleEditNum(mBean, tvNum);
            // The selected state styles the number differently for questions marked as skipped.
            tvNum.setSelected(bean.isDoNot());
        }
        if (tvSmartNum != null) {
            String sonNum = bean.getSonNum();
            // INVISIBLE rather than GONE keeps the sub-number's space, so rows with and without
            // one line up.
            if (TextUtils.isEmpty(sonNum)) {
                tvSmartNum.setText("");
                tvSmartNum.setVisibility(INVISIBLE);
            } else {
                tvSmartNum.setVisibility(VISIBLE);
                tvSmartNum.setText(sonNum);
                tvSmartNum.setSelected(bean.isDoNot());
            }
        }
        SheetQuestionChoiceItem[] items = SheetQuestionChoiceItem.values();
        int sheetType = items.length;
        // A skipped question hides all twelve options, shows the skip label and returns early, so
        // no answer marks or micro-lesson icon are applied.
        if (bean.isDoNot()) {
            tvSkip.setVisibility(VISIBLE);
            for (int i = 0; i < sheetType; i++) {
                viewMap.get(items[i]).setVisibility(GONE);
            }
            if (this.sheetScene == SheetScene.edit || this.sheetScene == SheetScene.allCorrect || sheetScene == SheetScene.doWork) {
                // 编辑模式或全员打分模式或打开做题模式允许单题选择，其它情况禁用
                setListener();
            }
            return;
        } else {
            tvSkip.setVisibility(GONE);
            // Clearing every selected flag and image first means leftover state from a recycled
            // row can't leak into this bean.
            resetImageResource();
        }
        int itemSize = items.length;//所有字母
        //前4个以外的多余选项：sheetAnswerLength小于5时不占位，否则占位隐藏
        int container34 = sheetAnswerLength < 5 ? View.GONE : View.INVISIBLE;
        int optionNum = bean.getOptionNum();//获取选项数量
        for (int i = 0; i < itemSize; i++) {
            if (i < optionNum) {
                viewMap.get(items[i]).setVisibility(VISIBLE);
            } else if (i < 4) {
                viewMap.get(items[i]).setVisibility(INVISIBLE);
            } else {
                viewMap.get(items[i]).setVisibility(container34);
            }
        }
        // Must run after the visibility loop, because it strips letters of options that loop just
        // hid, and before setSelectData so only surviving letters are painted.
        removeDeprecatedAnswer();
        //根据各情境不同应用相应的级连赋值
        switch (sheetScene) {
            case modifyScore:
                setSelectData(sheetScene, redMap, bean.getAnswer());
                // In modifyScore, tapping anywhere on the row posts a TitleScoreSonEvent with this
                // bean on the default EventBus.
                ViewExtendKt.shakeClickNoMsg(rootView, view -> {
                    EventBus.getDefault().post(new TitleScoreSonEvent(bean));
                    return null;
                });
                break;
            case details:
                setSelectData(sheetScene, redMap, bean.getAnswer());
                break;
            // No break here: edit falls through into allCorrect, so after syncing the selection
            // frame it also gets listeners and red answer marks.
            case edit:
                setSelectedByEdit(bean.isSelected());
            case allCorrect:
                // 编辑模式或全员打分模式允许单题选择，其它情况禁用
                setListener();
                setSelectData(sheetScene, redMap, bean.getAnswer());
                break;
            case doWork:
                setListener();
                // doWork paints the student's reply in blue rather than the reference answer in
                // red.
                setSelectData(sheetScene, blueMap, bean.getStuReply());
                break;
            case lookWork:
            case singleFullRoll:
            case singleCorrect:
                // In the summary scenes only the third summary image is clickable; onClick opens
                // the full reply from it when there are more than three letters.
                if (imageView3 != null) {
                    imageView3.setOnClickListener(this);
                }
                setDataBySingleCorrect(sheetScene, bean);
                break;
        }
        // A question whose parsing carries a micro-lesson shows the icon, and tapping its number
        // plays it with that parsing.
        SheetParsingCwpBean cwp = getCwp(mBean);
        if (cwp != null) {
            ivWeike.setVisibility(VISIBLE);
            tvNum.setOnClickListener(v -> {
                internalCallback.getSheetCallback().playParsingCwp(cwp, getParsing(bean));
            });
        } else {
            ivWeike.setVisibility(GONE);
        }
    }

    /**
     * 移除废弃答案：编辑模式下，删除不可见选项对应的字母答案。
     */
    private void removeDeprecatedAnswer() {
        if (mBean == null) {
            return;
        }
        // 编辑模式
        if (sheetScene != SheetScene.edit) {
            return;
        }
        if (isViewNull()) {
            return;
        }
        String answer = mBean.getAnswer();
        if (TextUtils.isEmpty(answer)) {
            // 尚无答案，直接返回
            return;
        }
        // Example: answer "ACE" with optionNum 4 hides E, so the answer becomes "AC". Letters are
        // removed by name, so every occurrence of a hidden letter goes.
        for (Map.Entry<SheetQuestionChoiceItem, ImageView> entry : viewMap.entrySet()) {
            if (entry.getValue().getVisibility() != VISIBLE) {
                answer = answer.replace(entry.getKey().name(), "");
            }
        }
        // The bean is written and logged only when something was actually removed.
        if (!TextUtils.equals(mBean.getAnswer(), answer)) {
            LogUtils.INSTANCE.i(getClass(), "编辑模式下，移除废弃的答案，old:" + mBean.getAnswer() + "  new:" + answer);
            mBean.setAnswer(answer);
        }
    }

    /**
     * Shows the reply summary, then the judge icon, and fills the answer text only when the result
     * isn't RIGHT. Example: HALF with answer "AB" and showAnswer true shows "AB"; RIGHT leaves the
     * text empty and hidden.
     */
    private void setDataBySingleCorrect(SheetScene sheetScene, SheetQuestionBean bean) {
        String answer = "";
        int visibility = View.VISIBLE;
        int visibilityGone = View.GONE;
        setSelectData(sheetScene, blueMap, bean.getStuReply());
        if (ivJudgeResult != null) {
            ivJudgeResult.setVisibility(View.VISIBLE);
            if (bean.getJudgeResult() == JudgeResult.RIGHT) {
                //正确，不显示答案
                ivJudgeResult.setImageResource(R.drawable.lib_ic_right_red);
                visibility = View.GONE;
            } else if (bean.getJudgeResult() == JudgeResult.HALF) {
                //半对，显示正确答案
                ivJudgeResult.setImageResource(R.drawable.lib_ic_half_red);
                answer = bean.getAnswer();
            } else {
                //完全错误，显示正确答案
                ivJudgeResult.setImageResource(R.drawable.lib_ic_error_red);
                answer = bean.getAnswer();
            }

        } else {
            // Without a judge icon view the answer text is never shown.
            visibility = View.GONE;
        }
        if (tvAnswer != null) {
            // showAnswer false always hides the answer text, whatever the judge result.
            tvAnswer.setVisibility(this.mShowAnswer ? visibility : visibilityGone);
            tvAnswer.setText(answer);
        }
    }

    //判断控件的null情况
    private boolean isViewNull() {
        boolean isViewNull = tvNum == null;
        // An empty map, as left by a failed inflate, returns true here without logging.
        if (this.viewMap.size() != 12) {
            return true;
        }
        for (ImageView imageView : this.viewMap.values()) {
            if (imageView == null) {
                isViewNull = true;
                break;
            }
        }
        if (isViewNull) {
            LogUtils.INSTANCE.e(this.getClass(), "检查UI异常，发现有Null");
        }
        return isViewNull;
    }

    /**
     * Option views get both click and long-click listeners; the mask only gets clicks.
     */
    private void setListener() {
        if (flMask != null) {
            flMask.setOnClickListener(this);
        }
        for (ImageView imageView : viewMap.values()) {
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
        }
    }

    /**
     * 设置选中们的数据
     *
     * @param sheetScene 场景
     * @param drawMap    根据场景使用的默认图片
     * @param select     选择的结果
     */
    private void setSelectData(SheetScene sheetScene, Map<SheetQuestionChoiceItem, Integer> drawMap, String select) {
        // A null selection counts as empty: summary scenes show the empty icon and other scenes
        // select nothing.
        final int size = select == null ? 0 : select.length();
        int resId1 = 0, resId2 = 0, resId3 = 0;
        int visibility2 = View.GONE, visibility3 = View.GONE;
        boolean showRightError = false;
        switch (sheetScene) {
            case lookWork:
            case singleFullRoll:
            case singleCorrect:
                //滚动试卷的展示或单题批阅
                if (size <= 0) {
                    resId1 = R.drawable.lib_sheet_ic_empty;
                } else if (size <= 3) {
                    resId1 = blueMap.get(SheetQuestionChoiceItem.convert(select.charAt(0))).intValue();
                    if (size > 1) {
                        visibility2 = View.VISIBLE;
                        resId2 = blueBorderMap.get(SheetQuestionChoiceItem.convert(select.charAt(1))).intValue();
                    }
                    if (size > 2) {
                        visibility3 = View.VISIBLE;
                        resId3 = blueBorderMap.get(SheetQuestionChoiceItem.convert(select.charAt(2))).intValue();
                    }
                } else {
                    resId1 = blueMap.get(SheetQuestionChoiceItem.convert(select.charAt(0))).intValue();
                    resId2 = blueBorderMap.get(SheetQuestionChoiceItem.convert(select.charAt(1))).intValue();
                    visibility2 = View.VISIBLE;
                    resId3 = R.drawable.lib_sheet_ic_more_border_blue;
                    visibility3 = View.VISIBLE;
                }
                // Summary scenes replace the option row with the three summary slots, so all
                // twelve option views are hidden.
                for (ImageView imageView : viewMap.values()) {
                    imageView.setVisibility(GONE);
                }
                showRightError = true;
                break;
            case details:
            case modifyScore:
            case edit:
            case allCorrect:
            case doWork:
            default:
                // Each reply letter is converted to an option and marked selected with the scene's
                // drawable; the selected flag set here is what getSelectData reads back later.
                for (int i = 0; i < size; i++) {
                    SheetQuestionChoiceItem item = SheetQuestionChoiceItem.convert(select.charAt(i));
                    select(viewMap.get(item), true, drawMap.get(item).intValue());
                }
                break;
        }
        if (showRightError) {
            if (rlResult != null) {
                rlResult.setVisibility(View.VISIBLE);
            }
            // A zero resource id leaves the slot's current image unchanged; slots 2 and 3 are
            // hidden in those cases anyway.
            if (imageView1 != null && resId1 != 0) {
                imageView1.setImageResource(resId1);
            }
            if (imageView2 != null) {
                imageView2.setVisibility(visibility2);
                if (resId2 != 0) {
                    imageView2.setImageResource(resId2);
                }
            }
            if (imageView3 != null) {
                imageView3.setVisibility(visibility3);
                if (resId3 != 0) {
                    imageView3.setImageResource(resId3);
                }
            }
        } else {
            if (rlResult != null) {
                rlResult.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has an effect only in edit scene after setData; otherwise it returns silently.
     */
    public void setEdit(boolean isEdit) {
        if (sheetScene != SheetScene.edit) {
            return;
        }
        if (flMask == null || mBean == null) {
            return;
        }
        //编辑模式显示mask
        resetImageResourceByEdit(isEdit);
        // The mask's visibility must be set before setSelectedByEdit, because that method acts
        // only while the mask is visible.
        flMask.setVisibility(isEdit ? VISIBLE : GONE);
        setSelectedByEdit(mBean.isSelected());
    }

    /**
     * 设置是否选中
     *
     * @param isSelected 是否选中
     */
    private void setSelectedByEdit(boolean isSelected) {
        //1.编辑模式显示
        if (flMask != null && flMask.getVisibility() == VISIBLE) {
            if (flSelectView != null) {
                // Posting defers the change to the frame's message queue, after the current pass.
                flSelectView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (flSelectView != null) {
                            //防止异步的时候出现的闪动情况
                            flSelectView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                        }
                    }
                });

            }

        }
    }

    public void setCallback(SheetCallback callback) {
        this.sheetCallback = callback;
    }

    public void setInternalCallback(IInternalCallback internalCallback) {
        this.internalCallback = internalCallback;
    }

    @Override
    public void onClick(View v) {
        if (v == null || mBean == null) {
            return;
        }
        // Detail view is read-only: every click is ignored.
        if (this.sheetScene == SheetScene.details) {
            //详情页面不允许单机任何东西
            return;
        }
        if (this.sheetScene == SheetScene.lookWork || this.sheetScene == SheetScene.singleCorrect || this.sheetScene == SheetScene.singleFullRoll) {
            //滚动试卷的展示才用到了选项的点击，点击多项可以查看选项的详情
            String select = mBean.getStuReply();
            // Only the third summary slot reacts, and only when the reply has more than three
            // letters, which is when that slot shows the "more" icon; the full reply string is
            // passed on.
            if (v.getId() == R.id.iv_3 && select != null && select.length() > 3) {
                //答案大于3个之后才触发
                if (this.sheetCallback != null) {
                    this.sheetCallback.onChoiceMoreClickListener(v, select);
                }
            }
            return;
        }

        // In allCorrect any click forwards the question's four index levels, with the two leading
        // positions passed as 0.
        if (this.sheetScene == SheetScene.allCorrect) {
            //全员批阅结果点击才有跳转
            if (sheetCallback != null) {
                sheetCallback.onAllCorrectItemClickListener(v, 0, 0, mBean.getQuestionIndex(), mBean.getSonIndex(),
                        mBean.getThreeIndex(), mBean.getFourIndex());
            }
            return;
        } else {
            //编辑的坐标框点击
            int viewId = v.getId();
            if (sheetScene == SheetScene.edit && viewId == R.id.fl_mask) {
                // The new selected state is the opposite of what the frame now shows, and view,
                // bean and callback are updated in that order.
                if (v.getVisibility() == VISIBLE && flSelectView != null) {
                    //2.正常点击选中
                    boolean isSelected = flSelectView.getVisibility() != VISIBLE;
                    //控制View的显示隐藏
                    setSelectedByEdit(isSelected);
                    //设置数据是否选中
                    mBean.setSelected(isSelected);
                    //调用回调
                    if (internalCallback != null) {
                        internalCallback.onQuestionSelectChange(mBean.getId(), mBean, isSelected);
                    }
                }
            } else {
                // A null lookup means the click came from a non-option view, such as the mask
                // outside edit mode, and is ignored.
                SheetQuestionChoiceItem choiceItem = resIdMap.get(viewId);
                if (choiceItem != null) {
                    //---点击事件坐标选中---
                    if (mBean.getType() == SheetQuestionType.CHOICE_MULTI) {
                        boolean select = !v.isSelected();
                        Map<SheetQuestionChoiceItem, Integer> resId = null;
                        if (select) {
                            resId = this.sheetScene == SheetScene.doWork ? blueMap : redMap;
                        } else {
                            resId = normalMap;
                        }
                        select(v, select, resId.get(choiceItem).intValue());
                    } else {
                        // Single-choice clears all options first, so tapping C after A leaves only
                        // C selected.
                        resetImageResource();
                        Map<SheetQuestionChoiceItem, Integer> resId = this.sheetScene == SheetScene.doWork ? blueMap : redMap;
                        select(v, true, resId.get(choiceItem).intValue());
                    }
                    //作答结果获取
                    String selectData = getSelectData();
                    LogUtils.INSTANCE.i(this.getClass(), "选择的选项是 ==>>> " + selectData);
                    if (this.sheetScene == SheetScene.doWork) {
                        this.mBean.setStuReply(selectData);
                        // In doWork the new reply is graded at once through the proof helper,
                        // which updates the bean's judge result.
                        SheetQuestionProofHelper.autoProofObjectiveQuestion(this.mBean, this.sheetScene, false, false);
                        LogUtils.INSTANCE.i(this.getClass(), "校对结果 ==>>> " + this.mBean.getJudgeResult());
                    } else if (this.sheetScene == SheetScene.edit) {
                        // In edit mode the selected letters become the question's reference
                        // answer.
                        this.mBean.setAnswer(selectData);
                    }
                }
            }
        }

    }

    /**
     * 长点击的确认，用于查看解析等相关弹出框
     */
    @Override
    public boolean onLongClick(View v) {
        // Returns false, leaving the long press unconsumed, when the edit mask is showing, no
        // callback or bean is set, or the scene is anything other than edit or allCorrect.
        if (v == null || (flMask != null && flMask.getVisibility() == VISIBLE) || sheetCallback == null || mBean == null || sheetScene == null || (sheetScene != SheetScene.edit && sheetScene != SheetScene.allCorrect)) {
            return false;
        }
        // Passes the question's scoring rules along with a parsing (possibly a fresh empty one
        // from getParsingBean) and any micro-lesson.
        sheetCallback.onQuestionLongClick(rootView, mBean.getId(), mBean.getQuestionType(), mBean.getScore(), mBean.getOptionNum(), mBean.getCheckScore(), mBean.getHalfRules(), mBean.getErrorRules(), mBean.getDeductScore(), mBean.getUnansweredScore(), getParsingBean(mBean), getCwp(mBean));
        return true;
    }

    /**
     * 选择项次序组成的String
     */
    private String getSelectData() {
        // Returns null, not an empty string, when the option views are missing.
        if (isViewNull()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        SheetQuestionChoiceItem[] items = SheetQuestionChoiceItem.values();
        // Letters follow the enum's declaration order, so the result is ordered the same way
        // however the options were clicked.
        for (SheetQuestionChoiceItem item : items) {
            ImageView imageView = viewMap.get(item);
            if (imageView.isSelected()) {
                stringBuilder.append(item.name());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 把所有的选项设置为未选中，并使用normalMap中的图片。
     */
    private void resetImageResource() {
        if (isViewNull()) {
            return;
        }
        Set<Map.Entry<SheetQuestionChoiceItem, ImageView>> entrySet = viewMap.entrySet();
        for (Map.Entry<SheetQuestionChoiceItem, ImageView> entry : entrySet) {
            // Clearing the selected flag matters as much as the image, since getSelectData and the
            // multi-choice toggle read that flag.
            entry.getValue().setSelected(false);
            entry.getValue().setImageResource(normalMap.get(entry.getKey()).intValue());
        }
    }

    /**
     * 在编辑模式下，把所有非选中的选项设置为非选中的图片。
     *
     * @see #resetImageResource()
     */
    private void resetImageResourceByEdit(boolean isEdit) {
        if (isViewNull()) {
            return;
        }
        Set<Map.Entry<SheetQuestionChoiceItem, ImageView>> entrySet = viewMap.entrySet();
        for (Map.Entry<SheetQuestionChoiceItem, ImageView> entry : entrySet) {
            // Selected options are skipped so their answer marks survive entering or leaving edit
            // mode.
            if (!entry.getValue().isSelected()) {
                entry.getValue().setImageResource((isEdit ? noBorderWriteMap : normalMap).get(entry.getKey()).intValue());
            }
        }
    }

    /**
     * 选中/取消选中并设置图片
     */
    private void select(View view, boolean select, int resId) {
        // Non-ImageView views are ignored, so the mask or summary slots can't be marked selected
        // here.
        if (view instanceof ImageView) {
            view.setSelected(select);
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * 比对正确答案和所选答案
     */
    private static JudgeResult getJudgeResult(String answer, String select) {
        // Example with answer "AB": "A" gives HALF, "AB" gives RIGHT, "AC" gives ERROR since C is
        // not in the answer, and an empty selection gives ERROR.
        if (TextUtils.isEmpty(answer)) {
            LogUtils.INSTANCE.e(ChoiceQuestionView.class, "错误！！！出现选择题答案为空的情况！！！！！！！！！！！");
            return JudgeResult.ERROR;
        }
        if (TextUtils.isEmpty(select)) {
            return JudgeResult.ERROR;
        }
        int selectSize = select.length();
        for (int i = 0; i < selectSize; i++) {
            String s = String.valueOf(select.charAt(i));
            boolean contains = answer.contains(s);
            if (!contains) {
                return JudgeResult.ERROR;
            }
        }
        // Reached only when every selected letter is in the answer; equal lengths count as fully
        // right and fewer letters as half right.
        if (selectSize == answer.length()) {
            return JudgeResult.RIGHT;
        }
        return JudgeResult.HALF;
    }

    private SheetParsingBean getParsing(SheetQuestionBean bean) {
        // Uses the internalCallback field, so setInternalCallback must have run before any caller
        // reaches here.
        return internalCallback.getParsingByQuestion(bean);
    }

    private boolean canEdit() {
        return SheetHelper.canEditParsing(sheetScene);
    }


    private SheetParsingBean getParsingBean(SheetQuestionBean bean) {
        SheetParsingBean parsingBean = getParsing(bean);
        // When the scene allows editing parsings and the question permits creating one, a missing
        // parsing becomes an empty bean keyed by the question id, so the long-press handler always
        // has one to edit.
        if (canEdit() && bean.canCreateParsing()) {
            if (parsingBean == null) {
                return new SheetParsingBean(bean.getQuestionId(), null, null, null);
            }
        }
        return parsingBean;
    }

    private SheetParsingCwpBean getCwp(SheetQuestionBean bean) {
        // Null when the question has no parsing; otherwise it is whatever micro-lesson the parsing
        // carries, which may itself be null.
        SheetParsingBean parsingBean = getParsing(bean);
        if (parsingBean == null) {
            return null;
        }
        return parsingBean.getCwp();
    }
}
