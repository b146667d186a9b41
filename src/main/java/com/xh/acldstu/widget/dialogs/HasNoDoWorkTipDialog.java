/*
 * Shows a tip dialog that tells the student how many questions are left unfinished, lays them out
 * in a TakeLiftRecyclerView, scrolls to the first one and offers cancel and submit. getInstance
 * packs question beans, three flags and the lift items into the fragment arguments. convertView
 * binds the views, then initData reads the arguments back, decides whether help is offered, fills
 * the grid and calls scrollToPosition to set the title. The item, footer and confirm listeners
 * come from chained setters.
 */
package com.xh.acldstu.widget.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.liftview.CommonDecoration;
import com.xh.acldlib.liftview.TakeLiftRecyclerView;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;
import com.pribelio.component.base.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description:还有回流可以做的提示框
 */
public class HasNoDoWorkTipDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Copy of the question beans from the arguments, used only to decide whether help is offered;
     * it starts empty, so the help loop is skipped when no beans were passed.
     */
    private List<SelectQuestionBean> questionData = new ArrayList<>();


    /**
     * 作业或者考试提交按钮的名字是否修改  修改为 上交考试  上交作业
     */
    private boolean isExam = false;

    private TextView tipTitle;
    private TakeLiftRecyclerView questionIndexs;

    private TextView cancel;
    private TextView confirm;

    private static final int COLUMN = 5;

    private static final String QUESTION_INDEX = "question_index";

    // 带答题卡样式题目或者考试，不带答题卡列表题目或者是考试
    private static final String IS_DOSHEET = "doSheet";

    //是否是考试
    private static final String IS_EXAM = "isExam";
    private static final String IS_CAN_HELP = "isCanHelp";

    //要显示的坐电梯数据
    private static final String BASE_LIFT_DATA = "base_lift_data";

    public HasNoDoWorkTipDialog() {
        AppMethodBeat.i(6587);
        AppMethodBeat.o(6587);
    }

    /**
     * Everything goes into the arguments Bundle so it survives the fragment being recreated; the
     * lift list is cast to Serializable, which throws ClassCastException for a list type that does
     * not implement it.
     */
    public static HasNoDoWorkTipDialog getInstance(ArrayList<SelectQuestionBean> questionIndex, boolean isDoSheetJam, boolean isExam, boolean isCanHelp, List<BaseLiftBean> data) {

        AppMethodBeat.i(6591);
        HasNoDoWorkTipDialog dialog = new HasNoDoWorkTipDialog();
        dialog.setWidth(Constants.TANCHUANG_WIDTH);

        Bundle bundle = new Bundle();
        bundle.putSerializable(QUESTION_INDEX, questionIndex);
        bundle.putBoolean(IS_DOSHEET, isDoSheetJam);
        bundle.putBoolean(IS_EXAM, isExam);
        bundle.putBoolean(IS_CAN_HELP, isCanHelp);
        bundle.putSerializable(BASE_LIFT_DATA, (Serializable) data);

        dialog.setArguments(bundle);

        AppMethodBeat.o(6591);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_has_no_do_work_tip;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        AppMethodBeat.i(6594);
        tipTitle = holder.getView(R.id.tip_title);
        questionIndexs = holder.getView(R.id.question_index_list);

        cancel = holder.getView(com.xh.widget.login.R.id.cancel);
        confirm = holder.getView(R.id.confirm);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Must follow the view lookups, since initData writes to confirm and questionIndexs and,
        // through scrollToPosition, to tipTitle.
        initData();
        AppMethodBeat.o(6594);

    }

    private View.OnClickListener confirmListener;

    private void initData() {
        AppMethodBeat.i(6604);
        Bundle bundle = getArguments();
        if (null != bundle) {
            isExam = bundle.getBoolean(IS_EXAM, false);
            if (isExam) {
                //如果是考试，修改掉提交按钮文字
                confirm.setText("上交考试");
            } else {
                confirm.setText("上交作业");
            }

            List<SelectQuestionBean> questionIndex = (List<SelectQuestionBean>) bundle.getSerializable(QUESTION_INDEX);
            List<BaseLiftBean> liftBeans = (List<BaseLiftBean>) bundle.getSerializable(BASE_LIFT_DATA);

            if (null != questionIndex) {
                questionData.clear();
                questionData.addAll(questionIndex);
            }
            //允许求助时，只要有一道题的完成状态不是2，就可以求助
            boolean isAllCanHelp = false;

            boolean isCanHelp = bundle.getBoolean(IS_CAN_HELP, false);

            // True only when the caller allowed help and at least one bean has a finish state
            // other than 2: states [2, 2, 1] give true, while [2, 2] or an empty list give false.
            if (isCanHelp) {
                for (SelectQuestionBean bean : questionData) {
                    if (bean.getFinishState() != 2) {
                        isAllCanHelp = true;
                        break;
                    }
                }
            }


            boolean isDoSheetJam = bundle.getBoolean(IS_DOSHEET, false);
            // Both branches pass the same data and listeners and differ only in the third
            // argument, COLUMN (5) for answer-sheet work and COLUMN - 1 (4) otherwise. An empty or
            // null lift list is logged and the grid gets no data.
            if (isDoSheetJam) {
                if (!Utils.isListEmpty(liftBeans)) {
                    questionIndexs.setData(liftBeans, COLUMN, COLUMN, new CommonDecoration(null), isAllCanHelp, onLiftItemClickListener, onLiftFooterClickListener);
                } else {
                    LogManager.Companion.getInstance().writeException("答题卡作业坐电梯数据获取失败");
                }
            } else {
                if (!Utils.isListEmpty(liftBeans)) {
                    questionIndexs.setData(liftBeans, COLUMN, COLUMN - 1, new CommonDecoration(null), isAllCanHelp, onLiftItemClickListener, onLiftFooterClickListener);
                } else {
                    LogManager.Companion.getInstance().writeException("普通作业坐电梯数据获取失败");
                }
            }

            // Called even when the list is empty; then it changes nothing and the title keeps its
            // layout text.
            scrollToPosition(liftBeans);
        }

        AppMethodBeat.o(6604);
    }

    /**
     * 滚动到第一个未做完的题
     *
     * @param liftBeans
     */
    public void scrollToPosition(List<BaseLiftBean> liftBeans) {
        // Counts items whose question state is set and not 2 and remembers the first such index; a
        // null state counts as done. For states [2, null, 1, 0] the grid scrolls to index 2 and
        // the title reads "还有2题未做完". With nothing left the title repeats the submit label.
        AppMethodBeat.i(6609);
        if (!Utils.isListEmpty(liftBeans)) {

            int leftNum = 0;
            int position = -1;
            for (int i = 0; i < liftBeans.size(); i++) {
                BaseLiftBean bean = liftBeans.get(i);
                if (bean.getQuestionState() != null && bean.getQuestionState() != 2) {
                    if (position < 0)
                        position = i;
                    leftNum++;
                }
            }

            if (position >= 0) {
                questionIndexs.scrollToPosition(position);
            }
            String formatValue = "";
            if (leftNum == 0) {
                formatValue = isExam ? "上交考试" : "上交作业";
            } else {
                formatValue = "还有%d题未做完";
                formatValue = String.format(Locale.getDefault(), formatValue, leftNum);
            }
            tipTitle.setText(formatValue);
        }
        AppMethodBeat.o(6609);
    }


    /**
     * Both listeners are handed to the grid inside initData, so they must be set before the views
     * are bound; a later setter call replaces the field but not what the grid already holds.
     */
    private TakeLiftRecyclerView.IOnLiftItemClickListener onLiftItemClickListener;

    private TakeLiftRecyclerView.IOnLiftFooterClickListener onLiftFooterClickListener;

    public HasNoDoWorkTipDialog setOnLiftItemClickListener(TakeLiftRecyclerView.IOnLiftItemClickListener onLiftItemClickListener) {
        this.onLiftItemClickListener = onLiftItemClickListener;
        return this;
    }

    public HasNoDoWorkTipDialog setOnLiftFooterClickListener(TakeLiftRecyclerView.IOnLiftFooterClickListener onLiftFooterClickListener) {
        this.onLiftFooterClickListener = onLiftFooterClickListener;
        return this;
    }

    public HasNoDoWorkTipDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(6613);
        if (OnClickHelper.isFastDoubleClick()) {
            AppMethodBeat.o(6613);
            return;
        }
        if (view.equals(cancel)) {
            dismiss();
        } else if (view.equals(confirm)) {
            // Without a confirm listener, submit leaves the dialog open and does nothing.
            if (null != confirmListener) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                confirmListener.onClick(confirm);
            }
        }

        AppMethodBeat.o(6613);
    }

    @Override
    public BaseDialog show(FragmentManager manager) {
        AppMethodBeat.i(6615);
        BaseDialog dialog = super.show(manager);
        AppMethodBeat.o(6615);
        return dialog;
    }
}
