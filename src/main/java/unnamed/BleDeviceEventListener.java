/*
 * Callback contract for BLE device events; every method has an empty default body, so implementers
 * override only the events they need.
 */
package unnamed;

public interface BleDeviceEventListener {
    default void onDeviceReady() {
    }

    default void onCharacteristicChanged(int errorCode, String from, String to) {
    }

    default void onDataChanged(int errorCode, String from, byte[] values) {
    }

    default void onConnectStatus(boolean connectStatus) {
    }

    default void onDescriptorWrite(String command, int status) {
    }
}
