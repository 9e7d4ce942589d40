/*
 * Checks two answer paths of device authorization. A config message with an empty device id is
 * answered before the call returns, with -4. A revoke info reply carrying code 1 is reported as a
 * failure.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A config message that cannot be sent is answered with the invalid-params code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceAuthApiTest {
    @Test
    public void aConfigMessageWithoutDeviceIdIsAnswered() {
        List<Integer> codes = new ArrayList<>();

        // Exactly one answer is expected, and the empty device id is what makes the message
        // unsendable.
        DeviceAuthApi.sendConfigMsg("", "{}", null, (errorCode, msg, response) -> codes.add(errorCode));

        assertEquals(1, codes.size());
        assertEquals(-4, (int) codes.get(0));
    }

    @Test
    public void aRevokeInfoReplyWithAnErrorCodeIsAFailure() {
        List<Integer> codes = new ArrayList<>();

        // The reply model has code 1 and a body holding only a signature. Any nonzero code passes
        // the check, so the test does not fix which failure code is used.
        new RevokeInfoCallback((errorCode, msg, response) -> codes.add(errorCode))
            .onResponse(new AdvBleEntityModel(1, "revoke", "{\"signature\":\"abc\"}"));

        assertEquals(1, codes.size());
        assertNotEquals(0, (int) codes.get(0));
    }
}
