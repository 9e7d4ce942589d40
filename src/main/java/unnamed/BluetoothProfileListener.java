/*
 * Receives Android Bluetooth profile-proxy callbacks for a BluetoothBondHelper. On connect, it
 * stores the headset proxy (profile 1, BluetoothProfile.HEADSET) or the A2DP proxy (profile 2) in
 * the owner's fields and then posts a message to the owner's handler. On disconnect, it only posts
 * a message. Later work for each event therefore runs through the owner's handler, and the proxy
 * field is already set when that message is queued.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    public final BluetoothBondHelper owner;

    public BluetoothProfileListener(BluetoothBondHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Log.info(true, BluetoothBondHelper.getLogTag(), "[createBond]onServiceConnected profile ", profile);
        switch (profile) {
            case 1:
                // A proxy of the wrong type returns early: no field is set and no message is
                // posted, so the owner never learns of this connection.
                if (!(proxy instanceof BluetoothHeadset)) {
                    Log.warn(BluetoothBondHelper.TAG, "[createBond]onServiceConnected proxy is not instance of BluetoothHeadset");
                    return;
                }
                // The field is assigned before the message is sent, so handler code that reads
                // headsetProxy already finds it set.
                this.owner.headsetProxy = (BluetoothHeadset) proxy;
                this.owner.handler.sendEmptyMessage(2002);
                break;
            case 2:
                if (!(proxy instanceof BluetoothA2dp)) {
                    Log.warn(true, BluetoothBondHelper.TAG, "[createBond]onServiceConnected proxy is not instance of BluetoothA2dp");
                    return;
                }
                this.owner.a2dpProxy = (BluetoothA2dp) proxy;
                this.owner.handler.sendEmptyMessage(2001);
                break;
            default:
                Log.warn(true, BluetoothBondHelper.TAG, "ignore profile: ", profile);
                break;
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Log.info(true, BluetoothBondHelper.getLogTag(), "[createBond]onServiceDisconnected profile ", profile);
        switch (profile) {
            case 1:
                // Disconnect leaves headsetProxy and a2dpProxy as they were; the posted message is
                // the owner's only signal.
                this.owner.handler.sendEmptyMessage(2004);
                break;
            case 2:
                this.owner.handler.sendEmptyMessage(2003);
                break;
            default:
                Log.warn(true, BluetoothBondHelper.TAG, "ignore profile: ", profile);
                break;
        }
    }
}
