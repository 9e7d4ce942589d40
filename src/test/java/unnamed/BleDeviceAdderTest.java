/*
 * Drives a BLE device adder through two refusals, a refused session and a refused auth code, and
 * checks that each ends in exactly one failure on its callback. Each test idles the main looper
 * before asserting, so failures delivered through it are counted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A BLE device add that the device turns down ends with a failure for its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleDeviceAdderTest {
    /**
     * JUnit makes a fresh instance for each test, so this list starts empty every time.
     */
    private final List<Object> failures = new ArrayList<>();

    private BleDeviceAdder newAdder() {
        // A blank bind entity is enough, since only the refusal paths run.
        BleDeviceAdder adder = new AdvBleConfigAdder(RuntimeEnvironment.getApplication(), new DeviceBindEntity(), 0);
        // Only onFailure records anything; status changes and successes are ignored, so a wrong
        // success would show up as zero failures.
        adder.addCallback = new AddCallback() {
            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFailure(Object obj) {
                failures.add(obj);
            }
        };
        return adder;
    }

    @Test
    public void refusedSessionFailsTheAdd() {
        BleDeviceAdder adder = newAdder();
        // The session reply answers the adder's own request, and its code 5 must lead to
        // MSG_CONNECT_FAILED.
        adder.handleSessionResponse(adder.buildSessionRequest(), "code", new AdvBleEntityModel(5, "createSession", ""));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failures.size());
        assertEquals(BleDeviceAdder.MSG_CONNECT_FAILED, failures.get(0));
    }

    @Test
    public void refusedAuthCodeFailsTheAdd() {
        // The auth-code callback wraps a fresh adder, and result 5 must fail the add the same way
        // a refused session does.
        new SendAuthCodeCallback(newAdder()).onResult(5, "refused", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failures.size());
        assertEquals(BleDeviceAdder.MSG_CONNECT_FAILED, failures.get(0));
    }
}
