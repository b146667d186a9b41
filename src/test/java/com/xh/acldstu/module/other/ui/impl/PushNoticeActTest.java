package com.xh.acldstu.module.other.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.dialogs.DoExamWorkDialog;
import com.xh.acldstu.push.PlatformPushReceiverEventImpl;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The exam push: a WORK_EXAM push from the platform posts the exam notice; its tap
 * opens PushNoticeAct over the main screen, which shows the exam's dialog there.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeActTest {

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void examPushNoticeOpensTheExamDialogOnTheMainScreen() throws Exception {
        // The rig is started inside the test and stopped in tearDown.
        StandInRig.start();
        Application app = RuntimeEnvironment.getApplication();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();

        long now = System.currentTimeMillis();
        JsonObject exam = new JsonObject();
        exam.addProperty("workId", "w2001");
        exam.addProperty("studentWorkId", "sw2001");
        exam.addProperty("name", "数学 单元考试");
        exam.addProperty("state", 1);
        exam.addProperty("subject", 2);
        // The exam starts one hour from now and ends two hours from now.
        exam.addProperty("startTime", now + 3_600_000L);
        exam.addProperty("endTime", now + 7_200_000L);
        exam.addProperty("topicNum", 3);
        exam.addProperty("totalScore", 100);
        exam.addProperty("limitTime", 60);
        JsonObject push = new JsonObject();
        push.addProperty("userId", StandInServer.store().userId());
        push.addProperty("msgType", "WORK_EXAM");
        // The exam is serialized into a string, so its JSON is nested inside a string field of the
        // push.
        push.addProperty("payload", exam.toString());
        // The same constant serves as both the broadcast action and the extra's key.
        app.sendBroadcast(new Intent(PlatformPushReceiverEventImpl.PUSH_ACTION)
                .putExtra(PlatformPushReceiverEventImpl.PUSH_ACTION, push.toString()));
        StandInRig.idleUntil("the exam notice", () -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());

        // The idle wait above has ensured the list is not empty, so the first entry is the exam
        // notice.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertTrue(String.valueOf(shadowOf(notice).getContentText()).endsWith("考试：数学 单元考试"));
        // Sending the PendingIntent acts as a tap; StandInRig.next then expects PushNoticeAct to
        // be started from main.
        notice.contentIntent.send();
        StandInRig.next(main, PushNoticeAct.class);
        StandInRig.idleUntil("the exam dialog", () -> dialog(main) != null);
        TextView title = dialog(main).getDialog().findViewById(R.id.tvExamTitle);
        assertNotNull(title);
        assertEquals("数学 单元考试", title.getText().toString());
    }

    /**
     * Returns the first DoExamWorkDialog among main's fragments, or null, so the idle wait can
     * poll it.
     */
    private static DoExamWorkDialog dialog(MainAct main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoExamWorkDialog) return (DoExamWorkDialog) f;
        }
        return null;
    }
}
