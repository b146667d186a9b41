/*
 * Checks two push paths. A JSON message sent as a broadcast with the platform's push action must
 * reach the work red-notice counts. An exam message passed straight to PushUtil.pushDataProcessing
 * must post one system notification. Both tests use the Robolectric application as their context,
 * so the broadcast, the stored counts and the notification manager are shared within a test.
 */
package com.xh.acldstu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.xh.acldstu.bean.WorkRedNoticeBean;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Push payloads: the application listens to the platform's pass-through broadcast and PushUtil
 * turns each message type into its effect.
 */
@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void redNoticeFromThePlatformStoresTheHomeRedPointCounts() {
        String action = PlatformPushReceiverEventImpl.PUSH_ACTION;
        // The action constant is used both as the intent action and as the extra's key. The
        // payload's noSee 3 and noHindIn 2 are expected to come back unchanged from
        // WorkNoticeUtil.
        context.sendBroadcast(new Intent(action).putExtra(action,
                "{\"userId\":\"1\",\"msgType\":\"WORK_RED_NOTICE\",\"payload\":{\"noSee\":3,\"noHindIn\":2}}"));
        // Broadcasts are delivered on the paused main looper, so the receiver has not run until
        // the looper is idled.
        ShadowLooper.idleMainLooper();

        WorkRedNoticeBean counts = WorkNoticeUtil.getWorkNoticeRedCounts();
        assertEquals(3, counts.getNoSee());
        assertEquals(2, counts.getNoHindIn());
    }

    @Test
    public void examPushShowsOneReminderWithTheExamsTimeAndName() {
        // The times are built with Joda in the default time zone: 14:30 to 15:40 on the same day,
        // sent as epoch milliseconds.
        long start = new DateTime(2026, 12, 18, 14, 30).getMillis();
        long end = new DateTime(2026, 12, 18, 15, 40).getMillis();
        String exam = "{\"workId\":\"w1\",\"name\":\"期中\",\"subject\":0,\"startTime\":" + start + ",\"endTime\":" + end + "}";
        PushUtil.pushDataProcessing(context, "WORK_EXAM", exam);
        // The same exam message is processed twice, but exactly one notification is expected, so a
        // repeated push for that exam must not add another.
        PushUtil.pushDataProcessing(context, "WORK_EXAM", exam);

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        String text = shadowOf(shown.get(0)).getContentText().toString();
        // Only the end of the text is fixed: 下午 followed by 24-hour times, then the exam name. The
        // start of the text is left unchecked.
        assertTrue(text, text.endsWith("下午14:30-15:40有一场考试：期中"));
    }
}
