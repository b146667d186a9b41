/*
 * Drives a CountdownView attached to an activity, advancing the paused main looper in whole
 * seconds. It checks the minutes:seconds text, that stop() freezes the remaining time, and that a
 * later countdown reaching zero calls the end listener once.
 */
package com.xh.countdownlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownViewTest {

    @Test
    public void countsDownShowsMinutesAndSecondsAndEndsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView view = new CountdownView(activity);
        activity.setContentView(view);
        AtomicInteger ends = new AtomicInteger();
        view.setOnCountdownEndListener(cv -> ends.incrementAndGet());
        // 65 000 ms is 1 minute 5 seconds, so the text shows "01:05" at once.
        view.start(65_000L);
        assertEquals("01:05", view.getText().toString());

        // After 5 seconds 60 000 ms remain, giving minute 1, second 0 and "01:00".
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, view.getMinute());
        assertEquals(0, view.getSecond());
        assertEquals("01:00", view.getText().toString());

        view.stop();
        long kept = view.getRemainTime();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // While stopped, advancing the clock must leave the remaining time unchanged.
        assertEquals(kept, view.getRemainTime());

        view.start(2_000L);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The end counter spans the whole test. The first, stopped countdown never ended, so only
        // the 2-second run, given 3 seconds to finish, accounts for the single call.
        assertEquals(1, ends.get());
        assertTrue(view.getRemainTime() == 0);
        assertEquals("00:00", view.getText().toString());
    }
}
