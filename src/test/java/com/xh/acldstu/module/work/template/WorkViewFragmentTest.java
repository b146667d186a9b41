package com.xh.acldstu.module.work.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.TimeZone;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.calendarview.CalendarUtil;
import com.xh.acldstu.module.homework.ui.impl.UnFinishHomeWorkActivity;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4;
import com.xh.standin.server.StandInServer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The template week tab (WorkViewFragment, not hosted by MainAct) shows this
 * week's days with the works due on them and the count of works to do from the server; a day
 * tapped lists that day's works; its new-works entry opens the unfinished works, and a work tapped
 * opens as the app opens works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class WorkViewFragmentTest {

    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<FragmentActivity> screen;

    @Before
    public void setUp() throws Exception {
        // the tablet's clock: the app takes today in Beijing time (CalTimeUtil) and the days of its
        // calendar in the device's zone
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"));
        StandInRig.start();
        StandInRig.openQuestionDb();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy(); // its fragments leave the event bus
        StandInRig.stop();
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    @Test
    public void showsTheWeeksWorksByDayAndOpensThem() throws Exception {
        DateTime today = CalendarUtil.Companion.getToday();
        int day = today.getDayOfWeek() - 1, other = day == 0 ? 1 : day - 1;
        // due today: 数学 sw1001; due on another day of this week: 语文 sw1002
        StandInServer.store().work("sw1001").addProperty("uptoTime", today.millisOfDay().withMaximumValue().getMillis());
        StandInServer.store().work("sw1002").addProperty("uptoTime",
                today.plusDays(other - day).millisOfDay().withMaximumValue().getMillis());
        // due on that weekday of the next week: 数学 sw1008
        StandInServer.store().work("sw1008").addProperty("uptoTime",
                today.plusDays(other - day + 7).millisOfDay().withMaximumValue().getMillis());
        long todo = StandInServer.store().works(w -> w.get("schedule").getAsInt() <= 1).size();

        FragmentActivity host = (screen = Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        WorkViewFragment tab = WorkViewFragment.Companion.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        TextView count = host.findViewById(R.id.tvNewWorkCount);
        StandInRig.idleUntil("the count of works to do", () -> String.valueOf(todo).contentEquals(count.getText()));
        WorkViewCalendarPagerAdapter calendar = (WorkViewCalendarPagerAdapter) ((ViewPager) host.findViewById(R.id.vpCalendar)).getAdapter();
        ViewGroup week = (ViewGroup) calendar.getItem(522).getView();
        // a day's cell: its date, weekday, count of works to do and works by subject
        StandInRig.idleUntil("the week's days with their works", () -> StandInRig.texts(week.getChildAt(day)).contains("\n1\n数学 1\n")
                && StandInRig.texts(week.getChildAt(other)).contains("\n1\n语文 1\n"));
        StandInRig.idleUntil("the day laid out", () -> week.getChildAt(day).getWidth() > 0);
        ViewPager lists = host.findViewById(R.id.vpWorkList);
        StandInRig.idleUntil("today's works", () -> shown(lists).contains("四则运算练习") && !shown(lists).contains("词语与写话"));

        // another day of the week, and a work of it opened
        StandInRig.tap(week.getChildAt(other));
        StandInRig.idleUntil("that day's works", () -> shown(lists).contains("词语与写话") && !shown(lists).contains("四则运算练习"));
        assertEquals(3654 + other, lists.getCurrentItem());
        StandInRig.tap(page(lists).findViewById(R.id.llWorkItem));
        DoWorkActivityV4 doing = StandInRig.next(host, DoWorkActivityV4.class);
        assertEquals("sw1002", doing.getIntent().getStringExtra("KEY_STUDENT_WORK_ID"));

        // the next week: its days from the server, and the list on the same weekday
        StandInRig.tap(host.findViewById(R.id.ivNext));
        ViewGroup next = (ViewGroup) calendar.getItem(523).getView();
        StandInRig.idleUntil("next week's works", () -> frame(lists) && shown(lists).contains("口算练习")
                && StandInRig.texts(next.getChildAt(other)).contains("数学 1"));
        assertEquals(3654 + other + 7, lists.getCurrentItem());
        assertEquals("下周", ((TextView) host.findViewById(R.id.tvCalendar)).getText().toString());

        // the new works entry
        StandInRig.tap(host.findViewById(R.id.llNewWork));
        StandInRig.next(host, UnFinishHomeWorkActivity.class);
    }

    /** A frame of the pager's scroll, which settles it (Robolectric draws no frames). */
    private static boolean frame(ViewPager pager) {
        pager.computeScroll();
        return true;
    }

    /** The work list page on screen. */
    private static View page(ViewPager lists) {
        return ((WorkViewListPagerAdapter) lists.getAdapter()).getItem(lists.getCurrentItem()).getView();
    }

    private static String shown(ViewPager lists) {
        View v = page(lists);
        return v == null ? "" : StandInRig.texts(v);
    }
}
