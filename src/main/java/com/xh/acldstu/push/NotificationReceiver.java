/*
 * Opens an activity when a notice or exam broadcast arrives. If the application reports it is in
 * its main activity, PushNoticeAct opens on top; otherwise the app's launch intent, or
 * WelcomeActivity when there is none, opens with the task reset if needed. The broadcast's extras
 * are copied onto whichever intent is started.
 */
package com.xh.acldstu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.other.ui.impl.PushNoticeAct;
import com.xh.acldstu.module.other.ui.impl.WelcomeActivity;

public class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVER_NOTICE = "action_receiver_notice";
    public static final String ACTION_RECEIVER_EXAM = "action_receiver_exam";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(6855);
        // Broadcasts without context or intent are ignored, as are actions other than the
        // notice and exam actions.
        if (context != null && intent != null) {

            // Both actions are handled the same way; only where the app stands decides the target.
            if (ACTION_RECEIVER_EXAM.equals(intent.getAction())
                    || ACTION_RECEIVER_NOTICE.equals(intent.getAction())) {
                Intent mIntent;
                if (XhStuApplication.getXhApplication() != null && XhStuApplication.getXhApplication().isInMainAct) {
                    mIntent = new Intent(context, PushNoticeAct.class);
                    // A receiver is not an activity context, so a new task flag is needed to start
                    // an activity from here.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    mIntent = context.getPackageManager().getLaunchIntentForPackage(
                            context.getPackageName());
                    if (mIntent == null) {
                        mIntent = new Intent(context, WelcomeActivity.class);
                    }
                    // setFlags replaces whatever flags the launch intent carried with these two.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                // Extras are copied only when present, so a broadcast without extras starts the
                // activity without them.
                if (intent.getExtras() != null) {
                    mIntent.putExtras(intent.getExtras());
                }
                context.startActivity(mIntent);
            }
            AppMethodBeat.o(6855);

        }else{
            AppMethodBeat.o(6855);

        }
    }

}
