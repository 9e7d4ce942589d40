/*
 * Routes Android Handler messages to the BLE device manager by their what code, logging each one
 * first. Codes 1000 to 1007 each map to one presenter call. Codes 1003 and 1004 pass msg.obj only
 * when it is a DeviceConnectEntity, and code 1002 passes arg1 as the failure code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConnectEntity;

/**
 * DeviceConnectMessageHandler
 */
public class DeviceConnectMessageHandler implements Handler.Callback {
    public final BleDeviceManager presenter;

    public DeviceConnectMessageHandler(BleDeviceManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A null message is reported as not handled; every other message, unknown codes included,
        // returns true.
        if (msg == null) {
            return false;
        }
        Log.info(true, BleDeviceManager.getTag(), "handle msg: ", msg.what);
        switch (msg.what) {
            case 1000:
                presenter.stopScanDevices();
                break;
            case 1001:
                presenter.onSpekeSuccess();
                break;
            case 1002:
                presenter.handleSpekeFail(msg.arg1);
                break;
            case 1003:
                Object negotiatePayload = msg.obj;
                // A missing or wrong-typed payload is skipped, but the message still counts as
                // handled.
                if (negotiatePayload instanceof DeviceConnectEntity) {
                presenter.startSpekeNegotiate((DeviceConnectEntity) negotiatePayload);
                }
                break;
            case 1004:
                Object connectPayload = msg.obj;
                if (connectPayload instanceof DeviceConnectEntity) {
                presenter.startBleConnect((DeviceConnectEntity) connectPayload);
                }
                break;
            case 1005:
                presenter.handleConnectTimeout();
                break;
            case 1006:
                presenter.handleConnectFail();
                break;
            case 1007:
                presenter.handleConfigTimeout();
                break;
            default:
                break;
        }
        return true;
    }
}
