/*
 * Checks that the analytics event log, once initialised with a user id and a folder, appends each
 * custom event as a line made of a time of day, "==>" and the event text, in a file named after
 * the user and today's date. It also checks that an event logged before init is not written. The
 * test keeps logging and polling until the file has content.
 */
package com.syvetia.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesEachEventAsALineOfTheUsersFileOfTheDay() throws Exception {
        String dir = tmp.getRoot().getPath() + File.separator;
        EventService.customEvent(2, "before init");
        EventService.init(RuntimeEnvironment.getApplication(), new EventConfig(true, false, "42", dir));
        // The expected name is the user id "42", "#", today's date as yyyy-MM-dd in the default
        // locale, and ".log".
        File file = new File(dir, "42#" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(System.currentTimeMillis()) + ".log");
        // the log starts taking events once its writer thread runs (the file is made before its first line)
        for (int i = 0; i < 200 && file.length() == 0; i++) {
            // Each pass logs one more click. There are at most 200 passes of 20 ms each, about 4
            // s, and the loop stops as soon as the file is not empty.
            EventService.customEvent(2, "click");
            Thread.sleep(20);
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // "(?s)" lets ".*" run over the later click lines. So only the first line has to be
        // exactly a time plus "==>click".
        assertTrue(text, text.matches("(?s)\\d\\d:\\d\\d:\\d\\d==>click\n.*"));
        // The call before init must leave no trace, even though later events reach the same file.
        assertTrue(!text.contains("before init"));
    }
}
