/*
 * Asks the user to confirm the submission again and shows how many questions are still unanswered.
 * The count passed to newInstance is kept in a field and formatted into the body text once
 * initBodyData finds the content view. Clicks first pass a fast-double-click guard. They are then
 * forwarded to the shared dialog listener as confirm or cancel.
 */
package com.xh.acldstu.widget.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.pribelio.component.base.dialogs.BaseCustomDialog;

import java.util.Locale;

/**
 * @packageName：com.xh.acldstu.widget.dialogs
 * @describe：再次询问是否确定提交的弹窗
 */
public class AskConfirmAgainDialog extends BaseCustomDialog implements View.OnClickListener {
    private static final String UN_DO_NUM = "un_do_number";
    private TextView dialogAskConfirmContent;//未做题目提示
    private int unDoNum;

    private AskConfirmAgainDialog(Context context, int unDoNum) {
        super(context);
        this.unDoNum = unDoNum;
    }

    public static AskConfirmAgainDialog newInstance(Context context, int unDoNum) {
        return new AskConfirmAgainDialog(context, unDoNum);
    }

    private void initData() {
        // Formats with a fixed Chinese locale, so the number renders the same on any device
        // locale; with unDoNum 3, the resource's placeholder receives 3.
        dialogAskConfirmContent.setText(String.format(Locale.CHINA, getContext().getResources().getString(R.string.dialog_ask_confirm_content), unDoNum));
    }

    @Override
    public void onClick(View v) {
        // Drops taps that the helper flags as too quick a repeat, so one confirm cannot fire the
        // listener twice.
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }

        if (v.equals(sureText)) {
            // Without a listener, neither button closes the dialog.
            if (dialogCommonListener != null) {
                dialogCommonListener.onClickConfirm();
                dismiss();
            }
        } else if (v.equals(cancelText)) {
            if (dialogCommonListener != null) {
                dialogCommonListener.onClickCancel();
                dismiss();
            }
        }
    }

    @Override
    public void initBodyData(View parent) {
        dialogAskConfirmContent = parent.findViewById(R.id.dialog_ask_confirm_content);
        initData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ask_confirm_again;
    }
}
