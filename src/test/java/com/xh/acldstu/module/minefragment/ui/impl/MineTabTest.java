package com.xh.acldstu.module.minefragment.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.other.ui.impl.ReadmeActivity;
import com.xh.acldstu.module.other.ui.impl.WelcomeActivity;
import com.xh.acldstu.module.work.ui.impl.OldWorkAct;
import com.xh.acldstu.utils.DataJumpUtil;
import com.pribelio.component.base.widget.SwipeMenuLayout;
import com.pribelio.component.base.widget.SwipeRecyclerView;
import com.xh.acldstu.StandInRig;
import com.xh.standin.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab of MainAct, reached from the start: the student's name, settings and the archived
 * works of OldWorkAct (归档 with none left to archive says so; a row swiped open and restored, bound
 * again after 归档, shows closed; the last restored leaves it empty), the profile (the student's name, school,
 * class, grade, year and school list), the help page, and log out (which ends the app).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandInRig.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        StandInRig.stop();
    }

    @Test
    public void mineTabShowsTheStudentAndOpensSettingsOldWorksProfileHelpAndLogsOut() throws Exception {
        // two works older than 30 days, archived on the server
        for (String id : new String[]{"sw1009", "sw1004"}) {
            StandInServer.store().work(id).addProperty("pigeonholeType", 1);
            StandInServer.store().work(id).addProperty("createTime", System.currentTimeMillis() - 40L * 86400000L);
        }
        MainAct main = StandInRig.next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainAct.class);
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        idle();
        assertEquals("赵小华", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("实验中学", ((TextView) main.findViewById(R.id.tv_my_school_name)).getText().toString());

        // settings -> old works: the archived work listed under its title row
        main.findViewById(R.id.rv_set).performClick();
        SettingAct setting = (SettingAct) open(main, SettingAct.class);
        setting.findViewById(R.id.rlOldWork).performClick();
        OldWorkAct old = (OldWorkAct) open(setting, OldWorkAct.class);
        SwipeRecyclerView list = old.findViewById(R.id.srvList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("2", ((TextView) old.findViewById(R.id.tvWorkCount)).getText().toString());

        // 归档 with nothing left to archive says so
        StandInRig.tap(old.findViewById(R.id.tvOldWorkArchive));
        StandInRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        waitFor(() -> ShadowToast.getLatestToast() != null && StandInRig.texts(ShadowToast.getLatestToast().getView()).contains("没有需要归档的作业"));

        // one restored by its row's swipe menu (the row dragged open, then 恢复): back on the server's lists
        SwipeMenuLayout swiped = (SwipeMenuLayout) row(list, "数学 第二单元 小测验").findViewById(R.id.swipe_item_layout);
        StandInRig.stroke(swiped, 600, 100, 500, 100, 300, 100, 100, 100);
        waitFor(() -> swiped.getScrollX() == swiped.findViewById(R.id.tv_restore).getWidth());
        StandInRig.tap(swiped.findViewById(R.id.tv_restore));
        waitFor(() -> StandInServer.store().work("sw1004").get("pigeonholeType").getAsInt() == 0 && list.getAdapter().getItemCount() == 2
                && "1".contentEquals(((TextView) old.findViewById(R.id.tvWorkCount)).getText()));
        // archived again by 归档: every row shows closed, the one bound in the swiped row too
        StandInRig.tap(old.findViewById(R.id.tvOldWorkArchive));
        StandInRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        waitFor(() -> list.getAdapter().getItemCount() == 3 && row(list, "数学 第二单元 小测验") != null);
        for (String name : new String[]{"数学 第二单元 小测验", "数学 上学期 期末复习（往期）"}) {
            assertEquals(name, 0, row(list, name).findViewById(R.id.swipe_item_layout).getScrollX());
        }

        // the last restored leaves the old works' list empty: no count, its empty view and no 归档
        for (String name : new String[]{"数学 第二单元 小测验", "数学 上学期 期末复习（往期）"}) {
            StandInRig.tap(row(list, name).findViewById(R.id.tv_restore));
            waitFor(() -> row(list, name) == null);
        }
        waitFor(() -> StandInServer.store().work("sw1009").get("pigeonholeType").getAsInt() == 0 && list.getAdapter().getItemCount() == 0
                && ((TextView) old.findViewById(R.id.tvWorkCount)).getText().length() == 0 && old.findViewById(R.id.llWorkEmpty).isShown()
                && old.findViewById(R.id.tvOldWorkArchive).getVisibility() == View.GONE);

        // profile: the student as the start stored them (platform user; class, grade and enrolment
        // year from the server's user info), and the school list
        waitFor(() -> DBUtil.getUserInfoService().queryAll().stream().anyMatch(u -> u.getName() != null));
        main.findViewById(R.id.rv_user_info).performClick();
        Activity profile = open(main, UserInfoActivity.class);
        JsonObject student = StandInServer.store().user();
        JsonObject klass = StandInServer.store().db.getAsJsonObject("class");
        assertEquals(student.get("username").getAsString(), ((TextView) profile.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals(student.get("schoolName").getAsString(), ((TextView) profile.findViewById(R.id.tv_school_name)).getText().toString());
        assertEquals(klass.get("className").getAsString(), ((TextView) profile.findViewById(R.id.tv_className)).getText().toString());
        assertEquals(DataJumpUtil.gradeString(klass.get("grade").getAsInt()), ((TextView) profile.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals(klass.get("enrollYear").getAsInt() + "级", ((TextView) profile.findViewById(R.id.tv_school_year)).getText().toString());
        profile.findViewById(R.id.layout_school_item).performClick();
        waitFor(() -> StandInRig.texts(profile.findViewById(R.id.recycler_view_school)).equals(student.get("schoolName").getAsString() + "\n" + klass.get("enrollYear").getAsInt() + "级\n"));

        // help and about: the student's help page, under the entry's name
        main.findViewById(R.id.rv_about).performClick();
        ReadmeActivity readme = (ReadmeActivity) open(main, ReadmeActivity.class);
        assertEquals("关于我们", ((TextView) readme.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(base + "/CA103001/helpInfo/help-student2.html", shadowOf((WebView) readme.findViewById(R.id.webview)).getLastLoadedUrl());

        // log out: every screen closes and the process ends
        main.findViewById(R.id.rlLogout).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The screen that the last click started, created as the system would. */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        idle();
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !expected.getName().equals(intent.getComponent().getClassName()));
        assertTrue(expected.getSimpleName() + " was not started", intent != null);
        Activity a = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The old works' row that shows name (null when none), the list laid out. */
    private static View row(SwipeRecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 3000);
        for (int i = 0; i < list.getRecyclerView().getChildCount(); i++) {
            View row = list.getRecyclerView().getChildAt(i);
            if (StandInRig.texts(row).contains(name + "\n")) return row;
        }
        return null;
    }

    /** Idles the main looper until the server's answers have arrived (at most 10 s). */
    private static void waitFor(BooleanSupplier done) {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("the server's answer did not arrive", done.getAsBoolean());
    }
}
