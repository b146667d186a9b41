package com.xh.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.pribelio.component.base.consts.ErrorCode;

/**
 * Dialogs of the XH screens: confirmations without title, notices with one button, and the tip
 * of a failed request.
 */
public final class TipDialogHelper {

    public interface OnDismissListener {
        void onDismiss();
    }

    private TipDialogHelper() {
    }

    private static boolean alive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static XHAlertDialog showNoTitleDialog(Activity activity, String content, String negativeText,
                                                  String positiveText, XHAlertDialog.DialogActionListener listener) {
        if (!alive(activity)) {
            return null;
        }
        XHAlertDialog dialog = new XHAlertDialog(activity, null, content, negativeText, positiveText, listener);
        dialog.show();
        return dialog;
    }

    public static XHAlertDialog showNoNegativeDialog(Activity activity, String title, String content,
                                                     String positiveText, XHAlertDialog.DialogActionListener listener) {
        if (!alive(activity)) {
            return null;
        }
        XHAlertDialog dialog = new XHAlertDialog(activity, title, content, null, positiveText, listener);
        dialog.show();
        return dialog;
    }

    public static boolean showTipDialog(Activity activity, int code, String tip, String reason) {
        return showTipDialog(activity, code, tip, reason, null);
    }

    /**
     * Shows the tip (as title) and reason of a failed request with its code, when both are given
     * and the request reached the server; returns false, showing nothing, otherwise (a request
     * that failed on the network, ErrorCode.NETWORK_NOT_CONNECTED, has no server reason), so the
     * caller shows its own message or offers its retry.
     */
    public static boolean showTipDialog(Activity activity, int code, String tip, String reason,
                                        OnDismissListener onDismissListener) {
        if (!alive(activity) || code == ErrorCode.NETWORK_NOT_CONNECTED || TextUtils.isEmpty(tip) || TextUtils.isEmpty(reason)) {
            return false;
        }
        XHAlertDialog dialog = new XHAlertDialog(activity, tip, reason + "（" + code + "）", null, "知道了",
                new XHAlertDialog.DialogActionListener() {
                    @Override
                    public void onNegativeAction(Dialog d) {
                        d.dismiss();
                    }

                    @Override
                    public void onPositiveAction(Dialog d) {
                        d.dismiss();
                    }
                });
        if (onDismissListener != null) {
            dialog.setOnDismissListener(d -> onDismissListener.onDismiss());
        }
        dialog.show();
        return true;
    }
}
