/*
 * BluetoothStateReceiver starts listening on a Context when setListening gets true and stops when
 * it gets false. While it listens, each Bluetooth state broadcast hands a boolean to the listener
 * given to its constructor.
 */
package com.huawei.hiplaysdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * HiPlay listens for the system's Bluetooth state broadcast and learns the adapter's state from it
 * while it listens, and not after it stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothStateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void stateBroadcastTellsListenerWhileListening() {
        List<Boolean> states = new ArrayList<>();
        BluetoothStateReceiver receiver = new BluetoothStateReceiver(states::add);
        // The shadow adapter is enabled so that it agrees with the STATE_ON extra, whichever of
        // the two the receiver reads.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent changed = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);

        receiver.setListening(app, true);
        app.sendBroadcast(changed);
        // Broadcasts are delivered on the main looper, so the looper is drained after each send.
        // Without this, the first broadcast would not have arrived before listening stops.
        ShadowLooper.idleMainLooper();
        receiver.setListening(app, false);
        app.sendBroadcast(changed);
        ShadowLooper.idleMainLooper();

        // Exactly one value is expected, because the second broadcast is sent after listening
        // stops and must not reach the listener.
        assertEquals(List.of(true), states);
    }
}
