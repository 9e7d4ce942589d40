/*
 * Handles discovery launches from NFC, Bluetooth and Wi-Fi RSSI sources, and sends the user to an
 * FA page, a guest-strategy dialog, a device-add dialog, an offline dialog or a one-step business.
 * Each start command passes through shouldSkipIntent, resetState and a privacy-consent request,
 * and the consent callback then calls routeDeviceSource. For non-FA service types,
 * routeDeviceSource logs in and fetches the device list. When mEmuiInitFlag is false, that fetch
 * retries through LauncherServiceHandler. routeBusiness then dispatches NFC intents to
 * handleNfcIntent and RSSI intents to handleRssiDeviceAdd. All steps share the mutable m-fields,
 * so each asynchronous callback reads whatever the latest start command left there.
 */
package com.huawei.hilink.framework.easyconnect.service;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.activity.CustomNfcPlayAddDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.GuestStrategyAlertDialogActivity;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.easyconnect.R;
import com.huawei.hilink.framework.easyconnect.activity.BleDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.activity.WifiDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.onestep.OneStepBusiness;
import com.huawei.hilink.framework.easyconnect.onestep.OneStepFactory;
import com.huawei.hilink.framework.easyconnect.onestep.OneStepScenario;
import com.huawei.hilink.framework.easyconnect.utils.SupportUtils;
import com.huawei.hilink.framework.fa.entity.DeviceGuestStrategyEntity;
import com.huawei.hilink.framework.fa.manager.DevicePromptManager;
import com.huawei.hilink.framework.fa.manager.DevicePromptTimeManager;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.thirdparty.media.FaNfcActivity;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.template.activity.DeviceOfflineDialogActivity;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ThirdMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.iotplatform.appcommon.openapi.UserManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.DeviceEnvironment;
import unnamed.IntentLogger;
import unnamed.JsonUtils;
import androidx.annotation.Nullable;

public class LauncherService extends Service {
    public static final String TAG = LauncherService.class.getSimpleName();

    public static final String DEVICE_INFO_KEY = "DeviceInfo";

    public static final String SOURCE_KEY = "Source";

    public static final String SERVICE_TYPE_KEY = "serviceType";

    public static final String AP_MAC_KEY = "ApMac";

    public static final String BUSINESS_ID_KEY = "BusinessId";

    public static final String EXTRA_INFO_KEY = "ExtraInfo";

    public static final String INDEX_KEY = "Index";

    /**
     * Bundle key inside the ExtraInfo bundle. Its byte array is parsed by parseTlv as
     * type-length-value records.
     */
    public static final String BUSINESS_DEFINED_KEY = "91";

    public static final String PROTOCOL_ID_KEY = "ProtocolID";

    public static final String SN_CODE_KEY = "SNCode";

    public static final String TAG_UID_KEY = "TagUid";

    public static final String PIN_KEY = "pin";

    public static final String SSID_KEY = "SSID";

    public static final String WIFI_BUSINESS_ID = "04";

    public static final String SERVICE_TYPE_FA = "0";

    public static final String BLANK_LETTER = "";

    public static final int NOT_EXIST = -1;

    /**
     * Doubled in updateDevicesIfEmuiReady, so the delayed device-list fetch runs at most ten
     * times.
     */
    public static final int RETRY_COUNT = 5;

    public static final int DECIMAL_1 = 1;

    public static final int DECIMAL_2 = 2;

    public static final int DECIMAL_3 = 3;

    public static final int DECIMAL_4 = 4;

    public static final int DECIMAL_5 = 5;

    public static final int DECIMAL_9 = 9;

    public static final int DECIMAL_10 = 10;

    public static final int BUSINESS_TYPE_LENGTH = 1;

    public static final int DECIMAL_6 = 6;

    public static final int DECIMAL_8 = 8;

    /**
     * Number of leading characters of the device info string kept as the product id. Shorter
     * strings give an empty id.
     */
    public static final int PROD_ID_LENGTH = 4;

    public static final int DECIMAL_255 = 255;

    /**
     * Number of guest-strategy requests made before routeWithLocalDevice runs without a strategy.
     */
    public static final int GUEST_STRATEGY_RETRY_COUNT = 2;

    public static final int SUB_MODEL_ID_TOTAL_LENGTH = 5;

    public static final int HOME_TYPE = 5;

    /**
     * Index of the device info byte that becomes mSubModelId. Arrays shorter than five bytes give
     * an empty sub model id.
     */
    public static final int SUB_MODEL_ID_INDEX = 4;

    /**
     * Number of bind-state queries made before the error toast is shown.
     */
    public static final int BIND_STATUS_RETRY_COUNT = 3;

    /**
     * Delay in milliseconds before each bind-state or guest-strategy retry.
     */
    public static final long WAIT_TIME_LONG = 300L;

    public static final String STATUS_KEY = "status";

    public static final String STATUS_ACTIVE = "ACTIVE";

    /**
     * Message code for a delayed device-list retry, the only code LauncherServiceHandler acts on.
     */
    public static final int ZERO = 0;

    /**
     * Delay in milliseconds between failed device-list fetches in the retry loop.
     */
    public static final long UPDATE_DEVICES_DELAY = 500L;

    public static final int EMUI_INIT_RETRY_COUNT = 10;

    public Context mContext;

    public LauncherServiceHandler mHandler;

    public String mApMac;

    public String mStationMac;

    public String mBleMac;

    public String mSsid;

    public String mPin;

    public String mSn;

    public String mBusinessId;

    public String mProdId;

    public String mBindType;

    public String mSubModelId;

    public String mCode;

    public String mServiceType;

    public String mDeviceSource;

    public String mDeviceId;

    /**
     * -1 means no guest strategy was received, so routeByStrategy falls to its default branch and
     * routes on whether the device exists locally.
     */
    public int mUseStrategy = -1;

    /**
     * Sent to the guest dialog as guestLimitTime. It is set only from a successful guest-strategy
     * response.
     */
    public long mAllowApplyTimestamp = 0L;

    /**
     * Stays -1 until a TLV record of type 1 and length 1 sets it, and isSupportedBusiness rejects
     * -1.
     */
    public int mBusinessType;

    /**
     * Kept so the delayed retry path in handleDevicesDelayResult can route the same intent. It is
     * also forwarded to both add dialogs inside a Bundle.
     */
    public SafeIntent mOriginIntent;

    public String mTagUid;

    public boolean mNanSupported;

    public String mExtraText;

    public String mSpareText;

    public String mReservedText;

    /**
     * When false, login opens a wait activity and the device list is fetched through the retry
     * loop rather than with a single call.
     */
    public boolean mEmuiInitFlag;

    public boolean mConfigTypeWifi;

    public boolean mNfcOnlyNeedRegister;

    public boolean mIsDeviceBound = false;

    /**
     * Cleared only when the account check in routeDeviceSource fails. The guest dialog receives it
     * as accountStatus.
     */
    public boolean mAccountLoggedIn = true;

    /**
     * Holds 255 until a one-byte ProtocolID extra is read. That byte is signed, so a read value
     * lies in -128..127 and never equals the default.
     */
    public int mProtocolId;

