/*
 * Checks that HiPlayDeviceManager.queryBattery reports ChannelDataHandler.ERROR_DEVICE through
 * onFailed when no earbud with the given address is connected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * HiPlay asks a connected earbud for its state and reports each answer, or a failure, to the
 * caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiPlayDeviceManagerTest {
    @Test
    public void batteryQueryOfDeviceNotConnectedReportsFailure() {
        List<Integer> failures = new ArrayList<>();
        // The address is never connected in this test, and the shared singleton is used as it
        // stands.
        HiPlayDeviceManager.getInstance().queryBattery("AA:BB:CC:DD:EE:FF",
                new SuccessFailureCallback<BatteryPercent>() {
                    @Override
                    public void onFailed(int failureStatusCode) {
                        failures.add(failureStatusCode);
                    }

                    @Override
                    public void onSuccess(BatteryPercent data) {
                    }
                });

        // The failure is expected synchronously, because the list is read right after the call
        // with no looper idling. The list must hold exactly that one code.
        assertEquals(List.of(ChannelDataHandler.ERROR_DEVICE), failures);
    }
}
