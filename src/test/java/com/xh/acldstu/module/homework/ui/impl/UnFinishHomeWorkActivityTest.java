package com.xh.acldstu.module.homework.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.manager.RouteManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The unfinished works. The screen syncs the works not yet handed in from the server into
 * the app's database, counts them per tab (all, not overdue, overdue) and lists them; the tabs switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp") // a screen tall enough for the list's rows
public class UnFinishHomeWorkActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void listsTheUnfinishedWorksOfTheServerByTab() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteManager.toUnFinishAct(host, 1001);
        UnFinishHomeWorkActivity act = StandInRig.next(host, UnFinishHomeWorkActivity.class);
        TextView all = act.findViewById(R.id.tv_all_work);
        StandInRig.idleUntil("the tab counts", () -> all.getText().length() > 0);
        // seed: sw1001, sw1002, sw1005, sw1007, sw1008 are not handed in (paper work sw1006 is not
        // counted), all due in three days
        assertEquals("全部作业  5", all.getText().toString());
        assertEquals("未逾期作业  5", ((TextView) act.findViewById(R.id.tv_future_work)).getText().toString());
        assertEquals("逾期作业  0", ((TextView) act.findViewById(R.id.tv_outTime_work)).getText().toString());
        StandInRig.idleUntil("the list", () -> StandInRig.texts(act.getWindow().getDecorView()).contains("数学 第三单元 四则运算练习"));
        String shown = StandInRig.texts(act.getWindow().getDecorView());
        assertTrue(shown, shown.contains("数学 AI 批改 口算练习"));

        act.findViewById(R.id.rl_outTime_work).performClick();
        StandInRig.idleUntil("the overdue tab", () -> StandInRig.texts(act.getWindow().getDecorView()).contains("太棒啦！作业都做完啦！"));
    }
}
