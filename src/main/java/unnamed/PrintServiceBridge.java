package unnamed;

import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;

/**
 * A business served by another app's messenger service: it binds that service, sends its request
 * once the service is connected, reads the reply and releases the service.
 */
public interface PrintServiceBridge {
    /**
     * Binds the remote app's messenger service; serviceConnection learns when it is connected.
     */
    void bindRemoteService(ServiceConnection serviceConnection);

    /**
     * Sends the request to serverMessenger; the reply goes to clientMessenger.
     */
    void handleRequest(Messenger clientMessenger, Messenger serverMessenger);

    /**
     * Reads a reply that arrived at the client messenger.
     */
    void handleResponse(Message message);

    /**
     * Releases the service that bindRemoteService bound.
     */
    void unBindRemoteService(ServiceConnection serviceConnection);
}
