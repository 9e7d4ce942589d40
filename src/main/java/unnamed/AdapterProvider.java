package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * The BLE link of one speaker: names the speaker in logs and hands out the Bluetooth adapter.
 */
public class AdapterProvider {
    public final int speakerNum;

    public AdapterProvider(int speakerNum) {
        this.speakerNum = speakerNum;
    }

    public int getSpeakerNum() {
        return speakerNum;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BleBondHelper.getBluetoothAdapter(BaseDeviceEnvironment.getInstance());
    }
}
