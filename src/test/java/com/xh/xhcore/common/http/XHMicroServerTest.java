/*
 * Tests the micro-server list under Robolectric, where a local HTTP server answers the discovery
 * request. The tests check which base URL each service code resolves to before and after loading,
 * and which code and message reach the callback on failure. Each test saves a user record whose
 * discovery URL points at the server. load() then starts the asynchronous request and pumps the
 * main looper until the callback fires. tearDown clears what was loaded, so each test starts
 * without an earlier test's list.
 */
package com.xh.xhcore.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xh.acldstu.StandInRig;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server list on the app's own configuration (its default map and the codes it asks for). */
@RunWith(RobolectricTestRunner.class)
public class XHMicroServerTest {

    /**
     * result[0] holds "ok" on success or the failure code, and result[1] holds the failure
     * message. load() resets only result[0], because that is the slot its wait loop polls.
     */
    private final Object[] result = new Object[2];

    @After
    public void tearDown() throws ReflectiveOperationException {
        // XHMicroServer keeps what it loaded for the whole test run
        StandInRig.forgetServerList();
    }

    /**
     * Builds a user with a fixed id whose only micro-service REST address is the given URL; null
     * stores a user with no address array. The user is saved through the application context,
     * which is where load() finds the discovery URL.
     */
    private void saveUser(String discoveryUrl) {
        CPVDUser user = new CPVDUser();
        user.setUserId(7L);
        user.setMicroRestfulArray(discoveryUrl == null ? null : new String[]{discoveryUrl});
        CPVDUserData.saveUser(XhBaseApplication.mContext, user);
    }

    private void load() throws InterruptedException {
        result[0] = null;
        XHMicroServer.getInstance().getMicroServiceIPListWithRESTFul(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void success(String s) {
                result[0] = "ok";
            }

            @Override
            public void failed(int code, String msg) {
                result[0] = code;
                result[1] = msg;
            }
        });
        // Polls up to 2000 times with 10 ms sleeps, about 20 seconds, running queued main-looper
        // tasks on each pass in case the callback is posted there. It stops early once result[0]
        // is set; if the callback never fires, result[0] stays null and the asserts fail.
        for (int i = 0; i < 2000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void resolvesCodesFromTheLoadedListAndTheDefaultMapBeforeIt() throws Exception {
        try (LocalServer server = new LocalServer(r -> LocalServer.Answer.json(
                "{\"code\":0,\"message\":\"ok\",\"success\":true,\"data\":[{\"severType\":\"ST900001\","
                        + "\"microServerList\":[{\"protocol\":\"HTTP\",\"domainOrIp\":\"127.0.0.1:9\",\"dirLocation\":\"cloudwk\"},"
                        + "{\"protocol\":\"http\",\"domainOrIp\":\"10.0.0.2\",\"dirLocation\":\"\"}]}]}"))) {
            // Before any load, a code from the built-in default map already resolves, while
            // ST900001 is unknown and gives null.
            assertEquals("https://moral-edu.prod-host.example", XHMicroServer.getInstance().getActualIp("SA011003"));
            assertNull(XHMicroServer.getInstance().getActualIp("ST900001"));

            saveUser(server.url("/api/v1/pub/microServer/"));
            load();

            assertEquals("ok", result[0]);
            assertEquals("POST", server.received.get(0).method);
            // The request names the codes the app asks for, so the body contains SA011003 even
            // though that code also sits in the default map.
            assertTrue(server.received.get(0).text().contains("\"serverType\":\"SA011003\""));
            assertEquals("http://127.0.0.1:9/cloudwk", XHMicroServer.getInstance().getActualIp("ST900001"));
            assertEquals("http://10.0.0.2", XHMicroServer.getInstance().getActualIp("ST900001", 1));
            assertEquals("http://127.0.0.1:9/cloudwk", XHMicroServer.getInstance().getServerUrl("ST900001").getUrl());
            // The loaded list has no SA011003 entry, so that code still resolves from the default
            // map.
            assertEquals("https://moral-edu.prod-host.example", XHMicroServer.getInstance().getActualIp("SA011003"));
        }
    }

    @Test
    public void failsWithoutADiscoveryUrlAndWithTheServersCode() throws Exception {
        // Deleting the saved user file leaves no discovery URL, and the callback fails with -1.
        new File(new File(XhBaseApplication.mContext.getFilesDir(), "zalnerex"), "user.json").delete();
        load();
        assertEquals(-1, result[0]);

        try (LocalServer server = new LocalServer(r -> LocalServer.Answer.json(
                "{\"code\":107000401,\"message\":\"会话失效\",\"success\":false,\"data\":null}"))) {
            saveUser(server.url("/api/v1/pub/microServer/"));
            load();
            // A reply whose success is false passes its own code and message to failed()
            // unchanged.
            assertEquals(107000401, result[0]);
            assertEquals("会话失效", result[1]);
        }
    }
}
