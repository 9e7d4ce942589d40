/*
 * Static helpers that query and drive Bluetooth through the default adapter, the profile proxies
 * passed in, and the audio manager. Most of them look up hidden framework methods by exact name
 * with getDeclaredMethod, make them accessible, invoke them and read the returned Object loosely.
 * A result that is not the expected boxed type falls back to false or 0. Reflection and lookup
 * exceptions are caught and logged rather than thrown, so callers see a default value or nothing
 * at all. The class keeps no state, so each call stands alone and no call order is required.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothFrameworkHelper {

    public static final String TAG = "wa0";

    /**
     * Bit tested against the device mask that getDevicesForStream returns in
     * isAudioOutToBluetooth; 0x00000080 is bit 7, so only that single bit decides the answer.
     */
    public static final int AUDIO_BLUETOOTH_FLAG = 0x00000080;

    /**
     * Default returned by getProfilePriority whenever no real priority can be read, so a failure
     * and a genuine zero look the same to callers.
     */
    public static final int PRIORITY_OFF = 0;

    public static final String CREATE_BOND_METHOD = "createBond";

    /**
     * The method-name constants must match the hidden methods exactly and case-sensitively,
     * because getDeclaredMethod throws NoSuchMethodException on any mismatch, and every caller
     * only logs that exception.
     */
    public static final String GET_PRIORITY_METHOD = "getPriority";

    public static final String SET_PRIORITY_METHOD = "setPriority";

    public static final String CONNECT_METHOD = "connect";

    public static final String DISCONNECT_METHOD = "disconnect";

    public static final String ENABLE_NO_AUTO_CONNECT_METHOD = "enableNoAutoConnect";

    /**
     * Starts bonding only when an adapter exists, the address parses and the device is not already
     * bonded; every other case logs and returns without telling the caller. The transport value is
     * passed on unchanged to BleBondHelper.bond.
     */
    public static void bondDevice(String address, int transport) {
        Log.info(true, TAG, "bondDevice transport = ", transport);
        BleBondHelper.checkAddress(address);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(true, TAG, "adapter is null !");
            return;
        }
        BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for an address that is not a valid
            // Bluetooth hardware address, which is why this lookup has its own catch and return.
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "bondDevice fail");
            return;
        }
        if (device == null) {
            Log.warn(true, TAG, "device is null !");
            return;
        }
        // A device that is already bonded is skipped, so calling this again after success does not
        // start a second bond.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            Log.info(true, TAG, "device has bonded transport = ", transport);
            return;
        }
        BleBondHelper.bond(device, transport);
    }

    /**
     * Returns true only when the hidden AudioManager.getDevicesForStream(STREAM_MUSIC) reports a
     * mask with AUDIO_BLUETOOTH_FLAG set. It returns false for a null context, a service that is
     * not an AudioManager, any reflection failure, or a non-Integer result.
     */
    public static boolean isAudioOutToBluetooth(Context context) {
        if (context == null) {
            Log.warn(TAG, "isAudioOutToBluetooth context is null !");
            return false;
        }
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        if (systemService instanceof AudioManager) {
            AudioManager audioManager = (AudioManager) systemService;
            boolean isAudioOutToBluetooth = false;
            try {
                // Integer.TYPE selects the overload taking a primitive int; passing Integer.class
                // here would not match it.
                Method getDevices = audioManager.getClass().getDeclaredMethod("getDevicesForStream", Integer.TYPE);
                if (getDevices != null) {
                    getDevices.setAccessible(true);
                    Object object = getDevices.invoke(audioManager, AudioManager.STREAM_MUSIC);
                    // Starting at 0 means a non-Integer result leaves every bit clear, so the
                    // check below yields false.
                    int audioVoiceMusic = 0;
                    if (object instanceof Integer) {
                        audioVoiceMusic = (Integer) object;
                    } else {
                        Log.info(true, TAG, "isAudioOutToBluetooth object is not int !");
                    }
                    // Worked example: a mask of 0x82 gives 0x82 & 0x80 = 0x80, which is nonzero,
                    // so the result is true; a mask of 0x02 gives 0, so the result is false and
                    // the mask is logged.
                    isAudioOutToBluetooth = ((audioVoiceMusic & AUDIO_BLUETOOTH_FLAG) != 0);
                    if (!isAudioOutToBluetooth) {
                        Log.info(true, TAG, "isAudioOutToBluetooth audioVoiceMusic:", audioVoiceMusic);
                    }
                }
            } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException e) {
                Log.error(TAG, "isAudioOutToBluetooth fail");
            }
            return isAudioOutToBluetooth;
        }
        Log.warn(true, TAG, "isAudioOutToBluetooth systemService is not instance of AudioManager!");
        return false;
    }

    /**
     * Only STATE_ON counts as enabled; the turning-on and turning-off states both give false.
     */
    public static boolean isAdapterEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(TAG, "adapter is null");
            return false;
        }
        return bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * A missing adapter, a disabled adapter or a null device all give false; otherwise only
     * BOND_BONDED counts, so a device still in BOND_BONDING reports false.
     */
    public static boolean isPaired(BluetoothDevice device) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(TAG, "isPaired adapter is null !");
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        if (device == null) {
            return false;
        }
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Returns the boolean from the hidden A2DP setActiveDevice. Null arguments, a non-Boolean
     * result or an access or invocation failure give false. Because NoSuchMethodException returns
     * true early, callers cannot tell a platform without the method apart from one where the call
     * succeeded.
     */
    public static boolean setA2dpActiveDevice(BluetoothA2dp bluetoothA2dp, BluetoothDevice remoteDevice) {
        if (bluetoothA2dp == null || remoteDevice == null) {
            Log.warn(TAG, "reflectA2dpSetActiveDevice bluetoothA2dp or remoteDeivce is null !");
            return false;
        }
        boolean isSetSuccess = false;
        try {
            // getDeclaredMethod searches only the runtime class of the proxy itself, not its
            // superclasses, so a method declared higher up the hierarchy takes the
            // NoSuchMethodException path.
            Method setActiveDevice = bluetoothA2dp.getClass()
                .getDeclaredMethod("setActiveDevice", BluetoothDevice.class);
            if (setActiveDevice != null) {
                setActiveDevice.setAccessible(true);
                Object object = setActiveDevice.invoke(bluetoothA2dp, remoteDevice);
                boolean isSuccess = false;
                if (object instanceof Boolean) {
                    isSuccess = (Boolean) object;
                } else {
                    Log.info(true, TAG, "reflectA2dpSetActiveDevice object is not instanceof !");
                }
                isSetSuccess = isSuccess;
                Log.info(true, TAG, "reflectA2dpSetActiveDevice result:", isSetSuccess);
            }
        } catch (NoSuchMethodException e1) {
            Log.error(TAG, "reflectA2dpSetActiveDevice NoSuchMethod");
            // A missing method is treated as success
            return true;
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e3) {
            Log.error(TAG, "reflectA2dpSetActiveDevice fail");
        }
        return isSetSuccess;
    }

    /**
     * Invokes the hidden connect(BluetoothDevice) on the proxy's runtime class. The boolean it
     * returns is only logged, so the caller gets no signal of success or failure. Each reflection
     * exception is logged under its own message and none propagates.
     */
    public static void connectProfile(BluetoothProfile bluetoothProfile, BluetoothDevice remoteDevice) {
        if (bluetoothProfile == null || remoteDevice == null) {
            Log.warn(TAG, "reflectConnect bluetoothProfile or remoteDevice is null !");
            return;
        }
        Log.info(true, TAG, "reflect connect profile = ", bluetoothProfile.getClass().getSimpleName());
        try {
            Method connect = bluetoothProfile.getClass().getDeclaredMethod(CONNECT_METHOD, BluetoothDevice.class);
            connect.setAccessible(true);
            Object invoke = connect.invoke(bluetoothProfile, remoteDevice);
            boolean isSuccess = false;
            if (invoke instanceof Boolean) {
                isSuccess = (Boolean) invoke;
            } else {
                Log.info(TAG, "reflectConnect object is not instanceof !");
            }
            Log.info(true, TAG, "reflectConnect result:", isSuccess);
        } catch (IllegalArgumentException e1) {
            Log.error(true, TAG, "reflectConnect IllegalArgumentException");
        } catch (IllegalAccessException e2) {
            Log.error(true, TAG, "reflectConnect IllegalAccessException");
        } catch (NoSuchMethodException e3) {
            Log.error(true, TAG, "reflectConnect NoSuchMethodException");
        } catch (InvocationTargetException e4) {
            Log.error(true, TAG, "reflectConnect InvocationTargetException");
        }
    }

    /**
     * Mirrors connectProfile with the hidden disconnect method: null arguments return early, and
     * the result or any exception is only logged.
     */
    public static void disconnectProfile(BluetoothProfile bluetoothProfile, BluetoothDevice remoteDevice) {
        if (bluetoothProfile == null || remoteDevice == null) {
            Log.warn(TAG, "reflectDisconnect bluetoothA2dp or remoteDevice is null !");
            return;
        }
        try {
            Method setActiveDevice = bluetoothProfile.getClass()
                .getDeclaredMethod(DISCONNECT_METHOD, BluetoothDevice.class);
            setActiveDevice.setAccessible(true);
            Object object = setActiveDevice.invoke(bluetoothProfile, remoteDevice);
            boolean isDisconnected = false;
            if (object instanceof Boolean) {
                isDisconnected = (Boolean) object;
            } else {
                Log.info(true, TAG, "reflectDisconnect object is not instanceof !");
            }
            Log.info(true, TAG, "reflectDisconnect result:", isDisconnected);
        } catch (IllegalArgumentException e1) {
            Log.error(true, TAG, "reflectDisconnect IllegalArgumentException");
        } catch (IllegalAccessException e2) {
            Log.error(true, TAG, "reflectDisconnect IllegalAccessException");
        } catch (NoSuchMethodException e3) {
            Log.error(true, TAG, "reflectDisconnect NoSuchMethodException");
        } catch (InvocationTargetException e4) {
            Log.error(true, TAG, "reflectDisconnect InvocationTargetException");
        }
    }

    /**
     * Calls the hidden no-argument enableNoAutoConnect on the default adapter; its boolean is only
     * logged and every failure is swallowed.
     */
    public static void reflectEnableNoAutoConnect() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(TAG, "adapter null");
            return;
        }
        try {
            Method enableNoAutoConnectMethod =
                bluetoothAdapter.getClass().getDeclaredMethod(ENABLE_NO_AUTO_CONNECT_METHOD);
            enableNoAutoConnectMethod.setAccessible(true);
            Object object = enableNoAutoConnectMethod.invoke(bluetoothAdapter);
            boolean isEnable = false;
            if (object instanceof Boolean) {
                isEnable = (Boolean) object;
            } else {
                Log.info(true, TAG, "reflectEnableNoAutoConnect object is not instanceof !");
            }
            Log.info(true, TAG, "reflectEnableNoAutoConnect result:", isEnable);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(TAG, "reflectEnableNoAutoConnect fail");
        }
    }

    /**
     * Returns the int from the hidden getPriority(BluetoothDevice). Null arguments, any exception
     * or a non-Integer result all return 0 (PRIORITY_OFF), so a caller cannot tell a failed read
     * from a priority that is really off.
     */
    public static int getProfilePriority(BluetoothProfile bluetoothProfile, BluetoothDevice remoteDevice) {
        if (bluetoothProfile == null || remoteDevice == null) {
            Log.warn(true, TAG, "reflectGetPriority bluetoothProfile or remoteDevice is null !");
            return 0;
        }
        int priority = PRIORITY_OFF;
        try {
            Method getPriority = bluetoothProfile.getClass().getDeclaredMethod(GET_PRIORITY_METHOD, BluetoothDevice.class);
            getPriority.setAccessible(true);
            Object object = getPriority.invoke(bluetoothProfile, remoteDevice);
            if (object instanceof Integer) {
                priority = (Integer) object;
            } else {
                Log.info(true, TAG, "reflectGetPriority object is not instanceof int !");
            }
            Log.info(true, TAG, "reflectGetPriority result:", priority);
        } catch (IllegalArgumentException e1) {
            Log.error(true, TAG, "reflectGetPriority IllegalArgumentException");
        } catch (IllegalAccessException e2) {
            Log.error(true, TAG, "reflectGetPriority IllegalAccessException");
        } catch (NoSuchMethodException e3) {
            Log.error(true, TAG, "reflectGetPriority NoSuchMethodException");
        } catch (InvocationTargetException e4) {
            Log.error(true, TAG, "reflectGetPriority InvocationTargetException");
        }
        return priority;
    }

    /**
     * Same contract as setA2dpActiveDevice, applied to the headset proxy: false on nulls,
     * non-Boolean results or invocation failures, and true when the hidden method does not exist.
     */
    public static boolean setHeadsetActiveDevice(BluetoothHeadset headset, BluetoothDevice remoteDevice) {
        if (headset == null || remoteDevice == null) {
            Log.warn(TAG, "reflectHeadsetSetActiveDevice headset or remoteDevice is null !");
            return false;
        }
        boolean isSetSuccess = false;
        try {
            Method setActiveDevice = headset.getClass()
                .getDeclaredMethod("setActiveDevice", BluetoothDevice.class);
            setActiveDevice.setAccessible(true);
            Object object = setActiveDevice.invoke(headset, remoteDevice);
            boolean isSuccess = false;
            if (object instanceof Boolean) {
                isSuccess = (Boolean) object;
            } else {
                Log.info(true, TAG, "reflectHeadsetSetActiveDevice object is not instanceof !");
            }
            isSetSuccess = isSuccess;
            Log.info(true, TAG, "reflectHeadsetSetActiveDevice result:", isSetSuccess);
        } catch (NoSuchMethodException e1) {
            Log.error(TAG, "reflectHeadsetSetActiveDevice NoSuchMethod");
            // A missing method is treated as success
            return true;
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e2) {
            Log.error(TAG, "reflectHeadsetSetActiveDevice fail");
        }
        return isSetSuccess;
    }

    /**
     * Invokes the hidden setPriority(BluetoothDevice, int) with the given priority. The boolean
     * result is only logged, so callers must read the priority back with getProfilePriority to
     * confirm the change.
     */
    public static void setProfilePriority(BluetoothProfile bluetoothProfile, BluetoothDevice remoteDevice, int priority) {
        if (bluetoothProfile == null || remoteDevice == null) {
            Log.warn(TAG, "reflectSetPriority headset or remoteDevice is null !");
            return;
        }
        try {
            Method setPriority =
                bluetoothProfile.getClass().getDeclaredMethod(SET_PRIORITY_METHOD, BluetoothDevice.class, Integer.TYPE);
            setPriority.setAccessible(true);
            Object object = setPriority.invoke(bluetoothProfile, remoteDevice, priority);
            boolean isSetPriority = false;
            if (object instanceof Boolean) {
                isSetPriority = (Boolean) object;
            } else {
                Log.info(true, TAG, "reflectSetPriority object is not instanceof !");
            }
            Log.info(true, TAG, "reflectSetPriority result:", isSetPriority);
        } catch (IllegalArgumentException e1) {
            Log.error(true, TAG, "reflectSetPriority IllegalArgumentException");
        } catch (IllegalAccessException e2) {
            Log.error(true, TAG, "reflectSetPriority IllegalAccessException");
        } catch (NoSuchMethodException e3) {
            Log.error(true, TAG, "reflectSetPriority NoSuchMethodException");
        } catch (InvocationTargetException e4) {
            Log.error(true, TAG, "reflectSetPriority InvocationTargetException");
        }
    }
}
