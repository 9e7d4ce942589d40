/*
 * Handles the reply to a BleSessionTask session query and reports it on the task's callback. A
 * reply that is not an AdvBleEntityModel, has a nonzero error code or has an empty body gives -1
 * with a reason. A good reply gives 0 with the "securityData" string read from its JSON body.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class SessionQueryCallback implements EntityModelCallback {
    public final BleSessionTask manager;

    public SessionQueryCallback(BleSessionTask manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(BaseEntityModel entityModel) {
        // When the task has no callback or no session, the reply is dropped without any result.
        if (BleSessionTask.getCallback(this.manager) != null && this.manager.session != null) {
            if (entityModel instanceof AdvBleEntityModel) {
                AdvBleEntityModel model = (AdvBleEntityModel) entityModel;
                Log.info(true, BleSessionTask.TAG, "get session rsp code: ", model.getErrorCode());
                if (model.getErrorCode() != 0) {
                    // Uses the same message as a wrong reply type, so the two cases cannot be told
                    // apart by message.
                    this.manager.callback.onResult(-1, "response type error", (String) null);
                } else {
                    String responseBody = model.getResponseBody();
                    if (TextUtils.isEmpty(responseBody)) {
                        Log.warn(true, BleSessionTask.TAG, "get session rsp data is error.");
                        this.manager.callback.onResult(-1, "response data empty", (String) null);
                    } else {
                        String securityData = JsonUtil.getString(responseBody, "securityData");
                        this.manager.callback.onResult(0, "success", securityData);
                    }
                }
            } else {
                Log.warn(true, BleSessionTask.TAG, "query device info fail, get rsp error.");
                this.manager.callback.onResult(-1, "response type error", (String) null);
            }

        }
    }
}
