/*
 * Pairs with a Bluetooth device by MAC address, then brings up its A2DP and headset profiles and
 * reports one outcome through a BaseCallback. bondAndConnect2 checks the device, MAC, handler and
 * adapter, schedules message 2008 on the shared Handler 35 seconds ahead, and starts bonding. Bond
 * and profile broadcasts come in through handleStateChange: bond changes become handler messages
 * 2005 or 2006, and profile changes become entries in profileStates. Once both profiles have a
 * recorded state, or on timeout, notifyResult cancels the pending 2008 message and reports success
 * if either profile is connected.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙配对管理
 *
 */
public class BluetoothBondConnector {
    public static final String TAG = "a1b";
    public static final int DEFAULT_PRIORITY = 100;
    public static final int BOND_DELAY_MS = 500;
    public static final int BOND_TIMEOUT_MS = 35_000;
    public static final int STATE_DISCONNECTED = 0;
    public static final ParcelUuid A2DP_UUID = ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HEADSET_UUID = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    public final Handler handler;
    public final String mac;
    public final BluetoothAdapter adapter;
    /**
     * Keyed by profile id (1 for headset, 2 for A2DP, as in BluetoothProfile). Every put in this
     * class stores only 0 (disconnected) or 2 (connected).
     */
    public final Map<Integer, Integer> profileStates = new ConcurrentHashMap<>();
    /**
     * Set by refreshConnectedFlag once both profiles have a recorded state. It gates whether
     * updateConnectionState reports a result.
     */
    public final AtomicBoolean connected = new AtomicBoolean(false);
    public final BluetoothDevice device;
    /**
     * Starts as a DefaultBondCallback, which is the callback used by any failure reported during
     * construction. bondAndConnect2 replaces it only when a non-null callback is passed.
     */
    public BaseCallback<String> callback = new DefaultBondCallback(0);

    /**
     * The MAC is assigned first because loadAdapter and findDevice read it. The adapter is loaded
     * before findDevice, which needs it to look up the device.
     */
    public BluetoothBondConnector(String mac2, Handler handler2) {
        this.mac = mac2;
        this.handler = handler2;
        this.adapter = loadAdapter();
        this.device = findDevice();
        this.connected.set(false);
    }

    /**
     * With an empty MAC, findDevice returns null without reporting. The handlers that check the
     * MAC return early, so this instance never bonds.
     */
    public BluetoothBondConnector(Handler handler2) {
        this("", handler2);
    }

    public static void log(int code, String msg, String mac) {
        logBond(code, msg, mac);
    }

    /**
     * The code argument is not included in the logged message, and the MAC is passed through
     * fuzzyData before logging.
     */
    public static void logBond(int code, String msg, String mac) {
        Log.info(true, TAG, new Object[]{"[createBond]", msg, ", ", CommonLibUtil.fuzzyData(mac)});
    }

    /**
     * Reports whatever profile states are recorded so far, even if not both profiles have settled.
     * For example, a2dp=2 with no headset entry still reports success.
     */
    public void onConnectTimeout() {
        if (TextUtils.isEmpty(this.mac)) {
            return;
        }
        Log.info(true, TAG, new Object[]{"[createBond]br connecting timeout"});
        notifyResult();
    }

