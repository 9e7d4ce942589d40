/*
 * Turns IndexListener callbacks into messages on the BleDeviceManager's handler, so follow-up work
 * runs on that handler's thread. A change logs success and posts an empty message with what 1001.
 * A removal logs a warning and posts 1002.
 */
package unnamed;

import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class SpekeResultHandler implements IndexListener {

    public final BleDeviceManager deviceManager;

    public SpekeResultHandler(BleDeviceManager bluetoothLeBtDeviceSession) {
        this.deviceManager = bluetoothLeBtDeviceSession;
    }

    @Override
    public void onIndexChanged(int index, Object value) {
        Log.info(true, BleDeviceManager.getTag(), new Object[]{"speke finish."});
        this.deviceManager.handler.sendEmptyMessage(1001);
    }

    @Override
    public void onIndexRemoved(int index) {
        Log.warn(true, BleDeviceManager.getTag(), new Object[]{"speke fail."});
        // The removed index rides in arg1 so the handler can tell which index failed.
        Message obtainMessage = this.deviceManager.handler.obtainMessage(1002);
        obtainMessage.arg1 = index;
        this.deviceManager.handler.sendMessage(obtainMessage);
    }
}
