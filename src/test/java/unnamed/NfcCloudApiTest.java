/*
 * Checks that NfcCloudApi.handleResponse rewrites a SyncResult in place from the cloud's reply to
 * a device query.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cloud's answer to a device query is turned into the result the caller reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfcCloudApiTest {
    @Test
    public void deviceQueryGivesTheDeviceList() {
        CloudRequest request = NfcCloudApi.buildQueryRequest(NfcCloudApi.DEVICE_QUERY, "", "");
        // The reply header reuses the request's own namespace, serialized as JSON, so it matches
        // the request. The payload carries code 0 and the devices as a string.
        SyncResult<String> result = new SyncResult<>(0, "", "{\"header\":{\"namespace\":"
                + JSON.toJSONString(request.getHeader().getNamespace()) + "},"
                + "\"payload\":{\"code\":0,\"description\":\"ok\",\"devices\":\"[d1]\"}}");

        NfcCloudApi.handleResponse(request, result);

        assertEquals(0, result.getCode());
        // The devices string from the payload becomes the result data.
        assertEquals("[d1]", result.getData());
    }
}