    /**
     * Main-looper handler for the device-list retry loop. Each message carries the remaining
     * attempt count in arg1.
     */
    public static class LauncherServiceHandler extends StaticHandler<LauncherService> {
        public LauncherServiceHandler(LauncherService service, Looper looper) {
            super(service, looper);
        }

        @Override
        public void handleMessage(LauncherService service, Message msg) {
            if (service == null || msg == null) {
                Log.warn(TAG, "object or msg is null !");
                return;
            }
            switch (msg.what) {
                case ZERO:
                    // Counts down: a message with arg1 = 3 triggers a fetch with 2. One with arg1
                    // = 1 gives 0, which closes the wait activity and ends the loop.
                    int retry = msg.arg1 - 1;
                    if (retry > 0) {
                        service.updateDevicesDelay(retry);
                    } else {
                        FaUtils.closeFaEmuiWaitActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Start-only service, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.info(true, TAG, "onStartCommand Start!");
        // When FaUtils.isHomeVision() is true, the intent is ignored and the system is not asked
        // to recreate the service.
        if (FaUtils.isHomeVision()) {
            return START_NOT_STICKY;
        }
        // Must be set before shouldSkipIntent, which hands it to the Wi-Fi aware filter.
        mContext = getApplicationContext();
        if (intent == null) {
            return START_NOT_STICKY;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        if (!shouldSkipIntent(safeIntent)) {
            resetState(safeIntent);
            handleSource(safeIntent);
        }
        // Returns the default Service result instead of START_NOT_STICKY once the intent has been
        // accepted or skipped.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Chooses the consent entrance type: 0 for BT and NFC sources, 1 for every other source. All
     * further routing happens in the consent callback.
     */
    public final void handleSource(SafeIntent intent) {
        String deviceSource = intent.getStringExtra(SOURCE_KEY);
        if (TextUtils.equals(deviceSource, "BT")
            || TextUtils.equals(deviceSource, "NFC")) {
            startSignPrivacy(0, intent);
        } else {
            startSignPrivacy(1, intent);
        }
    }

    public final boolean shouldSkipIntent(SafeIntent intent) {
        Log.info(true, TAG, "deviceSource ", intent.getStringExtra(SOURCE_KEY));
        String deviceSource = intent.getStringExtra(SOURCE_KEY);
        // Intents without a Source extra are dropped before resetState runs, so a flow still
        // running keeps its fields.
        if (TextUtils.isEmpty(deviceSource)) {
            return true;
        }
        if (ActivityTaskManager.getInstance().isBlockPush()) {
            Log.warn(true, TAG, "isBlockPush return");
            return true;
        }
        // 如果为wifiAware的扫描需要过滤一下消息
        if (deviceSource.equals("WIFI_RSSI")) {
            // The filter result is inverted: a true result from wifiAwareFilter means the intent
            // is processed.
            return !LauncherServiceUtil.wifiAwareFilter(mContext,
                intent.getStringExtra(AP_MAC_KEY));
        }
        return false;
    }

    /**
     * Clears every per-intent field, because one service instance handles successive start
     * commands. A value left from an earlier intent would otherwise reach the next dialog.
     */
    public final void resetState(SafeIntent intent) {
        // Created lazily on the main looper, so retry messages are handled on the main thread.
        if (mHandler == null) {
            mHandler = new LauncherServiceHandler(this, Looper.getMainLooper());
        }
        // Cancels a pending device-list retry from an earlier intent, so it cannot route with this
        // intent's state.
        mHandler.removeCallbacksAndMessages(null);
        mBusinessType = -1;
        mBusinessId = BLANK_LETTER;
        mDeviceId = BLANK_LETTER;
        mProdId = BLANK_LETTER;
        mSubModelId = BLANK_LETTER;
        mDeviceSource = BLANK_LETTER;
        mApMac = BLANK_LETTER;
        mStationMac = BLANK_LETTER;
        mBleMac = BLANK_LETTER;
        mPin = BLANK_LETTER;
        mSsid = BLANK_LETTER;
        mSn = BLANK_LETTER;
        mExtraText = BLANK_LETTER;
        mBindType = BLANK_LETTER;
        mCode = BLANK_LETTER;
        mTagUid = BLANK_LETTER;
        mAccountLoggedIn = true;
        mNanSupported = false;
        mNfcOnlyNeedRegister = false;
        mConfigTypeWifi = false;
        mProtocolId = DECIMAL_255;
        mUseStrategy = -1;
        mAllowApplyTimestamp = 0;
        // These two fields are cleared and then read again from the intent, so a missing extra
        // leaves them null rather than empty.
        mDeviceSource = intent.getStringExtra(SOURCE_KEY);
        mApMac = intent.getStringExtra(AP_MAC_KEY);
        mOriginIntent = intent;
        // Read once per intent. It decides whether login shows the wait activity and which
        // device-fetch path runs.
        mEmuiInitFlag = DeviceEnvironment.isOobePrivacySigned(getApplicationContext(), false);
    }

    public final void startSignPrivacy(int entranceType, final SafeIntent intent) {
        AiLifeCoreManager.getInstance()
            .startSignPrivacy(entranceType, (errorCode, msg, signPrivacyStatus) -> {
                Log.info(true, TAG, "startSignPrivacy errorCode ", errorCode);
                // Any non-zero error code stops routing, after the Wi-Fi aware record is updated
                // with the AP MAC.
                if (errorCode != 0) {
                    LauncherServiceUtil.updateWifiAwareRecord(mContext, mApMac);
                    Log.info(true, TAG, "user don't agree privacy");
                    return;
                }
                routeDeviceSource(intent);
            });
    }

    /**
     * Runs after consent. It parses the product id and sends a logged-out user to the guest
     * dialog. Service type "0" goes to the FA page. Every other type must pass the template-block
     * and network checks before login starts.
     */
    public final void routeDeviceSource(SafeIntent intent) {
        mDeviceSource = intent.getStringExtra(SOURCE_KEY);
        Log.info(true, TAG, "mDeviceSource ", mDeviceSource);
        LauncherServiceUtil.getFirstHomeId(HOME_TYPE);

        if (TextUtils.isEmpty(mDeviceSource)) {
            return;
        }
        mServiceType = intent.getStringExtra(SERVICE_TYPE_KEY);
        Log.info(true, TAG, "mServiceType ", mServiceType);
        // 获取设备的信息
        parseDeviceSource(intent);

        // 未登录时跳转访客策略提示页面
        if (!AccountHelper.getInstance().isHuaweiIdLogined(mContext)) {
            // The guest dialog opened here gets strategy -1, an empty code and guestLimitTime 0,
            // because no strategy has been fetched yet.
            Log.info(true, TAG, "account is not login");
            mAccountLoggedIn = false;
            gotoGuestStrategyAlertDialog();
            return;
        }

        mServiceType = intent.getStringExtra(SERVICE_TYPE_KEY);
        Log.info(true, TAG, "mServiceType ", mServiceType);

        if (TextUtils.equals(mServiceType, SERVICE_TYPE_FA)) {
            // 处理接入FA业务
            boolean result = routeForStartFa(intent);
            Log.info(true, TAG, "routerForStartFa result = ", result);
        } else {
            // Uses the product id that parseDeviceSource just set. For sources it does not parse,
            // mProdId is still empty here.
            if (TemplateUtil.isTemplateBlock(mProdId, mApMac)) {
                Log.warn(true, TAG, "isTemplateBlock");
                return;
            }

            FaHmsManager.getInstance().init();
            // The manager init above runs before this check, so init happens even when the launch
            // then stops with a network toast.
            if (!NetworkUtil.isNetworkAvailable()) {
                Log.warn(true, TAG, "network not available");
                ToastUtil.showShortToast(R.string.hilinksvc_net_error);
                return;
            }

            // The event is logged once the login request starts, not when it completes, because
            // the login result arrives in a callback.
            hmsLoginToHandleBusiness(intent, mDeviceSource);
            FaUtils.biFaLauncherEvent("launcherService", mProdId);
        }
    }

    /**
     * Returns true only when FaNfcActivity was started. NFC intents go straight through. BT and
     * BT_ICONNECT intents need a locally known product and a network-config prompt that neither
     * prompt manager reports as already shown.
     */
    public final boolean routeForStartFa(SafeIntent intent) {
        if (intent == null) {
            return false;
        }
        if (mDeviceSource.equals("NFC")) {
            startFaNfcActivity(intent);
            Log.info(true, TAG, "start fa from Nfc");
            return true;
        }

        if (mDeviceSource.equals("BT_ICONNECT") || mDeviceSource
            .equals("BT")) {
            byte[] deviceInfo = intent.getByteArrayExtra(DEVICE_INFO_KEY);
            if (deviceInfo == null || deviceInfo.length == 0) {
                return false;
            }
            mProdId = truncateDeviceInfo(new String(deviceInfo, StandardCharsets.UTF_8));
            // 第五字节表示型号信息
            byte[] macBytes = extractProtocolByte(deviceInfo);
            mSubModelId = CommonUtils.bytesToUpperCaseHex(macBytes);

            // 检查产品 ID 是否存在，不存在需要联网下载
            MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(mProdId);
            // A missing product config starts a fetch whose callback only logs, so this launch
            // ends without any screen.
            if (mainHelpEntity == null) {
                Log.warn(true, TAG, "product is not exist = ", mProdId);
                requestMainHelp();
                return false;
            }
            Bundle extraBusinessInfo = intent.getBundleExtra(EXTRA_INFO_KEY);
            // mSn stays empty when the SN extra is missing, and the prompt managers are then
            // queried with an empty SN.
            if (extraBusinessInfo != null && extraBusinessInfo.containsKey(SN_CODE_KEY)
                && extraBusinessInfo.getByteArray(SN_CODE_KEY) != null) {
                mSn = new String(extraBusinessInfo.getByteArray(SN_CODE_KEY),
                    StandardCharsets.UTF_8);
            }

            if (!DevicePromptManager.getInstance().isNetworkConfigPromptPopped(mSn)
                && !DevicePromptTimeManager.getInstance()
                .isNetworkConfigPromptPopped(mProdId, mSn)) {
                startFaNfcActivity(intent);
                Log.info(true, TAG, "start fa from ble ", mDeviceSource);
                return true;
            } else {
                Log.info(true, TAG, "within the suppression time ", mDeviceSource);
                return false;
            }
        }
        Log.info(true, TAG, "routerForStartFa mDeviceSource ", mDeviceSource);
        return false;
    }

    public final void hmsLoginToHandleBusiness(SafeIntent intent, String deviceSource) {
        Log.info(true, TAG, "hmsLoginToHandleBusiness");
        // The wait activity opens only when mEmuiInitFlag is false. Every failure path below
        // closes it, and so do routeBusiness and the exhausted retry loop.
        if (!mEmuiInitFlag) {
            FaUtils.startFaEmuiWaitActivity(mContext, 0L);
        }
        FaHmsManager.getInstance().hmsLoginManagerConnect((code, msg, accountInfo) -> {
            Log.info(true, TAG, "hmsLoginToHandleBusiness code = ", code, " msg = ", msg);
            if (code == 0) {
                // A success code with this message still ends the flow: a toast about the changed
                // user is shown and the wait activity is closed.
                if (TextUtils.equals(msg, "error_msg_other_user")) {
                    ToastUtil.showLongToast(this, R.string.hilinksvc_user_change_hint);
                    FaUtils.closeFaEmuiWaitActivity();
                } else {
                    Log.info(true, TAG, "hmsLoginToHandleBusiness success");
                    updateAccountInfo(accountInfo);
                    updateDevicesIfEmuiReady(intent, deviceSource);
                }
            } else {
                FaUtils.closeFaEmuiWaitActivity();
            }
        });
    }

    /**
     * Fills mProdId, plus mSubModelId for byte-array sources; a WIFI_RSSI source gets no sub model
     * id. It calls equals on mDeviceSource, which routeDeviceSource has already checked for
     * emptiness.
     */
    public final void parseDeviceSource(SafeIntent intent) {
        if (intent == null) {
            return;
        }
        if (mDeviceSource.equals("BT_ICONNECT") || mDeviceSource
            .equals("BT") || TextUtils.equals("NFC",
            mDeviceSource)) {
            byte[] deviceInfo = intent.getByteArrayExtra(DEVICE_INFO_KEY);
            if (deviceInfo == null || deviceInfo.length == 0) {
                Log.warn(true, TAG, "deviceInfo is null");
                return;
            }
            mProdId = truncateDeviceInfo(new String(deviceInfo, StandardCharsets.UTF_8));
            // 第五字节表示型号信息
            byte[] macBytes = extractProtocolByte(deviceInfo);
            mSubModelId = CommonUtils.bytesToUpperCaseHex(macBytes);
        } else if (TextUtils.equals("WIFI_RSSI", mDeviceSource)) {
            // WIFI_RSSI carries the device info as a string extra rather than a byte array.
            String deviceInfo = intent.getStringExtra(DEVICE_INFO_KEY);
            if (TextUtils.isEmpty(deviceInfo)) {
                Log.warn(true, TAG, "nfc deviceInfo is null");
            } else {
                mProdId = truncateDeviceInfo(deviceInfo);
            }
        } else {
            Log.warn(true, TAG, "mDeviceSource = ", mDeviceSource);
        }
    }

    /**
     * Routes a parsed NFC tag. Business type 6 goes through the tag UID lookup and bind-state
     * checks. Every other supported type fetches a guest strategy identified by SN.
     */
    public final void handleNfcIntent(SafeIntent intent) {
        // 解析Nfc Intent
        parseNfcIntent(intent);
        // Also stops here when parsing returned early, because mBusinessType then still holds -1.
        if (!isSupportedBusiness(mBusinessType, mProdId)) {
            Log.info(true, TAG, "router: Business Not Supported. mBusinessType = " + mBusinessType);
            return;
        }

        if (mBusinessType == 6) {
            if (TextUtils.isEmpty(mTagUid)) {
                Log.warn(true, TAG, "handleCustomNfcOneStep: tagUid is empty");
                return;
            }

            // 查找端侧是否存在设备
            HiLinkDeviceEntity nfcDeviceFromLocal = LauncherServiceUtil
                .getLocalDevice(mProdId, "", mTagUid);
            // A device found locally by tag UID skips the cloud bind-state query.
            if (nfcDeviceFromLocal != null) {
                Log.info(true, TAG, "nfcDeviceFromLocal is not null");
                handleCustomNfcOneStep();
            } else {
                // 去上报获取端侧是否存在设备
                checkDeviceBindStatus(BIND_STATUS_RETRY_COUNT);
            }
            return;
        }

        requestGuestStrategy(intent, GUEST_STRATEGY_RETRY_COUNT, "sn");
    }

    /**
     * Prefers the BLE MAC from TLV type 10 and falls back to the stored device's own. Returns an
     * empty string when there is no device info.
     */
    public final String getBleMacOf(HiLinkDeviceEntity deviceFromLocal) {
        if (deviceFromLocal == null || deviceFromLocal.getDeviceInfo() == null) {
            return "";
        }
        return TextUtils.isEmpty(mBleMac) ? deviceFromLocal.getDeviceInfo().getBleMac()
            : mBleMac;
    }

    /**
     * Opens the offline dialog with the current fields. handleDeviceControl sets mDeviceId just
     * before calling this.
     */
    public final void launchDeviceOfflineDialog() {
        Intent deviceOfflineIntent = IntentLogger
            .logAndCreateIntent(true, TAG, " launcherDeviceOfflineProcess started");
        deviceOfflineIntent.setClassName(mContext.getPackageName(),
            DeviceOfflineDialogActivity.class.getName());
        deviceOfflineIntent.putExtra("deviceId", mDeviceId);
        deviceOfflineIntent.putExtra("prodId", mProdId);
        deviceOfflineIntent.putExtra("apMac", mApMac);
        deviceOfflineIntent.putExtra("pin", mPin);
        deviceOfflineIntent.putExtra("subModelId", mSubModelId);
        deviceOfflineIntent.putExtra("bleMac", mBleMac);
        deviceOfflineIntent.putExtra("sn", mSn);
        deviceOfflineIntent.putExtra("isConfigTypeWifi", mConfigTypeWifi);
        deviceOfflineIntent.putExtra("NFC", true);
        // Starting an activity from a non-activity context requires a new task.
        deviceOfflineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            mContext.startActivity(deviceOfflineIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, " launcherDeviceOfflineProcess fail");
        }
    }

    public final void checkDeviceBindStatus(int retry) {
        // Retry budget spent: after three failed queries, the call with 0 lands here and only
        // shows a toast.
        if (retry <= 0) {
            Log.warn(true, TAG, "getDeviceBindStatus failed");
            ToastUtil.showShortToast(R.string.get_device_bind_error_warn);
            return;
        }

        if (TextUtils.isEmpty(mTagUid)) {
            Log.warn(true, TAG, "handleCustomNfcOneStep: tagUid is empty");
            return;
        }
        // The tag UID serves as the SN for the bind query and for every later lookup in this flow.
        mSn = mTagUid;

        if (TextUtils.isEmpty(mProdId) || TextUtils.isEmpty(mSn)) {
            Log.warn(true, TAG, "mDeviceProdId or mDeviceSn is empty");
            return;
        }

        // The callback keeps the current retry count, so a failure can retry with one fewer.
        ThirdMgrOpenApi
            .getThirdDeviceBindState(mProdId, mSn, (errCode, msg, data) -> onThirdDeviceBindStateResult(retry,
                errCode, msg, data));
    }

    public final void onThirdDeviceBindStateResult(int retry, int errCode, String msg, Object data) {
        Log.info(true, TAG, "getThirdDeviceBindState errCode=", errCode, "msg =", msg);
        // On error the login info is refreshed and the query repeats after 300 ms with retry - 1.
        // Starting from 3, at most three queries run.
        if (errCode != 0) {
            Log.info(true, TAG, "refreshLoginInfo and retry");
            IotPlatformManager.getInstance().refreshLoginInfo();
            ThreadPoolUtil.executeInMainThreadDelay(() -> retryBindStatus(retry), WAIT_TIME_LONG);
            return;
        }
        if (data == null) {
            Log.warn(true, TAG, "getDeviceBindStatus failed,data is null");
            ToastUtil.showShortToast(R.string.get_device_bind_error_warn);
            return;
        }
        // Non-string data ends the flow without a toast.
        if (!(data instanceof String)) {
            return;
        }
        // A bound device only gets a warning toast. An unbound one continues to the one-step
        // handling.
        mIsDeviceBound = isDeviceBound(mSn, (String) data);
        if (mIsDeviceBound) {
            ToastUtil.showLongToast(R.string.device_bind_warn);
        } else {
            handleCustomNfcOneStep();
        }
    }

    public final void retryBindStatus(int retry) {
        checkDeviceBindStatus(retry - 1);
    }

    /**
     * Looks up the local device by product id, formatted station MAC and SN. The result, possibly
     * null, goes to routeByStrategy.
     */
    public final void routeWithLocalDevice() {
        HiLinkDeviceEntity deviceFromLocal = LauncherServiceUtil
            .getLocalDevice(mProdId, LauncherServiceUtil.formatMac(mStationMac), mSn);
        routeByStrategy(deviceFromLocal);
    }

    /**
     * True when any array element has uniqueId equal to the given id and status ACTIVE. Example:
     * [{"uniqueId":"A1","status":"ACTIVE"}] with id A1 gives true. The same entry with another
     * status, or an unparsable string, gives false.
     */
    public final boolean isDeviceBound(String uniqueId, String deviceList) {
        if (TextUtils.isEmpty(deviceList)) {
            Log.warn(true, TAG, " data is null");
            return false;
        }

        JSONArray array = JsonUtil.parseArray(deviceList);
        if (array == null) {
            return false;
        }
        boolean isBound = false;
        for (int i = 0; i < array.size(); i++) {
            // Entries that come back null are skipped rather than failing the whole check.
            JSONObject jsonObj = JsonUtils.getJsonObjectAt(array, i, null);
            if (jsonObj == null) {
                continue;
            }
            String status = jsonObj.getString(STATUS_KEY);
            if (TextUtils.equals(uniqueId, jsonObj.getString("uniqueId"))
                && TextUtils.equals(status, STATUS_ACTIVE)) {
                isBound = true;
                break;
            }
        }
        Log.info(true, TAG, "isBind = ", isBound);
        return isBound;
    }

    /**
     * Maps the fetched strategy to a screen. Values 0, 2, 5, 6 and 7 open the guest dialog; 1
     * controls the device; 3 and 4 start device add. -1 and any other value route on whether the
     * device exists locally.
     */
    public final void routeByStrategy(HiLinkDeviceEntity deviceFromLocal) {
        Log.info(true, TAG, "mUseStrategy = ", mUseStrategy);
        switch (mUseStrategy) {
            case 0:
            case 2:
            case 5:
            case 6:
            case 7:
                gotoGuestStrategyAlertDialog();
                break;
            case 1:
                handleDeviceControl(deviceFromLocal);
                break;
            case 3:
            case 4:
                moveToDeviceAdd();
                break;
            default:
                routeByLocalDevice(deviceFromLocal);
                Log.info(true, TAG, "mUseStrategy = ", mUseStrategy);
                break;
        }
    }

    public final void gotoGuestStrategyAlertDialog() {
        Intent jumpToGuestStrategyAlertDialog = IntentLogger
            .logAndCreateIntent(true, TAG, "gotoGuestStrategyAlertDialog() ");
        jumpToGuestStrategyAlertDialog.setClass(mContext, GuestStrategyAlertDialogActivity.class);
        jumpToGuestStrategyAlertDialog.putExtra("code", mCode);
        jumpToGuestStrategyAlertDialog.putExtra("guestStrategy", mUseStrategy);
        jumpToGuestStrategyAlertDialog.putExtra("sn", mSn);
        jumpToGuestStrategyAlertDialog.putExtra("prodId", mProdId);
        jumpToGuestStrategyAlertDialog
            .putExtra("guestLimitTime", mAllowApplyTimestamp);
        jumpToGuestStrategyAlertDialog
            .putExtra("accountStatus", mAccountLoggedIn);
        jumpToGuestStrategyAlertDialog.putExtra("apMac", mApMac);
        jumpToGuestStrategyAlertDialog.putExtra("source", mDeviceSource);
        jumpToGuestStrategyAlertDialog.putExtra("subModelId", mSubModelId);
        // Required because mContext is the application context, not an activity.
        jumpToGuestStrategyAlertDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(jumpToGuestStrategyAlertDialog);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "GuestStrategyAlertDialogActivity Not Found Exception");
        }
    }

    /**
     * powerType is the remaining request count. mBindType is rewritten on each attempt, and an
     * empty identifyType is replaced by "sn".
     */
    public final void requestGuestStrategy(SafeIntent intent, int powerType, String identifyType) {
        mBindType = identifyType;
        // Budget spent: routing goes on with mUseStrategy unchanged, which stays -1 when every
        // request failed, so the local-device default branch decides.
        if (powerType <= 0) {
            Log.warn(true, TAG, "get device guest strategy failed");
            routeWithLocalDevice();
            return;
        }

        // An empty product id ends the flow here, with no retry and no dialog.
        if (TextUtils.isEmpty(mProdId)) {
            Log.warn(true, TAG, "mDeviceProdId is null");
            return;
        }
        if (TextUtils.isEmpty(mBindType)) {
            Log.info(true, TAG, "getDeviceBindStatus type is null");
            mBindType = "sn";
        }

        DeviceAddApi.getDeviceGuestStrategy(mSn, mBindType, mProdId,
            (errorCode, message, data) -> {
                Log.info(true, TAG, "get device guest strategy result, error code = ",
                    errorCode, "message = ", message);

                // Only a zero error code with string data counts as success; anything else is
                // retried after 300 ms. With a budget of 2, two requests run and then routing
                // proceeds without a strategy.
                if (errorCode == 0 && data instanceof String) {
                    DeviceGuestStrategyEntity deviceGuestStrategyEntity = JsonUtils
                        .parseJsonObjectAs(((String) data), DeviceGuestStrategyEntity.class);
                    // An unparsable response is not retried; routing continues without a strategy.
                    if (deviceGuestStrategyEntity == null) {
                        Log.warn(true, TAG, "device guest strategy entity is null");
                        routeWithLocalDevice();
                        return;
                    }
                    mUseStrategy = deviceGuestStrategyEntity.getUseStrategy();
                    mCode = deviceGuestStrategyEntity.getCode();
                    mAllowApplyTimestamp = deviceGuestStrategyEntity.getAllowApplyTimestamp();
                    routeWithLocalDevice();
                } else {
                    Log.warn(true, TAG, "get device guest strategy failed");
                    ThreadPoolUtil.executeInMainThreadDelay(
                        () -> retryGuestStrategy(intent, powerType, identifyType), WAIT_TIME_LONG);
                }
            });
    }

    public final void retryGuestStrategy(SafeIntent intent, int powerType, String identifyType) {
        requestGuestStrategy(intent, powerType - 1, identifyType);
    }

    /**
     * Requires mTagUid. The device found by SN picks the path: no device opens the Wi-Fi add
     * dialog, and no business config opens the play-add dialog. Business type 5 runs a scenario;
     * any other type runs the one-step business for the configured target device.
     */
    public final void handleCustomNfcOneStep() {
        Log.info(true, TAG, "handleCustomNfcOneStep");
        if (TextUtils.isEmpty(mTagUid)) {
            Log.warn(true, TAG, "handleCustomNfcOneStep: tagUid is empty");
            return;
        }
        mSn = mTagUid;

        // 根据sn查询端侧设备是否存在
        HiLinkDeviceEntity deviceEntity = LauncherServiceUtil.getLocalDeviceBySn(mProdId, mSn);
        if (deviceEntity == null) {
            Log.info(true, TAG, "handleCustomNfcOneStep: nfc register");
            launcherWifiDeviceAddProcess();
            return;
        }

        // 获取手机NFC增值业务配置
        JSONObject jsonContent = LauncherServiceUtil.getServiceData(deviceEntity, "business");
        if (jsonContent == null) {
            // 如果空跳转到NFC踹一踹
            startCustomNfcPlayAdd(deviceEntity.getDeviceId());
            return;
        }

        // The scene branch is tested before the deviceId check, so a type 5 config needs no
        // deviceId.
        int businessType = JsonUtil.getInteger(jsonContent, "type");
        String sceneId = jsonContent.getString("sceneId");
        String deviceId = jsonContent.getString("deviceId");

        if (businessType == 5) {
            handleOneStepScenario(sceneId, deviceEntity, jsonContent);
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "handleCustomNfcOneStep: deviceId is empty");
            return;
        }
        // The config's deviceId names a target device that must still exist locally; otherwise a
        // toast reports it as deleted.
        HiLinkDeviceEntity deviceFromLocal = LauncherServiceUtil.getLocalDevice(deviceId);
        if (deviceFromLocal == null) {
            Log.warn(true, TAG, "handleCustomNfcOneStep: deviceEntity is null");
            ToastUtil.showShortToast(com.huawei.hilink.framework.fa.R.string.hilinksvc_device_had_deleted);
            return;
        }
        Bundle businessBundle = new Bundle();
        businessBundle.putBoolean("isFromCustomNfc", true);
        businessBundle.putInt("businessType", businessType);
        String deviceName = deviceEntity.getDeviceName();
        String nfcName = jsonContent.getString("name");
        // Joins the tag device's name and the config name with a hyphen, e.g. "Lamp" and "Night"
        // give "Lamp-Night".
        businessBundle.putString("customNfcName", deviceName + "-" + nfcName);
        businessBundle.putString("customNfcExtInfo",
            jsonContent.getString("extInfo"));
        OneStepBusiness business = OneStepFactory.getInstance()
            .getOneStepBusiness(this, businessBundle, deviceFromLocal);
        // When the factory returns null, the flow ends with only a log.
        if (business == null) {
            Log.warn(true, TAG, "handleCustomNfcOneStep: oneStepBusiness is null");
            return;
        }
        business.handleBusiness();
    }

