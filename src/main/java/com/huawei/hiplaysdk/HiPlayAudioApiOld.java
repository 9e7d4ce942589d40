/*
 * Adapts the IHiPlayAudioApi calls onto one shared DeviceServiceFacade instance, and getInstance
 * hands out a single object for the whole process. Most methods pass a MAC address straight to a
 * facade method and return its result. The asynchronous queries wrap the caller's IRspListener in
 * a SuccessFailureCallback that passes on either the value or the error id. Device maps and
 * battery readings from the facade go through DeviceConverter before they reach the caller.
 * switchNoiseCtrlState is the only method with its own logic: it works out the next noise-control
 * mode from the facade's device map, then either shows a mode toast or issues a level query.
 */
package com.huawei.hiplaysdk;

import android.content.Context;

import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.entity.HiPlayDevice;
import com.huawei.hiplaysdk.constants.ModelCodes;
import com.huawei.hiplaysdk.listener.IHiPlayDeviceListener;
import com.huawei.hiplaysdk.listener.IHiPlayNotifyListener;
import com.huawei.hiplaysdk.listener.IInitStateCallback;
import com.huawei.hiplaysdk.listener.IRspListener;
import com.huawei.hiplaysdk.manager.HiPlayManager;
import com.huawei.hiplaysdk.model.ModeToastHelper;
import com.huawei.hiplaysdk.utils.BluetoothUtils;
import com.huawei.hiplaysdk.utils.DeviceConverter;
import com.huawei.hiplaysdk.utils.HiPlayLog;

import java.util.Map;

import unnamed.BatteryNoiseListener;
import unnamed.ConfigChangeListener;
import unnamed.ConfigValue;
import unnamed.DeviceServiceFacade;
import unnamed.SuccessFailureCallback;

public class HiPlayAudioApiOld implements IHiPlayAudioApi {
    public static final String TAG = "HiPlayAudioApiOld";
    /**
     * Every method here goes through this one facade singleton, so registered listeners and device
     * data are whatever that shared instance holds.
     */
    public final DeviceServiceFacade hiPlayAudioApiOld = DeviceServiceFacade.Singleton.INSTANCE;

    /**
     * Holder idiom: the JVM creates INSTANCE the first time Singleton is used, so construction is
     * lazy and happens only once, even with concurrent callers.
     */
    public static class Singleton {
        public static final HiPlayAudioApiOld INSTANCE = new HiPlayAudioApiOld();
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private HiPlayAudioApiOld() {
    }

