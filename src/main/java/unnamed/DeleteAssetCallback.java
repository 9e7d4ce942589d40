/*
 * Callback for one cloud delete step: whatever the result, it logs the status and the list size
 * and then continues with ApiClient.updateAssetsRecursively.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

public class DeleteAssetCallback implements BaseCallback<Object> {
    public final List assetList;

    public final List deletedList;

    public final BaseCallback callback;

    public DeleteAssetCallback(List assetList, List deletedList, BaseCallback callback) {
        this.assetList = assetList;
        this.deletedList = deletedList;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String errorMessage, Object object) {
        Log.info(true, ApiClient.TAG,
                new Object[]{"deleteUserAssetFromCloud onResult status ",errorCode,", size ",assetList.size()});
        // A failed delete does not stop the chain; the same asset list, deleted list and callback
        // are handed on unchanged.
        ApiClient.updateAssetsRecursively(assetList,deletedList,callback);
    }
}
