package com.xh.acldstu.module.deeplearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.xh.acldstu.R;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;
import com.xh.standin.server.StandInServer;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.XHAppConfigProxy;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Deep learning's screens open by RouteManager's routes and show their content. */
@RunWith(RobolectricTestRunner.class)
public class DeepLearningRoutesTest {

    @Before
    public void setUp() throws Exception {
        XhBaseApplication.mContext = RuntimeEnvironment.getApplication();
        String base = StandInServer.start(null);
        StandInServer.writeUserFile(RuntimeEnvironment.getApplication().getFilesDir());
        Map<String, String> hosts = new HashMap<>();
        for (String code : new String[]{"SA103001", "SB103007", "SB103010"}) hosts.put(code, base);
        XHAppConfigProxy.getInstance().init(new BaseXHAppConfig() {
            @Override
            public Map<String, String> getMicroServerDefaultMap() {
                return hosts;
            }
        });
        // the tablet's database lives on its (mounted) external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        XhStuApplication.getXhApplication().init();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        // the screens switch the text rendering to the new version; later tests expect the default
        TextViewAdaptationUtil.setIsNewVersion(false);
    }

    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        open(() -> RouteManager.toKnowledgeChartAct(host, 2), "KnowledgeChartActivity", R.id.llRadar);
        open(() -> RouteManager.toKnowledgePoint(host, "Kq101", 2), "KnowledgePointActivity", R.id.svScroll);
        open(() -> RouteManager.toWrongBookAct(host, 2), "WrongBookAct", R.id.rlvContent);
        open(() -> RouteManager.toSourceReportAct(host, new BrushTopicBean(), "sw1001", 1), "SourceReportActivity", R.id.llContent);
        open(() -> RouteManager.toDoDeepWorkAct(host, "sw1001"), "DoDeepWorkActivity", R.id.tv_num);
        open(() -> RouteManager.toSubmitDeepWorkAct(host, "sw1001"), "SubmitDeepWorkActivity", R.id.rv_content);
        open(() -> RouteManager.toProofreadDeepWork(host, "sw1001"), "ProofreadDeepWorkActivity", R.id.vp_content);
    }

    /** Takes the route, creates the screen it started and checks that a view of its layout is there. */
    private static void open(Runnable route, String screen, int viewOfItsLayout) throws Exception {
        route.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen + " was not started", intent);
        String name = intent.getComponent().getClassName();
        assertEquals("com.xh.acldstu.module.deeplearning.ui.impl." + screen, name);
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen + " lacks its content", a.findViewById(viewOfItsLayout));
        assertFalse(screen + " closed", a.isFinishing());
    }
}