    /**
     * Starts the activity through the service itself, while the other launchers go through
     * mContext.
     */
    public final void startCustomNfcPlayAdd(final String deviceId) {
        Intent nfcPlayAddIntent = IntentLogger
            .logAndCreateIntent(true, TAG, "startCustomNfcPlayAdd in");
        nfcPlayAddIntent.setClassName(mContext.getPackageName(),
            CustomNfcPlayAddDialogActivity.class.getName());
        nfcPlayAddIntent.putExtra("deviceId", deviceId);
        nfcPlayAddIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(nfcPlayAddIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "startCustomNfcPlayAdd： ActivityNotFoundException");
        }
    }

    public final void handleOneStepScenario(String sceneId, HiLinkDeviceEntity deviceEntity,
        JSONObject sceneInfo) {
        Log.info(true, TAG, "handleOneStepScenario");
        if (TextUtils.isEmpty(sceneId) || deviceEntity == null || sceneInfo == null) {
            Log.warn(true, TAG, "handleOneStepScenario: input param invalid");
            return;
        }
        OneStepScenario oneStepScenario = new OneStepScenario(sceneId, deviceEntity, sceneInfo);
        oneStepScenario.handleBusiness();
    }

    /**
     * No local device leads to device add; otherwise the device is controlled.
     */
    public final void routeByLocalDevice(HiLinkDeviceEntity deviceFromLocal) {
        if (deviceFromLocal == null) {
            Log.info(true, TAG, "deviceFromLocal is null");
            moveToDeviceAdd();
            return;
        }
        handleDeviceControl(deviceFromLocal);
    }

