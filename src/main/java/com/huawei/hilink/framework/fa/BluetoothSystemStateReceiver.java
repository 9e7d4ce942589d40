/*
 * Listens for Bluetooth adapter, bonding, A2DP and headset broadcasts through one shared receiver
 * and forwards each event's state and device to the BluetoothAudioCastManager singleton. Bond
 * changes first pass through resetRandomDevice, which may swap the device held by FaSpeakerManager
 * and BluetoothAudioCastManager before the bond state is reported. The instance is a lazily built
 * singleton. The same lock that guards its creation also guards the registered flag, so register
 * and unregister calls from different threads cannot both act on the receiver.
 */
package com.huawei.hilink.framework.fa;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hilink.framework.fa.manager.BluetoothAudioCastManager;
import com.huawei.hilink.framework.fa.manager.FaSpeakerManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

public class BluetoothSystemStateReceiver
{
    public static final int defaultState = -1;

    public static final String logTag = BluetoothSystemStateReceiver.class.getSimpleName();

    /**
     * Volatile so that the double-checked read in getInstance never sees a partly constructed
     * object from another thread.
     */
    public static volatile BluetoothSystemStateReceiver instance;

    public static final Object lock = new Object();

    /**
     * True between a successful registerReceiver and the matching unregister. It is read and
     * written only while holding lock, which keeps a second register call from adding the receiver
     * twice.
     */
    public boolean registered = false;


    /**
     * Get BluetoothSystemStateReceiver Instance
     *
     * @return BluetoothSystemStateReceiver
     */
    public static BluetoothSystemStateReceiver getInstance()
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (instance == null)
                {
                    instance = new BluetoothSystemStateReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Runs each state change through the manager, reading the state extra with a per-action
     * fallback when it is missing.
     */
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(logTag, "mBluetoothReceiver: intent is null");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (action == null) {
                Log.warn(logTag, "mBluetoothReceiver: action is null ");
                return;
            }
            Log.info(true, logTag, "mBluetoothReceiver action:", action);
            // Placeholder only; every handled case overwrites it before use.
            int state = -1;
            // Read once before the switch and may be null; each case that uses a device passes it
            // to the manager without a null check.
            BluetoothDevice device = safeIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED:
                    // 耳机音频状态变化
                    state =
                            safeIntent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    // A missing state extra is reported as audio disconnected rather than as -1.
                    BluetoothAudioCastManager.getInstance().headsetAudioStateChanged(state, device);
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    // 耳机连接状态变化
                    state =
                            safeIntent.getIntExtra(BluetoothProfile.EXTRA_STATE, defaultState);
                    // A missing extra reaches the manager as defaultState, -1, which matches none
                    // of the profile connection state constants.
                    BluetoothAudioCastManager.getInstance().headsetConnectStateChanged(state, device);
                    break;
                case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                    // a2PD 状态变化
                    state =
                            safeIntent.getIntExtra(BluetoothProfile.EXTRA_STATE, defaultState);
                    BluetoothAudioCastManager.getInstance().a2dpPlayStateChanged(state, device);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // 蓝牙开关状态变化
                    state = safeIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, defaultState);
                    // Only the new adapter state is forwarded; the device is not used for this
                    // action.
                    BluetoothAudioCastManager.getInstance().bluetoothEnableStateChanged(state);
                    Log.info(logTag, "receive bluetooth ACTION_STATE_CHANGED. state = ", state);
                    break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    // Speaker 连接状态变化
                    state =
                            safeIntent.getIntExtra(BluetoothProfile.EXTRA_STATE, defaultState);
                    BluetoothAudioCastManager.getInstance().a2dpConnectStateChanged(state, device);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // 配对状态变化，先按 RandomDevice 重置设备，再通知配对状态

                    int bondState =
                            safeIntent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);

                    BluetoothDevice randomDevice = safeIntent.getParcelableExtra("RandomDevice");
                    // Runs before the bond notification so that, when the random-address device
                    // matches, both managers already hold the broadcast's device when
                    // bluetoothBondStateChanged runs.
                    resetRandomDevice(device, randomDevice);

                    // A missing bond extra is treated as BOND_NONE.
                    BluetoothAudioCastManager.getInstance().bluetoothBondStateChanged(bondState, device);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 当使用随机mac地址且 RandomDevice 与当前设备相同时，用广播中的 device 重置蓝牙设备
     *
     * @param device device
     * @param randomDevice randomDevice
     */
    public final void resetRandomDevice(BluetoothDevice device, BluetoothDevice randomDevice)
    {
        // Each guard returns early, so the swap happens only when both devices are present, the
        // manager reports a random MAC address in use, and randomDevice is the device the manager
        // currently holds.
        Log.info(logTag, "resetRandomDevice()");

        if (device == null)
        {
            Log.warn(logTag, "resetRandomDevice() device == null return");
            return;
        }

        if (randomDevice == null)
        {
            Log.warn(logTag, "resetRandomDevice() randomDevice == null return");
            return;
        }

        if (!BluetoothAudioCastManager.getInstance().getIsRandomMacAddress())
        {
            Log.warn(logTag, "resetRandomDevice() !isRandomMacAddress return");
            return;
        }

        if (!BluetoothAudioCastManager.getInstance().isSameDevice(randomDevice))
        {
            Log.warn(logTag, "resetRandomDevice() !isSameDevice return");
            return;
        }
        // FaSpeakerManager is updated before BluetoothAudioCastManager; both receive the device
        // from the broadcast, not randomDevice.
        FaSpeakerManager.getInstance().resetBluetoothDevice(device);

        BluetoothAudioCastManager.getInstance().resetBluetoothDevice(device);
    }

    /**
     * register Bluetooth broadcastReceiver
     *
     * @param context Application Context
     */
    public void registerBluetoothBroadcastReceiver(Context context) {
        synchronized (lock) {
            if (context == null) {
                return;
            }
            if (!registered) {
                // A null context or an existing registration makes this a no-op. The filter lists
                // the same six actions the receiver's switch handles.
                IntentFilter mFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                // 蓝牙连接改变
                mFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                // 蓝牙播放状态变化
                mFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
                // 耳机连接状态改变
                mFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                // 耳机蓝牙音频状态改变
                mFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
                // 蓝牙pair状态变化
                mFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                context.registerReceiver(bluetoothReceiver, mFilter);
                registered = true;
            }
        }
    }

    /**
     * unregister broadcastReceiver
     *
     * @param context Application Context
     */
    public void unregisterBluetoothBroadcastReceiver(Context context) {
        synchronized (lock) {
            if (context == null) {
                return;
            }
            if (registered) {
                try {
                    // Android throws IllegalArgumentException when the receiver is not registered
                    // with this context. The flag is still cleared so a later register call can
                    // start over.
                    context.unregisterReceiver(bluetoothReceiver);
                } catch (IllegalArgumentException e) {
                    Log.error(logTag, "unregisterBluetoothBroadcastReceiver IllegalArgument fail");
                }
                registered = false;
            }
        }
    }
}
