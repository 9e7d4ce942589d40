/*
 * Finds attached USB devices whose product name follows a "Hi-" naming rule and turns them into
 * AddDeviceInfo entries for a DeviceDiscoveryListener. startScanUsbDevices stores the listener,
 * registers a broadcast receiver, then parses the system's current device list and reports those
 * devices that already have permission. For devices without permission it asks the system for
 * permission, and each later grant arrives as a broadcast that handleUsbIntent turns into a
 * one-device report. Attach, detach and permission state is shared with the UsbPermissionTracker
 * singleton.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * device find controller
 */
public class UsbDeviceRegistrar {
    public static final String TAG = UsbDeviceRegistrar.class.getSimpleName() + "-da-reg-usb";

    public static final String UNKNOWN_DEVICE_NAME = "unknown device";

    /**
     * The same action is added to usbFilter and put in permissionRequestIntent, so the system's
     * permission reply comes back to usbReceiver and is matched in handleUsbIntent.
     */
    public static final String ACTION_USB_PERMISSION = "com.huawei.smarthome.USB_PERMISSION";

    // 产品名规则：Hi-名称-1位 + 4位产品ID + 2位子产品ID + 可选4位
    public static final Pattern HI_PRODUCT_PATTERN = Pattern.compile(
            "^Hi-([\\w^-_]{1,14})-([\\w^-_]{1})([\\w^-_]{4})([\\w^-_]{2})(([\\w^-_]{4})?)");

    /**
     * This receiver is what registerUsbListener registers; it is built with this instance so
     * received intents reach it.
     */
    public BroadcastReceiver usbReceiver = new DelegatingReceiver(this);

    /**
     * Set by startScanUsbDevices and also read by handleUsbIntent, so a permission broadcast is
     * only delivered after a scan has started.
     */
    public DeviceDiscoveryListener listener;

    public static final int MAX_SCAN_ATTEMPTS = 3;

    public final static int MAX_PERMISSION_ATTEMPTS = 4;

    /**
     * A non-null filter doubles as the "already registered" flag; it is never reset here, so the
     * receiver is registered at most once per instance.
     */
    public IntentFilter usbFilter;

    /**
     * Built lazily on the first permission request and reused for every later device.
     */
    public PendingIntent permissionIntent;

    public Intent permissionRequestIntent = new Intent(ACTION_USB_PERMISSION);

    /**
     * Read when the object is built and may be null, which makes startScanUsbDevices return early.
     */
    public Context context = BaseDeviceEnvironment.getAppContext();

    /**
     * 供广播接收器转发 intent
     *
     * @param registrar 目标对象
     * @param intent 收到的 intent
     */
    public static void dispatchUsbIntent(UsbDeviceRegistrar registrar, Intent intent) {
        registrar.handleUsbIntent(intent);
    }

    /**
     * Registers usbReceiver for permission replies and device attach/detach events; it does
     * nothing if no app context is available.
     */
    public void registerUsbListener() {
        Context registerContext = BaseDeviceEnvironment.getAppContext();
        if (null == registerContext) {
            return;
        }
        Log.info(true, TAG, "registerUsbListener");

        if (null != usbFilter) {
            Log.info(true, TAG, "receiver is registered!");
            return;
        }

        // System related USB attaching events
        usbFilter = new IntentFilter(ACTION_USB_PERMISSION);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerContext.registerReceiver(usbReceiver, usbFilter);
    }

    public final void handleUsbIntent(Intent intentSource) {
        if (intentSource == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(intentSource);

        String action = intent.getAction();

        // May be null. A detach passes it to the tracker as is, while the permission branch checks
        // it.
        UsbDevice usbDeviceInfo = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

        Log.info(true, TAG, "action is : ", action);
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbPermissionTracker.getInstance().onDeviceDetached(usbDeviceInfo);
        } else if (ACTION_USB_PERMISSION.equals(action)) {
            boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            Log.info(true, TAG, "usb permission is ", granted);
            // Both the broadcast's granted flag and a fresh UsbManager check must agree before the
            // device is reported.
            if ((null != usbDeviceInfo) && granted && hasUsbPermission(usbDeviceInfo)) {
                List<AddDeviceInfo> deviceInfoList = new ArrayList<AddDeviceInfo>();
                AddDeviceInfo usbDeviceInfo2 = buildDeviceInfo(usbDeviceInfo);
                if (usbDeviceInfo2 == null) {
                    Log.info(true, TAG, "no usb device");
                    return;
                }
                Log.info(true, TAG, "find usb device: ", usbDeviceInfo2.getProductId());
                deviceInfoList.add(usbDeviceInfo2);
                // Reports a one-element list for each granted device, separate from the batch list
                // given by startScanUsbDevices.
                listener.onDeviceDiscovered(deviceInfoList);
            }
        }
    }

