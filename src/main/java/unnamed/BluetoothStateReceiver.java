package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the adapter's state changes to BluetoothHelper.handleAdapterState while registered.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    public boolean registered;

    public BluetoothStateReceiver(int unused) {
    }

    /**
     * Registers or unregisters the receiver; a call that does not change the state does nothing.
     *
     * @param context the context to register with (the same for both calls)
     * @param register true to register
     */
    public void setRegistered(Context context, boolean register) {
        if (context == null || registered == register) {
            return;
        }
        if (register) {
            context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } else {
            context.unregisterReceiver(this);
        }
        registered = register;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            BluetoothHelper.getInstance().handleAdapterState(intent);
        }
    }
}
