/*
 * Checks that XHSPUtil stores int, long, boolean and String values by key and reads them back with
 * their types. It covers both get(key, default) and the typed getters, and checks that missing or
 * removed keys answer defaults.
 */
package com.xh.xhcore.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xh.xhcore.common.base.XhBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XHSPUtilTest {

    @Test
    public void keepsEachTypeAndAnswersDefaultsForMissingKeys() {
        // The configured application is a plain Application, so the test assigns the context
        // XHSPUtil works through before making any call.
        XhBaseApplication.mContext = RuntimeEnvironment.getApplication();
        XHSPUtil.put("i", 3);
        XHSPUtil.put("l", 4L);
        XHSPUtil.put("b", true);
        XHSPUtil.put("s", "x");

        // The default's type selects the read, so 0 reads back an Integer and 0L a Long.
        assertEquals(Integer.valueOf(3), XHSPUtil.get("i", 0));
        assertEquals(Long.valueOf(4L), XHSPUtil.get("l", 0L));
        assertEquals(Boolean.TRUE, XHSPUtil.get("b", false));
        assertEquals("x", XHSPUtil.get("s", ""));
        assertEquals(3, XHSPUtil.getInt("i"));
        assertEquals(4L, XHSPUtil.getLong("l"));
        assertTrue(XHSPUtil.getBoolean("b"));
        assertEquals("x", XHSPUtil.getString("s"));

        assertEquals(Boolean.TRUE, XHSPUtil.get("missing", true));
        // getString answers "" for a missing key, whereas get returns the default it was given,
        // true on the line above.
        assertEquals("", XHSPUtil.getString("missing"));
        XHSPUtil.remove("s");
        assertFalse(XHSPUtil.contains("s"));
        // Once the key is removed, get falls back to the default "d" again.
        assertEquals("d", XHSPUtil.get("s", "d"));
    }
}