    public void onSwitchStateChanged(int state) {
        Log.info(true, TAG, new Object[]{"[createBond]bluetooth switch state change, new state=", Integer.valueOf(state)});
        // Only STATE_TURNING_OFF is acted on. It cancels the pending timeout and fails the
        // callback with an empty MAC string.
        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            this.handler.removeMessages(2008);
            this.callback.onResult(-1, "bluetooth switch off", "");
        }
    }

    public void updateProfileState(int profile, int state) {
        // Intermediate states such as connecting are dropped, which keeps profileStates limited to
        // 0 or 2.
        if (state == STATE_DISCONNECTED || state == BluetoothProfile.STATE_CONNECTED) {
            this.profileStates.put(Integer.valueOf(profile), Integer.valueOf(state));
            updateConnectionState();
        }
    }

    public void bondAndConnect2(int transport, BaseCallback<String> callback2) {
        Log.info(true, TAG,
            new Object[]{"[createBond]create bond start. transport=", Integer.valueOf(transport), ", mac=", CommonLibUtil.fuzzyData(this.mac)});
        // A null callback2 keeps the existing callback, so every failure branch below still has a
        // callback to report to.
        if (callback2 != null) {
            this.callback = callback2;
        }
        if (this.device == null) {
            Log.warn(true, TAG, new Object[]{"bondAndConnect() : mDevice is null"});
            this.callback.onResult(-1, "mDevice is null", "");
        } else if (TextUtils.isEmpty(this.mac)) {
            Log.warn(TAG, new Object[]{"[createBond]device mac is empty"});
            this.callback.onResult(-1, "device mac is empty", "");
        } else if (this.handler == null) {
            Log.error(true, TAG, new Object[]{"[createBond]message handler is null. mac=", CommonLibUtil.fuzzyData(this.mac)});
            this.callback.onResult(-1, "message handler is null", this.mac);
        } else if (!BluetoothFrameworkHelper.isAdapterEnabled()) {
            Log.info(true, TAG, new Object[]{"[createBond]bluetooth is not enable!"});
            this.callback.onResult(-1, "bluetooth is not enable", this.mac);
        } else {
            // Handler matches the object by reference, and the MAC field is the same reference on
            // each call. Repeated calls therefore schedule only one timeout. The 35000 delay
            // equals BOND_TIMEOUT_MS.
            if (!this.handler.hasMessages(2008, this.mac)) {
                Message message = this.handler.obtainMessage(2008, this.mac);
                message.obj = this.mac;
                this.handler.sendMessageDelayed(message, 35000L);
            }
            BluetoothFrameworkHelper.bondDevice(this.mac, transport);
            // The current bond state is checked right after requesting the bond. An already bonded
            // device (state 12) moves on at once instead of waiting for a broadcast. A bonding
            // state such as 11 is ignored until handleStateChange delivers the final state.
            onBondStateChanged(this.device.getBondState());
        }
    }

    public void tryDisconnect2(BluetoothProfile proxy) {
        if (this.device == null) {
            Log.warn(true, TAG, new Object[]{"tryDisconnect() : mDevice is null"});
        } else if (this.device.getBondState() == 10) {
            disconnectProfile(proxy);
        }
    }

    public void handleStateChange(String action, SafeIntent intent) {
        if (TextUtils.isEmpty(this.mac)) {
            Log.warn(true, TAG, new Object[]{"[createBond]mac address is empty, not need to handle state change."});
        } else if (TextUtils.isEmpty(action)) {
            Log.warn(true, TAG, new Object[]{"[createBond]BluetoothReceiver: action is null "});
        } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
            // A missing bond extra defaults to 10 (BOND_NONE). A missing profile state extra below
            // defaults to 0, which is handled as disconnected.
            onBondStateChanged(intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 10));
        } else if ("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
            handleProfileState(2, intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0));
        } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
            handleProfileState(1, intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0));
        } else {
            Log.warn(true, TAG, new Object[]{"[createBond]handleStateChange ignore change. action=", action});
        }
    }

    public final BluetoothDevice findDevice() {
        BluetoothDevice targetDevice = null;
        if (TextUtils.isEmpty(this.mac)) {
            return null;
        }
        if (this.adapter != null) {
            try {
                // getRemoteDevice throws IllegalArgumentException for a malformed address. That
                // case falls through to the null report below.
                targetDevice = this.adapter.getRemoteDevice(this.mac);
            } catch (IllegalArgumentException e) {
                Log.error(true, "[createBond]cannot get remote device by mac ", new Object[]{CommonLibUtil.fuzzyData(this.mac)});
            }
        }
        if (targetDevice == null) {
            Log.error(true, "[createBond]remote device is null", new Object[0]);
            this.callback.onResult(-1, "remote device is null", this.mac);
        }
        return targetDevice;
    }

    public final void handleProfileState(int profile, int state) {
        Log.info(true, TAG, new Object[]{"[createBond]bluetooth profile ", Integer.valueOf(profile), " new state ", Integer.valueOf(state)});
        // 2 is STATE_CONNECTED and 0 is STATE_DISCONNECTED. updateProfileState applies the same
        // filter again.
        if (state == 2 || state == 0) {
            updateProfileState(profile, state);
        }
    }

    public void disconnectProfile(BluetoothProfile proxy) {
        // If the proxy already reports the device as disconnected, the state is recorded directly
        // and no disconnect call is made. Otherwise the disconnect is delegated, and the result
        // arrives later as a profile broadcast.
        if ((proxy instanceof BluetoothA2dp) && proxy.getConnectionState(this.device) == 0) {
            this.profileStates.put(2, 0);
            updateConnectionState();
        } else if ((proxy instanceof BluetoothHeadset) && proxy.getConnectionState(this.device) == 0) {
            this.profileStates.put(1, 0);
            updateConnectionState();
        } else {
            BluetoothFrameworkHelper.disconnectProfile(proxy, this.device);
        }
    }

    /**
     * The traced results are as follows. Null array with null target returns true. Null array with
     * non-null target returns false. A non-empty array with a null target returns false, because
     * equals(null) never matches. An empty array with a non-null target returns false.
     */
    public static boolean isUuidPresent(ParcelUuid[] uuidArray, ParcelUuid targetUuid) {
        if ((uuidArray != null && uuidArray.length != 0) || targetUuid != null) {
            if (uuidArray == null) {
                Log.warn(true, TAG, new Object[]{"[createBond]isUuidPresent uuidArray == null"});
                return false;
            }
            for (ParcelUuid uuid : uuidArray) {
                // Null entries are skipped. Any entry equal to the target ends the search with
                // true.
                if (!(uuid == null || !uuid.equals(targetUuid))) {
                    return true;
                }
            }
            Log.warn(true, TAG, new Object[]{"[createBond]isUuidPresent false"});
            return false;
        }
        return true;
    }

    public final boolean isProfileConnected(int profileId) {
        Integer profileState = this.profileStates.get(Integer.valueOf(profileId));
        if (profileState == null) {
            return false;
        }
        // Only STATE_CONNECTED (2) counts. A missing entry or 0 returns false.
        if (profileState.intValue() == 2) {
            return true;
        }
        return false;
    }

    public final BluetoothAdapter loadAdapter() {
        // getDefaultAdapter returns null when the hardware has no Bluetooth. That case is reported
        // through the default callback, because this runs during construction.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            return btAdapter;
        }
        Log.error(true, "[createBond]device doesn't support Bluetooth ", new Object[]{CommonLibUtil.fuzzyData(this.mac)});
        this.callback.onResult(-1, "device doesn't support Bluetooth", this.mac);
        return null;
    }

    public final void onBondStateChanged(int bondState) {
        Log.info(true, TAG, new Object[]{"[createBond]bluetooth bond state change, new state=", Integer.valueOf(bondState)});
        // BOND_NONE (10) posts 2006 after 500 ms, which equals BOND_DELAY_MS. BONDED (12) posts
        // 2005 immediately. All other states are only logged.
        if (bondState == 10) {
            Message message = this.handler.obtainMessage(2006);
            message.obj = this.mac;
            this.handler.sendMessageDelayed(message, 500);
        } else if (bondState != 12) {
            Log.info(true, TAG, new Object[]{"ignore bond state."});
        } else {
            Message updateMsg = this.handler.obtainMessage(2005);
            updateMsg.obj = this.mac;
            this.handler.sendMessage(updateMsg);
        }
    }

    public void connectProfile(BluetoothProfile proxy) {
        if (!TextUtils.isEmpty(this.mac)) {
            if (proxy == null) {
                // A null proxy is signalled to the handler as message 2007 instead of being
                // connected.
                this.handler.sendEmptyMessage(2007);
                return;
            }
            Log.info(true, TAG,
                new Object[]{"[createBond]start to connect to device, mac: ", CommonLibUtil.fuzzyData(this.mac), ", profile: ",
                    proxy.getClass().getSimpleName()});
            boolean isSuppport = false;
            if (proxy instanceof BluetoothA2dp) {
                // An already connected profile is recorded as connected, and the method returns
                // without issuing a connect request.
                if (proxy.getConnectionState(this.device) != 2) {
                    // getUuids can return null. isUuidPresent then returns false, so the profile
                    // is treated as unsupported.
                    isSuppport = isUuidPresent(this.device.getUuids(), A2DP_UUID);
                } else {
                    this.profileStates.put(2, Integer.valueOf(BluetoothProfile.STATE_CONNECTED));
                    updateConnectionState();
                    return;
                }
            }
            if (proxy instanceof BluetoothHeadset) {
                if (proxy.getConnectionState(this.device) != 2) {
                    isSuppport = isUuidPresent(this.device.getUuids(), HEADSET_UUID);
                } else {
                    this.profileStates.put(1, Integer.valueOf(BluetoothProfile.STATE_CONNECTED));
                    updateConnectionState();
                    return;
                }
            }
            // This also catches any proxy that is neither A2DP nor headset, since isSuppport stays
            // false for those.
            if (!isSuppport) {
                Log.info(true, TAG, new Object[]{"[createBond]not support profile ", proxy.getClass().getSimpleName()});
                return;
            }
            // A priority of 0 is raised to 100, the value of DEFAULT_PRIORITY, before connecting.
            if (BluetoothFrameworkHelper.getProfilePriority(proxy, this.device) == 0) {
                BluetoothFrameworkHelper.setProfilePriority(proxy, this.device, 100);
            }
            BluetoothFrameworkHelper.connectProfile(proxy, this.device);
        }
    }

    /**
     * A result is reported only after both profiles have settled. For example, a2dp=2 and
     * headset=0 sets the flag, and notifyResult then reports success because A2DP is connected.
     */
    public final void updateConnectionState() {
        refreshConnectedFlag();
        if (this.connected.get()) {
            notifyResult();
        }
    }

    public final void notifyResult() {
        Log.info(true, TAG,
            new Object[]{"[createBond]status a2dp=", this.profileStates.get(2), ", headset=", this.profileStates.get(1)});
        // Removing 2008 cancels the timeout scheduled in bondAndConnect2, so a result reported
        // here is not followed by a timeout report.
        this.handler.removeMessages(2008);
        if (isProfileConnected(2) || isProfileConnected(1)) {
            this.callback.onResult(0, "connected to device ", CommonLibUtil.fuzzyData(this.mac));
        } else {
            this.callback.onResult(-1, "not connected to device ", CommonLibUtil.fuzzyData(this.mac));
        }
    }

    public final void refreshConnectedFlag() {
        Integer a2dp = this.profileStates.get(2);
        Integer headset = this.profileStates.get(1);
        // Both profiles must have an entry. Since only 0 or 2 are ever stored, the next check
        // holds whenever both entries exist.
        if (a2dp == null || headset == null) {
            this.connected.set(false);
        } else if ((a2dp.intValue() == 2 || a2dp.intValue() == 0) && (headset.intValue() == 2 || headset.intValue() == 0)) {
            this.connected.set(true);
        } else {
            this.connected.set(false);
        }
    }
}
