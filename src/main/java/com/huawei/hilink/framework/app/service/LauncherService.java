/*
 * Takes an external device-add request, parses it and opens the matching device screen. Each start
 * clears the shared parse fields, checks whether routing is blocked, then asks for privacy consent
 * asynchronously and routes only when the consent callback reports success. Routing splits on the
 * Source extra: NFC requests decode a device-info byte array and a TLV-encoded business block,
 * then open discovery, an offline dialog or a one-step business for a known local device.
 * WIFI_RSSI requests read plain string extras and open discovery. All parsed values sit in
 * instance fields shared by every step, so they describe only the latest request.
 */
package com.huawei.hilink.framework.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.activity.SoftApDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.app.onestep.OneStepBusiness;
import com.huawei.hilink.framework.app.onestep.OneStepFactory;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.thirdparty.media.FaNfcActivity;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.activity.DeviceOfflineDialogActivity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 外部添加设备服务入口 <br>
 */
public class LauncherService extends Service {
    public static final String TAG = LauncherService.class.getSimpleName();

    public static final String KEY_SN_CODE = "SNCode";

    public static final String KEY_TAG_UID = "TagUid";

    public static final String KEY_PIN = "pin";

    public static final String KEY_SSID = "SSID";

    public static final String BUSINESS_ID_RSSI_ADD = "04";

    /**
     * Type codes of the entries in the TLV stream under key "91"; the lengths below are the value
     * sizes each type must have before parseTlvField accepts it, except SN, which is taken at any
     * length.
     */
    public static final int TLV_TYPE_SN = 5;
    public static final int TLV_TYPE_BUSINESS_TYPE = 1;
    public static final int TLV_TYPE_AP_MAC = 2;
    public static final int TLV_TYPE_STATION_MAC = 3;
    public static final int TLV_TYPE_PIN = 4;
    public static final int SN_LENGTH = 5;
    public static final int BUSINESS_TYPE_LENGTH = 1;
    public static final int MAC_LENGTH = 6;
    public static final int PIN_LENGTH = 8;
    public static final int PROD_ID_LENGTH = 4;
    public static final int DEFAULT_PROTOCOL_ID = 255;
    public static final int TLV_HEADER_LENGTH = 2;
    public static final int DEVICE_INFO_MIN_LENGTH = 5;
    public static final int SUB_MODEL_ID_INDEX = 4;
    public static final int BYTE_MASK = 255;
    public static final int PROTOCOL_ID_NAN = 1;

    /**
     * Application context, set in onStartCommand before any other step; it is null until the first
     * start, and every launch method depends on it.
     */
    public Context context;
    /**
     * Parsed request state, cleared by resetState on every start and then filled by the NFC or
     * RSSI parsing path before the launch methods copy it into intents.
     */
    public int businessType;
    public String businessId;
    public String deviceId;
    public String prodId;
    public String subModelId;
    public String deviceSource;
    public String serviceType;
    public String apMac;
    public String stationMac;

    public String pin;
    public String sn;

    public String tagUid;

    public String ssid;

    public boolean nanSupported;

    public int protocolId;

    public static final String KEY_DEVICE_INFO = "DeviceInfo";

    public static final String KEY_SOURCE = "Source";

    public static final String KEY_SERVICE_TYPE = "serviceType";

    public static final String KEY_AP_MAC = "ApMac";

    public static final String KEY_BUSINESS_ID = "BusinessId";

    public static final String KEY_EXTRA_INFO = "ExtraInfo";

    public static final String KEY_INDEX = "Index";

    public static final String PARAM_BUSINESS_DEFINED = "91";
    public static final String KEY_PROTOCOL_ID = "ProtocolID";

    public static final String SERVICE_TYPE_FA = "0";

    public static final String EMPTY_STRING = "";

    // businessType init value
    public static final int NO_BUSINESS_TYPE = -1;

    /**
     * Accepts business types 1, 2 and 4 only; -1, the reset value, is rejected, so an NFC request
     * whose TLV block was never parsed stops here.
     */
    private boolean isSupportedBusinessType(int businessType, String prodId) {
        return businessType == 1 || businessType == 2
                || businessType == 4;
    }

