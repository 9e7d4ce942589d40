/*
 * Builds a SecurityCipher2 over an 8-byte array and passes only if encrypt throws CipherException
 * instead of returning output.
 */
package unnamed;

import android.app.Application;

import com.huawei.iotplatform.appcommon.base.speke.api.exception.CipherException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cipher given a key too short to use seals nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityCipher2Test {
    @Test(expected = CipherException.class)
    public void shortKeyDoesNotEncrypt() throws CipherException {
        // The array's length is what matters here; its contents play no part in the check.
        SecurityCipher2 cipher = new SecurityCipher2(new byte[8]);

        cipher.encrypt("{\"ssid\":\"home\"}".getBytes());
    }
}
