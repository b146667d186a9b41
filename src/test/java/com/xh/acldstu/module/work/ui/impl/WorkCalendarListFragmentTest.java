package com.xh.acldstu.module.work.ui.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.calendarview.CalendarUtil;
import com.xh.acldstu.module.homework.ui.impl.UnFinishHomeWorkActivity;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The calendar work tab (not hosted by MainAct) opens on its week calendar with today's
 * page listing the work due today and the count of works to do from the server; its to-do entry
 * opens the unfinished works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp") // a screen tall enough for the day's rows
public class WorkCalendarListFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void opensItsWeekAndMonthTabsAndTheUnfinishedWorks() throws Exception {
        // a work given out now and due today (the calendar's today)
        JsonObject due = StandInServer.store().work("sw1001");
        due.addProperty("createTime", System.currentTimeMillis() - 1000);
        due.addProperty("uptoTime", CalendarUtil.Companion.getToday().millisOfDay().withMaximumValue().getMillis());
        long todo = StandInServer.store().works(w -> w.get("schedule").getAsInt() <= 1).size();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkCalendarListFragment tab = new WorkCalendarListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        TextView count = host.findViewById(R.id.tvTodoCount);
        StandInRig.idleUntil("the count of works to do", () -> String.valueOf(todo).contentEquals(count.getText()));
        assertNotNull(tab.getChildFragmentManager().findFragmentById(R.id.flWeekCalendar));
        StandInRig.idleUntil("today's works", () -> StandInRig.texts(tab.getView()).contains("数学 第三单元 四则运算练习"));

        host.findViewById(R.id.llTodoView).performClick();
        StandInRig.next(host, UnFinishHomeWorkActivity.class);
    }

    @Test
    public void theTabMadeAgainOpensOnItsWeekWithoutTheOldMonth() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WorkCalendarListFragment()).commitNow();
        controller.get().findViewById(R.id.tvMonthView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        Fragment month = tab.getChildFragmentManager().findFragmentById(R.id.flMonthCalendar);
        // a month page restored with the tab has lost its day listeners: it must not stay on top
        assertTrue(month == null || month.isHidden());
    }
}
