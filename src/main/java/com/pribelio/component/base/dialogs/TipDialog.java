/*
 * Turns an error code plus fallback text into feedback for the user. A signed numeric code is
 * parsed, then a dedicated dialog, a dialog chosen by TipDialogHelper, or a message through
 * MessageCallback is shown. Both show overloads share the same validation and fallback; only the
 * first handles code 10006 itself, and only the second forwards a dismiss listener. Rejected input
 * returns without any output.
 */
package com.pribelio.component.base.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.pribelio.component.base.consts.ErrorCode;

public class TipDialog {
    /**
     * Receives the plain message when no dialog handles the code.
     */
    public interface MessageCallback {
        void showMessage(String message);
    }

    // errorStrings[0] 为错误码（可带正负号），errorStrings[3] 为无对应错误描述时显示的内容
    public static void show(Activity activity, String[] errorStrings, MessageCallback messageCallback) {
        if (activity == null || null == messageCallback) {
            return;
        }
        // Exactly four entries are required; anything else is ignored.
        if (errorStrings == null || errorStrings.length != 4) {
            return;
        }

        String errorCode = errorStrings[0];
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }

        // One leading sign is dropped, so "-10006" is matched as 10006; the sign never affects
        // which code is chosen.
        if (errorCode.startsWith("+") || errorCode.startsWith("-")) {
            errorCode = errorCode.substring(1);
        }

        if (!TextUtils.isDigitsOnly(errorCode)) {
            return;
        }

        int code = Integer.parseInt(errorCode);
        // Checked before TipDialogHelper, so this code always gets its own dialog in this
        // overload.
        if (code == 10006) {
            showTopicReadPackErrorDialog(activity);
            return;
        }
        // A true return means the helper displayed a dialog for this code, so nothing else is
        // shown.
        if (TipDialogHelper.showTipDialog(activity, code, errorStrings[1], errorStrings[2])) {
            return;
        }

        String errStr = ErrorCode.getValue(code);
        // Falls back to errorStrings[3] when ErrorCode has no text for the code.
        messageCallback.showMessage(TextUtils.isEmpty(errStr) ? errorStrings[3] : errStr);
    }

    /**
     * Shows a single-button dialog with ErrorCode's text for 10006, and each action only dismisses
     * it.
     */
    private static void showTopicReadPackErrorDialog(Activity activity) {
        TipDialogHelper.showNoNegativeDialog(activity, "提 示"
                , ErrorCode.getValue(10006), "知道了", new XHAlertDialog.DialogActionListener() {
                    @Override
                    public void onNegativeAction(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveAction(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onReportAction(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    public static void show(Activity activity, String[] errorStrings, MessageCallback messageCallback,
                            TipDialogHelper.OnDismissListener onDismissListener) {
        if (activity == null || null == messageCallback) {
            return;
        }
        if (errorStrings == null || errorStrings.length != 4) {
            return;
        }

        String errorCode = errorStrings[0];
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }

        if (errorCode.startsWith("+") || errorCode.startsWith("-")) {
            errorCode = errorCode.substring(1);
        }

        if (!TextUtils.isDigitsOnly(errorCode)) {
            return;
        }

        int code = Integer.parseInt(errorCode);
        // There is no 10006 special case here, so that code goes straight to TipDialogHelper along
        // with the dismiss listener.
        if (TipDialogHelper.showTipDialog(activity, code, errorStrings[1], errorStrings[2], onDismissListener)) {
            return;
        }

        String errStr = ErrorCode.getValue(code);
        messageCallback.showMessage(TextUtils.isEmpty(errStr) ? errorStrings[3] : errStr);
    }

}
