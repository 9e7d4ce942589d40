package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Class for callback fetcher.
 *
 */
public class CallbackExecutor {
    /**
     * Created once at class load, and getInstance always returns it. The public constructors can
     * still make other instances.
     */
    public static CallbackExecutor callbackExecutor = new CallbackExecutor(0);

    public CallbackExecutor() {
    }

    /**
     * Method for get instance.
     * @return CallbackExecutor
     */
    public static CallbackExecutor getInstance() {
        return callbackExecutor;
    }

    /**
     * Method to execute ThirdPartyInfoTask.
     * @param baseCallback required for callback action
     */
    public void execute(BaseCallback<Object> baseCallback) {
        // Each call starts a new task through executeParallel and returns at once. Results arrive
        // only through baseCallback.
        new ThirdPartyInfoTask(baseCallback).executeParallel();
    }

    /**
     * Method to execute LoginInfoTask.
     * @param accessToken required for access token
     * @param baseCallback required for callback action
     */
    public void executeWithKey(String accessToken, BaseCallback<Object> baseCallback) {
        new LoginInfoTask(accessToken, baseCallback).executeParallel();
    }

    /**
     * Method to execute ThirdDeviceBindStateTask.
     * @param deviceId required for device id
     * @param accessToken required for access token
     * @param baseCallback required for callback action
     */
    public void executeWithKeyPair(String deviceId, String accessToken, BaseCallback<Object> baseCallback) {
        new ThirdDeviceBindStateTask(deviceId, accessToken, baseCallback).executeParallel();
    }

    /**
     * Method to execute GetHmsAtTask.
     * @param appId required for app id
     * @param appSecret required for app secret
     * @param baseCallback required for callback action
     */
    public void executeWithValues(String appId, String appSecret, BaseCallback<Object> baseCallback) {
        new GetHmsAtTask(appId, appSecret, baseCallback).executeParallel();
    }

    /**
     * The argument is ignored; this is the same as the no-arg constructor.
     */
    public CallbackExecutor(int i) {
    }
}
