/*
 * Wraps three home-cloud REST calls. Each builds its URL from a path with
 * CloudUrlBuilder.buildUrl, sends the request synchronously through RestfulUtil.syncRequest, and
 * returns the raw response as a SyncResult<String>.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SyncCloudApiUtil;

import java.util.HashMap;
import java.util.List;

public class HomeCloudApi {
    public static final String DEV_IDS = "devIds";
    public static final int TIMEOUT_MS = 10000;

    public static SyncResult<String> getAuthCodes(List<String> deviceIds) {
        String url = CloudUrlBuilder.buildUrl(new StringBuilder(), "/home-manager/v1/homes/devices/authcode");
        HashMap hashMap = new HashMap();
        // The device id list goes into the request body under the key devIds, the same string as
        // DEV_IDS.
        hashMap.put("devIds", deviceIds);
        return RestfulUtil.syncRequest(Method.POST, url, hashMap);
    }

    public static SyncResult<String> getDevices(String homeId) {
        String url = CloudUrlBuilder.buildUrl(new StringBuilder(), "/smart-life/v2/devices");
        // Sends an empty body with headers built from homeId, and uses a 10000 ms timeout.
        return RestfulUtil.syncRequest(Method.GET, url, "", SyncCloudApiUtil.genAiLifeHeaders(homeId), 10000);
    }

    public static SyncResult<String> getHomes() {
        // Passes the same 10000 ms timeout as getDevices.
        return RestfulUtil.syncRequest(Method.GET, CloudUrlBuilder.buildUrl(new StringBuilder(), "/userApp/v1.2.0/homes"), 10000, true);
    }
}
