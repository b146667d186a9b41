/*
 * Draws one right/wrong question on an answer sheet and turns taps on it into answer data. The
 * view shows the question number, a skip label, two option images, a compact row of up to three
 * reply images, and a result icon with the answer text. setData stores the scene and the question
 * bean, then picks images and listeners for that scene. onClick, onLongClick and setEdit read
 * those stored fields later. In edit mode a tap writes the key back to the bean with setAnswer,
 * and in doWork it writes the student reply and re-checks it. SheetCallback gets outward events,
 * and the IInternalCallback field supplies parsing lookups and selection-change notices.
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

import androidx.legacy.widget.Space;

import com.xh.acldlib.R;
import com.xh.acldlib.event.TitleScoreSonEvent;
import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.sheet.bean.JudgeType;
import com.xh.acldlib.sheet.bean.SheetParsingBean;
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean;
import com.xh.acldlib.sheet.bean.SheetQuestionBean;
import com.xh.acldlib.sheet.bean.SheetScene;
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.wrapper.ViewExtendKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Sheet判断题选项视图
 */
public class JudgeResultView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The inflated layout, added as the only child; it is the long-click target and the view
     * handed to onQuestionLongClick.
     */
    private View rootView;
    /**
     * Edit-mode overlay: while it is visible it takes taps that toggle question selection, and it
     * blocks long-clicks.
     */
    private View flMask;
    private View flSelectView;
    private TextView tvNum;
    private TextView tvSmartNum;
    private TextView tvSkip;
    private ImageView ivWeike;
    private LinearLayout llParent;
    /**
     * Compact reply row holding imageView1 to imageView3; it is shown only in the lookWork,
     * singleCorrect and singleFullRoll scenes.
     */
    private View rlResult;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    private ImageView ivJudgeResult;
    private TextView tvAnswer;


    private SheetCallback sheetCallback;
    private IInternalCallback internalCallback;

    /**
     * The scene, bean and answer flag are set by setData and read by every later handler; until
     * setData runs they are null or false, so the handlers return early.
     */
    private SheetScene sheetScene = null;
    private SheetQuestionBean mBean;
    private boolean mShowAnswer = false;

    /**
     * Maps each option type to its image; isViewNull treats anything other than two non-null
     * entries as broken.
     */
    private final Map<JudgeType, ImageView> viewMap = new HashMap<>();

    /**
     * Turns a tapped view id back into its option type; ids missing from this map are ignored by
     * the option branch of onClick.
     */
    private final Map<Integer, JudgeType> resIdMap = new HashMap<>();
    /**
     * Image sets keyed by option: normal when unselected, noBorderWrite when unselected under the
     * edit mask, red for the answer key, blue for the student reply, and blueBorder for the second
     * and third slots of the reply row.
     */
    private final Map<JudgeType, Integer> normalMap = new HashMap<>();
    private final Map<JudgeType, Integer> noBorderWriteMap = new HashMap<>();
    private final Map<JudgeType, Integer> redMap = new HashMap<>();
    private final Map<JudgeType, Integer> blueMap = new HashMap<>();
    private final Map<JudgeType, Integer> blueBorderMap = new HashMap<>();

    /**
     * The two spacers between the options, hidden when the reply row replaces the options.
     */
    private final List<Space> spaceViews = new ArrayList<>(2);

    /**
     * Unlike the other two constructors, this one does not run init, so viewMap stays empty and
     * setData will hide the view.
     */
    public JudgeResultView(Context context) {
        super(context);
    }

    public JudgeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JudgeResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fills the image maps, inflates the layout and caches every child view; setData relies on all
     * of it.
     */
    private void init() {
        resIdMap.put(R.id.judge_iv_right, JudgeType.RIGHT);
        resIdMap.put(R.id.judge_iv_wrong, JudgeType.WRONG);

        /* 图片集 */
        normalMap.put(JudgeType.RIGHT, R.drawable.lib_ic_sheet_dui);
        normalMap.put(JudgeType.WRONG, R.drawable.lib_ic_sheet_wrong);

        noBorderWriteMap.put(JudgeType.RIGHT, R.mipmap.ic_dui_pre);
        noBorderWriteMap.put(JudgeType.WRONG, R.mipmap.lib_ic_cuo_pre);

        redMap.put(JudgeType.RIGHT, R.mipmap.ic_dui_shi);
        redMap.put(JudgeType.WRONG, R.mipmap.ic_cuo_shi);

        blueMap.put(JudgeType.RIGHT, R.mipmap.ic_dui_xue);
        blueMap.put(JudgeType.WRONG, R.mipmap.ic_cuo_xue);

        blueBorderMap.put(JudgeType.RIGHT, R.mipmap.ic_dui_xue);
        blueBorderMap.put(JudgeType.WRONG, R.mipmap.ic_cuo_xue);

        // Clears any existing children so that rootView is the single child.
        removeAllViews();

        /* 加载布局 */
        String build = Build.VERSION.INCREMENTAL;
        // The layout variant depends on whether the device's incremental build string contains the
        // given marker; inflating with attachToRoot false is why addView follows.
        rootView = LayoutInflater.from(getContext()).inflate(build.contains("P200") ? R.layout.lib_view_judge_result_p200 : R.layout.lib_view_judge_result, this, false);
        if (rootView == null) {
            return;
        }

        // Every long-press on the root goes to onLongClick, which decides by scene whether to act.
        rootView.setOnLongClickListener(this);

        addView(rootView);

        flMask = rootView.findViewById(R.id.fl_mask);
        flSelectView = rootView.findViewById(R.id.fl_select_view);

        tvNum = rootView.findViewById(R.id.tv_num);
        tvSkip = rootView.findViewById(R.id.tvSkip);
        tvSmartNum = rootView.findViewById(R.id.tv_smart_num);
        ivWeike = rootView.findViewById(R.id.iv_weike);
        llParent = rootView.findViewById(R.id.ll_parent);

        rlResult = rootView.findViewById(R.id.rl_result);
        imageView1 = rootView.findViewById(R.id.iv_1);
        imageView2 = rootView.findViewById(R.id.iv_2);
        imageView3 = rootView.findViewById(R.id.iv_3);

        ivJudgeResult = rootView.findViewById(R.id.iv_judge_result);
        tvAnswer = rootView.findViewById(R.id.tv_answer);

        viewMap.put(JudgeType.RIGHT, (ImageView) rootView.findViewById(R.id.judge_iv_right));
        viewMap.put(JudgeType.WRONG, (ImageView) rootView.findViewById(R.id.judge_iv_wrong));

        // Cleared first so the list holds exactly the two entries that isViewNull checks.
        spaceViews.clear();
        spaceViews.add((Space) rootView.findViewById(R.id.judgeSpaceOne));
        spaceViews.add((Space) rootView.findViewById(R.id.judgeSpaceTwo));
    }

    /**
     * Binds one question. Reading the micro-lecture info goes through the internalCallback field,
     * not the callback argument, so setInternalCallback must be called before this with a non-null
     * bean.
     */
    public void setData(SheetScene sheetScene, SheetQuestionBean bean, boolean showAnswer, IInternalCallback callback) {
        this.sheetScene = sheetScene;
        this.mBean = bean;
        mShowAnswer = showAnswer;

        // The scene and bean are stored even when the view is hidden, so the later handlers still
        // see them.
        if (bean == null || isViewNull()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (null != tvNum) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(bean.getQuestionNum());
            tvNum.setSelected(bean.isDoNot());
            callback.handleEditNum(bean, tvNum);
        }
        if (null != tvSmartNum) {
            String text = bean.getSonNum();
            if (TextUtils.isEmpty(text)) {
                tvSmartNum.setText("");
                tvSmartNum.setVisibility(View.INVISIBLE);
            } else {
                tvSmartNum.setVisibility(View.VISIBLE);
                tvSmartNum.setText(text);
                tvSmartNum.setSelected(bean.isDoNot());
            }
        }

        // A skipped question shows only the skip label. It gets listeners only in edit, allCorrect
        // and doWork, and returns before any option images or the micro-lecture icon are set.
        if (bean.isDoNot()) {
            tvSkip.setVisibility(View.VISIBLE);
            llParent.setVisibility(View.GONE);

            if (sheetScene == SheetScene.edit || sheetScene == SheetScene.allCorrect
                    || sheetScene == SheetScene.doWork) {
                setListener();
            }
            return;
        } else {
            tvSkip.setVisibility(View.GONE);
            llParent.setVisibility(View.VISIBLE);
        }

        // Clears selection and images left by an earlier bean, so a reused view starts from the
        // normal images.
        resetImageResource();

        JudgeType[] types = JudgeType.values();

        // Runs before setSelectData, so answer values of hidden options are removed before the key
        // is drawn.
        removeDeprecatedAnswer();

        // The details and modifyScore scenes draw the answer key in red and attach no option
        // listeners; in modifyScore a debounced tap on the root posts a TitleScoreSonEvent with
        // the bean.
        switch (sheetScene) {
            case details:
                setSelectData(sheetScene, redMap, bean.getAnswer());
                break;

            case modifyScore:
                setSelectData(sheetScene, redMap, bean.getAnswer());

                ViewExtendKt.shakeClickNoMsg(rootView, v -> {
                    EventBus.getDefault().post(new TitleScoreSonEvent(bean));
                    return null;
                });
                break;

            // No break here: edit falls through into allCorrect, so it also attaches listeners and
            // draws the answer key in red.
            case edit:
                setSelectedByEdit(bean.isSelected());
            case allCorrect:
                setListener();
                setSelectData(sheetScene, redMap, bean.getAnswer());
                break;
            // doWork draws the student's own reply in blue instead of the key.
            case doWork:
                setListener();
                setSelectData(sheetScene, blueMap, bean.getStuReply());
                break;
            // In these scenes only imageView3 is clickable; onClick uses it to open the full reply
            // when the reply is longer than three characters.
            case lookWork:
            case singleCorrect:
            case singleFullRoll:
                if (imageView3 != null) {
                    imageView3.setOnClickListener(this);
                }
                setDataBySingleCorrect(sheetScene, bean);
                break;
        }

        // When the question's parsing carries a micro-lecture, an icon is shown and tapping the
        // number plays it along with the parsing.
        SheetParsingCwpBean temp = getCwp(mBean);
        if (temp != null) {
            ivWeike.setVisibility(View.VISIBLE);
            tvNum.setOnClickListener(v -> callback.getSheetCallback().playParsingCwp(temp, getParsing(bean)));
        } else {
            ivWeike.setVisibility(View.GONE);
        }
    }

    /**
     * Edit scene only. For every option image that is not VISIBLE, its value is removed from
     * the stored answer. The bean is written back only when the text changed.
     */
    private void removeDeprecatedAnswer() {
        // Applies only in edit mode, and only after the views are confirmed present.
        if (mBean == null || sheetScene != SheetScene.edit || isViewNull()) {
            return;
        }
        String oldAnswer = mBean.getAnswer();
        if (TextUtils.isEmpty(oldAnswer)) {
            return;
        }
        String newAnswer = oldAnswer;
        // Each option image that is not VISIBLE has every occurrence of its value character
        // removed. For example, with both values in the key and one option hidden, only the
        // visible option's value is left.
        for (Map.Entry<JudgeType, ImageView> viewEntry : viewMap.entrySet()) {
            if (viewEntry.getValue().getVisibility() != View.VISIBLE) {
                newAnswer = newAnswer.replace(String.valueOf(viewEntry.getKey().getValue()), "");
            }
        }
        if (!TextUtils.equals(mBean.getAnswer(), newAnswer)) {
            LogUtils.INSTANCE.i(getClass(), "编辑模式下，移除废弃的答案，old:" + mBean.getAnswer() + "  new:" + newAnswer);
            mBean.setAnswer(newAnswer);
        }
    }

    /**
     * Draws the reply row in blue, then a right or error icon; the correct answer text is filled
     * only when the result is not RIGHT.
     */
    private void setDataBySingleCorrect(SheetScene sheetScene, SheetQuestionBean bean) {
        //处理作答区域
        setSelectData(sheetScene, blueMap, bean.getStuReply());

        //处理判断结果对错区域
        int visibility = GONE;
        String answer = "";
        if (ivJudgeResult != null) {
            ivJudgeResult.setVisibility(View.VISIBLE);
            if (bean.getJudgeResult() != JudgeResult.RIGHT) {
                ivJudgeResult.setImageResource(R.drawable.lib_ic_error_red);
                answer = bean.getAnswer();
                visibility = VISIBLE;
            } else {
                ivJudgeResult.setImageResource(R.drawable.lib_ic_right_red);
            }
        }
        if (tvAnswer != null) {
            // For example, with mShowAnswer true and a HALF result, the text shows the answer;
            // with a RIGHT result it is GONE with empty text; with mShowAnswer false it is always
            // GONE.
            tvAnswer.setVisibility(mShowAnswer ? visibility : GONE);
            tvAnswer.setText(answer);
        }
    }

    /**
     * 判空所有子View，有任意组件为null都会返回<code>true<code/>
     *
     * @return 包含null为<code>true<code/>，所有组件都不是null为<code>false<code/>
     */
    private boolean isViewNull() {
        // The size checks return at once without logging; only null entries, or a null tvNum, log
        // an error.
        boolean path0 = (tvNum == null);

        boolean path1 = viewMap.size() != 2;
        if (path1) {
            return true;
        }

        boolean path2 = spaceViews.size() != 2;
        if (path2) {
            return true;
        }

        boolean path3 = false;
        for (ImageView value : viewMap.values()) {
            if (value == null) {
                path3 = true;
                break;
            }
        }

        boolean path4 = false;
        for (Space spaceView : spaceViews) {
            if (spaceView == null) {
                path4 = true;
                break;
            }
        }

        boolean result = path0 || path3 || path4;
        if (result) {
            LogUtils.INSTANCE.e(getClass(), "检查UI异常，发现有Null");
        }
        return result;
    }

    /**
     * Long-presses on the options also reach onLongClick, which rejects any scene other than edit
     * or allCorrect.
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
     * Draws a reply string either as a compact row of up to three images (lookWork, singleCorrect,
     * singleFullRoll) or by marking the matching option images, using the given colour set.
     */
    private void setSelectData(SheetScene sheetScene, Map<JudgeType, Integer> colorMap, String reply) {
        boolean showResultView = false;

        int res1 = 0;
        int res2 = 0;
        int res3 = 0;
        int vis2 = View.GONE;
        int vis3 = View.GONE;

        // A null reply is treated as empty.
        int size = reply == null ? 0 : reply.length();
        switch (sheetScene) {
            case lookWork:
            case singleCorrect:
            case singleFullRoll:
                // Worked cases: length 0 shows the empty image; length 2 puts char 0 in blue in
                // slot 1 and char 1 in the border style in slot 2, with slot 3 GONE; length 5
                // fills slots 1 and 2 and puts the more image in slot 3.
                if (size <= 0) {
                    res1 = R.drawable.lib_sheet_ic_empty;
                } else if (size <= 3) {//3个及以下，全部显示
                    JudgeType type1 = JudgeType.Companion.getType(String.valueOf(reply.charAt(0)));
                    res1 = blueMap.get(type1);
                    if (size > 1) {
                        JudgeType type2 = JudgeType.Companion.getType(String.valueOf(reply.charAt(1)));
                        res2 = blueBorderMap.get(type2);
                        vis2 = View.VISIBLE;
                    }
                    if (size > 2) {
                        JudgeType type3 = JudgeType.Companion.getType(String.valueOf(reply.charAt(2)));
                        res3 = blueBorderMap.get(type3);
                        vis3 = View.VISIBLE;
                    }
                } else {
                    JudgeType type1 = JudgeType.Companion.getType(String.valueOf(reply.charAt(0)));
                    res1 = blueMap.get(type1);
                    JudgeType type2 = JudgeType.Companion.getType(String.valueOf(reply.charAt(1)));
                    res2 = blueBorderMap.get(type2);
                    res3 = R.drawable.lib_sheet_ic_more_border_blue;
                    vis2 = View.VISIBLE;
                    vis3 = View.VISIBLE;
                }
                // The option images and spacers are hidden because the row stands in for them.
                for (ImageView imageView : viewMap.values()) {
                    imageView.setVisibility(View.GONE);
                }
                for (int i = 0; i < spaceViews.size(); i++) {
                    spaceViews.get(i).setVisibility(View.GONE);
                }
                showResultView = true;
                break;
            default:
                // Each character selects its option image with that option's colour; a repeated
                // character selects the same image again.
                for (int i = 0; i < size; i++) {
                    JudgeType type = JudgeType.Companion.getType(String.valueOf(reply.charAt(i)));
                    ImageView imageView = viewMap.get(type);
                    Integer resId = colorMap.get(type);
                    select(imageView, true, resId);
                }
                break;
        }

        if (showResultView) {
            if (rlResult != null) {
                rlResult.setVisibility(View.VISIBLE);
            }
            //显示前3张图
            if (imageView1 != null && res1 != 0) {
                imageView1.setImageResource(res1);
            }
            if (imageView2 != null) {
                imageView2.setVisibility(vis2);
                if (res2 != 0) {
                    imageView2.setImageResource(res2);
                }
            }
            if (imageView3 != null) {
                imageView3.setVisibility(vis3);
                if (res3 != 0) {
                    imageView3.setImageResource(res3);
                }
            }
        } else {
            if (rlResult != null) {
                rlResult.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 阅卷编辑状态的普通切换
     */
    public void setEdit(boolean edit) {
        if (sheetScene != SheetScene.edit || flMask == null || mBean == null) {
            return;
        }
        resetImageResourceByEdit(edit);
        flMask.setVisibility(edit ? View.VISIBLE : View.GONE);
        setSelectedByEdit(mBean.isSelected());
    }

    /**
     * Acts only while the mask is visible. The post delays the visibility change until the view's
     * message queue runs, so the marker updates a moment after this call.
     */
    private void setSelectedByEdit(boolean flag) {
        if (flMask != null && flMask.getVisibility() == View.VISIBLE) {
            if (null != flSelectView) {
                flSelectView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (flSelectView != null) {
                            flSelectView.setVisibility(flag ? View.VISIBLE : View.GONE);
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
    public void onClick(View view) {
        // In the details scene, taps are ignored.
        if (view == null || mBean == null || sheetScene == SheetScene.details) {
            return;
        }
        if (sheetScene == SheetScene.lookWork || sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            String reply = mBean.getStuReply();
            // Only imageView3 with a reply longer than three characters, which is the case where
            // the row shows the more image, opens the full reply.
            if (view.getId() == R.id.iv_3 && reply != null && reply.length() > 3) {
                if (sheetCallback != null) {
                    sheetCallback.onChoiceMoreClickListener(view, reply);
                }
            }
        } else if (sheetScene == SheetScene.allCorrect) {
            if (sheetCallback != null) {
                // allCorrect forwards the question's four index levels, with both leading
                // positions passed as zero.
                sheetCallback.onAllCorrectItemClickListener(view, 0, 0, mBean.getQuestionIndex(), mBean.getSonIndex(),
                        mBean.getThreeIndex(), mBean.getFourIndex());
            }
        } else {
            int id = view.getId();
            // Tapping the visible mask flips the selection: the new flag is the inverse of the
            // marker's current visibility. The bean and internalCallback are updated at once, even
            // though the marker change is posted.
            if (sheetScene == SheetScene.edit && id == R.id.fl_mask && view.getVisibility() == View.VISIBLE) {
                if (flSelectView != null) {
                    boolean flag = flSelectView.getVisibility() != View.VISIBLE;
                    setSelectedByEdit(flag);
                    mBean.setSelected(flag);
                    if (internalCallback != null) {
                        internalCallback.onQuestionSelectChange(mBean.getId(), mBean, flag);
                    }
                }
            } else {
                JudgeType type = resIdMap.get(id);
                if (type != null) {
                    // Resetting first means at most one option is selected, so a new tap replaces
                    // the previous choice.
                    resetImageResource();
                    Map<JudgeType, Integer> resMap = sheetScene == SheetScene.doWork ? blueMap : redMap;
                    int res = resMap.get(type);
                    select(view, true, res);

                    String result = getSelectData();
                    LogUtils.INSTANCE.i(getClass(), "选择的选项是 ==>>> " + result);

                    // doWork stores the reply and re-proofs the bean's result; edit stores the
                    // answer key; in other scenes only the images change.
                    if (sheetScene == SheetScene.doWork) {
                        mBean.setStuReply(result);
                        SheetQuestionProofHelper.proofJudge(mBean);
                        LogUtils.INSTANCE.i(getClass(), "校对结果 ==>>> " + mBean.getJudgeResult());
                    } else if (sheetScene == SheetScene.edit) {
                        mBean.setAnswer(result);
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Rejected when the mask is up, no callback or bean is set, or the scene is anything other
        // than edit or allCorrect; returning false lets the event continue normally.
        boolean rejectLongClick = (v == null) || (flMask != null && flMask.getVisibility() == View.VISIBLE) || (sheetCallback == null) || mBean == null || (sheetScene == null || sheetScene != SheetScene.edit && sheetScene != SheetScene.allCorrect);
        if (rejectLongClick) {
            return false;
        }

        // The parsing passed on may be a freshly created empty one; see getParsingBean.
        sheetCallback.onQuestionLongClick(rootView, mBean.getId(), mBean.getType(), mBean.getScore(), mBean.getOptionNum(),
                mBean.getCheckScore(), mBean.getHalfRules(), mBean.getErrorRules(), null, null, getParsingBean(mBean), getCwp(mBean));
        return true;
    }

    /**
     * Builds the value string from selected images in JudgeType.values() order, not tap order. It
     * returns null when the views are broken and an empty string when nothing is selected.
     */
    private String getSelectData() {
        if (isViewNull()) {
            return null;
        }
        StringBuilder chars = new StringBuilder();
        JudgeType[] types = JudgeType.values();
        for (JudgeType type : types) {
            ImageView imageView = viewMap.get(type);
            boolean isSelect = imageView.isSelected();
            if (isSelect) {
                chars.append(type.getValue());
            }
        }
        return chars.toString();
    }

    /**
     * Unselects every option and restores its normal image.
     */
    private void resetImageResource() {
        if (isViewNull()) {
            return;
        }
        for (Map.Entry<JudgeType, ImageView> viewEntry : viewMap.entrySet()) {
            JudgeType type = viewEntry.getKey();
            ImageView imageView = viewEntry.getValue();
            imageView.setSelected(false);
            imageView.setImageResource(normalMap.get(type));
        }
    }

    /**
     * Only unselected images are swapped, so a selected option keeps its coloured image.
     */
    private void resetImageResourceByEdit(boolean edit) {
        if (isViewNull()) {
            return;
        }
        for (Map.Entry<JudgeType, ImageView> viewEntry : viewMap.entrySet()) {
            JudgeType type = viewEntry.getKey();
            ImageView imageView = viewEntry.getValue();
            if (!imageView.isSelected()) {
                imageView.setImageResource(edit ? noBorderWriteMap.get(type) : normalMap.get(type));
            }
        }
    }

    /**
     * Views that are not ImageViews are left untouched.
     */
    private void select(View view, boolean isSelect, int resource) {
        if (view instanceof ImageView) {
            view.setSelected(isSelect);
            ((ImageView) view).setImageResource(resource);
        }
    }

    /**
     * Grades a reply against a key by character membership. For example, with key xy, the reply x
     * gives HALF, xz gives ERROR, and yx gives RIGHT.
     */
    private static JudgeResult getJudgeResult(String answer, String reply) {
        if (TextUtils.isEmpty(answer)) {
            LogUtils.INSTANCE.e(JudgeResultView.class, "错误！！！出现判断题答案为空的情况！！！！！！！！！！！");
            return JudgeResult.ERROR;
        }
        if (TextUtils.isEmpty(reply)) {
            return JudgeResult.ERROR;
        }
        int replyLength = reply.length();
        for (int i = 0; i < replyLength; i++) {
            String mine = String.valueOf(reply.charAt(i));
            if (!answer.contains(mine)) {
                return JudgeResult.ERROR;
            }
        }
        // Only lengths are compared, so with key xy the reply xx also counts as RIGHT.
        return replyLength == answer.length() ? JudgeResult.RIGHT : JudgeResult.HALF;
    }

    /**
     * Dereferences the internalCallback field, so it must be set before any path that reaches
     * here.
     */
    private SheetParsingBean getParsing(SheetQuestionBean bean) {
        return internalCallback.getParsingByQuestion(bean);
    }

    private boolean canEdit() {
        return SheetHelper.canEditParsing(sheetScene);
    }

    /**
     * 如果可以创建解析且当前没有解析，那么会自动创建一个
     */
    private SheetParsingBean getParsingBean(SheetQuestionBean temp) {
        // When the scene allows editing and the question may get a parsing, a missing parsing is
        // replaced by a new empty one for the question id. The new one is only returned, never
        // stored through the callback.
        SheetParsingBean parsing = getParsing(temp);
        boolean isCreate = canEdit() && temp.canCreateParsing();
        if (!isCreate) {
            return parsing;
        } else {
            if (parsing == null) {
                parsing = new SheetParsingBean(temp.getQuestionId(), null, null, null);
            }
            return parsing;
        }
    }

    /**
     * Returns null when the question has no parsing, otherwise the parsing's micro-lecture, which
     * may also be null.
     */
    private SheetParsingCwpBean getCwp(SheetQuestionBean temp) {
        SheetParsingBean parsing = this.getParsing(temp);
        if (parsing == null) {
            return null;
        } else {
            return parsing.getCwp();
        }
    }
}
