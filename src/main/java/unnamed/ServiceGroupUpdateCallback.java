package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of a service group update check: logged, then handed to the caller's callback if it gave one.
 */
public class ServiceGroupUpdateCallback implements BaseCallback<Boolean> {
    public final HomeDataFacade facade;

    public final BaseCallback<Boolean> callback;

    public ServiceGroupUpdateCallback(HomeDataFacade facade, BaseCallback<Boolean> callback) {
        this.facade = facade;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String msg, Boolean isUpdate) {
        Log.info(true, HomeDataFacade.TAG, "checkServiceGroupUpdate errorCode:", errorCode, "isUpdate:", isUpdate);
        if (callback != null) {
            callback.onResult(errorCode, msg, isUpdate);
        }
    }
}