    /**
     * Returns null when the product name is empty or does not match the rule; otherwise it returns
     * a filled entry or an unknown-device entry.
     */
    public final AddDeviceInfo buildDeviceInfo(UsbDevice device) {
        String productName = device.getProductName();
        if (TextUtils.isEmpty(productName)) {
            Log.warn(true, TAG, "getUsbDeviceByUniformRule illegal product");
            return null;
        }
        // find() with the leading ^ requires the rule at the start, but extra trailing characters
        // are allowed.
        Matcher matcher = HI_PRODUCT_PATTERN.matcher(productName);
        if (!matcher.find()) {
            Log.warn(true, TAG, "getUsbDeviceByUniformRule rule not match");
            return null;
        }
        // Example: "Hi-Lamp-A123405ABCD" gives group 1 "Lamp", group 2 "A", group 3 "1234"
        // (product id), group 4 "05" (sub-product id) and group 5 "ABCD".
        String productId = matcher.group(3);
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, "getUsbDeviceByUniformRule productId is empty");
            return null;
        }
        // A product id with no stored entry still produces a result, through createUnknownDevice,
        // rather than null.
        MainHelpEntity deviceTypeInfo = MainHelpStore.getInstance().get(productId);
        if (deviceTypeInfo == null) {
            Log.warn(true, TAG, "createUnknownDevice, productId: ", productId);
            return createUnknownDevice(productId);
        }
        Log.info(true, TAG, "getUsbDeviceByUniformRule productId ", productId,
                "-> sub ", matcher.group(4));
        AddDeviceInfo addDeviceInfo = new AddDeviceInfo();
        addDeviceInfo.setProductId(productId);
        addDeviceInfo.setSubProductId(matcher.group(4));
        addDeviceInfo.setDeviceTypeId(deviceTypeInfo.getDeviceTypeId());
        addDeviceInfo.setDeviceTypeName(DeviceScanHelper.getLocalizedDeviceTypeName(deviceTypeInfo));
        addDeviceInfo.setSsid(productName);
        // Reading the serial number can throw SecurityException; the serial is then left unset but
        // the device is still returned.
        try {
            addDeviceInfo.setDeviceSn(device.getSerialNumber());
        } catch (SecurityException e) {
            Log.error(true, TAG, "this device no permission");
        }
        addDeviceInfo.setDeviceNameSpreading(DeviceScanHelper.getLocalizedSpreadingName(deviceTypeInfo));
        addDeviceInfo.setSourceType("usb_device");
        return addDeviceInfo;
    }

    /**
     * Only the product id, a localized name and fixed source and type strings are set; the
     * sub-product id, type id and serial stay unset.
     */
    public final AddDeviceInfo createUnknownDevice(String productId) {
        AddDeviceInfo deviceInfo = new AddDeviceInfo();
        deviceInfo.setProductId(productId);
        deviceInfo.setDeviceNameSpreading(context.getString(R.string.unknown_device_name));
        deviceInfo.setSourceType("unknown");
        deviceInfo.setDeviceTypeName(UNKNOWN_DEVICE_NAME);
        return deviceInfo;
    }

    /**
     * Returns an empty list for null or empty input or when no UsbManager is available; null map
     * values are skipped.
     */
    public final List<AddDeviceInfo> parseDevices(HashMap<String, UsbDevice> deviceList) {
        List<AddDeviceInfo> result = new ArrayList<>();
        if ((deviceList == null) || deviceList.isEmpty()) {
            Log.warn(true, TAG, "parseDevices deviceList is empty");
            return result;
        }
        Log.info(true, TAG, "parseDevices size: ", deviceList.size());
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        UsbManager usbManagerService = getUsbManager();
        if (null == usbManagerService) {
            Log.info(true, TAG, "usb manager is null");
            return result;
        }
        while (deviceIterator.hasNext()) {
            UsbDevice usbDevice = deviceIterator.next();
            if (null == usbDevice) {
                Log.warn(true, TAG, "parseDevices usbDevice is empty");
                continue;
            }
            // Devices the tracker wants asked are only sent a request and are left out of this
            // result; if permission is granted later, they arrive through handleUsbIntent.
            if (UsbPermissionTracker.getInstance().shouldRequestPermission(usbDevice)) {
                requestUsbPermission(usbDevice, usbManagerService);
            } else if (usbManagerService.hasPermission(usbDevice)) {
                // 权限打开后，循环获取，直接打印出来
                try {
                    // The serial is passed through fuzzyData before logging, and a
                    // SecurityException here only skips the log line.
                    Log.info(true, TAG, "parseDevices productId: ",
                            usbDevice.getProductId(), ",productName: "
                                    , usbDevice.getProductName(), ",sn: ",
                            CommonLibUtil.fuzzyData(usbDevice.getSerialNumber()));
                } catch (SecurityException sn) {
                    Log.error(true, TAG, "this device no permission");
                }
                // Devices whose names fail the rule are dropped silently.
                AddDeviceInfo usbDeviceInfo = buildDeviceInfo(usbDevice);
                if (usbDeviceInfo == null) {
                    continue;
                }
                Log.info(true, TAG, "find usb device: ", usbDeviceInfo.getProductId());
                result.add(usbDeviceInfo);
            }
        }
        return result;
    }

    /**
     * Does nothing beyond logging when the manager is null or permission is already held.
     */
    public final void requestUsbPermission(UsbDevice usbDevice, UsbManager usbManagerService) {
        Log.info(true, TAG, "getUsbPermission ");
        if ((null != usbManagerService)
                && !usbManagerService.hasPermission(usbDevice)) {
            Context registerContext = BaseDeviceEnvironment.getAppContext();
            if (null == registerContext) {
                return;
            }
            // The target package is set on the intent before the PendingIntent is first created,
            // so later calls reuse that broadcast.
            if (null == permissionIntent) {
                permissionRequestIntent.setPackage(registerContext.getPackageName());
                permissionIntent =
                        PendingIntent.getBroadcast(registerContext, 0, permissionRequestIntent, 0);
            }
            // The tracker records the device before the system request is made.
            UsbPermissionTracker.getInstance().recordPermissionRequest(usbDevice);
            usbManagerService.requestPermission(usbDevice, permissionIntent);
        } else {
            Log.info(true, TAG, "has Permission");
        }
    }

    /**
     * start scan usb device
     *
     * @param cb  callback
     */
    public void startScanUsbDevices(DeviceDiscoveryListener cb) {
        Log.info(true, TAG, "startScanUsbDevices start");

        // A null callback or a null context captured at construction ends the scan without calling
        // back.
        if ((cb == null) || (context == null)) {
            Log.warn(true, TAG, "startScanUsbDevices callback or context is null");
            return;
        }
        this.listener = cb;

        Object usbService = context.getSystemService(Context.USB_SERVICE);
        if (!(usbService instanceof UsbManager)) {
            return;
        }
        // The receiver is registered before parseDevices runs, so replies to the permission
        // requests it makes can be received.
        registerUsbListener();
        UsbManager usbManagerService = (UsbManager) usbService;

        List<AddDeviceInfo> deviceInfoList = parseDevices(usbManagerService.getDeviceList());

        // Called even when the list is empty, so the listener always hears once per completed
        // scan.
        listener.onDeviceDiscovered(deviceInfoList);
        Log.info(true, TAG, "startScanUsbDevices end");
    }

    /**
     * Queries the system again at call time instead of trusting the broadcast extra alone.
     */
    private static boolean hasUsbPermission(UsbDevice device) {
        UsbManager usbManager = getUsbManager();
        return (usbManager != null) && usbManager.hasPermission(device);
    }

    /**
     * Returns null when there is no app context or the USB service is not a UsbManager.
     */
    public static UsbManager getUsbManager() {
        Context usbContext = BaseDeviceEnvironment.getAppContext();
        if (usbContext == null) {
            return null;
        }
        Object usbService = usbContext.getSystemService(Context.USB_SERVICE);
        if (!(usbService instanceof UsbManager)) {
            return null;
        }
        return (UsbManager) usbService;
    }
}
