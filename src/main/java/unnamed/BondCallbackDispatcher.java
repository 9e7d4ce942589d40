/*
 * Ties one Bluetooth address to a BluetoothBondConnector. register installs a broadcast receiver
 * and then starts the bond. The receiver passes switch-state changes, and the bond and profile
 * changes for this address, to the connector. A handler on the main looper, shared with the
 * connector, acts on the message codes: it connects the A2DP and headset proxies, reports bond
 * failure, or forwards the timeout. The callback wrapper handed to the connector calls release
 * before the caller's callback, so the receiver and any queued messages are gone by the time the
 * result is delivered.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

/**
 * Bonds one Bluetooth address and connects its audio profiles through a BluetoothBondConnector:
 * feeds it the system's bond, profile and switch broadcasts and runs its messages (2005 bonded,
 * 2006 bond none, 2007 no profile proxy, 2008 timeout).
 */
public class BondCallbackDispatcher {
    public static final String TAG = "BondCallbackDispatcher";

    /**
     * On this message, proxies for both the A2DP and the headset profile are requested.
     */
    public static final int MSG_BONDED = 2005;

    /**
     * Failure is reported only if the device's bond state is still BOND_NONE when this message is
     * handled.
     */
    public static final int MSG_BOND_NONE = 2006;

    /**
     * Only logged. No result is sent to the callback for this case.
     */
    public static final int MSG_NO_PROXY = 2007;

    /**
     * On this message, handling is passed to connector.onConnectTimeout.
     */
    public static final int MSG_TIMEOUT = 2008;

    /**
     * Profile actions are written as literal strings. Broadcasts with these actions go through the
     * address check in onBroadcast.
     */
    public static final String ACTION_A2DP_STATE = "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED";

    public static final String ACTION_HEADSET_STATE = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";

    /**
     * Compared with the address in EXTRA_DEVICE using TextUtils.equals, so the case must match
     * exactly.
     */
    public final String address;

    public final Handler handler;

    public final BluetoothBondConnector connector;

    public BroadcastReceiver receiver;

    public BondCallbackDispatcher(String address) {
        this.address = address;
        // Because the main looper is used, handleMessage runs on the main thread whichever thread
        // created this object.
        this.handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        this.connector = new BluetoothBondConnector(address, handler);
    }

    /**
     * Starts the bond with the given transport; the result goes to the callback once.
     */
    public void register(int type, BaseCallback<String> callback) {
        // The receiver is registered before bonding starts, so broadcasts sent right after the
        // bond request can be caught.
        registerReceiver();
        connector.bondAndConnect2(type, (code, msg, data) -> {
            // release runs first, so the receiver and any pending timeout are already gone when
            // the caller's callback runs.
            release();
            if (callback != null) {
                callback.onResult(code, msg, data);
            }
        });
    }

    public void release() {
        // A null token removes every pending message and callback on this handler, MSG_TIMEOUT
        // included.
        handler.removeCallbacksAndMessages(null);
        Context context = BaseDeviceEnvironment.getAppContext();
        if (receiver != null && context != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That case is logged and ignored.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.warn(true, TAG, "receiver not registered");
            }
        }
        // Cleared even when the context is null, so a later registerReceiver call creates a fresh
        // receiver.
        receiver = null;
    }

    private void registerReceiver() {
        Context context = BaseDeviceEnvironment.getAppContext();
        // A repeat call while a receiver exists does nothing, so broadcasts are never delivered
        // twice.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onBroadcast(intent);
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(ACTION_A2DP_STATE);
        filter.addAction(ACTION_HEADSET_STATE);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    private void onBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Switch changes carry no device and are forwarded whatever the address.
            // BluetoothAdapter.ERROR is used when the extra is missing.
            connector.onSwitchStateChanged(safeIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            return;
        }
        BluetoothDevice device = safeIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Broadcasts without a device, or for another address, are dropped.
        if (device != null && TextUtils.equals(device.getAddress(), address)) {
            connector.handleStateChange(action, safeIntent);
        }
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BONDED:
                connectProfiles();
                break;
            case MSG_BOND_NONE:
                // The bond state is read again at handling time. If the device has bonded since
                // the message was posted, nothing is reported.
                if (connector.device != null && connector.device.getBondState() == BluetoothDevice.BOND_NONE) {
                    // The timeout is cancelled before the failure result, so MSG_TIMEOUT is not
                    // handled after it.
                    handler.removeMessages(MSG_TIMEOUT);
                    connector.callback.onResult(-1, "bond failed", address);
                }
                break;
            case MSG_NO_PROXY:
                Log.warn(true, TAG, "[createBond]profile proxy is null");
                break;
            case MSG_TIMEOUT:
                connector.onConnectTimeout();
                break;
            // Returning false lets the Handler go on to its own handleMessage for unknown codes.
            default:
                return false;
        }
        return true;
    }

    private void connectProfiles() {
        Context context = BaseDeviceEnvironment.getAppContext();
        // Without an adapter or a context, MSG_NO_PROXY is posted, and handling it only logs.
        if (connector.adapter == null || context == null) {
            handler.sendEmptyMessage(MSG_NO_PROXY);
            return;
        }
        BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                connector.connectProfile(proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                Log.info(true, TAG, "[createBond]profile service disconnected ", profile);
            }
        };
        // Both requests share one listener, so connector.connectProfile may be called once for
        // each profile that connects.
        connector.adapter.getProfileProxy(context, listener, BluetoothProfile.A2DP);
        connector.adapter.getProfileProxy(context, listener, BluetoothProfile.HEADSET);
    }
}
