/*
 * Checks the URL the cloud API builds to list a home's devices, by recording the request in a
 * client registered in RestfulUtil's client map. The base URL and token are set first and cleared
 * afterwards, so this static state does not carry into other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Requests that the cloud api sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudApiTest {
    @Test
    public void devicesOfAHomeAreAskedByHomeId() {
        List<String> urls = new ArrayList<>();
        BaseDeviceEnvironment.setAppContext(RuntimeEnvironment.getApplication());
        BaseDeviceEnvironment.setSmartHomeUrl("http://127.0.0.1:1");
        BaseDeviceEnvironment.setAccessToken("token");
        // Put under key 10000 and removed again in finally, so later tests see the map without the
        // recording client.
        RestfulUtil.httpClients.put(10000, new BaseOkHttpClient() {
            @Override
            public Call newCall(Request request) {
                // The URL is recorded when the call is created, before any connection is made, so
                // the assertion does not depend on whether the request to port 1 gets through.
                urls.add(request.url().toString());
                return super.newCall(request);
            }
        });

        try {
            CloudApi.getDeviceByHome("h1");
        } finally {
            RestfulUtil.httpClients.remove(10000);
            BaseDeviceEnvironment.setSmartHomeUrl(null);
            BaseDeviceEnvironment.setAccessToken(null);
        }

        // Exactly one request is expected: /smart-life/v2/devices is appended to the configured
        // base URL, and the home id becomes the homeId query parameter.
        assertEquals("[http://127.0.0.1:1/smart-life/v2/devices?homeId=h1]", urls.toString());
    }
}
