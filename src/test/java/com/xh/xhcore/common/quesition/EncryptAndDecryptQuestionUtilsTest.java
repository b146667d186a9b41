/*
 * Checks that EncryptAndDecryptQuestionUtils turns text, including non-ASCII characters, into a
 * different stored form that decrypts back to the input. It also checks that decrypting text the
 * class never produced throws IllegalArgumentException.
 */
package com.xh.xhcore.common.quesition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptAndDecryptQuestionUtilsTest {

    @Test
    public void readsBackWhatItStoredAndRefusesOtherText() {
        String stored = EncryptAndDecryptQuestionUtils.encryptContent("<p>解析 x²</p>");
        // If the output matched the input, nothing would be encrypted and the round trip below
        // would pass trivially.
        assertNotEquals("<p>解析 x²</p>", stored);
        assertEquals("<p>解析 x²</p>", EncryptAndDecryptQuestionUtils.decryptContent(stored));
        try {
            EncryptAndDecryptQuestionUtils.decryptContent("<p>plain</p>");
            throw new AssertionError("plain text was decoded");
        } catch (IllegalArgumentException expected) {
            // TopicHelper keeps such text as it is
        }
    }
}
