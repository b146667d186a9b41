package com.xh.acldlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void containsInIsOneWhenEqualThreeWhenEveryCharOccursElseTwo() {
        assertEquals(1, Utils.isContainsIn("ABC", "ABC"));
        assertEquals(3, Utils.isContainsIn("ABC", "CCA"));
        assertEquals(2, Utils.isContainsIn("ABC", "ABD"));
        assertEquals(2, Utils.isContainsIn("", ""));
        assertEquals(2, Utils.isContainsIn("ABC", null));
    }

    @Test
    public void numbersOutOfRangeDoNotParse() {
        assertTrue(Utils.isParseInteger("2147483647"));
        assertFalse(Utils.isParseInteger("2147483648"));
        assertFalse(Utils.isParseLong("9223372036854775808"));
        assertTrue(Utils.isParseDouble("1e3"));
        assertFalse(Utils.isParseDouble("1,5"));
    }
}
