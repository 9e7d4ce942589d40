/*
 * Defines a Bundle-based IPC channel where init and destroy bracket its lifetime, listeners
 * observe state, request expects a reply Bundle and sendMessage returns nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public interface IpcChannel {
    void init(Context context);

    void destroy();

    void bindPackage(Context context, String action);

    void addListener(AamStateListener aamStateListener);

    void removeListener(AamStateListener aamStateListener);

    Bundle request(byte method, Bundle bundle);

    void sendMessage(byte method, Bundle bundle);
}
