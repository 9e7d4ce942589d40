/*
 * Tracks USB accessories that correspond to devices listed by DeviceMgrOpenApi and keeps a locally
 * built on/off switch state for them. A shared broadcast receiver hears USB attach and detach
 * events and hands each intent to TaskRunner. refreshUsbDeviceState then marks matching entities
 * online or offline and pushes them to the UI through notifyView. An entity matches a USB device
 * when the product id and serial suffix parsed from the USB product name agree with the entity's
 * device info. The switch state lives in the Settings.Global key PHONE_CASE_STATE, which
 * changeLocalSwitchMode flips and getSaveBatteryState reads. registerUsbListeners must run before
 * any events arrive, and unRegisterUsbListeners must receive the same static receiver and observer
 * instances.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.event.EventDispatcher;
import com.huawei.hilink.framework.controlcenter.observer.SettingsChangeContentObserver;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DeviceEnvironment;
import unnamed.DeviceScanHelper;
import unnamed.TaskRunner;

public class UsbDeviceUtils {
    /**
     * OPEN and CLOSE are the values stored under PHONE_CASE_STATE and also written as the "on"
     * value in the local switch service data.
     */
    private static final int OPEN = 1;

    private static final int CLOSE = 0;

    /**
     * Group 3 of USB_DEVICE_NAME_PATTERN is the four-character product id; group 5 is the outer
     * optional group holding the four-character serial suffix, so group 6 is not used.
     */
    private static final int DEVICE_NAME_PRODUCT_ID_GROUP_INDEX = 3;

    private static final int DEVICE_NAME_SN_GROUP_INDEX = 5;

    private static final String TAG = UsbDeviceUtils.class.getSimpleName();

    /**
     * usb switch device's state change cause by.
     */
    public static final String PHONE_CASE_STATE = "usb_phone_case_attach_state";

    private static final String SERVICE_ID_SWITCH = "switch";

    private static final String SERVICE_TYPE_SWITCH = "binarySwitch";

    private static final String SWITCH_ON = "on";

    /**
     * Worked example: for "Hi-ABC-X1234YZ5678", group 1 is "ABC", group 2 is "X", group 3 is
     * "1234", group 4 is "YZ" and group 5 is "5678".
     */
    private static final Pattern USB_DEVICE_NAME_PATTERN = Pattern.compile(
            "^Hi-([\\w^-_]{1,14})-([\\w^-_]{1})([\\w^-_]{4})([\\w^-_]{2})(([\\w^-_]{4})?)");

    /**
     * One static instance is kept because unregisterContentObserver needs the very object that was
     * registered.
     */
    private static SettingsChangeContentObserver sSettingsObserver = new SettingsChangeContentObserver();

    /**
     * onReceive only queues the work on TaskRunner, so the parsing and entity scans run off the
     * broadcast thread.
     */
    private static BroadcastReceiver sUsbBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TaskRunner.execute(() -> refreshUsbDeviceState(intent));
        }
    };

    /**
     * usb switch device cannot get service info from hilink cloud, so we
     * construct it at local when running application. the on state of switch
     * depends on the battery saver state.
     *
     * @param deviceEntity usb switch sub device.
     * @param onState      on state or off state
     */
    public static void updateLocalServiceData(HiLinkDeviceEntity deviceEntity, String onState) {
        // This overload replaces the entity's whole service list with a single switch service. It
        // reads the "on" value from Settings rather than from onState, and it does not call
        // notifyView.
        if (deviceEntity != null) {
            ServiceEntity attr = new ServiceEntity();
            attr.setServiceId(SERVICE_ID_SWITCH);
            attr.setServiceType(SERVICE_TYPE_SWITCH);

            JSONObject jsonObject = new JSONObject();
            // cloud interaction via SERVICE_TYPE_SWITCH.
            jsonObject.put(SWITCH_ON, getSaveBatteryState());
            // The stored data is serialized JSON such as {"on":1}, where the value is OPEN or
            // CLOSE as read from PHONE_CASE_STATE.
            attr.setData(jsonObject.toJSONString());
            ArrayList<ServiceEntity> serviceEntities = new ArrayList<>();
            serviceEntities.add(attr);
            deviceEntity.setServices(serviceEntities);
            deviceEntity.setStatus(onState);
        }
    }

    /**
     * usb switch device cannot get service info from hilink cloud, so we
     * construct it at local when running application. the on state of switch
     * depends on the input param booleanOn.
     *
     * @param deviceEntity device info.
     * @param onState Off and On
     * @param booleanOn if true, on state represents 1; if false, on represents 0.
     */
    public static void updateLocalServiceData(HiLinkDeviceEntity deviceEntity, String onState, int booleanOn) {
        // Builds the same single switch service as the other overload, but the caller supplies the
        // "on" value; afterwards notifyView pushes the changed entity to the UI.
        if (deviceEntity != null) {
            ServiceEntity attr = new ServiceEntity();
            attr.setServiceId(SERVICE_ID_SWITCH);
            attr.setServiceType(SERVICE_TYPE_SWITCH);

            JSONObject jsonObject = new JSONObject();
            // cloud interaction via SERVICE_TYPE_SWITCH.
            jsonObject.put(SWITCH_ON, booleanOn);
            attr.setData(jsonObject.toJSONString());
            ArrayList<ServiceEntity> serviceEntities = new ArrayList<>();
            serviceEntities.add(attr);
            deviceEntity.setServices(serviceEntities);
            deviceEntity.setStatus(onState);
            notifyView(deviceEntity);
        }
    }

    private UsbDeviceUtils() {
    }

    /**
     * execute the usb switch control command from hiplay.
     *
     * @param deviceToControl   deviceToControl device info, which need to control
     * @param controlCallback   controlCallback control result callback
     */
    public static void changeLocalSwitchMode(HiLinkDeviceEntity deviceToControl, ICommCallback controlCallback) {
        // Returns without invoking the callback when there is no context or no callback. A null
        // deviceToControl only skips the local entity update, because updateLocalServiceData
        // ignores null.
        Context appContext = DeviceEnvironment.getAppContext();
        if (appContext == null || controlCallback == null) {
            LogUtil.warn(TAG, "changeSwitchMode  error");
            return;
        }
        // The key defaults to CLOSE when it is unset, so the first toggle on a fresh device writes
        // OPEN.
        int state = Settings.Global.getInt(appContext.getContentResolver(), PHONE_CASE_STATE, CLOSE);
        LogUtil.info(TAG, "changeSwitchMode state = ", state);
        boolean status;

        // change ui display
        if (state == OPEN) {
            // status is the result of the Settings write. The entity and the UI are updated with
            // the new value whether or not that write succeeded.
            status = Settings.Global.putInt(appContext.getContentResolver(), PHONE_CASE_STATE, CLOSE);
            UsbDeviceUtils.updateLocalServiceData(deviceToControl, "online", CLOSE);
        } else {
            status = Settings.Global.putInt(appContext.getContentResolver(), PHONE_CASE_STATE, OPEN);
            UsbDeviceUtils.updateLocalServiceData(deviceToControl, "online", OPEN);
        }
        // return the callback
        if (status) {
            // Both outcomes pass code 0, so callers can tell success from failure only by the
            // description text.
            wrapCallback(controlCallback, "", 0, "control success", "");
        } else {
            wrapCallback(controlCallback, "", 0, "control fail", "");
        }
    }

    /**
     * Returns the first non-null entity for which isConnectUsbDevice holds, or null if the list is
     * null or nothing matches. Each check queries UsbManager again.
     */
    public static HiLinkDeviceEntity getCurrentUsbDeviceEntity() {
        List<HiLinkDeviceEntity> deviceEntityList = DeviceMgrOpenApi.getDevices();
        if (deviceEntityList == null) {
            return null;
        }
        for (HiLinkDeviceEntity item : deviceEntityList) {
            if (item == null) {
                continue;
            }
            if (isConnectUsbDevice(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * get the battery saver switch state.
     *
     * @return 0 == CLOSE， 1 == OPEN
     */
    private static int getSaveBatteryState() {
        // Reads the same key that changeLocalSwitchMode toggles, so it reflects the last toggle.
        // Without a context it falls back to CLOSE.
        Context appContext = DeviceEnvironment.getAppContext();
        if (appContext == null) {
            return CLOSE;
        }
        int state = Settings.Global.getInt(appContext.getContentResolver(), PHONE_CASE_STATE, CLOSE);
        LogUtil.info(TAG, "getSaveBatteryState state = ", state);
        return state;
    }

    /**
     * Returns [productId, serialSuffix] on success and an empty list on any failure. Callers
     * reject any result with fewer than two entries.
     */
    private static ArrayList<String> getSnAndProdIdByProductName(String productName) {
        ArrayList<String> ans = new ArrayList<>();
        if (TextUtils.isEmpty(productName)) {
            Log.warn(true, TAG, "product Name is empty");
            return ans;
        }
        Matcher matcher = USB_DEVICE_NAME_PATTERN.matcher(productName);
        // The ^ anchor limits the match to the start of the name; characters after group 5 are
        // ignored by find().
        if (!matcher.find()) {
            Log.warn(true, TAG, "usb device name rule not match");
            return ans;
        }
        try {
            String productId = matcher.group(DEVICE_NAME_PRODUCT_ID_GROUP_INDEX);
            if (TextUtils.isEmpty(productId)) {
                Log.warn(true, TAG, "getSnInfoByProductName productId is Empty");
                return ans;
            }
            String snInfo = matcher.group(DEVICE_NAME_SN_GROUP_INDEX);
            // When the optional suffix is absent, group 5 still takes part in the match as an
            // empty string, so such names are rejected here.
            if (TextUtils.isEmpty(snInfo)) {
                Log.warn(true, TAG, "getSnInfoByProductName snInfo is Empty");
                return ans;
            }
            ans.add(productId);
            ans.add(snInfo);
            return ans;
        } catch (IllegalStateException ee) {
            Log.error(true, TAG, "get prodId or sn error");
        }
        return ans;
    }

    /**
     * Returns null when there is no context or the system service is not a UsbManager;
     * isConnectUsbDevice treats null as not connected.
     */
    private static UsbManager getUsbService() {
        Context appContext = DeviceEnvironment.getAppContext();
        if (appContext == null) {
            return null;
        }
        Object usbService = appContext.getSystemService(Context.USB_SERVICE);
        if (!(usbService instanceof UsbManager)) {
            return null;
        }

        return (UsbManager) usbService;
    }

    /**
     * check whether the usb device of the given entity is connected.
     *
     * @param hiLinkDeviceEntity device info
     * @return true or false
     */
    public static boolean isConnectUsbDevice(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Checks run from cheapest to most costly: null entity or device info, then the prodId
        // test through DeviceScanHelper, then a scan of the currently attached USB devices.
        if (hiLinkDeviceEntity == null || hiLinkDeviceEntity.getDeviceInfo() == null) {
            return false;
        }

        if (!DeviceScanHelper.isFifthGenUsbDevice(hiLinkDeviceEntity.getProdId())) {
            return false;
        }

        UsbManager usbManager = getUsbService();
        if (usbManager == null) {
            LogUtil.warn(TAG, "usbManager service is null");
            return false;
        }
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList == null || deviceList.isEmpty()) {
            LogUtil.warn(TAG, "isConnectUsbDevice deviceList is empty");
            return false;
        }
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (true) {
            if (!deviceIterator.hasNext()) {
                break;
            }
            UsbDevice usbDevice = deviceIterator.next();
            if (usbDevice == null) {
                LogUtil.warn(TAG, "isConnectUsbDevice usbDevice is empty");
                continue;
            }
            List<String> snInfo = getSnAndProdIdByProductName(usbDevice.getProductName());
            // USB devices whose product name does not fit the pattern are skipped rather than
            // ending the scan.
            if (snInfo == null || snInfo.size() < 2) {
                continue;
            }
            String productId = snInfo.get(0);
            String thisSn = snInfo.get(1);
            if (!TextUtils.equals(productId, hiLinkDeviceEntity.getDeviceInfo().getProductId())) {
                continue;
            }
            // A match needs an equal product id and an entity SN that ends with the four-character
            // suffix. With the pattern example, an entity with product id "1234" and SN "ABCD5678"
            // matches.
            if (hiLinkDeviceEntity.getDeviceInfo().getSn() != null
                    && hiLinkDeviceEntity.getDeviceInfo().getSn().endsWith(thisSn)) {
                LogUtil.warn(TAG, "isConnectUsbDevice find usbDevice");
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the entity to a card entity and sends it as JSON under "anc_device_state_changed"
     * when a dispatcher exists. The card is stored in DeviceCardManager even without a dispatcher.
     */
    public static void notifyView(HiLinkDeviceEntity hiLinkDeviceEntity) {
        HiPlayDeviceCardEntity hiPlayDevice = DeviceUtil.convertHiLinkEntityToCardItemEntity(hiLinkDeviceEntity);
        EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.onResult("anc_device_state_changed", 0,
                "anc device state changed", JsonUtil.toJsonString(hiPlayDevice));
        }
        DeviceCardManager.getInstance().put(hiPlayDevice);
    }

    /**
     * on usb attached or detached broadcast receive, refresh device online state.
     *
     * @param intent intent usb attached or detached broadcast.
     */
    private static void refreshUsbDeviceState(Intent intent) {
        // Runs on a TaskRunner thread. The action is read from SafeIntent and compared with the
        // two UsbManager actions; any other action is only logged.
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        LogUtil.info(TAG, "refreshUsbDeviceState, action is ", safeIntent.getAction());
        // Without EXTRA_DEVICE neither refresh branch runs, because the match needs the device's
        // product name.
        UsbDevice usbDevice = safeIntent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (usbDevice == null) {
            LogUtil.warn(TAG, "refreshUsbDeviceState, device is null");
            return;
        }
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(safeIntent.getAction())) {
            refreshWhenDeviceAttached(usbDevice);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(safeIntent.getAction())) {
            refreshWhenDeviceDetached(usbDevice);
        } else {
            LogUtil.warn(TAG, "refreshUsbDeviceState, unknown action");
        }
    }

    /**
     * Every entity that matches the product id and serial suffix is set "online" and notified, so
     * more than one entity can change for a single attach.
     */
    private static void refreshWhenDeviceAttached(UsbDevice usbDevice) {
        List<HiLinkDeviceEntity> deviceEntityList = DeviceMgrOpenApi.getDevices();
        if (deviceEntityList == null) {
            return;
        }
        List<String> snInfo = getSnAndProdIdByProductName(usbDevice.getProductName());
        if (snInfo == null || snInfo.size() < 2) {
            return;
        }
        String productId = snInfo.get(0);
        String thisSn = snInfo.get(1);
        for (HiLinkDeviceEntity deviceEntity : deviceEntityList) {
            if (deviceEntity == null || deviceEntity.getDeviceInfo() == null) {
                continue;
            }
            if (deviceEntity.getDeviceInfo().getSn() == null) {
                continue;
            }
            if (!TextUtils.equals(productId, deviceEntity.getDeviceInfo().getProductId())) {
                continue;
            }
            // endsWith compares only the last four characters parsed from the USB name, so the
            // full SN is never compared.
            if (deviceEntity.getDeviceInfo().getSn().endsWith(thisSn)) {
                deviceEntity.setStatus("online");
                notifyView(deviceEntity);
            }
        }
    }

    /**
     * Mirrors refreshWhenDeviceAttached but sets matching entities "offline"; here an empty SN is
     * skipped as well as a null one.
     */
    private static void refreshWhenDeviceDetached(UsbDevice usbDevice) {
        List<HiLinkDeviceEntity> deviceEntityList = DeviceMgrOpenApi.getDevices();
        if (deviceEntityList == null) {
            return;
        }
        List<String> snInfo = getSnAndProdIdByProductName(usbDevice.getProductName());
        if (snInfo == null || snInfo.size() < 2) {
            return;
        }
        String productId = snInfo.get(0);
        String thisSn = snInfo.get(1);
        for (HiLinkDeviceEntity deviceEntity : deviceEntityList) {
            if (deviceEntity == null || deviceEntity.getDeviceInfo() == null) {
                continue;
            }
            if (TextUtils.isEmpty(deviceEntity.getDeviceInfo().getSn())) {
                continue;
            }
            if (!TextUtils.equals(productId, deviceEntity.getDeviceInfo().getProductId())) {
                continue;
            }
            if (deviceEntity.getDeviceInfo().getSn().endsWith(thisSn)) {
                deviceEntity.setStatus("offline");
                notifyView(deviceEntity);
            }
        }
    }

    /**
     * register usb switch listener，including USB－plug event and SAMRT_CASE
     * converted event
     *
     * @param context context
     */
    public static void registerUsbListeners(Context context) {
        // The context is dereferenced without a null check. The observer is registered with
        // notifyForDescendants set to true on the PHONE_CASE_STATE URI.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(sUsbBroadcastReceiver, filter);
        Uri uri = Settings.Global.getUriFor(UsbDeviceUtils.PHONE_CASE_STATE);
        context.getContentResolver().registerContentObserver(uri, true, sSettingsObserver);
    }

    /**
     * unregister usb switch listener
     *
     * @param context context
     */
    public static void unRegisterUsbListeners(Context context) {
        LogUtil.info(TAG, "unRegisterUsbListeners");
        if (context == null) {
            LogUtil.warn(TAG, "unRegisterUsbListeners context is null");
            return;
        }
        // Each removal has its own try block, so an IllegalArgumentException from an unregistered
        // receiver does not prevent the observer from being removed.
        try {
            context.unregisterReceiver(sUsbBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "unRegisterUsbListeners usb exception");
        }
        try {
            context.getContentResolver().unregisterContentObserver(UsbDeviceUtils.sSettingsObserver);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "unRegisterUsbListeners settings exception");
        }
    }

    /**
     * execute the callback
     *
     * @param callback interface to guide protocol caller how to evaluate response
     * @param prodId prodId
     * @param errorCodeDefinedByApi Error codes defined in layer where the API is located
     * @param desc description
     * @param deviceId deviceId
     */
    private static void wrapCallback(ICommCallback callback, String prodId, int errorCodeDefinedByApi, String desc,
        String deviceId) {
        // A RemoteException from the binder callback is logged and swallowed, so callers of
        // wrapCallback never see a delivery failure.
        try {
            callback.onResult(prodId, errorCodeDefinedByApi, desc, deviceId);
        } catch (RemoteException e) {
            LogUtil.warn(TAG, prodId, " callback.onResult get RemoteException");
        }
    }
}
