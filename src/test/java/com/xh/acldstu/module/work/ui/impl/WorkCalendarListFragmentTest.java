package com.xh.acldstu.module.work.ui.impl;

import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.homework.ui.impl.UnFinishHomeWorkActivity;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: the calendar work tab (not hosted by MainAct) opens on its week calendar, counts the works
 * to do from the server, switches to the month calendar, and its to-do entry opens the unfinished works.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkCalendarListFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void opensItsWeekAndMonthTabsAndTheUnfinishedWorks() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkCalendarListFragment tab = new WorkCalendarListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        TextView todo = host.findViewById(R.id.tvTodoCount);
        StandInRig.idleUntil("the count of works to do", () -> "5".contentEquals(todo.getText()));
        assertNotNull(host.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().findFragmentById(R.id.flWeekCalendar));

        host.findViewById(R.id.tvMonthView).performClick();
        StandInRig.idleUntil("the month calendar", () -> tab.getChildFragmentManager().findFragmentById(R.id.flMonthCalendar) != null);

        host.findViewById(R.id.llTodoView).performClick();
        StandInRig.next(host, UnFinishHomeWorkActivity.class);
    }
}
