package com.xh.acldlib.http;

import android.app.Activity;

/**
 * The failure tip of a request (error code, server message, detail, fallback text): the component
 * library's TipDialog, which shows a tip dialog for known codes and otherwise hands the message to
 * the callback.
 */
public class TipDialog {

    public interface MessageCallback {
        void showMessage(String message);
    }

    public static void show(Activity activity, String[] errorStrings, MessageCallback messageCallback) {
        if (messageCallback == null) {
            return;
        }
        com.pribelio.component.base.dialogs.TipDialog.show(activity, errorStrings, messageCallback::showMessage);
    }
}
