/*
 * Checks file upload and download through XHUploadProxy and XHDownloadProxy, each run
 * synchronously against a local server. The callbacks append to log, so each outcome can be
 * compared as one string. The upload test checks the multipart request and the URL the server
 * returns. The download test covers a plain file, a 404, and a batch whose zip reply is unpacked
 * into a folder. All files live in a temporary folder that JUnit removes after each test.
 */
package com.xh.xhcore.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XHUploadDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Cleared with setLength(0) between requests within a test, so each assertion sees only the
     * latest callback.
     */
    private final StringBuilder log = new StringBuilder();

    /**
     * Success logs "ok " plus the path given to the callback, and failure logs "failed " plus the
     * code, for example "failed 404".
     */
    private XHRequestCallBack.XHDownloadCallBack downloadCallback() {
        return new XHRequestCallBack.XHDownloadCallBack() {
            @Override
            public void success(String localFilePath) {
                log.append("ok ").append(localFilePath);
            }

            @Override
            public void failed(int code, String msg) {
                log.append("failed ").append(code);
            }
        };
    }

    @Test
    public void uploadsTheFileWithTheParamsHeadersAndReportsItsUrl() throws Exception {
        File file = tmp.newFile("a.png");
        Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = new LocalServer(r -> LocalServer.Answer.json(
                "{\"code\":0,\"message\":\"ok\",\"data\":\"http://files/a.png\"}"))) {
            // The received uri shows that setDomain swaps the URL's scheme and host for the local
            // server's while keeping the path. headList inside the JSON params is itself a JSON
            // string, hence the doubled escaping.
            XHUploadProxy.createOkHttp().setUrl("http://fileserver.example/XHFileServer/file/upload/CA103001")
                    .setDomain(server.url("")).setLocalPath(file.getPath()).setIsAsync(false)
                    .setRequestJsonParams("{\"headList\":\"{\\\"XH-Application\\\":\\\"app\\\"}\",\"timeout\":120}")
                    .setCallback(new XHRequestCallBack.XHUploadCallBack() {
                        @Override
                        public void success(int reqId, String filePath) {
                            log.append("ok ").append(reqId).append(' ').append(filePath);
                        }

                        @Override
                        public void failed(int code, String msg) {
                            log.append("failed ").append(code);
                        }
                    }).request();
            // The assertion expects reqId 0, and the path passed on is the envelope's data, the
            // URL the server stored the file under.
            assertEquals("ok 0 http://files/a.png", log.toString());
            LocalServer.Received r = server.received.get(0);
            assertEquals("/XHFileServer/file/upload/CA103001", r.uri);
            assertTrue(r.contentType.startsWith("multipart/form-data"));
            // The file part carries the local file's name and its raw bytes.
            assertTrue(r.text().contains("filename=\"a.png\"") && r.text().contains("PNGDATA"));
        }
    }

    @Test
    public void downloadsAFileAndUnpacksABatchIntoTheFolder() throws Exception {
        // Builds in memory a zip with a single entry, b.txt, containing "B"; it serves as the
        // reply for the batch URL.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("b.txt"));
            out.write("B".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // Routes by path: /batch gives the zip, /files gives "hello", and any other path gives a
        // 404 with an empty body.
        try (LocalServer server = new LocalServer(r -> r.uri.startsWith("/batch")
                ? new LocalServer.Answer(200, "application/zip", zip.toByteArray())
                : r.uri.startsWith("/files")
                ? new LocalServer.Answer(200, "text/plain", "hello".getBytes(StandardCharsets.UTF_8))
                : new LocalServer.Answer(404, "text/plain", new byte[0]))) {
            // The d folder does not exist yet, so this download succeeds only if missing parent
            // folders are created.
            File target = new File(tmp.getRoot(), "d/x.txt");
            XHDownloadProxy.createOkHttp().setIsAsync(false).setUrl(server.url("/files/x.txt"))
                    .setSavePath(target.getPath()).setCallback(downloadCallback()).request();
            assertEquals("ok " + target.getPath(), log.toString());
            assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));

            log.setLength(0);
            File missing = new File(tmp.getRoot(), "d/none.txt");
            XHDownloadProxy.createOkHttp().setIsAsync(false).setUrl(server.url("/none.txt"))
                    .setSavePath(missing.getPath()).setCallback(downloadCallback()).request();
            assertEquals("failed 404", log.toString());
            // After the failure, neither the target nor a .tmp file beside it remains, so a failed
            // download leaves nothing behind.
            assertTrue(!missing.exists() && !new File(missing.getPath() + ".tmp").exists());

            log.setLength(0);
            File dir = new File(tmp.getRoot(), "batch");
            // Batch mode takes setBatchDownloadUrl plus a folder through setSavePath_2, and
            // success reports that folder instead of a file.
            XHDownloadProxy proxy = XHDownloadProxy.createOkHttp().setIsAsync(false);
            proxy.setBatchDownloadUrl(server.url("/batch/download")).setSavePath_2(dir.getPath())
                    .setUrls(new String[]{"http://files/b.txt"}).setCallback(downloadCallback()).request();
            assertEquals("ok " + dir.getPath(), log.toString());
            assertEquals("B", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));
            // This is the third request, after the file download and the 404, and its body lists
            // the requested URLs as a JSON array.
            assertTrue(server.received.get(2).text().contains("\"urls\":[\"http://files/b.txt\"]"));
        }
    }
}
