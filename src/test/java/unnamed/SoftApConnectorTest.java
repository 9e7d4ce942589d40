/*
 * Builds a SoftApConnector for a target named Hi-device and starts connect with a callback that
 * records each result code. It then releases the connector at once and runs the main looper to
 * check that no code arrives afterwards.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConnectEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Connecting to a device's soft AP and giving the connector up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftApConnectorTest {
    @Test
    public void releasedConnectorAnswersNoMore() {
        DeviceConnectEntity entity = new DeviceConnectEntity();
        entity.setTargetDevice("Hi-device");
        SoftApConnector connector = new SoftApConnector(entity);
        List<Integer> codes = new ArrayList<>();
        connector.connect((code, msg, data) -> codes.add(code));

        connector.release();
        // Idling the main looper for 20 seconds runs anything the connector posted there with a
        // delay, so a late answer would land in codes.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        // The list's text is the failure message, so a failing run shows which codes got through.
        assertTrue(codes.toString(), codes.isEmpty());
    }
}
