/*
 * Shows a cancel-exam notice. Its only wired control, the close view, dismisses the dialog and
 * then runs the listener set through setConfirmListener.
 */
package com.xh.acldstu.widget.dialogs;

import android.view.View;

import com.xh.acldstu.R;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;

public class CancelExamDialog extends BaseDialog {
    private View.OnClickListener confirmListener;

    public static CancelExamDialog newInstance() {
        return new CancelExamDialog();
    }


    @Override
    public int intLayoutId() {
        return R.layout.cancel_exam_dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        holder.getView(R.id.close).setOnClickListener(view -> {
            // Dismisses before calling the listener, so the dialog is already closing when the
            // listener runs; with a null listener the tap only closes it.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        });
    }

    public CancelExamDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