    /**
     * Protocol 7 or 2 selects the BLE add dialog. Every other protocol, including the default 255,
     * selects the Wi-Fi one.
     */
    public void moveToDeviceAdd() {
        if (isNfcOrWifiProtocol()) {
            launcherBleDeviceAddProcess();
        } else {
            launcherWifiDeviceAddProcess();
        }
    }

    /**
     * Starts the Wi-Fi discovery dialog with the parsed fields. It is reached from
     * moveToDeviceAdd, from handleCustomNfcOneStep when no device has the tag SN, and from the
     * RSSI path.
     */
    public void launcherWifiDeviceAddProcess() {
        Intent discoverIntent = IntentLogger
            .logAndCreateIntent(true, TAG, " launcherDeviceAddProcess SoftApDeviceDiscoveryDialogActivity started");
        discoverIntent.setClass(mContext, WifiDeviceDiscoveryDialogActivity.class);
        discoverIntent.putExtra("prodId", mProdId);
        discoverIntent.putExtra("subModelId", mSubModelId);
        discoverIntent.putExtra("apMac", mApMac);
        discoverIntent.putExtra("stationMac", mStationMac);
        discoverIntent.putExtra("pin", mPin);
        discoverIntent.putExtra("ssid", mSsid);
        discoverIntent.putExtra("isNanSupported", mNanSupported);
        discoverIntent
            .putExtra("isNfcOnlyNeedRegister", mNfcOnlyNeedRegister);
        discoverIntent.putExtra("deviceId", mDeviceId);
        discoverIntent.putExtra("source", mDeviceSource);
        discoverIntent.putExtra("businessType", mBusinessType);

        // The original intent travels wrapped in a Bundle stored under the same key as the extra
        // itself.
        Bundle bundle = new Bundle();
        bundle.putParcelable("originIntent", mOriginIntent);
        discoverIntent.putExtra("originIntent", bundle);

        discoverIntent.putExtra("sn", mSn);
        discoverIntent
            .putExtra("guestStrategy", mUseStrategy);
        discoverIntent.putExtra("code", mCode);
        // CLEAR_TASK together with NEW_TASK clears any existing task for the dialog before
        // starting it, so a dialog left from an earlier launch is replaced.
        discoverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            mContext.startActivity(discoverIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "launcherWifiDeviceAddProcess exception");
        }
    }

    /**
     * BLE counterpart of the Wi-Fi launcher. It adds the protocol id and whether a device id is
     * known.
     */
    public void launcherBleDeviceAddProcess() {
        Intent discoverIntent = IntentLogger
            .logAndCreateIntent(true, TAG, "launcherBlePairProcess start DeviceDiscoveryDialogActivity");

        discoverIntent.setClass(mContext, BleDeviceDiscoveryDialogActivity.class);
        discoverIntent.putExtra("sn", mSn);
        discoverIntent.putExtra("bleMac", mBleMac);
        discoverIntent.putExtra("prodId", mProdId);
        discoverIntent.putExtra("subModelId", mSubModelId);
        discoverIntent.putExtra("onlyData", false);
        discoverIntent.putExtra("isConfigTypeWifi", mConfigTypeWifi);
        discoverIntent.putExtra("guestStrategy",
            mUseStrategy);
        discoverIntent.putExtra("code", mCode);
        discoverIntent.putExtra("isDeviceBounded",
            !TextUtils.isEmpty(mDeviceId));
        discoverIntent.putExtra("deviceId", mDeviceId);
        discoverIntent.putExtra("businessType", mBusinessType);
        Bundle bundle = new Bundle();
        bundle.putParcelable("originIntent", mOriginIntent);
        discoverIntent.putExtra("originIntent", bundle);
        discoverIntent.putExtra("protocol", mProtocolId);

        discoverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            mContext.startActivity(discoverIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "ActivityNotFoundException launcherBleDeviceAddProcess exception");
        }
    }

    /**
     * 主动发现入口
     *
     */
    public final void startFaNfcActivity(Intent intent) {
        Log.info(true, TAG, " startFaNfcActivity in");
        // Rewrites the component and flags of the passed intent itself, so the incoming extras
        // reach FaNfcActivity unchanged and the caller's intent object is modified.
        intent.setClassName(mContext.getPackageName(), FaNfcActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "FaNfcActivity Not Found Exception");
        }
    }

    /**
     * Fills the NFC fields in order: product and sub model id from DeviceInfo, then SN, tag UID
     * and protocol id from ExtraInfo, then the protocol flags, and last the TLV records. An early
     * return leaves the later fields at their reset values.
     */
    public final void parseNfcIntent(SafeIntent intent) {
        if (intent == null) {
            return;
        }
        byte[] deviceInfo = intent.getByteArrayExtra(DEVICE_INFO_KEY);
        if (deviceInfo == null || deviceInfo.length == 0) {
            return;
        }

        // 获取ProdId
        mProdId = truncateDeviceInfo(new String(deviceInfo, StandardCharsets.UTF_8));

        // 第五字节表示型号信息
        byte[] macBytes = extractProtocolByte(deviceInfo);
        mSubModelId = CommonUtils.bytesToUpperCaseHex(macBytes);

        mDeviceSource = intent.getStringExtra(SOURCE_KEY);

        Bundle extraBusinessInfo = intent.getBundleExtra(EXTRA_INFO_KEY);
        // The ExtraInfo bundle must list its keys under Index, and every listed key must be
        // present.
        if (!isExtraInfoValid(extraBusinessInfo)) {
            Log.error(true, TAG, "router: extraBusinessInfo is not valid");
            return;
        }
        // An SN read here can be overwritten later by a TLV record of type 5.
        if (extraBusinessInfo.containsKey(SN_CODE_KEY)
            && extraBusinessInfo.getByteArray(SN_CODE_KEY) != null) {
            mSn = new String(extraBusinessInfo.getByteArray(SN_CODE_KEY), StandardCharsets.UTF_8);
        }

        if (extraBusinessInfo.containsKey(TAG_UID_KEY)) {
            // Produces lower-case hex, e.g. bytes 0x04 0xA1 give "04a1".
            mTagUid = bytesToHex(extraBusinessInfo.getByteArray(TAG_UID_KEY));
        }

        // 业务协议Id
        if (extraBusinessInfo.containsKey(PROTOCOL_ID_KEY)) {
            byte[] protocolIdByte = extraBusinessInfo.getByteArray(PROTOCOL_ID_KEY);
            if (protocolIdByte != null && protocolIdByte.length == DECIMAL_1) {
                mProtocolId = protocolIdByte[0];
            }
        }

        // Must run after the protocol id is read and before routing, which reads the three flags.
        applyProtocolFlags();

        if (!extraBusinessInfo.containsKey(BUSINESS_DEFINED_KEY)) {
            Log.warn(true, TAG, "router: PARAM_BUSINESS_DEFINED_INFO not exist");
            return;
        }

        byte[] businessDefinedBytes = extraBusinessInfo.getByteArray(BUSINESS_DEFINED_KEY);
        if (businessDefinedBytes != null && businessDefinedBytes.length != 0) {
            parseTlv(businessDefinedBytes);
        } else {
            Log.error(true, TAG, "router: extraBusinessInfo is null");
            return;
        }
        Log.info(true, TAG, "parseNfcIntent: ", mProdId + mSubModelId, " protocolId:",
            mProtocolId);
    }

    // 根据协议类型 指定后续流程
    public final void applyProtocolFlags() {
        // Each id sets at most one flag. Flags are only ever set here; resetState clears them for
        // the next intent.
        if (mProtocolId == 1) {
            mNanSupported = true;
        }

        if (mProtocolId == 7) {
            mConfigTypeWifi = true;
        }

        if (mProtocolId == 8) {
            mNfcOnlyNeedRegister = true;
        }
    }

    /**
     * Walks records laid out as a type byte, a length byte, then the value bytes. Example: 01 01
     * 04 05 02 x y takes type 1 with value 4 as mBusinessType, then type 5 with two bytes as mSn.
     * It stops at index 7, where no length byte exists.
     */
    public final void parseTlv(byte[] bytesValue) {
        int tlvIndex = 0;
        int totalLen;
        do {
            int flag = tlvIndex + 1;
            // Ends when the next record would have no length byte, so a lone trailing type byte is
            // ignored.
            if (flag >= bytesValue.length) {
                return;
            }

            // The length byte is signed, so 0x80 to 0xFF read as negative lengths.
            int len = bytesValue[flag];
            totalLen = len + 2;
            int nextTlvIndex = tlvIndex + totalLen;
            // Stops at a record that runs past the array or has a negative length, which makes
            // nextTlvIndex smaller than the value start. Records parsed before it keep their
            // values.
            if (nextTlvIndex > bytesValue.length || (nextTlvIndex < tlvIndex + 2)) {
                break;
            } else {
                int valueStartIndex = tlvIndex + 2;
                // A zero length passes an empty value array.
                parseTlvField(bytesValue[tlvIndex], len,
                    Arrays.copyOfRange(bytesValue, valueStartIndex, nextTlvIndex));
            }
            tlvIndex = nextTlvIndex;
        } while (true);

        StringBuilder builder = new StringBuilder();
        builder.append("TLV format wrong at:").append(tlvIndex).append(";totalLen:")
            .append(totalLen);
    }

    /**
     * Applies one record. Types 1, 2, 3, 4 and 10 are accepted only with lengths 1, 6, 6, 8 and 6
     * respectively; types 5 and 9 accept any length. Other types and mismatched lengths are
     * ignored.
     */
    public final void parseTlvField(byte fieldType, int fieldLen, byte[] value) {
        if (fieldType == 1 && fieldLen == 1) {
            // The value byte is signed, so values above 0x7F give a negative type that
            // isSupportedBusiness rejects.
            mBusinessType = value[0];
        } else if (fieldType == 2 && fieldLen == 6) {
            mApMac = bytesToHex(value);
        } else if (fieldType == 3 && fieldLen == 6) {
            mStationMac = bytesToHex(value);
        } else if (fieldType == DECIMAL_4 && fieldLen == 8) {
            mPin = new String(value, StandardCharsets.UTF_8);
        } else if (fieldType == DECIMAL_5) {
            mSn = new String(value, StandardCharsets.UTF_8);
        } else if (fieldType == DECIMAL_9) {
            mExtraText = new String(value, StandardCharsets.UTF_8);
        } else if (fieldType == DECIMAL_10 && fieldLen == 6) {
            mBleMac = LauncherServiceUtil.formatMac(bytesToHex(value));
        }
    }

    /**
     * Example: Index = [SNCode, TagUid] is valid only if both keys exist. Empty keys in the list
     * are skipped, and an empty list counts as valid.
     */
    public final boolean isExtraInfoValid(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        ArrayList<String> keyList = bundle.getStringArrayList(INDEX_KEY);
        if (keyList == null) {
            return false;
        }

        for (String key : keyList) {
            if (!TextUtils.isEmpty(key) && !bundle.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    public final byte[] extractProtocolByte(byte[] deviceInfo) {
        // Returns the single byte at index 4, or an empty array when the input has fewer than five
        // bytes.
        if (deviceInfo != null && deviceInfo.length > SUB_MODEL_ID_INDEX) {
            return new byte[] {
                deviceInfo[SUB_MODEL_ID_INDEX]
            };
        }
        return new byte[0];
    }

    public final String truncateDeviceInfo(String deviceInfo) {
        // Example: "ABCD12" gives "ABCD", while "ABC" gives "".
        if (deviceInfo != null && deviceInfo.length() >= PROD_ID_LENGTH) {
            return deviceInfo.substring(0, PROD_ID_LENGTH);
        }
        return "";
    }

    public final String extractSuffix(String value) {
        // Only a string of exactly five characters yields its last character, e.g. "ABCDE" gives
        // "E" and "ABCDEF" gives "".
        if (value != null && value.length() == SUB_MODEL_ID_TOTAL_LENGTH) {
            return value.substring(PROD_ID_LENGTH);
        }
        return "";
    }

    public final boolean isSupportedBusiness(int businessType, String prodId) {
        // Accepts business types 1, 2, 4, 5 and 6; the reset value -1 fails.
        return businessType == 1
            || businessType == 2
            || businessType == 4
            || businessType == 5
            || businessType == 6;
    }

    public final boolean isNfcOrWifiProtocol() {
        return mProtocolId == 7
            || mProtocolId == 2;
    }

    /**
     * True only when the product profile JSON parses and its allowToDetail value equals 1. A
     * missing or unparsable profile gives false.
     */
    public final boolean isDeviceAllowToDetail() {
        String deviceProfile = DeviceConfigApi.getDeviceProfile(mProdId);
        if (TextUtils.isEmpty(deviceProfile)) {
            Log.warn(true, TAG, "isDeviceAllowToDetail: deviceProfile is empty");
            return false;
        }
        DeviceProfileConfig deviceProfileConfig = JsonUtils
            .parseJsonObjectAs(deviceProfile,
                DeviceProfileConfig.class);
        if (deviceProfileConfig == null) {
            Log.warn(true, TAG, "isDeviceAllowToDetail: deviceProfileConfig is null");
            return false;
        }
        return deviceProfileConfig.getAllowToDetail() == 1;
    }

    /**
     * Offline only when all three hold: not a local device, a status other than "online", and
     * detail not allowed. The device must be non-null, since its status is read.
     */
    public final boolean isDeviceOffline(HiLinkDeviceEntity deviceFromLocal) {
        return !isLocalDevice(mProdId, deviceFromLocal)
            && !TextUtils.equals("online", deviceFromLocal.getStatus()) && !isDeviceAllowToDetail();
    }

    public final boolean isLocalDevice(String prodId, HiLinkDeviceEntity localDevice) {
        // mNfcOnlyNeedRegister, set by protocol 8, makes every device count as local, so such a
        // device is never treated as offline.
        return mNfcOnlyNeedRegister || SupportUtils.isBleLocalDevice(prodId, localDevice);
    }

    public final void handleDeviceControl(HiLinkDeviceEntity deviceFromLocal) {
        if (deviceFromLocal == null) {
            Log.warn(true, TAG, "handleDeviceControl, deviceFromLocal is null");
            return;

        }
        // Set before the offline check so the offline dialog receives the device id.
        mDeviceId = deviceFromLocal.getDeviceId();
        if (isDeviceOffline(deviceFromLocal)) {
            Log.info(true, TAG, "deviceFromLocal is offline");
            launchDeviceOfflineDialog();
            return;
        }

        // 进入到One Step Business
        Bundle businessBundle = new Bundle();
        businessBundle.putBoolean("isFromCustomNfc", false);
        businessBundle.putInt("businessType", mBusinessType);
        businessBundle.putString("apMac", mApMac);
        businessBundle.putString("bleMac", getBleMacOf(deviceFromLocal));
        businessBundle.putString(PIN_KEY, mPin);
        OneStepBusiness business = OneStepFactory.getInstance()
            .getOneStepBusiness(this, businessBundle, deviceFromLocal);
        if (business == null) {
            Log.warn(true, TAG, "oneStepBusiness is null");
            return;
        }
        business.handleBusiness();
    }

    public final void requestMainHelp() {
        // The result is only logged, so no routing follows this fetch.
        DeviceConfigApi.getDeviceMainHelp(mProdId, (errorCode, msg, mainHelpEntity) -> Log
            .info(true, TAG,
                "updateMainHelp onResult errorCode = ", errorCode, " productId = ", mProdId));
    }

    /**
     * Lower-case hex with two digits per byte; the mask maps a signed byte to 0..255. Example:
     * {0x0A, (byte) 0xFF} gives "0aff", and null or empty input gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        for (byte aByte : bytes) {
            String hexString = Integer.toHexString(aByte & 0xFF);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public final void updateDevicesIfEmuiReady(SafeIntent intent, String deviceSource) {
        // Without the init flag, the device list is fetched through the retry loop starting at 10
        // attempts. With it, a single fetch routes directly.
        if (!mEmuiInitFlag) {
            updateDevicesDelay(RETRY_COUNT + RETRY_COUNT);
        } else {
            updateDevicesToHandleBusiness(intent, deviceSource);
        }
    }

    public final void updateAccountInfo(AccountInfo accountInfo) {
        Log.info(true, TAG, "updateAccountInfo");
        if (accountInfo == null) {
            return;
        }
        HwIotSdk.setAccountName(accountInfo.getDisplayName());
        HwIotSdk.setRegion(accountInfo.getRegion());
        HwIotSdk.setAccessToken(accountInfo.getAccessToken());
        HwIotSdk.setUserId(accountInfo.getUid());
        UserManager.getInstance().setUserId(accountInfo.getUid());
    }

    public final void updateDevicesToHandleBusiness(SafeIntent intent, String deviceSource) {
        Log.info(true, TAG, "updateDevicesToHandleBusiness");
        // A failed fetch ends the flow with a log and no retry.
        FaTemplateManager.getDevices((errCode, msg, list) -> {
            if (errCode != 0) {
                Log.warn(true, TAG, "updateDevicesToHandleBusiness failure: ", errCode);
                return;
            }
            routeBusiness(intent, deviceSource);
        });
    }

    public final void updateDevicesDelay(int retry) {
        Log.info(true, TAG, "updateDevicesToHandleBusinessDelay retry = ", retry);
        FaTemplateManager.getDevices((errCode, msg, list) -> handleDevicesDelayResult(errCode, retry));
    }

    public final void handleDevicesDelayResult(int errCode, int retry) {
        Log.info(true, TAG, "getDevicesDelayResult errCode: ", errCode, " retry: ", retry);
        // On failure, a delayed message carries the current count to the handler, which retries
        // with one fewer. Starting at 10 gives up to ten fetches 500 ms apart before the wait
        // activity closes.
        if (errCode != 0) {
            if (mHandler == null) {
                Log.warn(true, TAG, "getDevicesDelayResult mHandler == null");
                FaUtils.closeFaEmuiWaitActivity();
            } else {
                Message msg = mHandler.obtainMessage(ZERO);
                msg.arg1 = retry;
                mHandler.sendMessageDelayed(msg, UPDATE_DEVICES_DELAY);
            }
            return;
        }
        LauncherServiceUtil.getFirstHomeId(HOME_TYPE);
        // Routes with the stored mOriginIntent and mDeviceSource, because the retry loop carries
        // only the count.
        routeBusiness(mOriginIntent, mDeviceSource);
    }

    public final void routeBusiness(SafeIntent intent, String deviceSource) {
        // Closes the wait activity first, so every source, including ones not handled below,
        // leaves no wait screen behind.
        FaUtils.closeFaEmuiWaitActivity();
        // 处理Nfc的主动发现
        if (TextUtils.equals("NFC", deviceSource)) {
            handleNfcIntent(intent);
        }

        // WIFI_RSSI intents are handled only when this customization check passes; otherwise the
        // flow ends here.
        if (CustUtils.isSupportWifiRssi()) {
            // 处理Wifi RSSI主动发现
            if (TextUtils.equals("WIFI_RSSI", deviceSource)) {
                handleRssiDeviceAdd(intent);
            }
        }
    }

    public final void handleRssiDeviceAdd(SafeIntent intent) {
        if (intent == null) {
            Log.warn(true, TAG, "intent is null");
            return;
        }
        String deviceInfo = intent.getStringExtra(DEVICE_INFO_KEY);
        if (TextUtils.isEmpty(deviceInfo)) {
            Log.warn(true, TAG, "deviceInfo is empty");
            return;
        }
        // 获取业务ID
        mBusinessId = intent.getStringExtra(BUSINESS_ID_KEY);
        // 获取ProdId
        mProdId = truncateDeviceInfo(deviceInfo);
        // 获取Ap MAC
        mApMac = intent.getStringExtra(AP_MAC_KEY);
        // 获取Pin
        mPin = intent.getStringExtra(PIN_KEY);
        mSsid = intent.getStringExtra(SSID_KEY);

        // NAN support is set for every RSSI launch, while on the NFC path only protocol 1 sets it.
        mNanSupported = true;
        if (!TextUtils.isEmpty(mSsid)) {
            mSsid = mSsid.trim();
        }
        Log.info(true, TAG, "handleRssiDeviceAdd business is ", mBusinessId);

        // Only business id "04" opens the Wi-Fi add dialog. Other ids end after the fields are
        // stored.
        if (TextUtils.equals(mBusinessId, WIFI_BUSINESS_ID)) {
            launcherWifiDeviceAddProcess();
        }
    }
}
