/*
 * Wraps Bluetooth and audio calls that this code reaches by reflection rather than by direct
 * calls, and turns reflection failures into log lines instead of errors for the caller.
 * getBluetoothAdapter supplies the adapter to bondDevice, isBluetoothEnabled, isPaired and
 * reflectEnableNoAutoConnect. bondDevice also passes the address to addPairWhiteList before it
 * bonds. The A2DP and headset helpers work on profile proxies the caller already holds, and all of
 * them follow one pattern: find the method declared on the proxy's runtime class, make it
 * accessible, invoke it, then unwrap a Boolean or Integer result. No state is kept between calls.
 */
package com.huawei.hilink.framework.fa.utils;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.DeviceEnvironment;
import androidx.annotation.Nullable;

public class BluetoothApiUtil {
    /**
     * Name of the public one-argument String method that addPairWhiteList looks up on the class
     * named by BLUETOOTH_ADAPTER_EX_CLASS.
     */
    public static final String ADD_PAIR_WHITE_LIST = "addPairWhiteList";

    /**
     * Bit 7, value 128, tested against the device mask that isAudioOutToBluetooth gets for the
     * music stream.
     */
    public static final int BLUETOOTH_AUDIO_FLAG = 1 << 7;

    /**
     * Loaded by name at run time, so a system without this class makes only addPairWhiteList fail,
     * and that failure is logged as ClassNotFoundException.
     */
    public static final String BLUETOOTH_ADAPTER_EX_CLASS = "android.bluetooth.BluetoothAdapterEx";

    public static final String logTag = "BluetoothApiUtil";

