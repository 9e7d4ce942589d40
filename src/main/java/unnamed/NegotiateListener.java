package unnamed;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of a SPEKE negotiation that BleConnectMaster started for a kit: on success the
 * negotiated cipher protects the link's messages of the bundle's encrypted type.
 */
public class NegotiateListener implements IndexListener<Object> {
    public final BleConnectMaster manager;

    public final Bundle bundle;

    public final SpekeDataCipher cipher;

    public final BaseCallback<String> callback;

    public NegotiateListener(BleConnectMaster manager, Bundle bundle, SpekeDataCipher cipher,
        BaseCallback<String> callback) {
        this.manager = manager;
        this.bundle = bundle;
        this.cipher = cipher;
        this.callback = callback;
    }

    @Override
    public void onIndexChanged(int index, Object val) {
        Log.info(true, BleConnectMaster.TAG, "speke negotiate success");
        manager.sendDataWithCallback(BleConnectMaster.encryptedTypeOf(manager, bundle), "", cipher);
        callback.onResult(0, "speke negotiate success", "");
    }

    @Override
    public void onIndexRemoved(int index) {
        Log.warn(true, BleConnectMaster.TAG, "speke negotiate fail: ", index);
        callback.onResult(-1, "speke negotiate fail", "");
    }
}
