/*
 * Shows a prompt about exchanging a question, with an optional custom title. Its close view
 * dismisses the dialog and then notifies the listener set through setConfirmListener.
 */
package com.xh.acldstu.widget.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;

public class ExchangeQuestionPromtDialog extends BaseDialog {
    private View.OnClickListener confirmListener;
    private String title;


    public static ExchangeQuestionPromtDialog newInstance() {
        ExchangeQuestionPromtDialog dialog = new ExchangeQuestionPromtDialog();
        dialog.setWidth(Constants.TANCHUANG_WIDTH);
        return dialog;
    }


    @Override
    public int intLayoutId() {
        return R.layout.exchange_question_prompt_dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        holder.getView(R.id.close).setOnClickListener(view -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        });
        // A null or empty title leaves the layout's own title text in place; setTitle must be
        // called before the views are bound to take effect.
        if (!TextUtils.isEmpty(title)) {
            TextView dialogTitle = holder.getView(R.id.dialog_title);
            dialogTitle.setText(title);
        }
    }


    public ExchangeQuestionPromtDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Only stores the title; convertView applies it.
     */
    public ExchangeQuestionPromtDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
