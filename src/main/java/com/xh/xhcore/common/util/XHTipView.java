/*
 * Shows a prompt when the package's lastUpdateTime is later than a timestamp taken when this class
 * was initialised. The static sShowing holds the last dialog, so a call made while it is still on
 * screen returns early. Confirming dismisses the dialog and then passes it to the listener;
 * cancelling only dismisses.
 */
package com.xh.xhcore.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.xh.view.XHAlertDialog;

/**
 * Tells the user when the app was updated while it ran: the running code is then old, and
 * confirming restarts the app through the listener.
 */
public final class XHTipView {

    public interface OnUpdateConfirmListener {
        void onConfirm(Dialog dialog);
    }

    /**
     * This is set once, at class initialisation. An install whose lastUpdateTime is not later than
     * this value shows no prompt.
     */
    private static final long START_TIME = System.currentTimeMillis();
    private static Dialog sShowing;

    private XHTipView() {
    }

    public static void tipUpdateDialog(Activity activity, OnUpdateConfirmListener listener) {
        // The call returns without a dialog when there is no live activity or no update since
        // START_TIME, or when the previous dialog is still showing.
        if (activity == null || activity.isFinishing() || !isUpdatedSinceStart(activity)
                || sShowing != null && sShowing.isShowing()) {
            return;
        }
        XHAlertDialog dialog = new XHAlertDialog(activity, "提示", "应用已更新，请重新打开应用", null, "确定",
                new XHAlertDialog.DialogActionListener() {
                    @Override
                    public void onNegativeAction(Dialog d) {
                        d.dismiss();
                    }

                    @Override
                    public void onPositiveAction(Dialog d) {
                        d.dismiss();
                        if (listener != null) {
                            listener.onConfirm(d);
                        }
                    }
                });
        sShowing = dialog;
        dialog.show();
    }

    private static boolean isUpdatedSinceStart(Activity activity) {
        try {
            // If the package cannot be found, the method returns false, so no prompt appears.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).lastUpdateTime > START_TIME;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
