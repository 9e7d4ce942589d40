package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.scenariohilinksrv.bean.PermissionConfiguration;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkManager;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks a calling app, by its signature hash, against the cloud's permission configuration. The
 * configuration last fetched is kept in permissionConfig as JSON text mapping each app hash to the
 * actions it may use; an app is granted when it has an entry there.
 */
public final class AppPermissionChecker {
    private static final String TAG = "Scenario_HiLink_Srv_AppPermissionChecker";

    public static volatile String permissionConfig = "";

    /**
     * Told, once, whether the app has an entry in the configuration.
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private AppPermissionChecker() {
    }

    /**
     * Fetches the configuration and answers from it; without network service, or when the fetch
     * fails, it answers from the configuration fetched before.
     */
    public static void checkPermission(final String appHash, final PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        NetworkService service = NetworkManager.getInstance().getNetworkService();
        if (service == null) {
            answer(appHash, callback);
            return;
        }
        service.queryPermissionConfiguration().enqueue(new ResultCallback<List<PermissionConfiguration>>() {
            @Override
            public void onResponse(Response<List<PermissionConfiguration>> response) {
                if (response != null && response.isOK() && response.getBody() != null) {
                    Map<String, String> configMap = new HashMap<>();
                    for (PermissionConfiguration item : response.getBody()) {
                        if (item != null && !TextUtils.isEmpty(item.getAppHash())) {
                            configMap.put(item.getAppHash(), item.getPermission());
                        }
                    }
                    permissionConfig = new Gson().toJson(configMap);
                } else {
                    FastLogger.wTag(TAG, "query permission configuration failed");
                }
                answer(appHash, callback);
            }

            @Override
            public void onFailure(Throwable throwable) {
                FastLogger.wTag(TAG, "query permission configuration failed");
                answer(appHash, callback);
            }
        });
    }

    private static void answer(String appHash, PermissionCallback callback) {
        String config = permissionConfig;
        boolean isGranted = false;
        if (!TextUtils.isEmpty(appHash) && !TextUtils.isEmpty(config)) {
            Map<?, ?> configMap = new Gson().fromJson(config, Map.class);
            isGranted = configMap != null && configMap.get(appHash) != null;
        }
        if (isGranted) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }
}
