/*
 * Holds two static helpers that build and show AlertDialogs from string resource ids. An id of 0
 * means the default is used: an empty message, or the button label 确定 or 取消.
 */
package com.xh.acldstu.utils;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    /**
     * isOk decides whether the single button is the positive or the negative one; its default
     * label changes to match.
     */
    public static void show(Context context, boolean isOk, int msgResId, int textBtnResId, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        String msg = msgResId != 0 ? context.getString(msgResId) : "";
        if (isOk) {
            String positiveText = textBtnResId == 0 ? "确定" : context.getString(textBtnResId);
            normalDialog.setPositiveButton(positiveText, listener);
        } else {
            String negativeText = textBtnResId == 0 ? "取消" : context.getString(textBtnResId);
            normalDialog.setNegativeButton(negativeText, listener);
        }
        normalDialog.setMessage(msg);
        normalDialog.create().show();
    }

    /**
     * Shows a two-button dialog with the positive and negative actions. Touching outside it does
     * not close it, although the back key still can.
     */
    public static void show(Context context, int sMsgResId, int s1TextBtnResId, int s2TextBtnResId, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        String msg = sMsgResId != 0 ? context.getString(sMsgResId) : "";
        String positiveMsg = s1TextBtnResId != 0 ? context.getString(s1TextBtnResId) : "确定";
        String negativeTMsg = s2TextBtnResId != 0 ? context.getString(s2TextBtnResId) : "取消";

        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton(positiveMsg, listener1);
        normalDialog.setNegativeButton(negativeTMsg, listener2);

        AlertDialog dialog = normalDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
