/*
 * Checks that LocalBroadcastManager drops a pending broadcast for a receiver that was removed
 * before the main looper ran.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process broadcasts are delivered on the main looper, only to receivers still registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalBroadcastManagerTest {
    @Test
    public void receiverUnregisteredBeforeDeliveryGetsNothing() {
        LocalBroadcastManager manager = new LocalBroadcastManager(RuntimeEnvironment.getApplication());
        List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        manager.registerReceiver(receiver, new IntentFilter("refresh"));
        // The test relies on sendBroadcast queuing delivery on the main looper rather than calling
        // receivers at once.
        manager.sendBroadcast(new Intent("refresh"));
        // Unregistering between the send and the delivery is the case under test.
        manager.unregisterReceiver(receiver);
        // Runs the queued delivery, which must not reach the removed receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, received.size());
    }
}
