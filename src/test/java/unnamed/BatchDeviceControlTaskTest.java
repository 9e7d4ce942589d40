package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Batch control of devices: every device of a request the cloud refuses is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatchDeviceControlTaskTest {
    @Test
    public void refusedRequestMarksTheBatchAllFailed() {
        DeviceMessage message = new DeviceMessage();
        message.setDevId("dev1");
        // Without a signed-in cloud session the batch request fails before anything is sent.
        SyncResult<String> result = new BatchDeviceControlTask(Collections.singletonList(message), "device", null)
                .doInBackground();

        assertEquals(-1, result.getCode());
        BatchResult summary = JsonUtil.parseObject(result.getData(), BatchResult.class);
        assertTrue(summary.isAllFailed());
        assertEquals("dev1", summary.getFailedList().get(0).devId);
    }
}
