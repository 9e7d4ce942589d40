package unnamed;

import com.huawei.hichain.inner.lifecycle.LocalAuthLifeCycleService;

/**
 * Answer of the cloud's credential query for changed devices: the credentials go into the native
 * credential store, and the store's answer (or the query's error) reaches the credential callback.
 */
public final class DeviceCredentialCallback implements SharedInstanceHolder.ResultCallback2 {
    private static final String TAG = "DeviceInfoCallback--boom";

    public final LocalAuthLifeCycleService service;

    public final GroupManagerDispatcher.CredentialCallback callback;

    public DeviceCredentialCallback(LocalAuthLifeCycleService service, GroupManagerDispatcher.CredentialCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        AuthLogger.info(TAG, "onResult");
        GroupManagerDispatcher dispatcher = service.groupManagerAgent;
        if (dispatcher == null) {
            AuthLogger.error(TAG, "onResult: GroupManagerAgent is null!");
            callback.onError(-1);
            return;
        }
        dispatcher.listener = callback;
        dispatcher.syncCredential(result);
    }

    @Override
    public void onError(int code) {
        AuthLogger.error(TAG, "onError " + code);
        callback.onError(code);
    }
}
