/*
 * Pairs with a remote SLE device by address and opens an SSAP connection to it. bondAndConnect and
 * pairOrConnect choose the path from the pair state and HID support: pair state 3 leads straight
 * to connect, while other states register broadcast receivers and start pairing, and those
 * receivers call connect once pairing reaches state 3 or the HID connection reaches state 1.
 * connect opens the SSAP client and wraps it in the AdvSleSendTask that sendEntries uses.
 * writeEntry and destroy use the client under a static lock, and disconnect releases the sender
 * and the receivers and can remove the pairing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;

import huawei.sle.SleAdapterIf;
import huawei.sle.SleDeviceIf;
import huawei.sle.SleHidHostIf;
import huawei.sle.SleProfileIf;
import huawei.sle.SleSsapEntryIf;
import huawei.sle.SleSsapIf;

import java.util.List;

public class SlePairConnector {
    public static final String HID_STATE_EXTRA = "huawei.sle.profile.extra.STATE";
    public static final String TAG = "p2b";

    public static String getTag() {
        return TAG;
    }
    /**
     * Set by connect only after the device lookup succeeds, and by bondAndConnect before it; both
     * receivers compare event addresses with it through macEquals.
     */
    public String address;
    public final SleAdapterIf adapter;
    public final SsapEventListener callback;
    /**
     * Rebuilt from the new SSAP client on each successful connect; until then it is null and
     * sendEntries only logs.
     */
    public AdvSleSendTask sendTask;
    public final Context context;
    /**
     * Set by connect and bondAndConnect; pairOrConnect dereferences it without a null check, so
     * one of them must run first.
     */
    public SleDeviceIf device;
    /**
     * Non-null only between register and unregister; clearing it lets a second unregister call
     * just log.
     */
    public BroadcastReceiver pairReceiver;
    public BroadcastReceiver hidReceiver;
    public SleSsapIf ssapClient;
    /**
     * Set by bondAndConnect; it decides whether a finished pairing connects SSAP directly or
     * connects all profiles, and whether disconnect tears down all profiles.
     */
    public boolean hidSupported;
    public final SleProfileIf.SleServiceListenerIf listener = new SleHidListener(this);
    /**
     * Static, so writes and closes serialize across every instance, not per connector.
     */
    public static final Object LOCK = new Object();
    public static final String HID_STATE_ACTION = "com.huawei.sle.action.HID_CONNECTION_STATE_CHANGE";
    public static final int PROFILE_HID_TYPE = 1;
    public static final int STATE_CONNECTED = 1;

    public class PairStateReceiver extends BroadcastReceiver {
        public PairStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            Log.info(true, SlePairConnector.TAG, "pair receiver ", safeIntent.getAction());
            String action = safeIntent.getAction();
            if (!action.equals("huawei.sle.action.PAIR_STATE_CHANGED")) {
                return;
            }
            int pairState = safeIntent.getIntExtra("huawei.sle.extra.PAIR_STATE", 1);
            Log.info(true, SlePairConnector.TAG, "pair status ", Integer.valueOf(pairState));
            SleDeviceIf eventDevice = (SleDeviceIf) safeIntent.getParcelableExtra("huawei.sle.extra.SLE_DEVICE");
            if (eventDevice == null || !CommonUtils.macEquals(SlePairConnector.this.address, eventDevice.getAddress()) || pairState != 3) {
                return;
            }
            // Unregistering first stops a repeated pair broadcast from starting a second connect.
            SlePairConnector.this.unregisterPairReceiver();
            // Without HID the SSAP link opens at once; with HID all enabled profiles are
            // connected, and HidStateReceiver, if registered, calls connect when HID state 1
            // arrives.
            if (!SlePairConnector.this.hidSupported) {
                SlePairConnector slePairConnector = SlePairConnector.this;
                slePairConnector.connect(slePairConnector.address);
                return;
            }
            Log.info(true, SlePairConnector.TAG, "hid device connect all sle profiles");
            SlePairConnector.this.adapter.connectAllEnabledSleProfiles(SlePairConnector.this.device);
        }
    }

    public class HidStateReceiver extends BroadcastReceiver {
        public HidStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !StringUtil.isEquals(intent.getAction(), SlePairConnector.HID_STATE_ACTION)) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            SleDeviceIf eventDevice = (SleDeviceIf) safeIntent.getParcelableExtra("huawei.sle.extra.SLE_DEVICE");
            if (eventDevice == null) {
                return;
            }
            if (!CommonUtils.macEquals(SlePairConnector.this.address, eventDevice.getAddress())) {
                String tag = SlePairConnector.TAG;
                return;
            }
            int hidState = safeIntent.getIntExtra(SlePairConnector.HID_STATE_EXTRA, 0);
            Log.info(true, SlePairConnector.TAG, "hid connect receiver state", Integer.valueOf(hidState));
            if (hidState != 1) {
                return;
            }
            SlePairConnector.this.unregisterHidReceiver();
            SlePairConnector slePairConnector = SlePairConnector.this;
            slePairConnector.connect(slePairConnector.address);
        }
    }

    public SlePairConnector(Context context, SsapEventListener ssapEventListener) {
        this.context = context;
        // Stored as returned; connect, bondAndConnect and disconnect check it for null before use.
        this.adapter = SleAdapterIf.getSleAdapter();
        this.callback = ssapEventListener;
    }

    /**
     * Only closes the SSAP client; the receivers and the send task are released by disconnect.
     */
    public void destroy() {
        Log.info(true, TAG, "destroy in");
        synchronized (LOCK) {
            if (this.ssapClient != null) {
                this.ssapClient.closeSsap();
            }
        }
    }

    /**
     * Pair state 3 with host HID state 2 connects SSAP directly; pair state 3 with any other HID
     * state registers the HID receiver and asks the host to connect; any other pair state
     * registers both receivers and starts pairing. A null hidHost reads as HID state 0, and
     * connectHid then only logs.
     */
    public final void pairOrConnect(SleHidHostIf hidHost) {
        if (this.device.getSlePairState() == 3) {
            if (getHidConnectionState(hidHost, this.device) == 2) {
                connect(this.address);
                return;
            } else {
                registerHidReceiver();
                connectHid(hidHost, this.device);
                return;
            }
        }
        registerHidReceiver();
        registerPairReceiver();
        this.device.startSlePair();
    }

    public final void connectHid(SleHidHostIf hidHost, SleDeviceIf sleDevice) {
        Log.info(true, TAG, "connectHid: ", FuzzLogUtil.fuzzyMac(sleDevice.getAddress()));
        if (hidHost == null) {
            Log.warn(true, TAG, "connectHid sleHidHost is null ");
        } else {
            hidHost.connect(sleDevice);
        }
    }

    /**
     * A missing context, adapter, callback, address or remote device only logs and changes no
     * state; otherwise the address is stored and SSAP opens with an SsapConnectCallback bound to
     * this connector and address.
     */
    public void connect(String deviceAddress) {
        if (this.context == null || this.adapter == null || this.callback == null) {
            Log.warn(true, TAG, "Invalid param when connect.");
        } else if (TextUtils.isEmpty(deviceAddress)) {
            Log.warn(true, TAG, "Param address null when connect.");
        } else {
            this.device = this.adapter.getRemoteSleDevice(deviceAddress);
            if (this.device == null) {
                Log.warn(true, TAG, "Can not get remote sle device address = ", FuzzLogUtil.fuzzyMac(deviceAddress));
                return;
            }
            Log.info(true, TAG, "connect sle dev ", FuzzLogUtil.fuzzyMac(deviceAddress));
            this.address = deviceAddress;
            this.ssapClient = this.device.connectSsap(this.context, false, new SsapConnectCallback(this, deviceAddress));
            this.sendTask = new AdvSleSendTask(this.ssapClient);
        }
    }

    /**
     * Without HID, pair state 3 connects at once and any other state registers the pair receiver
     * and starts pairing; with HID this only requests the profile proxy of type 1
     * (PROFILE_HID_TYPE) with listener.
     */
    public void bondAndConnect(String deviceAddress, boolean supportHid) {
        if (TextUtils.isEmpty(deviceAddress) || this.adapter == null) {
            Log.warn(true, TAG, "Invalid param when bond and connect.");
            return;
        }
        this.address = deviceAddress;
        this.device = this.adapter.getRemoteSleDevice(deviceAddress);
        if (this.device == null) {
            Log.warn(true, TAG, "Can not get remote sle device address = ", FuzzLogUtil.fuzzyMac(deviceAddress));
            return;
        }
        Log.info(true, TAG, "Bond and connect sle dev ", FuzzLogUtil.fuzzyMac(deviceAddress), ", supportHid ", Boolean.valueOf(supportHid), ", pair state ", Integer.valueOf(this.device.getSlePairState()));
        this.hidSupported = supportHid;
        if (supportHid) {
            this.adapter.getSleProfileProxy(this.context, 1, this.listener);
        } else if (this.device.getSlePairState() == 3) {
            connect(deviceAddress);
        } else {
            registerPairReceiver();
            this.device.startSlePair();
        }
    }

    public void sendEntries(List<AdvSender.Packet<SleSsapEntryIf>> list) {
        // A local copy keeps the null check and the send on the same object if connect replaces
        // the field in between.
        AdvSender sender = this.sendTask;
        if (sender == null) {
            Log.warn(true, TAG, "send mSleSendTask is null");
        } else {
            sender.sendAll(list);
        }
    }

    /**
     * True only when a client exists, entry is non-null and the client accepts the write; every
     * other case logs and returns false.
     */
    public boolean writeEntry(SleSsapEntryIf entry) {
        Log.info(true, TAG, "Write ssap entry.");
        synchronized (LOCK) {
            if (this.ssapClient != null && entry != null) {
                if (this.ssapClient.writeEntry(entry)) {
                    return true;
                }
                Log.warn(true, TAG, "Write ssap entry return false.");
            } else {
                Log.warn(true, TAG, "Invalid mBluetoothGatt or characteristic.");
            }
        }
        return false;
    }

    public void disconnect(String deviceAddress, boolean unpair) {
        Log.info(true, TAG, "disconnect in ", Boolean.valueOf(unpair));
        AdvSender sender = this.sendTask;
        if (sender != null) {
            sender.release();
        }
        // Both receivers are unregistered whether or not they were registered; a missing one only
        // logs.
        unregisterHidReceiver();
        unregisterPairReceiver();
        if (!this.hidSupported && this.adapter != null && this.device != null) {
            Log.info(true, TAG, "disconnect all profiles");
            this.adapter.disconnectAllEnabledSleProfiles(this.device);
        }
        if (!unpair) {
            return;
        }
        if (this.adapter == null) {
            Log.warn(true, TAG, "Invalid sle adapter.");
            return;
        }
        Log.info(true, TAG, "Get remote sle device and unbind.");
        // The lookup uses the stored address, and the pairing is removed only when its state is 3.
        SleDeviceIf remoteSleDevice = this.adapter.getRemoteSleDevice(this.address);
        if (remoteSleDevice == null) {
            Log.warn(true, TAG, "Invalid device ", FuzzLogUtil.fuzzyMac(this.address));
        } else if (remoteSleDevice.getSlePairState() != 3) {
        } else {
            Log.info(true, TAG, "Remove sle pair.");
            remoteSleDevice.removeSlePair();
        }
    }

    public final int getHidConnectionState(SleHidHostIf hidHost, SleDeviceIf sleDevice) {
        // sleDevice must be non-null because its address is logged first; a null host reports 0.
        Log.info(true, TAG, "getHidConnectionState: ", FuzzLogUtil.fuzzyMac(sleDevice.getAddress()));
        if (hidHost == null) {
            return 0;
        }
        return hidHost.getConnectionState(sleDevice);
    }

    public final void registerPairReceiver() {
        if (this.context == null) {
            Log.warn(true, TAG, "registerSlePairReceiver context null");
            return;
        }
        IntentFilter filter = IntentFilterFactory.create("huawei.sle.action.PAIR_STATE_CHANGED");
        this.pairReceiver = new PairStateReceiver();
        // The broadcast permission limits delivery to senders that hold the SLE privileged
        // permission; the receiver is kept so unregisterPairReceiver can remove it.
        this.context.registerReceiver(this.pairReceiver, filter, "com.huawei.permission.SLE_PRIVILEGED", null);
    }

    public final void registerHidReceiver() {
        if (this.context == null) {
            Log.warn(true, TAG, "registerSleHidConnectReceiver context null");
            return;
        }
        // Same as registerPairReceiver, but for HID connection-state broadcasts, kept in
        // hidReceiver.
        IntentFilter filter = IntentFilterFactory.create(HID_STATE_ACTION);
        this.hidReceiver = new HidStateReceiver();
        this.context.registerReceiver(this.hidReceiver, filter, "com.huawei.permission.SLE_PRIVILEGED", null);
    }

    public final void unregisterPairReceiver() {
        if (this.context == null || this.pairReceiver == null) {
            Log.warn(true, TAG, "unregisterSlePairReceiver context null");
            return;
        }
        this.context.unregisterReceiver(this.pairReceiver);
        this.pairReceiver = null;
    }

    public final void unregisterHidReceiver() {
        if (this.context == null || this.hidReceiver == null) {
            Log.warn(true, TAG, "unregisterSleHidConnectReceiver context null");
            return;
        }
        this.context.unregisterReceiver(this.hidReceiver);
        this.hidReceiver = null;
    }
}
