package unnamed;

import android.os.Bundle;

/**
 * callback interface
 */
public interface AamStateListener {
    /**
     * call when message received
     *
     * @param action      message code
     * @param rspBundle response message
     */
    void aamServiceCallback(byte action, Bundle rspBundle);

    /**
     * call when aam connection state change
     *
     * @param connected connect state
     */
    void onConnectStateChange(boolean connected);
}
