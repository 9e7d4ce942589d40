package com.huawei.hilink.framework.fa.manager;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.activity.FaSpeakerBlueActivity;
import com.huawei.hilink.framework.fa.constants.FaConstants;
import com.huawei.hilink.framework.fa.entity.NotifyInfo;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Holds the smart speaker that the speaker pages work on (its device id, entity and the source
 * that opened them), sends the speaker's directives to the device, and hands the user over to the
 * smart home app for the pages that live there.
 */
public class FaSpeakerManager {
    public static final String TAG = "FaSpeakerManager";

    /**
     * Package of the smart home app.
     */
    public static final String SMART_HOME_PACKAGE = "com.huawei.smarthome";

    /**
     * Oldest smart home app version that opens the speaker pages.
     */
    public static final long SMART_HOME_MIN_VERSION = 2001013140L;

    public static final String SMART_HOME_URI = "hilink://smarthome.example?type=fa&action=device_info"
        + "&para=devId&extra=devId&para=prodId&extra=prodId&para=params&extra=params";

    public static final int ERROR_CODE_FAIL = -1;

    /**
     * Show id of the Bluetooth connect dialog when the speaker was detected.
     */
    private static final int BLUE_SHOW_DETECT = 1;

    private static final FaSpeakerManager INSTANCE = new FaSpeakerManager();

    private Context appContext;

    private String deviceId;

    private String source;

    private HiLinkDeviceEntity smartSpeakerEntity;

    private String btMac;

    private String nfcDeviceId;

    public static FaSpeakerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public HiLinkDeviceEntity getSmartSpeakerEntity() {
        return smartSpeakerEntity;
    }

    public void setSmartSpeakerEntity(HiLinkDeviceEntity smartSpeakerEntity) {
        this.smartSpeakerEntity = smartSpeakerEntity;
    }

    /**
     * Sends one speaker directive ({"service": id, "data": {...}}, see FaUtils.getDirectionString)
     * to the device as a property change of that service.
     *
     * @param targetDeviceId the speaker
     * @param directive the directive JSON
     * @param callback told the device's answer
     */
    public void setDeviceInfoWithoutProdId(String targetDeviceId, String directive, BaseCallback<Object> callback) {
        if (TextUtils.isEmpty(targetDeviceId) || TextUtils.isEmpty(directive)) {
            Log.warn(true, TAG, "setDeviceInfo deviceId or directive is empty");
            notifyResult(callback, ERROR_CODE_FAIL, "invalid parameter");
            return;
        }
        JSONObject directiveObject;
        try {
            directiveObject = JSONObject.parseObject(directive);
        } catch (JSONException e) {
            Log.error(true, TAG, "setDeviceInfo directive is no JSON");
            notifyResult(callback, ERROR_CODE_FAIL, "invalid directive");
            return;
        }
        String serviceId = directiveObject == null ? null : directiveObject.getString(FaConstants.SPEAKER_SPP_SERVICE);
        JSONObject data = directiveObject == null ? null : directiveObject.getJSONObject(FaConstants.SPEAKER_SPP_DATA);
        if (TextUtils.isEmpty(serviceId) || data == null) {
            notifyResult(callback, ERROR_CODE_FAIL, "invalid directive");
            return;
        }
        DeviceMgrOpenApi.modifyDeviceProperty(targetDeviceId, serviceId, data, callback);
    }

