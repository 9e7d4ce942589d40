/*
 * Takes a client-info result for its ClientInfoManager owner. A result counts only when its entity
 * is non-null and its code is 0; that entity is then removed from the owner's pending collection
 * and passed to handleClientInfo.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

public class ClientInfoCallback implements BaseCallback {


    public final ClientInfoManager owner;

    public ClientInfoCallback(ClientInfoManager whiteClientInfo) {
        owner = whiteClientInfo;
    }


    @Override
    public void onResult(int resultCode, String resultMessage, Object object) {
        // The cast means any non-null result that is not a ClientInfoEntity throws
        // ClassCastException here.
        onClientInfo(resultCode, resultMessage, (ClientInfoEntity) object);
    }

    public void onClientInfo(int resultCode, String resultMessage, ClientInfoEntity info) {
        if (info == null) {
            return;
        }
        // A nonzero code leaves the entity in the pending collection and never reaches the owner.
        if (resultCode != 0) {
            return;
        }
        ClientInfoManager.getPendingClients(owner).remove(info);
        owner.handleClientInfo(info);
    }
}
