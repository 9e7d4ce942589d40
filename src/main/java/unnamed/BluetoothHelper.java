/*
 * Tracks Bluetooth audio profile availability and adapter state as a lazily created singleton.
 * init stores the application context, registers a state receiver and asks the default adapter for
 * A2DP and HFP proxies. The service listener hands each proxy to its manager and records it in the
 * shared counter holder, whose state tracks A2DP and whose mode tracks HFP. The init callback runs
 * once neither value is 2, either at once in init or from a later connection event. isConnected
 * asks both profile managers about one device address.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.huawei.hiaudiodevicekit.utils.exception.DeviceKitException;

public class BluetoothHelper {
    @SuppressLint({"StaticFieldLeak"})
    public static volatile BluetoothHelper instance;
    public BluetoothAdapter adapter;
    public BluetoothStateReceiver connectionManager;
    public Context context;

    /**
     * Shared with the listener: state holds A2DP (0 after connect, 1 after disconnect), mode holds
     * HFP the same way, and selection holds the last adapter state.
     */
    public final ConcurrentCounterHolder stateManager = new ConcurrentCounterHolder();
    public InitCallback callback;

    // Profile 2 is A2DP, profile 1 is HFP (headset)
    public final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override // android.bluetooth.BluetoothProfile.ServiceListener
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == 2) {
                AudioLogger.debug(BluetoothHelper.TAG, "A2DP service on");
                if (proxy instanceof BluetoothA2dp) {
                    A2dpManager.getInstance().setProxy((BluetoothA2dp) proxy);
                    BluetoothHelper.this.stateManager.setState(0);
                }
            } else if (profile == 1) {
                AudioLogger.debug(BluetoothHelper.TAG, "HFP service on");
                if (proxy instanceof BluetoothHeadset) {
                    HfpManager.getInstance().setProxy((BluetoothHeadset) proxy);
                    BluetoothHelper.this.stateManager.setMode(0);
                }
            } else {
                AudioLogger.debug(BluetoothHelper.TAG, StringConcatUtil.concat("profile = ", profile));
            }
            AudioLogger.debug(BluetoothHelper.TAG, "onServiceConnected");
            // Fires on every connection event after which neither value is 2, so it can run again
            // later, for example when one proxy reconnects after a disconnect.
            if (BluetoothHelper.this.stateManager.getState() != 2 && BluetoothHelper.this.stateManager.getMode() != 2 && BluetoothHelper.this.callback != null) {
                BluetoothHelper.this.callback.onComplete();
            }
        }

        @Override // android.bluetooth.BluetoothProfile.ServiceListener
        public void onServiceDisconnected(int profile) {
            BluetoothHelper bluetoothHelper = BluetoothHelper.this;
            if (profile == 2) {
                bluetoothHelper.stateManager.setState(1);
            } else if (profile == 1) {
                bluetoothHelper.stateManager.setMode(1);
            } else {
                AudioLogger.debug(BluetoothHelper.TAG, StringConcatUtil.concat("profile = ", profile));
            }
        }
    };
    public static final String TAG = "b";

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static BluetoothHelper getInstance() {
        if (instance == null) {
            synchronized (BluetoothHelper.class) {
                if (instance == null) {
                    instance = new BluetoothHelper();
                }
            }
        }
        return instance;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * A non-null listener or callback replaces the stored one, while null keeps any earlier one.
     * When isIdle already holds, the callback runs at once and no receiver is registered or proxy
     * requested.
     */
    public void init(Context context, ConcurrentCounterHolder.Listener listener, InitCallback initCallback) {
        setContext(context.getApplicationContext());

        getAdapter();
        if (listener != null) {
            this.stateManager.setListener(listener);
        }
        if (initCallback != null) {
            this.callback = initCallback;
        }
        if (isIdle()) {
            AudioLogger.debug(TAG, "is init true");
            if (this.callback != null) {
                this.callback.onComplete();
            }
            return;
        }
        if (this.connectionManager == null) {
            this.connectionManager = new BluetoothStateReceiver(0);
        }
        // Registers with the caller's context, while the proxy requests below use the stored
        // application context.
        this.connectionManager.setRegistered(context, true);

        this.adapter.getProfileProxy(this.context, this.serviceListener, 2);
        this.adapter.getProfileProxy(this.context, this.serviceListener, 1);
    }

    public void handleAdapterState(Intent intent) {
        if (intent == null) {
            AudioLogger.warn(TAG, "null bt intent, abort handle.");
            return;
        }
        // A missing extra reads as 0; the raw value is stored before logging, so states other than
        // 10 to 13 are kept but not logged.
        int adapterState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
        this.stateManager.setSelection(adapterState);
        if (adapterState == 10) {
            AudioLogger.info(TAG, "[Bluetooth Status]: Turned OFF");
        } else if (adapterState == 12) {
            AudioLogger.info(TAG, "[Bluetooth Status]: Turned ON");
        } else if (adapterState == 13) {
            AudioLogger.info(TAG, "[Bluetooth Status]: Turning OFF");
        } else if (adapterState == 11) {
            AudioLogger.info(TAG, "[Bluetooth Status]: Turning ON");
        }
    }

    public BluetoothAdapter getAdapter() {
        if (this.adapter == null) {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return this.adapter;
    }

    public BluetoothDevice getRemoteDevice(String address) {
        if (this.adapter == null) {
            getAdapter();
        }
        return this.adapter.getRemoteDevice(address);
    }

    /**
     * True when neither the A2DP state nor the HFP mode is 2, the same test the listener applies
     * before calling the callback.
     */
    public synchronized boolean isIdle() {
        return this.stateManager.getState() != 2 && this.stateManager.getMode() != 2;
    }

    /**
     * 2 matches BluetoothProfile.STATE_CONNECTED, so the result is true if either profile reports
     * the address connected, and false if neither does or a manager throws DeviceKitException.
     */
    public synchronized boolean isConnected(String address) {
        boolean connected = true;
        try {
            int a2dpState = A2dpManager.getInstance().getConnectionState(address);
            int hfpState = HfpManager.getInstance().getConnectionState(address);
            if (a2dpState != 2) {
                if (hfpState != 2) {
                    connected = false;
                }
            }
        } catch (DeviceKitException e) {
            AudioLogger.error(TAG, "Trying to get a2dp/hfp failed");
            return false;
        }
        return connected;
    }
}
