/*
 * Links a MessengerClient to a bound service. On connection it wraps the binder in a Messenger,
 * stores it on the client, marks the client connected and then calls handleConnected. On
 * disconnection it only clears the connected flag and leaves the old messenger in place.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class MessengerServiceConnection implements ServiceConnection {
    public final MessengerClient client;

    public MessengerServiceConnection( MessengerClient c){
        this.client = c;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.info(true, MessengerClient.getTag(), new Object[]{"onServiceConnected"});
        client.messenger = new Messenger(binder);
        client.isConnected = true;
        client.handleConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.info(true, MessengerClient.getTag(), new Object[]{"onServiceDisconnected"});
        client.isConnected = false;
    }
}
