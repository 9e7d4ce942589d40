/*
 * Reacts to each discovery batch by looking for a device whose MAC matches the address kept in the
 * scan callback, ignoring case. On the first match it posts that MAC to the register's handler.
 * Failures are only logged, and the other events are ignored.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import java.util.List;

/**
 * Watches the rescan of a speaker that lost its BLE link: once the speaker with the scanned
 * address shows up again, its register is told to reconnect it (MSG_DATA with the MAC).
 */
public class RescanDiscoveryListener implements DeviceDiscoveryListener {
    public final SpeakerBleRegister.ScanRegisterCallback scanCallback;

    public RescanDiscoveryListener(SpeakerBleRegister.ScanRegisterCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void onDeviceDiscovered(List<AddDeviceInfo> devices) {
        // Without a stored address nothing can match, so the batch is skipped.
        if (devices == null || scanCallback.address == null) {
            return;
        }
        for (AddDeviceInfo info : devices) {
            if (info == null || !scanCallback.address.equalsIgnoreCase(info.getMac())) {
                continue;
            }
            SpeakerBleRegister register = scanCallback.getRegister();
            // Returns at the first match even when no message can be sent, so later entries in the
            // same batch are not tried.
            if (register.handler == null || TextUtils.isEmpty(info.getMac())) {
                return;
            }
            Log.info(true, SpeakerBleRegister.getTag(), "rescan found device, reconnect.");
            Message message = Message.obtain();
            message.what = SpeakerBleRegister.MSG_DATA;
            // The handler receives the device's own MAC string, whose case may differ from the
            // stored address.
            message.obj = info.getMac();
            register.handler.sendMessage(message);
            return;
        }
    }

    @Override
    public void onDeviceDiscoveryFinished() {
    }

    @Override
    public void onFailure(int errorCode) {
        Log.warn(true, SpeakerBleRegister.getTag(), "rescan fail: ", errorCode);
    }

    @Override
    public void onSessionCreated(String sessionId) {
    }
}
