/*
 * Drives ApiFtp's upload and download queues against a LocalServer. The server answers the first
 * POST with 500, later POSTs with an envelope holding a file URL, and every other request with the
 * body HELLO. Each execute call is expected to start FTPService. runServiceAndWait picks up that
 * started intent, runs the service by hand, and takes the next callback line from the shared
 * results queue. The steps depend on their order: a failed upload, a successful retry, then a
 * download whose saved file must hold HELLO.
 */
package com.pribelio.widget.ftp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.consts.ClientTypeEnum;
import com.pribelio.widget.ftp.api.ApiFtp;
import com.pribelio.widget.ftp.api.callback.ErrorInfo;
import com.pribelio.widget.ftp.api.callback.SingleDownloadCallback;
import com.pribelio.widget.ftp.api.callback.SingleUploadCallback;
import com.pribelio.widget.ftp.data.db.core.FtpDbServiceImpl;
import com.pribelio.widget.ftp.service.FTPService;
import com.xh.xhcore.common.http.LocalServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The transfer queue: a file is uploaded (after a failed try) and downloaded again, for real. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FtpTransferQueueTest.App.class)
public class FtpTransferQueueTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Callbacks may run on another thread, and this blocking queue hands their one-line results to
     * the test thread. Each step waits for exactly one line.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    @Test
    public void uploadSurvivesAFailedTryAndTheFileComesBackByDownload() throws Exception {
        File file = tmp.newFile("answer.txt");
        Files.write(file.toPath(), "HELLO".getBytes(StandardCharsets.UTF_8));
        // Counts POSTs, so the handler fails only the first one and the test can check that
        // exactly two were made.
        AtomicInteger uploads = new AtomicInteger();
        try (LocalServer server = new LocalServer(r -> r.method.equals("POST")
                ? (uploads.incrementAndGet() == 1 ? new LocalServer.Answer(500, "text/plain", new byte[0])
                : LocalServer.Answer.json(
                "{\"code\":0,\"message\":\"ok\",\"data\":\"http://127.0.0.1/files/answer.txt\"}"))
                : new LocalServer.Answer(200, "text/plain", "HELLO".getBytes(StandardCharsets.UTF_8)))) {
            // Initialised with the application before the first execute call.
            FtpDbServiceImpl.newInstance().init(RuntimeEnvironment.getApplication());
            // The server's base URL, passed as the upload domain.
            String domain = server.url("");
            SingleUploadCallback upload = new SingleUploadCallback() {
                @Override
                public void onSuccess(String path, String url) {
                    results.add("up " + url);
                }

                @Override
                public void onFailed(String path, ErrorInfo errorInfo) {
                    results.add("up failed " + errorInfo.getCode());
                }
            };
            ApiFtp.Companion.getInstance().getUpload().execute(file.getPath(), domain, false, upload);
            // The first POST gets a 500 with an empty body, and the failure callback is expected
            // to carry 500 as its code.
            assertEquals("up failed 500", runServiceAndWait());

            // Same file and domain again. This second POST gets the envelope, and its data URL is
            // expected unchanged in onSuccess.
            ApiFtp.Companion.getInstance().getUpload().execute(file.getPath(), domain, false, upload);
            assertEquals("up http://127.0.0.1/files/answer.txt", runServiceAndWait());
            assertEquals(2, uploads.get());

            // The download uses the live server URL, not the port-less URL from the envelope. The
            // handler's non-POST branch answers it with HELLO.
            String url = server.url("/files/answer.txt");
            // The trailing separator matters, because the expected saved path is this string
            // followed directly by answer.txt, the last segment of the URL.
            String saveDir = tmp.newFolder("down").getPath() + File.separator;
            ApiFtp.Companion.getInstance().getDownload().execute(url, saveDir, false, new SingleDownloadCallback() {
                @Override
                public void onSuccess(String url, String path) {
                    results.add("down " + path);
                }

                @Override
                public void onFailed(String url, ErrorInfo errorInfo) {
                    results.add("down failed " + errorInfo.getCode());
                }
            });
            String saved = runServiceAndWait();
            assertEquals("down " + saveDir + "answer.txt", saved);
            assertEquals("HELLO", new String(Files.readAllBytes(new File(saveDir, "answer.txt").toPath()),
                    StandardCharsets.UTF_8));
        }
    }

    /** Runs FTPService with the intent the queue started it with, and waits for the callback. */
    private String runServiceAndWait() throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about 10 s in all, for the intent the queue
        // started.
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        // Robolectric records started services but does not run them. The service is built with
        // that intent, and onStartCommand is called with flags 0 and start id 1.
        Robolectric.buildService(FTPService.class, intent).create().startCommand(0, 1);
        // Waits up to 20 s for a callback. A missing one becomes the string "timeout", so the
        // assert shows it.
        String result = results.poll(20, TimeUnit.SECONDS);
        return result == null ? "timeout" : result;
    }

    /** The host application that the component library asks for. */
    public static class App extends BaseApplication {
        /**
         * Every override returns a fixed value: a student client that is online and connected,
         * with debug mode off. getC returns "1500" and the other strings are empty except the
         * application id.
         */
        @Override
        public ClientTypeEnum getClientType() {
            return ClientTypeEnum.STUDENT;
        }

        @Override
        public boolean isUserOffline() {
            return false;
        }

        @Override
        public boolean isNetworkNotConnected() {
            return false;
        }

        @Override
        public String getBuglyAppkey() {
            return "";
        }

        @Override
        public String getBuildTimeMillisFormatted() {
            return "";
        }

        @Override
        public String getSplashActivities() {
            return "";
        }

        @Override
        public String getWorkName(String workId) {
            return "";
        }

        @Override
        public String getC() {
            return "1500";
        }

        @Override
        public String getM() {
            return "";
        }

        @Override
        public String getS() {
            return "";
        }

        @Override
        public String getApplicationId() {
            return "com.xh.acldstu";
        }

        @Override
        public boolean isDebugMode() {
            return false;
        }
    }
}
