/*
 * Everything is set up in the constructor: a title only when it is non-empty, the message, no
 * cancelling, and a button for each non-empty label. Each button's click handler passes this
 * dialog to the listener. onReportAction is a default no-op that neither button calls.
 */
package com.xh.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Alert with an optional title, a message and up to two buttons; the buttons report to a
 * DialogActionListener, which decides whether the dialog closes.
 */
public class XHAlertDialog extends AlertDialog {

    public interface DialogActionListener {

        void onNegativeAction(Dialog dialog);

        void onPositiveAction(Dialog dialog);

        default void onReportAction(Dialog dialog) {
        }
    }

    public XHAlertDialog(Context context, String title, String content, String negativeText,
                         String positiveText, DialogActionListener listener) {
        super(context);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(content);
        // Back presses and outside touches do not close it, so it closes through its buttons or
        // from code.
        setCancelable(false);
        if (!TextUtils.isEmpty(negativeText)) {
            // No negative button is added when the label is null or empty; TipDialogHelper passes
            // null to leave it out.
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, which) -> {
                if (listener != null) {
                    // A null listener is allowed; the click then gets only the platform's default
                    // button handling.
                    listener.onNegativeAction(this);
                }
            });
        }
        if (!TextUtils.isEmpty(positiveText)) {
            setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, which) -> {
                if (listener != null) {
                    listener.onPositiveAction(this);
                }
            });
        }
    }
}