    /**
     * Opens the speaker's page of the smart home app, handing on the device and the page state in
     * params. Without a network, the app, or a recent enough version of it, only the callback is
     * told.
     *
     * @param activity the page that hands over
     * @param prodId product of the speaker
     * @param params page state for the smart home app, may be null
     * @param isFromNotification the callers pass false; kept for their form
     * @param callback told 0 once the app is opened, else an error
     */
    public void checkStartSmartHome(Activity activity, String prodId, JSONObject params, boolean isFromNotification,
        BaseCallback<Object> callback) {
        if (activity == null) {
            notifyResult(callback, ERROR_CODE_FAIL, "activity is null");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Log.warn(true, TAG, "checkStartSmartHome no network");
            notifyResult(callback, ERROR_CODE_FAIL, "network unavailable");
            return;
        }
        if (!PackageManager.getInstance().isPackageInstalled(activity, SMART_HOME_PACKAGE)) {
            Log.warn(true, TAG, "checkStartSmartHome smart home app not installed");
            notifyResult(callback, ERROR_CODE_FAIL, "smart home not installed");
            return;
        }
        long versionCode = PackageManager.getInstance().getPackageVersionCode(activity, SMART_HOME_PACKAGE);
        if (versionCode < SMART_HOME_MIN_VERSION) {
            Log.warn(true, TAG, "checkStartSmartHome smart home app too old ", versionCode);
            notifyResult(callback, ERROR_CODE_FAIL, "smart home version too old");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(SMART_HOME_URI + "&currentTime=" + System.currentTimeMillis()));
        intent.putExtra("devId", deviceId);
        intent.putExtra("prodId", prodId);
        intent.putExtra("params", params == null ? "" : params.toJSONString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "checkStartSmartHome activity not found");
            notifyResult(callback, ERROR_CODE_FAIL, "activity not found");
            return;
        }
        notifyResult(callback, 0, "success");
    }

    public boolean isPaired(String btMac) {
        return BluetoothAudioCastManager.getInstance().isPaired(btMac);
    }

    public boolean isConnected(String btMac) {
        return BluetoothAudioCastManager.getInstance().isConnectedDevice(btMac);
    }

    /**
     * Forgets the speaker entity once the Bluetooth device that it stands for was unpaired, so the
     * next page loads it again.
     *
     * @param device the unpaired device
     */
    public void resetBluetoothDevice(BluetoothDevice device) {
        if (device == null || smartSpeakerEntity == null || smartSpeakerEntity.getDeviceInfo() == null) {
            return;
        }
        if (TextUtils.equals(device.getAddress(), smartSpeakerEntity.getDeviceInfo().getBrMac())) {
            Log.info(true, TAG, "resetBluetoothDevice speaker unpaired");
            smartSpeakerEntity = null;
        }
    }

    /**
     * Keeps the Bluetooth address and NFC id of a speaker that the account holds, so its page can
     * connect to it later; nothing is shown.
     *
     * @param mac Bluetooth address of the speaker
     * @param nfcId NFC device id of the speaker
     */
    public void loadSpeakerBackground(String mac, String nfcId) {
        Log.info(true, TAG, "loadSpeakerBackground mac = ", CommonLibUtil.fuzzyData(mac));
        btMac = mac;
        nfcDeviceId = nfcId;
        BluetoothAudioCastManager.getInstance().setAudioBtAddress(mac);
    }

    /**
     * For a speaker that the account does not hold: keeps its address and NFC id and, unless the
     * phone is already connected to it, opens the Bluetooth connect dialog for it.
     *
     * @param mac Bluetooth address of the speaker
     * @param nfcId NFC device id of the speaker
     */
    public void loadSpeaker(String mac, String nfcId) {
        loadSpeakerBackground(mac, nfcId);
        if (appContext == null || TextUtils.isEmpty(mac) || isConnected(mac)) {
            Log.info(true, TAG, "loadSpeaker no dialog needed");
            return;
        }
        NotifyInfo info = new NotifyInfo();
        info.setDeviceAddress(mac);
        info.setShowId(BLUE_SHOW_DETECT);
        Intent intent = new Intent(appContext, FaSpeakerBlueActivity.class);
        intent.putExtra(FaSpeakerBlueActivity.NFC_DEVICE_ID, nfcId);
        intent.putExtra(FaSpeakerBlueActivity.EXTRA_NOTIFY_INFO, info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "loadSpeaker blue dialog not found");
        }
    }

    /**
     * Refreshes the name and icon of the Bluetooth connect dialog, when it is open.
     */
    public void updateBluetoothNameAndIcon() {
        Activity activity = ActivityTaskManager.getInstance().getActivityInstance(FaSpeakerBlueActivity.class.getName());
        if (activity instanceof FaSpeakerBlueActivity) {
            ((FaSpeakerBlueActivity) activity).updateBluetoothNameAndIcon();
        }
    }

    /**
     * Drops the speaker state once its page closes.
     */
    public void clearAll() {
        deviceId = null;
        source = null;
        smartSpeakerEntity = null;
        btMac = null;
        nfcDeviceId = null;
    }

    private static void notifyResult(BaseCallback<Object> callback, int code, String message) {
        if (callback != null) {
            callback.onResult(code, message, null);
        }
    }
}
