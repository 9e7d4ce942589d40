package unnamed;

import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * This app's end of a link to another app's messenger service. The bridge binds the service; once
 * it is connected, the bridge sends its request with this client's messenger to reply to, and
 * every reply goes back to the bridge on the main thread.
 */
public class MessengerClient {
    public static final String TAG = "MessengerClient";

    public final PrintServiceBridge bridge;

    public final ServiceConnection connection = new MessengerServiceConnection(this);

    /**
     * The remote service's messenger, set when it connects.
     */
    public volatile Messenger messenger;

    public volatile boolean isConnected;

    public final Messenger replyMessenger;

    public MessengerClient(PrintServiceBridge bridge) {
        this.bridge = bridge;
        this.replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                bridge.handleResponse(msg);
            }
        });
    }

    public static String getTag() {
        return TAG;
    }

    public void bind() {
        bridge.bindRemoteService(connection);
    }

    public void handleConnected() {
        Log.info(true, TAG, "handleConnected");
        bridge.handleRequest(replyMessenger, messenger);
    }

    /**
     * Releases the service while it is connected; a bind that never connected holds nothing.
     */
    public void unbind() {
        if (isConnected) {
            isConnected = false;
            bridge.unBindRemoteService(connection);
        }
    }
}
