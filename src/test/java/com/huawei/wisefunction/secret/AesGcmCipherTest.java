/*
 * Round-trips text through AesGcmCipher.encrypt and decrypt with a hex key string and checks how a
 * wrong key is handled.
 */
package com.huawei.wisefunction.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Text sealed with a hex key opens only with that key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesGcmCipherTest {
    private static final String KEY = "00112233445566778899aabbccddeeff";

    @Test
    public void decryptReturnsWhatEncryptSealed() {
        String plain = "{\"scenarioId\":\"s1\",\"enable\":true}";

        String sealed = AesGcmCipher.encrypt(plain, KEY);

        assertTrue(sealed.length() > plain.length());
        // Two seals of the same text differ, so equal plaintexts cannot be spotted by comparing
        // sealed strings.
        assertNotEquals(sealed, AesGcmCipher.encrypt(plain, KEY));
        assertEquals(plain, AesGcmCipher.decrypt(sealed, KEY));
        // A wrong key does not throw; decrypt returns an empty string.
        assertEquals("", AesGcmCipher.decrypt(sealed, "ffeeddccbbaa99887766554433221100"));
    }
}