    /**
     * Passes mac to addPairWhiteList on the extension class. bondDevice calls this before anything
     * else. A null or empty mac returns at once, because TextUtils.isEmpty treats null as empty.
     * Each checked reflection failure is logged and swallowed, so the caller gets no signal of
     * whether the call ran.
     */
    public static void addPairWhiteList(String mac) {
        Log.info(true, logTag, "addPair in");
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, logTag, "addPair mac is empty");
            return;
        }
        try {
            Class<?> cls = Class.forName(BLUETOOTH_ADAPTER_EX_CLASS);
            // getMethod finds only public methods, inherited ones included, unlike the
            // getDeclaredMethod lookups elsewhere in this class.
            Method method = cls.getMethod(ADD_PAIR_WHITE_LIST, String.class);
            // The Class object is passed as the receiver; Method.invoke ignores the receiver when
            // the target method is static.
            method.invoke(cls, mac);
        } catch (NoSuchMethodException reflectException) {
            Log.error(true, logTag, "addPair method exception");
        } catch (IllegalAccessException illegalException) {
            Log.error(true, logTag, "addPair illegal exception");
        } catch (InvocationTargetException invocationException) {
            Log.error(true, logTag, "addPair invoke exception");
        } catch (ClassNotFoundException classNotFoundException) {
            Log.error(true, logTag, "addPair Class exception");
        }
    }

    /**
     * @brief 配对设备
     * @param remoteAddress 远端地址
     * @param transport 类型：未知 / BR 模式 / BLE 模式 / 双模式
     */
    public static void bondDevice(String remoteAddress, int transport) {
        String tag = logTag;
        // Runs before the adapter check, so the address is passed on even when bonding stops early
        // below.
        addPairWhiteList(remoteAddress);
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            Log.warn(tag, "adapter is null !");
            return;
        }
        BluetoothDevice device = null;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address such as
            // "00:11", and that case ends the method here.
            device = adapter.getRemoteDevice(remoteAddress);
        } catch (IllegalArgumentException e) {
            Log.error(logTag, "bondDevice fail");
            return;
        }
        if (device == null) {
            Log.warn(tag, "device is null !");
            return;
        }
        // A device that is already bonded is left alone, so repeated calls do not start a second
        // bond.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            return;
        }
        // Only the listed exceptions are caught; an unchecked exception such as SecurityException
        // from the lookup reaches the caller.
        try {
            // The transport-taking createBond(int) is looked up on the device's runtime class so
            // the caller's transport value can be passed; setAccessible allows the call even if
            // the method is not public.
            Method method = device.getClass().getDeclaredMethod("createBond", int.class);
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            // The Boolean is only logged, so this void method gives the caller no result; callers
            // have to read the bond state to learn the outcome.
            Object result1Obj = method.invoke(device, transport);
            boolean result1 = false;
            if (result1Obj instanceof Boolean) {
                result1 = (Boolean)result1Obj;
            } else {
                Log.info(tag, "bondDevice object is not instanceof !");
            }
            Log.info(tag, "bondDevice result:", result1);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "bondDevice fail");
        }
    }

    /**
     * Returns the local adapter or null. Below API level 31 the static default adapter is used.
     * From 31 on, the adapter comes from BluetoothManager through the application context, and a
     * missing context or service yields null. Every caller in this class treats null as Bluetooth
     * being unavailable and returns its fallback value.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        BluetoothAdapter bluetoothAdapter;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 31) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            // A null context here makes every adapter-based method in this class take its
            // null-adapter path.
            Context context = DeviceEnvironment.getAppContext();
            if (context == null) {
                Log.warn(true, logTag, "getBluetoothAdapter context is invalid");
                return null;
            }
            BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.warn(true, logTag, "getBluetoothAdapter BluetoothManager is invalid");
                return null;
            }
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * 通过反射检测audio是否输出为蓝牙
     * @param context 上下文，为空时直接返回false
     * @return 当前audio是否输出为蓝牙
     */
    public static boolean isAudioOutToBluetooth(Context context) {
        // Starts false, so every early exit and every caught exception reports that audio is not
        // routed to Bluetooth.
        boolean outToBluetooth = false;
        if (context == null) {
            Log.warn(logTag, "isAudioOutToBluetooth context is null !");
            return outToBluetooth;
        }
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(systemService instanceof AudioManager)) {
            Log.warn(logTag, "isAudioOutToBluetooth systemService is not instance of AudioManager!");
            return outToBluetooth;
        }
        AudioManager audioManager = (AudioManager)systemService;
        int audioVoiceMusic = 0;
        try {
            // 查询音乐流当前的输出设备
            Method method = audioManager.getClass().getDeclaredMethod("getDevicesForStream", int.class);
            if (method == null) {
                Log.warn(logTag, "no getDevicesForStream instance found.");
                return outToBluetooth;
            }
            // The lookup searches only AudioManager's runtime class itself; a failed lookup is
            // caught below and leaves the result false.
            method.setAccessible(true);
            Object audioVoiceMusicObj = method.invoke(audioManager, AudioManager.STREAM_MUSIC);
            // A result that is not an Integer leaves the mask at 0, which tests as false.
            if (audioVoiceMusicObj instanceof Integer) {
                audioVoiceMusic = (Integer)audioVoiceMusicObj;
            } else {
                Log.info(logTag, "isAudioOutToBluetooth object is not int !");
            }
            // Only bit 7 decides: a mask of 130 gives 130 & 128 = 128, so true; a mask of 2 gives
            // 0, so false. Other bits are ignored.
            outToBluetooth = (audioVoiceMusic & BLUETOOTH_AUDIO_FLAG) != 0;
            if (!outToBluetooth) {
                Log.info(logTag, "isAudioOutToBluetooth audioVoiceMusic:", audioVoiceMusic);
            }
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "isAudioOutToBluetooth fail");
        }
        return outToBluetooth;
    }

    /**
     * 查询蓝牙状态
     * @return 当前蓝牙状态是否开启
     */
    public static boolean isBluetoothEnabled() {
        // Only STATE_ON counts, so the turning-on and turning-off states return false just as
        // STATE_OFF does.
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            Log.warn(logTag, "adapter is null");
            return false;
        }
        return adapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * 查询设备的配对状态
     *
     * @param remoteDevice 远端设备
     * @return 配对状态
     */
    public static boolean isPaired(BluetoothDevice remoteDevice) {
        // The adapter must exist and be enabled before the device's bond state is read, so a
        // bonded device still reports false while Bluetooth is off.
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(logTag, "isPaired adapter is null !");
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        if (remoteDevice == null) {
            return false;
        }
        return remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * 连接设备
     *
     * @param bluetoothA2dp A2DP
     * @param remoteDevice 远端设备，如耳机
     */
    public static void reflectA2dpConnect(BluetoothA2dp bluetoothA2dp, BluetoothDevice remoteDevice) {
        // Null arguments end the call before any reflection. The connect result is only logged, so
        // this void method tells the caller nothing.
        if (bluetoothA2dp == null || remoteDevice == null) {
            Log.warn(logTag, "reflectA2dpConnect bluetoothA2dp or remoteDevice is null !");
            return;
        }
        try {
            // getDeclaredMethod searches only the proxy's own runtime class, so a method inherited
            // from a superclass raises NoSuchMethodException and is logged as a failure.
            Method method = bluetoothA2dp.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            Object result1Obj = method.invoke(bluetoothA2dp, remoteDevice);
            boolean result1 = false;
            if (result1Obj instanceof Boolean) {
                result1 = (Boolean)result1Obj;
            } else {
                Log.info(logTag, "reflectA2dpConnect object is not instanceof !");
            }
            Log.info(logTag, "reflectA2dpConnect result:", result1);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectA2dpConnect fail");
        }
    }

    /**
     * 断开链接
     *
     * @param bluetoothA2dp A2DP
     * @param remoteDevice 远端设备，如耳机
     */
    public static void reflectA2dpDisconnect(BluetoothA2dp bluetoothA2dp, BluetoothDevice remoteDevice) {
        // Same flow as reflectA2dpConnect but invokes disconnect; both arguments must be non-null
        // or nothing is invoked.
        if (bluetoothA2dp == null || remoteDevice == null) {
            Log.warn(logTag, "reflectA2dpDisconnect bluetoothA2dp or remoteDevice is null !");
            return;
        }
        try {
            Method method = bluetoothA2dp.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            Object result1Obj = method.invoke(bluetoothA2dp, remoteDevice);
            boolean result1 = false;
            if (result1Obj instanceof Boolean) {
                result1 = (Boolean)result1Obj;
            } else {
                Log.info(logTag, "reflectA2dpDisconnect object is not instanceof !");
            }
            Log.info(logTag, "reflectA2dpDisconnect result:", result1);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectA2dpDisconnect fail");
        }
    }

    /**
     * 查询指定设备的优先级
     *
     * @param bluetoothA2dp A2DP
     * @param remoteDevice 远端设备，如耳机
     * @return 优先级
     */
    public static int reflectA2dpGetPriority(BluetoothA2dp bluetoothA2dp, BluetoothDevice remoteDevice) {
        // 0 is returned for null arguments, for lookup or invoke failure and for a non-Integer
        // result, so callers cannot tell a real priority of 0 from a failure.
        int result2 = 0;
        if (bluetoothA2dp == null || remoteDevice == null) {
            Log.warn(logTag, "reflectA2dpGetPriority bluetoothA2dp or remoteDevice is null !");
            return result2;
        }
        try {
            Method method = bluetoothA2dp.getClass().getDeclaredMethod("getPriority", BluetoothDevice.class);
            if (method == null) {
                return result2;
            }
            method.setAccessible(true);
            Object result2Obj = method.invoke(bluetoothA2dp, remoteDevice);
            if (result2Obj instanceof Integer) {
                result2 = (Integer)result2Obj;
            } else {
                Log.info(logTag, "reflectA2dpGetPriority object is not instanceof int !");
            }
            Log.info(logTag, "reflectA2dpGetPriority result:", result2);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectA2dpGetPriority fail");
        }
        return result2;
    }

    /**
     * 设置当前已连接到本机的 A2DP 设备为活动设备
     *
     * @param bluetoothA2dp A2DP
     * @param remoteDevice 想要被设置为活动设备的传入设备
     * @return 是否设置成功，系统不支持该方法时返回true
     */
    public static boolean reflectA2dpSetActiveDevice(BluetoothA2dp bluetoothA2dp,
        @Nullable BluetoothDevice remoteDevice) {
        // Unlike the other A2DP helpers, remoteDevice may be null and is passed to setActiveDevice
        // as it is; only a null proxy stops the call.
        boolean result = false;
        if (bluetoothA2dp == null) {
            Log.warn(logTag, "reflectA2dpSetActiveDevice bluetoothA2dp or remoteDeivce is null !");
            return result;
        }
        try {
            Method method = bluetoothA2dp.getClass().getDeclaredMethod("setActiveDevice", BluetoothDevice.class);
            if (method == null) {
                return result;
            }
            method.setAccessible(true);
            Object resultObj = method.invoke(bluetoothA2dp, remoteDevice);
            if (resultObj instanceof Boolean) {
                result = (Boolean)resultObj;
            } else {
                Log.info(logTag, "reflectA2dpSetActiveDevice object is not instanceof !");
            }
            Log.info(logTag, "reflectA2dpSetActiveDevice result:", result);
        } catch (NoSuchMethodException e) {
            Log.error(logTag, "reflectA2dpSetActiveDevice NoSuchMethod");
            // A missing setActiveDevice counts as success, so callers can proceed on systems
            // without the method. Access or invocation errors fall to the next catch and return
            // false.
            result = true;
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            Log.error(logTag, "reflectA2dpSetActiveDevice fail");
        }
        return result;
    }

    /**
     * 设置设备的优先级
     *
     * @param bluetoothA2dp A2DP
     * @param remoteDevice 远端设备，如耳机
     * @param priority 优先级
     */
    public static void reflectA2dpSetPriority(BluetoothA2dp bluetoothA2dp, BluetoothDevice remoteDevice, int priority) {
        // priority is boxed and passed to setPriority(BluetoothDevice, int) unchanged, and the
        // Boolean result is only logged.
        if (bluetoothA2dp == null || remoteDevice == null) {
            Log.warn(logTag, "reflectA2dpSetPriority bluetoothA2dp or remoteDevice is null !");
            return;
        }
        try {
            Method method = bluetoothA2dp.getClass().getDeclaredMethod("setPriority",
                BluetoothDevice.class, int.class);
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            Object result1Obj = method.invoke(bluetoothA2dp, remoteDevice, priority);
            boolean result1 = false;
            if (result1Obj instanceof Boolean) {
                result1 = (Boolean)result1Obj;
            } else {
                Log.info(logTag, "reflectA2dpGetPriority object is not instanceof !");
            }
            Log.info(logTag, "reflectA2dpGetPriority result:", result1);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectA2dpGetPriority fail");
        }
    }

    public static void reflectEnableNoAutoConnect() {
        // Uses the same adapter lookup as isBluetoothEnabled. With no adapter nothing is invoked
        // and nothing is reported.
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            Log.warn(logTag, "adapter null");
            return;
        }
        try {
            // Looks up the no-argument enableNoAutoConnect on the adapter's runtime class; its
            // Boolean result is only logged.
            Method method = adapter.getClass().getDeclaredMethod("enableNoAutoConnect");
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            Object result1Obj = method.invoke(adapter);
            boolean result1 = false;
            if (result1Obj instanceof Boolean) {
                result1 = (Boolean)result1Obj;
            } else {
                Log.info(logTag, "reflectEnableNoAutoConnect object is not instanceof !");
            }
            Log.info(logTag, "reflectEnableNoAutoConnect result:", result1);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectEnableNoAutoConnect fail");
        }
    }

    /**
     * 连接设备
     *
     * @param bluetoothHeadset HSP\HFP
     * @param remoteDevice 远端设备，如耳机
     */
    public static void reflectHeadsetConnect(BluetoothHeadset bluetoothHeadset, BluetoothDevice remoteDevice) {
        // Same flow as reflectA2dpConnect, but against the headset proxy; null input is logged at
        // error level here rather than at warn.
        if (bluetoothHeadset == null || remoteDevice == null) {
            Log.error(logTag, "reflectHeadsetConnect bluetoothHeadset or remoteDevice is null !");
            return;
        }
        try {
            Method method = bluetoothHeadset.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            Object result1Obj = method.invoke(bluetoothHeadset, remoteDevice);
            boolean result1 = false;
            if (result1Obj instanceof Boolean) {
                result1 = (Boolean)result1Obj;
            } else {
                Log.info(logTag, "reflectHeadsetConnect object is not instanceof !");
            }
            Log.info(logTag, "reflectHeadsetConnect result:", result1);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectHeadsetConnect fail");
        }
    }

    /**
     * 断开链接
     *
     * @param bluetoothHeadset HSP\HFP
     * @param remoteDevice 远端设备，如耳机
     */
    public static void reflectHeadsetDisconnect(BluetoothHeadset bluetoothHeadset, BluetoothDevice remoteDevice) {
        // A null proxy or device returns before any reflection; otherwise disconnect is invoked
        // and its Boolean result is only logged.
        if (bluetoothHeadset == null || remoteDevice == null) {
            Log.warn(logTag, "reflectHeadsetDisconnect bluetoothHeadset or remoteDevice is null !");
            return;
        }
        try {
            Method method = bluetoothHeadset.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            Object result1Obj = method.invoke(bluetoothHeadset, remoteDevice);
            boolean result1 = false;
            if (result1Obj instanceof Boolean) {
                result1 = (Boolean)result1Obj;
            } else {
                Log.info(logTag, "reflectHeadsetDisconnect object is not instanceof !");
            }
            Log.info(logTag, "reflectHeadsetDisconnect result:", result1);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectHeadsetDisconnect fail");
        }
    }

    /**
     * 查询指定设备的优先级
     *
     * @param bluetoothHeadset HSP\HFP
     * @param remoteDevice 远端设备，如耳机
     * @return 优先级
     */
    public static int reflectHeadsetGetPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice remoteDevice) {
        // As in reflectA2dpGetPriority, 0 is also the value for every failure path, so it cannot
        // be told apart from a real priority of 0.
        int result2 = 0;
        if (bluetoothHeadset == null || remoteDevice == null) {
            Log.warn(logTag, "reflectHeadsetGetPriority bluetoothHeadset or remoteDevice is null !");
            return result2;
        }
        try {
            Method method = bluetoothHeadset.getClass().getDeclaredMethod("getPriority", BluetoothDevice.class);
            if (method == null) {
                return result2;
            }
            method.setAccessible(true);
            Object result2Obj = method.invoke(bluetoothHeadset, remoteDevice);
            if (result2Obj instanceof Integer) {
                result2 = (Integer)result2Obj;
            } else {
                Log.info(logTag, "reflectHeadsetGetPriority object is not instanceof int !");
            }
            Log.info(logTag, "reflectHeadsetGetPriority result:", result2);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectHeadsetGetPriority fail");
        }
        return result2;
    }

    /**
     * 设置活动设备
     *
     * @param bluetoothHeadset HeadSet
     * @param remoteDevice 远端设备
     * @return 是否设置成功，系统不支持该方法时返回true
     */
    public static boolean reflectHeadsetSetActiveDevice(BluetoothHeadset bluetoothHeadset,
        @Nullable BluetoothDevice remoteDevice) {
        // A null remoteDevice is allowed and forwarded. A missing setActiveDevice returns true so
        // callers can continue, while access or invocation errors return false.
        boolean result = false;
        if (bluetoothHeadset == null) {
            Log.warn(logTag, "reflectHeadsetSetActiveDevice headset or remoteDevice is null !");
            return result;
        }
        try {
            Method method = bluetoothHeadset.getClass().getDeclaredMethod("setActiveDevice", BluetoothDevice.class);
            if (method == null) {
                return result;
            }
            method.setAccessible(true);
            Object resultObj = method.invoke(bluetoothHeadset, remoteDevice);
            if (resultObj instanceof Boolean) {
                result = (Boolean)resultObj;
            } else {
                Log.info(logTag, "reflectHeadsetSetActiveDevice object is not instanceof !");
            }
            Log.info(logTag, "reflectHeadsetSetActiveDevice result:", result);
        } catch (NoSuchMethodException e) {
            Log.error(logTag, "reflectHeadsetSetActiveDevice NoSuchMethod");
            result = true;
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            Log.error(logTag, "reflectHeadsetSetActiveDevice fail");
        }
        return result;
    }

    /**
     * 设置指定设备的优先级
     *
     * @param bluetoothHeadset HeadSet
     * @param remoteDevice remote
     * @param priority 优先级
     */
    public static void reflectHeadsetSetPriority(BluetoothHeadset bluetoothHeadset,
        BluetoothDevice remoteDevice, int priority) {
        // priority is forwarded unchanged to setPriority(BluetoothDevice, int), and the result is
        // only logged.
        if (bluetoothHeadset == null || remoteDevice == null) {
            Log.warn(logTag, "reflectHeadsetSetPriority headset or remoteDevice is null !");
            return;
        }
        try {
            Method method = bluetoothHeadset.getClass().getDeclaredMethod("setPriority",
                BluetoothDevice.class, int.class);
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            Object result1Obj = method.invoke(bluetoothHeadset, remoteDevice, priority);
            boolean result1 = false;
            if (result1Obj instanceof Boolean) {
                result1 = (Boolean)result1Obj;
            } else {
                Log.info(logTag, "reflectHeadsetSetPriority object is not instanceof !");
            }
            Log.info(logTag, "reflectHeadsetSetPriority result:", result1);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e) {
            Log.error(logTag, "reflectHeadsetSetPriority fail");
        }
    }
}
