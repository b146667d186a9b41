package com.xh.photoplus.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.xh.acldstu.StandInRig;
import com.xh.photoplus.common.http.LResponse;
import com.xh.photoplus.model.remote.PPRecognizeCutDataSource;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PPUploadHelperTest {

    private final Object[] result = new Object[1];

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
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
        // the file server (the url's first path segment) is the one the app's server list names
        String base = StandInRig.start();
        Application app = RuntimeEnvironment.getApplication();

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
