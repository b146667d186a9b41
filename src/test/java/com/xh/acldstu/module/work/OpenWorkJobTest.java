package com.xh.acldstu.module.work;

import static com.xh.acldstu.module.work.WorkJobs.rows;
import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.work.dialogs.LimitWorkDialog;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4;
import com.xh.standin.server.StandInServer;
import com.xh.xhcore.common.util.XHSPUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The work tab fetches the sheets' files ahead through the download service; a tap
 * on a work downloads its content pack (here a newer one than the list fetched), shows the
 * time-limit prompt, and opens the screen for the work's type.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenWorkJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void openingAWorkDownloadsItsPackAsksForTheTimeLimitAndOpensTheDoScreen() throws Exception {
        StandInServer.store().work("sw1001").addProperty("limitTime", 30);
        // the answer sheet's files are fetched ahead, by the download service that MainAct starts
        String ahead = StandInServer.baseUrl() + "/files/attach-w1004.pdf";
        StandInServer.store().work("sw1005").addProperty("preDownloadUrls", ahead);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        StandInRig.idleUntil("the new works", () -> WorkJobs.texts(main.findViewById(R.id.rvNewWork)).contains("四则运算练习"));
        StandInRig.idleUntil("the sheet's file fetched ahead", () -> FileManager.getPathByUrl(ahead) != null
                && new File(FileManager.getPathByUrl(ahead)).isFile());

        // the teacher has changed the work since the list was fetched: a new pack
        String pack = StandInServer.baseUrl() + "/pack/sw1001.txt?v=2";
        StandInServer.store().work("sw1001").addProperty("contentUrl", pack);
        View row = rows(main.findViewById(R.id.rvNewWork)).get(0);
        assertTrue(StandInRig.texts(row).contains("限时30分钟"));
        tap(row.findViewById(R.id.llWorkItem));
        StandInRig.idleUntil("the time-limit prompt", () -> limitDialog(main) != null && limitDialog(main).getView() != null);
        String path = FileManager.getPathByUrl(pack);
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("一个长方形长 6 厘米"));
        String prompt = StandInRig.texts(limitDialog(main).getView());
        assertTrue(prompt, prompt.contains("数学 第三单元 四则运算练习\n总分\n100\n限时\n30\n分钟\n"));

        limitDialog(main).getView().findViewById(R.id.rl_sure).performClick();
        Intent[] started = new Intent[1];
        StandInRig.idleUntil("the do-work screen", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(DoWorkActivityV4.class.getName(), started[0].getComponent().getClassName());
        assertEquals("sw1001", started[0].getStringExtra("KEY_STUDENT_WORK_ID"));
        // the prompt's start of the time limit is kept for the do-work screen
        assertEquals(30 * 60 * 1000, XHSPUtil.getInt(Constants.LIMIT_WORK_LIMIT_TIME + "sw1001"));
    }

    private static LimitWorkDialog limitDialog(MainAct main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LimitWorkDialog) return (LimitWorkDialog) f;
        }
        return null;
    }
}
