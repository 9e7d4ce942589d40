/*
 * Receives the outcome of NetworkKit initialization and writes one success or failure entry to the
 * log under the RemoteRestClient tag.
 */
package unnamed;

import com.huawei.hms.network.NetworkKit;

public class NetworkInitCallback extends NetworkKit.Callback {

    public NetworkInitCallback(RemoteConfig config){

    }

    @Override
    public void onResult(boolean result) {
        // A true result is logged as success and false as failure.
        if (result) {
            AiDataLog.log("RemoteRestClient", "Networkkit init success");
        } else {
            AiDataLog.log("RemoteRestClient", " Networkkit init failed");
        }
    }

    public NetworkInitCallback() {
    }
}
