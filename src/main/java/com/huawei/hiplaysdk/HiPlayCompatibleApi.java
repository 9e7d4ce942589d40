/*
 * Gives callers one entry point that picks a backing IHiPlayAudioApi at initSdk time and forwards
 * every other call to it. Until initSdk has chosen an implementation, each method returns a
 * neutral value instead of failing: false, an empty map, -1, an empty string, or nothing. Init
 * state is shared: the chosen implementation reports through stateCallback, which records the
 * state and passes it to every registered IInitStateCallback. Once BLUETOOTH is reached the
 * callback set is emptied. Later initSdk calls then replay that state to the new caller instead of
 * initialising again.
 */
package com.huawei.hiplaysdk;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.entity.HiPlayDevice;
import com.huawei.hiplaysdk.listener.IHiPlayDeviceListener;
import com.huawei.hiplaysdk.listener.IHiPlayNotifyListener;
import com.huawei.hiplaysdk.listener.IInitStateCallback;
import com.huawei.hiplaysdk.listener.IRspListener;
import com.huawei.hiplaysdk.manager.HiPlayManager;
import com.huawei.hiplaysdk.utils.DeviceConverter;
import com.huawei.hiplaysdk.utils.HiPlayLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class HiPlayCompatibleApi {
    public static final String TAG = "HiPlayCompatibleApi";
    /**
     * Null until initSdk passes validation, and chosen again on each valid initSdk call.
     */
    public IHiPlayAudioApi hiPlayAudioApi;
    /**
     * Pending init callbacks. The set ignores a callback that is already present, and
     * copy-on-write iteration lets callbacks be added while notifications run without affecting
     * that pass.
     */
    public final CopyOnWriteArraySet<IInitStateCallback> initStateCallbacks = new CopyOnWriteArraySet<>();
    /**
     * A single relay handed to the implementation, so every init state goes through
     * onStateChanged.
     */
    public final IInitStateCallback stateCallback = state -> onStateChanged(state);
    /**
     * The last state reported; only destroy resets it to NONE.
     */
    public IInitStateCallback.InitState initState = IInitStateCallback.InitState.NONE;

    public static class Singleton {
        public static final HiPlayCompatibleApi INSTANCE = new HiPlayCompatibleApi();
    }

    private void onStateChanged(IInitStateCallback.InitState state) {
        HiPlayLog.info(TAG, "initSdk state: " + state);
        // Stored before notifying, because notifyAllCallback reads initState to decide whether to
        // clear the set.
        this.initState = state;
        notifyAllCallback(state);
    }

    private HiPlayCompatibleApi() {
    }

    public static HiPlayCompatibleApi getInstance() {
        return Singleton.INSTANCE;
    }

    private void notifyAllCallback(IInitStateCallback.InitState state) {
        Iterator<IInitStateCallback> it = this.initStateCallbacks.iterator();
        while (it.hasNext()) {
            IInitStateCallback callback = it.next();
            HiPlayLog.info(TAG, String.format(Locale.ROOT, "callback: %d onStateChange: %s", Integer.valueOf(callback.hashCode()), state));
            callback.onState(state);
        }
        // BLUETOOTH is treated as final: the callbacks just notified are dropped, so later states
        // do not reach them.
        if (this.initState == IInitStateCallback.InitState.BLUETOOTH) {
            this.initStateCallbacks.clear();
        }
    }

    public boolean addDevice(String mac) {
        if (this.hiPlayAudioApi == null) {
            return false;
        }
        return this.hiPlayAudioApi.addDevice(mac);
    }

    public void destroy() {
        // Without an implementation nothing is reset, so initState and the pending callbacks stay
        // as they are.
        if (this.hiPlayAudioApi == null) {
            return;
        }
        this.initState = IInitStateCallback.InitState.NONE;
        this.hiPlayAudioApi.destroy();
        this.initStateCallbacks.clear();
    }

    public Map<String, HiPlayDevice> getAudioDeviceList() {
        if (this.hiPlayAudioApi == null) {
            return new HashMap();
        }
        return this.hiPlayAudioApi.getAudioDeviceList();
    }

    public void getBatteryLevel(String mac, IRspListener<BatteryPercent> callback) {
        if (this.hiPlayAudioApi == null) {
            return;
        }
        this.hiPlayAudioApi.getBatteryLevel(mac, callback);
    }

    public int getNoiseCtrlModesNum(String mac) {
        if (this.hiPlayAudioApi == null) {
            return -1;
        }
        return this.hiPlayAudioApi.getNoiseCtrlModesNum(mac);
    }

    public void getNoiseCtrlState(String mac, IRspListener<Integer> callback) {
        if (this.hiPlayAudioApi == null) {
            return;
        }
        this.hiPlayAudioApi.getNoiseCtrlState(mac, callback);
    }

    public String getShapeType(String mac) {
        if (this.hiPlayAudioApi == null) {
            return "";
        }
        return this.hiPlayAudioApi.getShapeType(mac);
    }

    public void initDeviceList() {
        if (this.hiPlayAudioApi == null) {
            return;
        }
        this.hiPlayAudioApi.initDeviceList();
    }

    public void initSdk(Context context, String bundleId, IInitStateCallback callback) {
        // Invalid arguments are only logged; the callback is not told about the failure.
        if (context == null || TextUtils.isEmpty(bundleId) || callback == null) {
            HiPlayLog.error(TAG, "init sdk fail: invalid params");
            return;
        }
        // The context is stored in HiPlayManager whichever implementation is chosen;
        // HiPlayAudioApiOld reads it back from there when showing a mode toast.
        HiPlayManager.getInstance().setContext(context);
        String tag = TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("isSupportNewSdk = ");
        boolean isSupportedNew = DeviceConverter.hasAudioAccessoryService(context);
        sb.append(isSupportedNew);
        HiPlayLog.info(tag, sb.toString());
        // Support for the audio accessory service selects HiPlayAudioApi; otherwise the
        // facade-based HiPlayAudioApiOld is used.
        if (isSupportedNew) {
            this.hiPlayAudioApi = HiPlayAudioApi.getInstance();
        } else {
            this.hiPlayAudioApi = HiPlayAudioApiOld.getInstance();
        }
        this.initStateCallbacks.add(callback);
        HiPlayLog.info(TAG, "initStateCallbacks add callback: " + callback.hashCode());
        // If the state is already BLUETOOTH, the new callback is notified from the stored state
        // and the implementation is not initialised again. Any other state starts initialisation.
        if (this.initState == IInitStateCallback.InitState.BLUETOOTH) {
            notifyAllCallback(this.initState);
        } else {
            this.hiPlayAudioApi.initSdk(context, bundleId, this.stateCallback);
        }
    }

    public boolean isConnected() {
        // False before initSdk; afterwards the implementation decides, and HiPlayAudioApiOld
        // always answers true.
        return this.hiPlayAudioApi != null && this.hiPlayAudioApi.isConnected();
    }

    public void registerAudioDeviceList(IHiPlayDeviceListener listener) {
        if (this.hiPlayAudioApi == null) {
            return;
        }
        this.hiPlayAudioApi.registerAudioDeviceList(listener);
    }

    public boolean registerHiPlayNotifyListener(String mac, IHiPlayNotifyListener listener) {
        if (this.hiPlayAudioApi == null) {
            return false;
        }
        return this.hiPlayAudioApi.registerHiPlayNotifyListener(mac, listener);
    }

    public boolean removeDevice(String mac) {
        if (this.hiPlayAudioApi == null) {
            return false;
        }
        return this.hiPlayAudioApi.removeDevice(mac);
    }

    public void setNoiseCtrlState(String mac, int state, IRspListener<Integer> callback) {
        if (this.hiPlayAudioApi == null) {
            return;
        }
        this.hiPlayAudioApi.setNoiseCtrlState(mac, state, callback);
    }

    public void startAAM(String mac) {
        if (this.hiPlayAudioApi == null) {
            return;
        }
        this.hiPlayAudioApi.startAAM(mac);
    }

    public void switchNoiseCtrlState(String mac, IRspListener<Integer> callback) {
        if (this.hiPlayAudioApi == null) {
            return;
        }
        this.hiPlayAudioApi.switchNoiseCtrlState(mac, callback);
    }
}
