/*
 * Routes each AAM callback bundle to one listener, chosen by the kind of callback. Response
 * listeners come from a caller-owned map and are taken out of it. Notify listeners stay registered
 * under the mac alone. The init state and device list callbacks are passed in directly. Each
 * dispatch method first checks for a missing listener and logs the method code instead of
 * throwing. The class keeps no state of its own.
 */
package com.huawei.hiplaysdk.model;

import android.os.Bundle;

import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.entity.HiPlayDevice;
import com.huawei.hiplaysdk.listener.IHiPlayDeviceListener;
import com.huawei.hiplaysdk.listener.IHiPlayNotifyListener;
import com.huawei.hiplaysdk.listener.IInitStateCallback;
import com.huawei.hiplaysdk.listener.IRspListener;
import com.huawei.hiplaysdk.manager.DeviceMapTypeToken;
import com.huawei.hiplaysdk.utils.HiPlayLog;
import com.huawei.hiplaysdk.utils.JsonUtils;

import java.util.Map;

/**
 * Hands the AAM service's callback bundles to the listeners that HiPlayManager keeps. A response
 * goes to the listener stored under its mac plus method code, which is removed; "code" 0 means
 * success, any other value is passed to onFailed.
 */
public final class AamCallbackDispatcher {
    private static final String TAG = "AamCallbackDispatcher";

    private static final String KEY_MAC = "hiplay_sdk_mac";

    private static final String KEY_CODE = "code";

    private static final String KEY_NOISE_CTRL_STATE = "hiplay_sdk_noise_ctrl_state";

    private static final String KEY_BATTERY_PERCENT = "hiplay_sdk_battery_percent";

    private static final String KEY_INIT_STATE = "hiplay_sdk_init_state";

    private static final String KEY_DEVICE_MAP = "hiplay_sdk_hiplay_device_map";

    private AamCallbackDispatcher() {
    }

    public static void dispatchNoiseCtrlResponse(byte methodCode, Bundle data, Map<String, IRspListener> rspListeners) {
        IRspListener listener = takeListener(methodCode, data, rspListeners);
        if (listener == null) {
            return;
        }
        // getInt falls back to -1 when "code" is absent, so a bundle without a code ends in
        // onFailed(-1) rather than success.
        int code = data.getInt(KEY_CODE, -1);
        if (code == 0) {
            // Bundle.getInt gives 0 when the state key is missing, so a success without a state
            // reports 0.
            listener.onSuccess(data.getInt(KEY_NOISE_CTRL_STATE));
        } else {
            listener.onFailed(code);
        }
    }

    public static void dispatchBatteryResponse(byte methodCode, Bundle data, Map<String, IRspListener> rspListeners) {
        IRspListener listener = takeListener(methodCode, data, rspListeners);
        if (listener == null) {
            return;
        }
        int code = data.getInt(KEY_CODE, -1);
        Object battery = data.getSerializable(KEY_BATTERY_PERCENT);
        // Success needs both code 0 and a BatteryPercent payload. Code 0 with a missing or
        // other-typed battery still goes to onFailed, with 0 as its argument.
        if (code == 0 && battery instanceof BatteryPercent) {
            listener.onSuccess(battery);
        } else {
            listener.onFailed(code);
        }
    }

    /**
     * The state is the ordinal of an InitState; an unknown one counts as NONE.
     */
    public static void dispatchInitState(byte methodCode, Bundle data, IInitStateCallback callback) {
        if (callback == null) {
            HiPlayLog.error(TAG, "no init state callback, code " + methodCode);
            return;
        }
        IInitStateCallback.InitState[] states = IInitStateCallback.InitState.values();
        // A missing key gives 0, the first InitState value.
        int index = data.getInt(KEY_INIT_STATE, 0);
        // A negative index, or one past the last value, falls back to NONE. For example, 7 with
        // fewer than eight values gives NONE.
        callback.onState(index >= 0 && index < states.length ? states[index] : IInitStateCallback.InitState.NONE);
    }

    /**
     * A notification carries a battery state, a noise control state, or both.
     */
    public static void dispatchNotify(byte methodCode, Bundle data, Map<String, IHiPlayNotifyListener> notifyListeners) {
        String mac = data.getString(KEY_MAC);
        // Looked up with get, not remove, so the listener keeps receiving later notifications,
        // unlike response listeners.
        IHiPlayNotifyListener listener = mac == null ? null : notifyListeners.get(mac);
        if (listener == null) {
            HiPlayLog.error(TAG, "no notify listener, code " + methodCode);
            return;
        }
        Object battery = data.getSerializable(KEY_BATTERY_PERCENT);
        // instanceof is false for null, so a bundle without a battery entry skips this callback.
        if (battery instanceof BatteryPercent) {
            listener.onBatteryNotify((BatteryPercent) battery);
        }
        // containsKey keeps an absent state from being reported as the 0 that getInt would return.
        if (data.containsKey(KEY_NOISE_CTRL_STATE)) {
            listener.onNoiseCtrlNotify(data.getInt(KEY_NOISE_CTRL_STATE));
        }
    }

    public static void dispatchDeviceListChange(byte methodCode, Bundle data, IHiPlayDeviceListener deviceListener) {
        if (deviceListener == null || !data.containsKey(KEY_DEVICE_MAP)) {
            HiPlayLog.error(TAG, "device list change not handled, code " + methodCode);
            return;
        }
        // The device map arrives as JSON text and is parsed into a String-to-HiPlayDevice map,
        // using the type that DeviceMapTypeToken supplies.
        Map<String, HiPlayDevice> devices = JsonUtils.getInstance()
            .fromJsonType(data.getString(KEY_DEVICE_MAP), new DeviceMapTypeToken().getType());
        deviceListener.onChange(devices);
    }

    private static IRspListener takeListener(byte methodCode, Bundle data, Map<String, IRspListener> rspListeners) {
        String mac = data.getString(KEY_MAC);
        // The key is the mac followed by the method code in decimal, e.g. "AA" and code 5 give
        // "AA5", and code -3 gives "AA-3". A listener must be stored under the same form. remove
        // makes each one fire at most once.
        IRspListener listener = mac == null ? null : rspListeners.remove(mac + methodCode);
        if (listener == null) {
            HiPlayLog.error(TAG, "no response listener, code " + methodCode);
        }
        return listener;
    }
}
