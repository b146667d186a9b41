/*
 * Checks that LogManager, after init(7L, 3), writes each key's entries to a file whose name starts
 * with the key followed by "_". The files sit in XHLocalLog/3/7 on external storage, in call
 * order. writeException goes to a file starting with KEY_EXCEPTION. Files are polled because they
 * may appear some time after the calls return.
 */
package com.xh.acldlib.manager;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogManagerTest {

    /**
     * Polls up to 100 times, 20 ms apart, for exactly one file with the prefix holding at least
     * two lines. It throws AssertionError after about 2 s.
     */
    private static String waitForText(File dir, String prefix) throws Exception {
        for (int i = 0; i < 100; i++) {
            File[] files = dir.listFiles((d, name) -> name.startsWith(prefix));
            if (files != null && files.length == 1) {
                String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
                // Two lines stands for both work entries, or the exception message plus its trace.
                if (text.split("\n").length >= 2) {
                    return text;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no log file " + prefix + " in " + dir);
    }

    @Test
    public void writesEachKeyToItsFileInTheUsersFolderInCallOrder() throws Exception {
        LogManager log = LogManager.Companion.getInstance();
        log.init(7L, 3);
        File dir = new File(Environment.getExternalStorageDirectory(), "XHLocalLog/3/7");
        log.write("sw-1", "开始上交", Collections.singletonMap("a.png", "url"));
        log.write("sw-1", "上交成功", Arrays.asList(1, 2));
        log.writeException("解析异常", new IllegalStateException("boom"));

        String work = waitForText(dir, "sw-1_");
        // Each entry holds the message, a space and the value's toString, so the map prints as
        // {a.png=url} and the list as [1, 2].
        assertTrue(work, work.indexOf("开始上交 {a.png=url}") < work.indexOf("上交成功 [1, 2]"));
        String exception = waitForText(dir, LogManager.KEY_EXCEPTION);
        assertTrue(exception, exception.contains("IllegalStateException: boom"));
    }
}
