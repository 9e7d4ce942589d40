package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/**
 * Result of posting assets to the cloud: success goes to the callback, a failure posts the same
 * list again with one retry less (ApiClient.addAssetsToCloud reports -1 once none is left).
 */
public class AddAssetsCallback implements BaseCallback<Object> {
    public final BaseCallback<Object> callback;

    public final List<KeyValueEntry> updateList;

    public final int retryCount;

    public AddAssetsCallback(BaseCallback<Object> callback, List<KeyValueEntry> updateList, int retryCount) {
        this.callback = callback;
        this.updateList = updateList;
        this.retryCount = retryCount;
    }

    @Override
    public void onResult(int errorCode, String errorMessage, Object object) {
        Log.info(true, ApiClient.TAG, "addUserAssetToCloud onResult status ", errorCode);
        if (errorCode == 0) {
            callback.onResult(errorCode, errorMessage, object);
            return;
        }
        ApiClient.addAssetsToCloud(updateList, callback, retryCount - 1);
    }
}
