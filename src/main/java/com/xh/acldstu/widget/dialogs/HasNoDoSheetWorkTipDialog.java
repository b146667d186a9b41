/*
 * Shows a fixed-width tip dialog that lists answer-sheet items in a SheetTakeLiftView and offers a
 * cancel and a submit button. Callers build it through getInstance, which packs the exam flag and
 * the item list into the fragment arguments. Once the views are bound, initData reads them back to
 * set the submit label and fill the list. Cancel only dismisses, while submit dismisses and then
 * forwards the click to the listener given by setConfirmListener.
 */
package com.xh.acldstu.widget.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.sheet.liftview.SheetTakeLiftView;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;

import java.io.Serializable;
import java.util.List;

/**
 * Description:还有回流可以做的提示框  答题卡作业
 */
public class HasNoDoSheetWorkTipDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 作业或者考试提交按钮的名字是否修改  修改为 上交考试  上交作业
     */
    private boolean isExam = false;

    private TextView tipTitle;
    private SheetTakeLiftView questionIndexs;

    private TextView cancel;
    private TextView confirm;

    private static final int COLUMN = 5;


    // 带答题卡样式题目或者考试，不带答题卡列表题目或者是考试
    private static final String IS_DOSHEET = "doSheet";

    //是否是考试
    private static final String IS_EXAM = "isExam";
    private static final String IS_CAN_HELP = "isCanHelp";

    //要显示的坐电梯数据
    private static final String BASE_LIFT_DATA = "base_lift_data";

    /**
     * Stores every input in the arguments Bundle rather than in fields, so the values survive the
     * fragment being recreated. The list is cast to Serializable, so a list type that does not
     * implement it throws ClassCastException here.
     */
    public static HasNoDoSheetWorkTipDialog getInstance(boolean isDoSheetJam, boolean isExam, boolean isCanHelp, List<MultiItemEntity> data) {

        AppMethodBeat.i(6584);
        HasNoDoSheetWorkTipDialog dialog = new HasNoDoSheetWorkTipDialog();
        dialog.setWidth(Constants.TANCHUANG_WIDTH);

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_DOSHEET, isDoSheetJam);
        bundle.putBoolean(IS_EXAM, isExam);
        bundle.putBoolean(IS_CAN_HELP, isCanHelp);
        bundle.putSerializable(BASE_LIFT_DATA, (Serializable) data);

        dialog.setArguments(bundle);

        AppMethodBeat.o(6584);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_has_no_do_sheet_work_tip;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        AppMethodBeat.i(6590);
        tipTitle = holder.getView(R.id.tip_title);
        questionIndexs = holder.getView(R.id.question_index_list);

        cancel = holder.getView(com.xh.widget.login.R.id.cancel);
        confirm = holder.getView(R.id.confirm);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Runs last because initData writes to confirm and questionIndexs, which are only non-null
        // after the lookups above.
        initData();
        AppMethodBeat.o(6590);

    }

    /**
     * Read only when confirm is clicked; while it is null the submit button does nothing, not even
     * dismiss.
     */
    private View.OnClickListener confirmListener;

    private void initData() {
        AppMethodBeat.i(6593);
        // Arguments are null only when the dialog was built without getInstance; then the button
        // keeps its layout text and the list gets no data.
        Bundle bundle = getArguments();
        if (null != bundle) {
            isExam = bundle.getBoolean(IS_EXAM, false);
            if (isExam) {
                //如果是考试，修改掉提交按钮文字
                confirm.setText("上交考试");
            } else {
                confirm.setText("上交作业");
            }

            List<MultiItemEntity> liftBeans = (List<MultiItemEntity>) bundle.getSerializable(BASE_LIFT_DATA);
            // The list is handed over as read, with no empty or null check, and with null as the
            // second argument.
            questionIndexs.setData(liftBeans, null);
        }

        AppMethodBeat.o(6593);
    }

    public HasNoDoSheetWorkTipDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(6597);
        // Taps inside the helper's double-click window are dropped; the early return still calls o
        // so every i call stays paired.
        if (OnClickHelper.isFastDoubleClick()) {
            AppMethodBeat.o(6597);
            return;
        }
        if (view.equals(cancel)) {
            dismiss();
        } else if (view.equals(confirm)) {
            if (null != confirmListener) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                confirmListener.onClick(confirm);
            }
        }

        AppMethodBeat.o(6597);
    }

    @Override
    public BaseDialog show(FragmentManager manager) {
        AppMethodBeat.i(6601);
        BaseDialog dialog = super.show(manager);
        AppMethodBeat.o(6601);
        return dialog;
    }
}
