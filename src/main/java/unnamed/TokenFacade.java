/*
 * Singleton that forwards token operations for a Bluetooth address to the BluetoothConnManager
 * instance taken at construction, returning the manager's boolean. fetchToken and refreshToken
 * wrap the caller's callback, together with this facade, in TokenConnectCallback and
 * TokenChangeCallback. The other methods pass their arguments straight through.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public class TokenFacade {
    public static final String TAG = "n7a";
    public BluetoothConnManager manager = BluetoothConnManager.getInstance();
    public static TokenFacade INSTANCE = new TokenFacade();

    public static TokenFacade getInstance() {
        return TokenFacade.INSTANCE;
    }

    /**
     * Returns the log tag constant.
     */
    public static String getTag() {
        return TAG;
    }

    public boolean fetchToken(String bluetoothAddr, final BaseCallback<String> tokenCallback) {
        // Connects with the wrapper callback rather than the caller's callback.
        return this.manager.connectBluetooth(bluetoothAddr, new TokenConnectCallback(this, tokenCallback));
    }

    public boolean removeToken(String bluetoothAddr, String token) {
        return this.manager.disconnect(bluetoothAddr, token);
    }

    public boolean refreshToken(String bluetoothAddr, String token,
                                final BaseCallback<String> tokenCallback) {
        // Registers a change callback for the address and token.
        return this.manager.registerCallback(bluetoothAddr, token, new TokenChangeCallback(this, tokenCallback));
    }

    public boolean verifyToken(String bluetoothAddr, String token, String verifier) {
        return this.manager.writeData(bluetoothAddr, token, verifier);
    }

    public boolean setTokenEnabled(String bluetoothAddr, boolean enabled) {
        // Calls disconnectDevice with the address and the enabled flag.
        return this.manager.disconnectDevice(bluetoothAddr, enabled);
    }
}
