package com.xh.acldstu.module.other.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.standin.server.StandInServer;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.XHMicroServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: the launcher screen checks the platform's student, prepares the app and reaches MainAct,
 * whose work tab lists the student's homework from the server; it ends when nobody is logged in,
 * offers the offline mode without a network, and offers to retry (or quit) when the server is down,
 * the retry reaching MainAct once the server is back.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the tablet's grant of the file permission and its mounted storage, where the database lives
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInRig.bindServices(app);
        StandInServer.start(null);
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        // the start loads the server list into the process; later test classes use the default map
        Field servers = XHMicroServer.class.getDeclaredField("servers");
        servers.setAccessible(true);
        ((Map<?, ?>) servers.get(XHMicroServer.getInstance())).clear();
        TextViewAdaptationUtil.setIsNewVersion(false);
    }

    @Test
    public void loggedInStudentReachesMainActWithTheirHomework() throws Exception {
        StandInServer.writeUserFile(app.getFilesDir());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        MainAct main = StandInRig.next(welcome, MainAct.class);
        assertTrue(welcome.isFinishing());
        View work = main.findViewById(R.id.fl_main_content);
        StandInRig.idleUntil("the new works", () -> StandInRig.texts(work).contains("数学 第三单元 四则运算练习"));
        assertTrue(main.findViewById(R.id.tv_main_tab_work).isSelected());

        // the subject tab lists the student's subjects
        main.findViewById(R.id.tv_main_tab_subject).performClick();
        StandInRig.idleUntil("the subjects", () -> StandInRig.texts(work).contains("数 学"));
    }

    @Test
    public void loggedOutPlatformUserEndsTheApp() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRig.idleUntil("the start to end", welcome::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutMountedStorageTheStartReportsTheDatabaseAndEnds() throws Exception {
        StandInServer.writeUserFile(app.getFilesDir());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        StandInRig.idleUntil("the database's failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("数据库异常，请清除应用数据后使用", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRig.idleUntil("the start to end", welcome::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheStartOffersToRetry() throws Exception {
        StandInServer.writeUserFile(app.getFilesDir());
        StandInServer.stop();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // the server list cannot be loaded: the start offers to retry or quit
        StandInRig.idleUntil("the retry", () -> retry() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) first.findViewById(R.id.dialog_cancel)).getText().toString());
        StandInRig.tap(retry());
        // asked again, still down: offered again
        StandInRig.idleUntil("the retry offered again", () -> retry() != null && ShadowDialog.getLatestDialog() != first);
        assertTrue(!welcome.isFinishing());

        // the server back on its port: the retry loads its server list and reaches the student's works
        StandInServer.restart();
        StandInRig.tap(retry());
        View work = StandInRig.next(welcome, MainAct.class).findViewById(R.id.fl_main_content);
        StandInRig.idleUntil("the new works", () -> StandInRig.texts(work).contains("数学 第三单元 四则运算练习"));
    }

    /** The start's retry button, while its dialog shows. */
    private static View retry() {
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_ok);
        return ok instanceof TextView && "重试".contentEquals(((TextView) ok).getText()) ? ok : null;
    }

    @Test
    public void withoutNetworkTheStudentMayGoOnOffline() throws Exception {
        StandInServer.writeUserFile(app.getFilesDir());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        StandInRig.idleUntil("the offline choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRig.next(welcome, MainAct.class);
        assertTrue(XhStuApplication.isOffline());
    }
}
