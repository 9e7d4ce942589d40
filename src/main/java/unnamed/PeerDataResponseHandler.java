/*
 * Receives a reply model and passes the response body of an AdvBleEntityModel on to the
 * negotiation callback; any other type, null included since instanceof is false for null, is
 * logged as invalid and dropped without calling the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * 回复信息处理
 *
 */
public class PeerDataResponseHandler implements EntityModelCallback {
    public final SpekeRequestSender sender;

    public final NegotiationResponseCallback callback;

    public PeerDataResponseHandler(SpekeRequestSender sender, NegotiationResponseCallback callback) {
        this.sender = sender;
        this.callback = callback;
    }

    /**
     * 处理回复
     * @param baseEntityModel 基本实体模型
     */
    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        // 如果不是AdvBleEntityModel则视为无效回复
        if (!(baseEntityModel instanceof AdvBleEntityModel)) {
            // The warning uses the static tag from SpekeRequestSender rather than a tag of its
            // own.
            Log.warn(true, SpekeRequestSender.getTag(), "send toPeerData response is invalid");
            return;
        }

        // 进行回调
        callback.onResult(((AdvBleEntityModel)baseEntityModel).getResponseBody());
    }
}