    /**
     * Every key named in the "Index" string list must be present in the bundle; a missing list
     * gives false, while an empty list gives true.
     */
    private boolean hasAllExtraKeys(Bundle extraBusinessInfo) {
        if (extraBusinessInfo == null) {
            return false;
        }
        ArrayList<String> keyList = extraBusinessInfo.getStringArrayList(KEY_INDEX);
        if (keyList == null) {
            return false;
        }
        for (String key : keyList) {
            if (!extraBusinessInfo.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The service instance lives across starts, so fields from an earlier request must be cleared
     * before this one is parsed; protocolId goes back to 255, the DEFAULT_PROTOCOL_ID value.
     */
    private void resetState() {
        businessType = NO_BUSINESS_TYPE;
        businessId = EMPTY_STRING;
        deviceId = EMPTY_STRING;
        prodId = EMPTY_STRING;
        subModelId = EMPTY_STRING;
        deviceSource = EMPTY_STRING;
        apMac = EMPTY_STRING;
        stationMac = EMPTY_STRING;
        pin = EMPTY_STRING;
        ssid = EMPTY_STRING;
        sn = EMPTY_STRING;
        nanSupported = false;
        protocolId = 255;
    }

    /**
     * Takes the first four characters, so "ABCD12" gives "ABCD"; anything shorter than four
     * characters gives an empty string.
     */
    private String extractProdId(String deviceType) {
        if (deviceType == null || deviceType.length() < PROD_ID_LENGTH) {
            return EMPTY_STRING;
        }
        return deviceType.substring(0, PROD_ID_LENGTH);
    }

    private String extractSnSuffix(String sn) {
        if (sn == null || sn.length() != SN_LENGTH) {
            return EMPTY_STRING;
        }
        return sn.substring(PROD_ID_LENGTH);
    }

    /**
     * Returns the single byte at index 4 of the device info, the byte right after the four
     * product-id bytes, or an empty array when the input has five bytes or fewer is not met.
     */
    private byte[] extractProtocolByte(byte[] deviceInfo) {
        if (deviceInfo == null || deviceInfo.length < PROD_ID_LENGTH + 1) {
            return new byte[] {};
        }
        return new byte[] {deviceInfo[PROD_ID_LENGTH]};
    }

    /**
     * Writes each byte as two lowercase hex digits; masking with 0xff turns negative bytes into 0
     * to 255, so {0x0A, (byte) 0xFF} gives "0aff". Null or empty input gives an empty string.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes == null || bytes.length == 0) {
            return EMPTY_STRING;
        }
        for (byte value : bytes) {
            String hex = Integer.toHexString(value & 0xff);
            // pad single-digit values to two hex characters
            if (hex.length() < 2) {
                builder.append(0);
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Unknown types, or known types with the wrong length, are ignored. The business type byte is
     * stored as a signed value, and the MACs become hex strings.
     */
    private void parseTlvField(byte type, int length, byte[] value) {
        if (type == TLV_TYPE_BUSINESS_TYPE && length == BUSINESS_TYPE_LENGTH) {
            businessType = value[0];
        } else if (type == TLV_TYPE_AP_MAC && length == MAC_LENGTH) {
            apMac = bytesToHexString(value);
        } else if (type == TLV_TYPE_STATION_MAC && length == MAC_LENGTH) {
            stationMac = bytesToHexString(value);
        } else if (type == TLV_TYPE_PIN && length == PIN_LENGTH) {
            pin = new String(value, StandardCharsets.UTF_8);
        } else if (type == TLV_TYPE_SN) {
            sn = new String(value, StandardCharsets.UTF_8);
        }
    }

    /**
     * Walks type, length, value triples: with {1, 1, 2} the first entry ends at 0 + 2 + 1 = 3, so
     * type 1 gets value {2} and index moves to 3, ending the loop. A lone trailing byte is skipped
     * by the loop test.
     */
    private void parseBusinessDefinedInfo(byte[] businessDefinedInfo) {
        int index = 0;
        while (index + 1 < businessDefinedInfo.length) {
            // The length byte is signed, so a value above 127 is negative and can pull the end
            // below the header end.
            int tlvLength = index + TLV_HEADER_LENGTH + businessDefinedInfo[index + 1];
            // Stops at an entry that would run past the array.
            if (tlvLength > businessDefinedInfo.length) {
                return;
            }
            // Stops on a negative length; a zero length still passes, giving an empty value and a
            // two-byte step.
            if (tlvLength < index + TLV_HEADER_LENGTH) {
                return;
            }
            parseTlvField(businessDefinedInfo[index], businessDefinedInfo[index + 1],
                    Arrays.copyOfRange(businessDefinedInfo, index + TLV_HEADER_LENGTH, tlvLength));
            index = tlvLength;
        }
    }

    /**
     * Any early return leaves businessType at -1, so handleNfcBusiness then rejects the request.
     */
    private void parseNfcIntent(SafeIntent intent) {
        byte[] deviceInfo = intent.getByteArrayExtra(KEY_DEVICE_INFO);
        if (deviceInfo == null || deviceInfo.length == 0) {
            return;
        }
        // The raw bytes are decoded as UTF-8 and the first four characters become the product id.
        prodId = extractProdId(new String(deviceInfo, StandardCharsets.UTF_8));
        subModelId = CommonUtils.bytesToHex(extractProtocolByte(deviceInfo));
        Log.info(true, TAG, "parseNfcIntent: ", prodId + subModelId);
        deviceSource = intent.getStringExtra(KEY_SOURCE);

        Bundle extraBusinessInfo = intent.getBundleExtra(KEY_EXTRA_INFO);
        if (!hasAllExtraKeys(extraBusinessInfo)) {
            Log.error(true, TAG, "router: extraBusinessInfo is not valid");
            return;
        }
        if (!extraBusinessInfo.containsKey(PARAM_BUSINESS_DEFINED)) {
            Log.warn(true, TAG, "router: PARAM_BUSINESS_DEFINED_INFO not exist");
            return;
        }
        byte[] businessDefinedInfo = extraBusinessInfo.getByteArray(PARAM_BUSINESS_DEFINED);
        if (businessDefinedInfo == null || businessDefinedInfo.length == 0) {
            Log.error(true, TAG, "router: extraBusinessInfo is null");
            return;
        }

        // A ProtocolID entry is used only when it is exactly one byte; otherwise the reset value
        // 255 stays.
        if (extraBusinessInfo.containsKey(KEY_PROTOCOL_ID)) {
            byte[] protocolByte = extraBusinessInfo.getByteArray(KEY_PROTOCOL_ID);
            if (protocolByte != null && protocolByte.length == 1) {
                protocolId = protocolByte[0];
            }
        }

        // The TLV fields are parsed after the protocol byte is read; a protocol id of 1 marks the
        // device as NAN-capable.
        parseBusinessDefinedInfo(businessDefinedInfo);
        if (protocolId == 1) {
            nanSupported = true;
        }
        // Runs after the TLV parse, so an "SNCode" entry overrides any SN taken from the TLV
        // block.
        if (extraBusinessInfo.containsKey(KEY_SN_CODE)) {
            sn = new String(extraBusinessInfo.getByteArray(KEY_SN_CODE), StandardCharsets.UTF_8);
        }
        if (extraBusinessInfo.containsKey(KEY_TAG_UID)) {
            tagUid = bytesToHexString(extraBusinessInfo.getByteArray(KEY_TAG_UID));
        }
    }

    /**
     * Unlike the NFC path, DeviceInfo is read here as a string, and the other values come straight
     * from string extras. NAN support is always set.
     */
    private void handleRssiDeviceAdd(SafeIntent intent) {
        String deviceType = intent.getStringExtra(KEY_DEVICE_INFO);
        if (TextUtils.isEmpty(deviceType)) {
            Log.warn(true, TAG, "deviceInfo is empty");
            return;
        }
        businessId = intent.getStringExtra(KEY_BUSINESS_ID);
        prodId = extractProdId(deviceType);
        apMac = intent.getStringExtra(KEY_AP_MAC);
        pin = intent.getStringExtra(KEY_PIN);
        ssid = intent.getStringExtra(KEY_SSID);
        nanSupported = true;
        if (!TextUtils.isEmpty(ssid)) {
            ssid = ssid.trim();
        }
        // The template block check runs before any HMS work, so a blocked product or AP MAC starts
        // nothing.
        if (TemplateUtil.isTemplateBlock(prodId, apMac)) {
            Log.warn(true, TAG, "isTemplateBlock");
            return;
        }
        FaHmsManager.getInstance().init();
        if (NetworkUtil.isNetworkAvailable()) {
            FaHmsManager.getInstance().hmsLoginManagerConnect();
        }
        Log.info(true, TAG, "handleRssiDeviceAdd business is ", businessId);
        // Only business id "04" goes on to the discovery dialog; other ids stop after the HMS
        // setup.
        if (TextUtils.equals(businessId, BUSINESS_ID_RSSI_ADD)) {
            launcherDeviceAddProcess();
        }
    }

    /**
     * Order: parse, check the business type, check the template block, set up HMS, then look up a
     * local device by product id, formatted station MAC and SN.
     */
    private void handleNfcBusiness(SafeIntent intent) {
        parseNfcIntent(intent);
        if (!isSupportedBusinessType(businessType, prodId)) {
            Log.warn(true, TAG, "router: Business Not Supported. mBusinessType = " + businessType);
            return;
        }
        if (TemplateUtil.isTemplateBlock(prodId, apMac)) {
            Log.warn(true, TAG, "isTemplateBlock");
            return;
        }
        FaHmsManager.getInstance().init();
        if (NetworkUtil.isNetworkAvailable()) {
            FaHmsManager.getInstance().hmsLoginManagerConnect();
        }

        HiLinkDeviceEntity deviceFromLocal = LauncherServiceUtil.getLocalDevice(prodId,
            LauncherServiceUtil.formatMac(stationMac), sn);
        // An unknown device starts the add flow.
        if (deviceFromLocal == null) {
            Log.warn(true, TAG, "deviceFromLocal is null");
            launcherDeviceAddProcess();
            return;
        }

        deviceId = deviceFromLocal.getDeviceId();
        // A known device whose status is not "online" gets the offline dialog instead.
        if (!TextUtils.equals("online", deviceFromLocal.getStatus())) {
            Log.warn(true, TAG, "deviceFromLocal is offline");
            launchDeviceOfflineDialog();
            return;
        }

        // An online device hands every parsed value to the one-step business chosen by the factory
        // for this device.
        Bundle extras = new Bundle();
        extras.putString("deviceId", this.deviceId);
        extras.putInt("businessType", this.businessType);
        extras.putString("prodId", this.prodId);
        extras.putString("subModelId", this.subModelId);
        extras.putString("apMac", this.apMac);
        extras.putString("stationMac", this.stationMac);
        extras.putString("sn", this.sn);
        extras.putString("pin", this.pin);
        OneStepBusiness oneStepBusiness = OneStepFactory.getInstance().getOneStepBusiness(this, extras, deviceFromLocal);
        if (oneStepBusiness == null) {
            Log.warn(true, TAG, "oneStepBusiness is null");
            return;
        }
        oneStepBusiness.handleBusiness();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
     * context.
     */
    private void launchDeviceOfflineDialog() {
        Log.info(true, TAG, " launcherDeviceOfflineProcess started");
        Intent intent = new Intent();
        intent.setClassName(this.context.getPackageName(), DeviceOfflineDialogActivity.class.getName());
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("prodId", prodId);
        intent.putExtra("apMac", apMac);
        intent.putExtra("pin", pin);
        intent.putExtra("subModelId", subModelId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * An empty Source stops here. NFC requests with service type "0" go to the media NFC screen
     * before the account check; all other requests need a logged-in account.
     */
    private void routeIntent(SafeIntent intent) {
        deviceSource = intent.getStringExtra(KEY_SOURCE);
        Log.info(true, TAG, "mDeviceSource ", deviceSource);
        if (TextUtils.isEmpty(deviceSource)) {
            return;
        }
        serviceType = intent.getStringExtra(KEY_SERVICE_TYPE);
        Log.info(true, TAG, "mServiceType ", serviceType);
        if (deviceSource.equals("NFC") && TextUtils.equals(serviceType, SERVICE_TYPE_FA)) {
            startFaMediaNfcActivity(intent);
            Log.info(true, TAG, "3rd party FA");
            return;
        }
        if (!AccountHelper.getInstance().isHuaweiIdLogined(context)) {
            ToastUtil.showLongToast(R.string.hilinksvc_no_huawei_account);
            return;
        }

        if (deviceSource.equals("NFC")) {
            handleNfcBusiness(intent);
        }

        if (deviceSource.equals("WIFI_RSSI")) {
            handleRssiDeviceAdd(intent);
        }
        // The launcher event is recorded for any source that passed the account check, even when
        // the handler above returned early.
        FaUtils.biFaLauncherEvent("launcherService", prodId);
    }

    /**
     * Reuses the incoming intent, so all of its extras reach the media NFC activity.
     */
    private void startFaMediaNfcActivity(Intent intent) {
        Log.info(true, TAG, " startFaMediaNfcActivity in");
        intent.setClassName(context.getPackageName(), FaNfcActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * For WIFI_RSSI the result depends only on the Wi-Fi aware filter for the AP MAC, and the
     * block-push check is skipped; other sources are blocked only when pushes are blocked.
     */
    private boolean shouldBlockRouting(SafeIntent intent) {
        deviceSource = intent.getStringExtra(KEY_SOURCE);
        apMac = intent.getStringExtra(KEY_AP_MAC);
        Log.info(true, TAG, "mDeviceSource ", deviceSource);
        if (TextUtils.isEmpty(deviceSource)) {
            return true;
        }
        if (deviceSource.equals("WIFI_RSSI")) {
            return !LauncherServiceUtil.wifiAwareFilter(context, apMac);
        }
        if (ActivityTaskManager.getInstance().isBlockPush()) {
            Log.warn(true, TAG, "isBlockPush return");
            return true;
        }
        return false;
    }

    /**
     * Consent is asynchronous: routing happens in the callback and only for error code 0; a
     * refusal records the AP MAC through updateWifiAwareRecord.
     */
    private void startSignPrivacyFlow(SafeIntent intent) {
        apMac = intent.getStringExtra(KEY_AP_MAC);
        AiLifeCoreManager.getInstance().startSignPrivacy(0, new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String msg, Object data) {
                Log.info(true, TAG, "startSignPrivacy errorCode ", errorCode);
                if (errorCode != 0) {
                    LauncherServiceUtil.updateWifiAwareRecord(context, apMac);
                    Log.info(true, TAG, "user don't agree privacy");
                    return;
                }
                routeIntent(intent);
            }
        });
    }

    /**
     * Home-vision builds and null intents end at once with START_NOT_STICKY. Otherwise state is
     * reset before the block check, because that check writes deviceSource and apMac.
     */
    @Override
    public int onStartCommand(Intent safeIntent, int flags, int startId) {
        Log.info(true, TAG, "onStartCommand Start!");
        if (FaUtils.isHomeVision()) {
            return Service.START_NOT_STICKY;
        }

        context = getApplicationContext();
        if (safeIntent == null) {
            return Service.START_NOT_STICKY;
        }
        SafeIntent intent = new SafeIntent(safeIntent);

        resetState();

        if (shouldBlockRouting(intent)) {
            return super.onStartCommand(safeIntent, flags, startId);
        }

        startSignPrivacyFlow(intent);
        return super.onStartCommand(safeIntent, flags, startId);
    }

    /**
     * Passes every parsed field to the discovery dialog. On the RSSI path, deviceId and stationMac
     * are still the reset empty strings and businessType is -1.
     */
    public void launcherDeviceAddProcess() {
        Log.info(true, TAG, " launcherDeviceAddProcess SoftApDeviceDiscoveryDialogActivity started");
        Intent intent = new Intent();
        intent.setClass(context, SoftApDeviceDiscoveryDialogActivity.class);
        intent.putExtra("prodId", prodId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("apMac", apMac);
        intent.putExtra("stationMac", stationMac);
        intent.putExtra("pin", pin);
        intent.putExtra("ssid", ssid);
        intent.putExtra("isNanSupported", nanSupported);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("source", deviceSource);
        intent.putExtra("businessType", businessType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
