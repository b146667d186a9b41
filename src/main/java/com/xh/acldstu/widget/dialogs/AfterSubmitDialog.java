/*
 * Shows a tip after the paper is submitted, with cancel and confirm buttons and a do-not-remind
 * checkbox. convertView wires the buttons. Confirm runs the listener given through
 * setStartProofreadListener, saves the checkbox state through XHSPUtil under the current user id,
 * then closes. The listener must be set before the user taps confirm: with a null listener the tap
 * does nothing, so the dialog stays open and nothing is saved.
 */
package com.xh.acldstu.widget.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.xh.acldstu.R;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 交卷后提示校对弹窗
 */
public class AfterSubmitDialog extends BaseDialog {

    private CheckBox cbNoNotify;
    private View.OnClickListener startProofreadListener;
    /**
     * Preference key is the current user id, refreshed before each read and when the choice is
     * saved. The stored boolean records whether the after-submit tip is hidden.
     */
    public static String HIDE_TIP = XhStuApplication.getXHUserId();

    /**
     * The width comes from the same shared constant that the other tip dialogs here use.
     */
    public static AfterSubmitDialog newInstance() {
        AfterSubmitDialog dialog = new AfterSubmitDialog();
        dialog.setWidth(Constants.TANCHUANG_WIDTH);
        Bundle arguments = new Bundle();
        dialog.setArguments(arguments);
        return dialog;
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_after_submit;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        cbNoNotify = holder.getView(R.id.no_notify);
        holder.getView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.getView(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startProofreadListener != null) {
                    startProofreadListener.onClick(v);
                    // Reads the checkbox captured in convertView, so this path depends on the
                    // views having been bound first.
                    initNoDisplay();
                    dismiss();
                }

            }
        });
    }

    private void initNoDisplay() {
        // Re-reads the user id so that the logged-in user gets their own stored flag, not the one
        // computed when the class loaded.
        HIDE_TIP = XhStuApplication.getXHUserId();
        XHSPUtil.put(HIDE_TIP, cbNoNotify.isChecked());
    }

    public AfterSubmitDialog setStartProofreadListener(View.OnClickListener listener) {
        this.startProofreadListener = listener;
        return this;
    }
}