    public static HiPlayAudioApiOld getInstance() {
        return Singleton.INSTANCE;
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public boolean addDevice(String mac) {
        // Returns the facade's connection check for mac; no list is changed here.
        return this.hiPlayAudioApiOld.isDeviceConnected(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void destroy() {
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public Map<String, HiPlayDevice> getAudioDeviceList() {
        // Converts the facade's MAC-keyed ConfigValue map into HiPlayDevice entries.
        return DeviceConverter.convertDeviceMap(this.hiPlayAudioApiOld.getAllDevices());
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void getBatteryLevel(String mac, final IRspListener<BatteryPercent> callback) {
        // The facade reports the hiaudiodevicekit battery bean, so a success value is converted
        // into this SDK's BatteryPercent first; a failure passes the error id on unchanged.
        this.hiPlayAudioApiOld.queryBatteryPercent(mac, new SuccessFailureCallback<com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent>() {
            @Override
            public void onSuccess(com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent percent) {
                callback.onSuccess(DeviceConverter.convertBatteryPercent(percent));
            }

            @Override
            public void onFailed(int errId) {
                callback.onFailed(errId);
            }
        });
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public int getNoiseCtrlModesNum(String mac) {
        // The mode count is the facade's getDeviceStatus value; switchNoiseCtrlState treats -1
        // from it as an unknown count.
        return this.hiPlayAudioApiOld.getDeviceStatus(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void getNoiseCtrlState(String mac, final IRspListener<Integer> listener) {
        this.hiPlayAudioApiOld.queryIntValue(mac, new SuccessFailureCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                listener.onSuccess(integer);
            }

            @Override
            public void onFailed(int errId) {
                listener.onFailed(errId);
            }
        });
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public String getShapeType(String mac) {
        return this.hiPlayAudioApiOld.getDeviceName(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void initDeviceList() {
        // Delegates to the facade's release.
        this.hiPlayAudioApiOld.release();
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void initSdk(Context context, String bundleId, final IInitStateCallback callback) {
        // Maps each facade init state to the InitState of the same name; any other state falls out
        // of the switch and the callback is not called for it.
        this.hiPlayAudioApiOld.init(context, state -> {
            switch (state) {
                case NONE:
                    callback.onState(IInitStateCallback.InitState.NONE);
                    return;
                case BLUETOOTH:
                    callback.onState(IInitStateCallback.InitState.BLUETOOTH);
                    return;
                case ICONNECT:
                    callback.onState(IInitStateCallback.InitState.ICONNECT);
                    return;

            }
        });
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public boolean isConnected() {
        // Returns true without asking the facade.
        return true;
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void registerAudioDeviceList(final IHiPlayDeviceListener listener) {
        // Each facade notification carries a whole device map, which is converted before it is
        // passed to listener.onChange.
        this.hiPlayAudioApiOld.registerCallback(new ConfigChangeListener() {
            @Override
            public void onChange(Map<String, ConfigValue> map) {
                listener.onChange(DeviceConverter.convertDeviceMap(map));
            }
        });
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public boolean registerHiPlayNotifyListener(String mac, final IHiPlayNotifyListener listener) {
        // Returns the facade's addListener result; battery notifications are converted, while the
        // noise-control int is passed through as is.
        return this.hiPlayAudioApiOld.addListener(mac, new BatteryNoiseListener() {
            @Override
            public void onBatteryNotify(com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent batteryPercent) {
                listener.onBatteryNotify(DeviceConverter.convertBatteryPercent(batteryPercent));
            }

            @Override
            public void onNoiseCtrlNotify(int noiseCtrl) {
                listener.onNoiseCtrlNotify(noiseCtrl);
            }
        });
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public boolean removeDevice(String mac) {
        // Returns the facade's isDeviceReady result for mac.
        return this.hiPlayAudioApiOld.isDeviceReady(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void setNoiseCtrlState(String mac, int state, final IRspListener<Integer> callback) {
        // Sends the requested state to the facade's setLevel and passes on its Integer reply or
        // error id.
        this.hiPlayAudioApiOld.setLevel(mac, state, new SuccessFailureCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onFailed(int errId) {
                callback.onFailed(errId);
            }
        });
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void startAAM(String mac) {
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void switchNoiseCtrlState(String mac, final IRspListener<Integer> callback) {
        int noiseState;
        // An invalid MAC or a null callback returns silently, so no callback is ever made.
        if (!BluetoothUtils.isMacAddress(mac) || callback == null) {
            return;
        }
        Map<String, ConfigValue> deviceList = this.hiPlayAudioApiOld.getAllDevices();
        ConfigValue device = deviceList.get(mac);
        // A mode of -1 means there is no known current mode, so no switch is attempted.
        if (device == null || device.getNoiseCtrlMode() == -1) {
            return;
        }
        int deviceModeCount = this.hiPlayAudioApiOld.getDeviceStatus(mac);
        int currentMode = device.getNoiseCtrlMode();
        // Next mode in the cycle, wrapping back to the first one
        if (deviceModeCount == -1 || (noiseState = currentMode + 1) < deviceModeCount) {
            noiseState = currentMode + 1;
        } else {
            noiseState = 0;
        }
        // Only for model ids listed in ModelCodes does the toast helper get the new mode; when it
        // returns true, only a log line is written and the callback receives nothing.
        if (ModelCodes.modelIds.contains(device.getModelId()) && ModeToastHelper.showModeToast(HiPlayManager.getInstance().getContext(), mac, noiseState)) {
            HiPlayLog.info(TAG, "showUnWearToast");
        } else {
            // Otherwise the facade's queryLevel reply for mac goes to the callback unchanged.
            this.hiPlayAudioApiOld.queryLevel(mac, new SuccessFailureCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    callback.onSuccess(integer);
                }

                @Override
                public void onFailed(int errId) {
                    callback.onFailed(errId);
                }
            });
        }
    }
}
