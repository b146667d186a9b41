package com.xh.photoplus.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.xh.photoplus.common.http.LResponse;
import com.xh.photoplus.model.remote.PPRecognizeCutDataSource;
import com.xh.standin.server.StandInServer;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.XHAppConfigProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPUploadHelperTest {

    private final Object[] result = new Object[1];

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private Object waitForResult() throws InterruptedException {
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void thePictureGoesToTheFileServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XhBaseApplication.mContext = app;
        String base = StandInServer.start(null);
        // the file server (the url's first path segment) answered from the app config's map (no
        // list loaded: the loaded list stays for the whole run)
        XHAppConfigProxy.getInstance().init(new BaseXHAppConfig() {
            @Override
            public Map<String, String> getMicroServerDefaultMap() {
                return Collections.singletonMap("XHFileServer", base);
            }
        });

        File page = new File(app.getFilesDir(), "answer.png");
        try (FileOutputStream out = new FileOutputStream(page)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new Thread(() -> result[0] = new PPRecognizeCutDataSource().reqUploadFile(page.getPath())).start();
        LResponse answer = (LResponse) waitForResult();
        assertTrue(answer.getResponseBody(), answer.isSuccessful());
        assertTrue(answer.getResponseBody(), answer.getResponseBody().startsWith(base + "/files/"));
    }
}
