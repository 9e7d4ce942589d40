/*
 * Forwards client change results from the BaseCallback interface to the home manager. Null
 * payloads and negative flags are dropped; status 0 releases the client's action counter and
 * status 1 or 2 starts the home manager.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

public class ClientChangeCallback implements BaseCallback {

    public final HomeManager homeManager;

    public ClientChangeCallback(HomeManager homeManager) {
        this.homeManager = homeManager;
    }

    public void handleClientChange(int status, String message, ClientInfoEntity clientInfoEntity) {
        if (clientInfoEntity == null) {
            Log.info(true, "HomeManager", "client change, data is null");
            return;
        }
        int flag = clientInfoEntity.getFlag();
        if (flag <= -1) {
            Log.info(true, "HomeManager", "client change, invalid flag");
            return;
        }
        Log.info(true, "HomeManager", "client:", clientInfoEntity.getPid(), ", ", clientInfoEntity.getPackageName(), ", status:", Integer.valueOf(status), ", flag:", Integer.valueOf(flag));
        // Status values other than 0, 1 and 2 are logged but trigger no action.
        if (status == 0) {
            ActionCounterManager.getInstance().release(clientInfoEntity.getPid());
        } else if (status == 1 || status == 2) {
            this.homeManager.start(clientInfoEntity);
        }
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public void onResult(int status, String message, Object result) {
        // The cast assumes result is a ClientInfoEntity or null, and a null reaches the null
        // check. handleClientChange never reads the message.
        handleClientChange(status, message, (ClientInfoEntity) result);
    }
}
