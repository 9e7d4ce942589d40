/*
 * Handles a cast-disconnected broadcast and, where possible, leads to a dialog offering to bind a
 * third-party cast device. The broadcast is checked against the air-sharing app's signature, the
 * cast-plus setting and the home app's bind-support flag, then against account login, the
 * never-remind choice and the network. Each server query runs asynchronously, and its callback
 * starts the next one: device bind state, main help text, third-party list, then third-party
 * account bind state. The chain stops at any error or negative answer. The `uniqueId` and
 * `context` fields are set before the chain starts and are read when the dialog is finally shown.
 */
package com.huawei.hilink.framework.easyconnect.broadcast;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.app.activity.CastDiscoverDialogActivity;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AppSignatureInfoUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ThirdMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

public class HilinkDiscoveryReceiver extends BroadcastReceiver {
    /**
     * Wait before the single retry of the device bind query, after login info has been refreshed.
     */
    public static final long DELAY_LONG_MILLIS = 3000L;

    /**
     * Wait between handling the broadcast and the first device bind query.
     */
    public static final long DELAY_SHORT_MILLIS = 2000L;

    /**
     * 断开连接消息
     */
    public static final String DISCONNECTED_ACTION = "com.huawei.airsharing.action.DEVICE_CASTPLUS_DISCONNECTED";

    public static final String PLATFORM_KEY = "platform";

    /**
     * 错误码
     */
    public static final int SUCCESS_CODE = 0;

    public static final String STATUS_KEY = "status";

    /**
     * apk包名
     */
    public static final String AIR_SHARING_PACKAGE = "com.huawei.android.airsharing";

    public static final String TAG = "HilinkDiscoveryReceiver";

    /**
     * 允许的签名
     */
    public static List<String> allowedSignatures = new ArrayList<>();

    /**
     * Bind statuses that count as an existing binding in `isThirdDeviceBound`; comparison is exact
     * and case-sensitive.
     */
    public static final List<String> CONNECTABLE_STATUSES = Arrays.asList("ACTIVE", "SOFTRESET");

    /**
     * Meta-data key in the home app's manifest; only the string value "true" enables the flow.
     */
    public static final String SUPPORT_BIND_META_KEY = "is_support_cast_bind_third_account";

    /**
     * Set in `handleDisconnected` from the intent extra and later forwarded to the dialog, so it
     * must be assigned before the query chain starts.
     */
    public String uniqueId;

    /**
     * Receiver context saved in `onReceive`; `showDiscoveryDialog` uses it to build and start the
     * explicit intent.
     */
    public Context context;

    static {
        allowedSignatures.add("3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C");
        allowedSignatures.add("603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0");
    }

    /*
     * The method is to check air sharing sign locally
     */
    public final boolean isAirSharingValid() {
        // Uses the application context from `DeviceEnvironment`, not the context passed to
        // `onReceive`; returns false when it is not yet available.
        Context mContext = DeviceEnvironment.getAppContext();
        if (mContext == null) {
            return false;
        }
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager == null) {
            Log.warn(true, TAG, "check air sharing packageManager is null");
            return false;
        }
        String sign = AppSignatureInfoUtil.getSignature(mContext, AIR_SHARING_PACKAGE);
        if (TextUtils.isEmpty(sign)) {
            Log.warn(true, TAG, "check air sharing sign is empty");
            return false;
        }
        // The signature is upper-cased with a fixed English locale so hex in either case matches
        // the upper-case entries, regardless of the device locale.
        return allowedSignatures.contains(sign.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Second attempt; passes false so a failure here does not schedule another retry.
     */
    public final void checkDeviceBind(String productId) {
        queryThirdDeviceBindState(productId, this.uniqueId, false);
    }

    /**
     * First attempt; passing true lets a failed query refresh login info and try once more through
     * `checkDeviceBind`.
     */
    public final void checkDeviceBindWithRetry(String productId) {
        queryThirdDeviceBindState(productId, this.uniqueId, true);
    }

    /**
     * Each of the three gates only logs and ends the flow; the bind check is queued only when the
     * account is installed and logged in, never-remind is unset and the network is up.
     */
    public final void handleDisconnected(SafeIntent intent) {
        if (!AccountHelper.getInstance().isHuaweiIdInstalled(this.context) || !AccountHelper.getInstance()
                .isHuaweiIdLogined(this.context)) {
            Log.info(HilinkDiscoveryReceiver.TAG, "hw account is not login");
        } else if (SharedPreferencesUtil.getBoolean("neverRemindChecked", false)) {
            Log.info(true, TAG, "user checked never remind");
        } else if (!NetworkUtil.isNetworkAvailable()) {
            Log.info(true, TAG, "NetworkUtil.isNetworkAvailable=false");
        } else {
            // Starts the core service before the delayed query, giving it the 2000 ms delay to
            // come up.
            AiLifeCoreServiceManager.getInstance().start("CastPlus", null, null);
            this.uniqueId = intent.getStringExtra("uniqueId");
            final String productId = intent.getStringExtra("productId");
            Log.info(true, TAG, "mUniqueId=", CommonLibUtil.fuzzyData(this.uniqueId), ",productId=", productId);
            ThreadPoolUtil.executeInMainThreadDelay(new Runnable() {
                @Override
                public final void run() {
                    HilinkDiscoveryReceiver.this.checkDeviceBindWithRetry(productId);
                }
            }, DELAY_SHORT_MILLIS);
        }
    }

    /**
     * Reads the home app's manifest meta-data. A missing package, missing meta-data or any runtime
     * error yields false.
     */
    public final boolean isAiLifeSupportBind(Context context) {
        try {
            ApplicationInfo appInfo;
            // From API 33 the flags must be wrapped in `ApplicationInfoFlags`; 128 is
            // `PackageManager.GET_META_DATA`, needed for `metaData` to be filled.
            if (Build.VERSION.SDK_INT >= 33) {
                appInfo = context.getPackageManager().getApplicationInfo("com.huawei.smarthome",
                        PackageManager.ApplicationInfoFlags.of(128L));
            } else {
                appInfo = context.getPackageManager().getApplicationInfo("com.huawei.smarthome", 128);
            }
            if (appInfo == null || appInfo.metaData == null) {
                return false;
            }

            String value = appInfo.metaData.getString(SUPPORT_BIND_META_KEY);
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            // Case-sensitive: "true" passes, but "TRUE" or "1" return false.
            return TextUtils.equals(value.toString(), Boolean.TRUE.toString());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Log.error(true, TAG, "isAiLifeInstalledSupportBind exception");
            return false;
        }
    }

    /**
     * 判断当前第三方设备是否已经绑定
     */
    public final boolean isThirdDeviceBound(String third_uniqueId, String responseJson) {
        // Returns true only if some element has both a matching `uniqueId` and a connectable
        // status. For example, [{"uniqueId":"A","status":"SOFTRESET"}] with "A" gives true, but
        // status "X" gives false. Unparseable JSON and non-object elements count as unbound or are
        // skipped.
        JSONArray bindDevices = JsonUtil.parseArray(responseJson);
        if (bindDevices == null) {
            return false;
        }

        for (int i = 0; i < bindDevices.size(); i++) {
            JSONObject device = JsonUtils.getJsonObjectAt(bindDevices, i, null);
            if (device == null) {
                continue;
            }
            String bindStatus = device.getString(STATUS_KEY);
            if (TextUtils.equals(third_uniqueId, device.getString("uniqueId")) && CONNECTABLE_STATUSES.contains(
                    bindStatus)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checks run in order and each failing one ends handling; the receiver context is stored
        // only after all three pass.
        if (intent == null || context == null) {
            return;
        }
        if (!isAirSharingValid()) {
            Log.info(true, HilinkDiscoveryReceiver.TAG, "permission check fail");
            return;
        }

        if (!CustUtils.isSupportCastPlus()) {
            Log.info(true, HilinkDiscoveryReceiver.TAG, "not support cust plus");
            return;
        }

        if (!isAiLifeSupportBind(context)) {
            Log.info(true, HilinkDiscoveryReceiver.TAG, "isAiLifeInstalledSupportBind=false");
            return;
        }

        this.context = context;
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        Log.info(true, HilinkDiscoveryReceiver.TAG, "onReceive action=", action);
        if (TextUtils.isEmpty(action))
            return;

        // Only `DISCONNECTED_ACTION` is handled; any other action is ignored.
        switch (action) {
            case DISCONNECTED_ACTION:
                this.handleDisconnected(safeIntent);
                return;
            default:
        }
    }

    /**
     * Step two of the chain. On success, the main help entity moves on to the third-party list
     * query.
     */
    public final void onMainHelpResult(int errCode, String errString, MainHelpEntity entity) {
        Log.info(true, TAG, "getDeviceMainHelp errCode=", errCode);
        if (errCode != SUCCESS_CODE) {
            return;
        }

        queryThirdPartyInfo(entity);
    }

    /**
     * Final step. The dialog is shown only when the payload parses to an empty array, meaning no
     * account is bound yet. A non-empty list and an unparseable payload both take the logging
     * branch.
     */
    public final void onThirdAccountBindResult(String thirdPartyId, MainHelpEntity entity, String brandName,
                                               int errCode, String errString, Object data) {
        Log.info(true, TAG, "getThirdAccountBindState errCode=", errCode);
        if (errCode != SUCCESS_CODE) {
            return;
        }

        if (!(data instanceof String)) {
            return;
        }

        JSONArray bindList = JsonUtil.parseArray(((String) data));
        if (bindList != null && bindList.isEmpty()) {
            // 可以进行绑定了
            showDiscoveryDialog(entity, thirdPartyId, brandName);
        } else {
            Log.info(true, TAG, "third account has been bind to aiLife, thirdPartyId=", thirdPartyId);
        }
    }

    /**
     * Step one of the chain. An already bound device ends the flow; an unbound one moves on to the
     * main help query.
     */
    public final void onThirdDeviceBindResult(boolean isRetryOnFailed, String productId, String uniqueId,
                                              int errCode, String errString, Object data) {
        Log.info(true, TAG, "getThirdDeviceBindState errCode=", errCode);
        // With retry allowed, any error refreshes login info and re-queries after 3000 ms with
        // retry off, so at most two queries happen. With retry off, an error continues to the data
        // check below.
        if (errCode != SUCCESS_CODE && isRetryOnFailed) {
            // try refresh login info and retry
            Log.info(true, TAG, "refreshLoginInfo and retry");
            IotPlatformManager.getInstance().refreshLoginInfo();
            ThreadPoolUtil.executeInMainThreadDelay(new Runnable() {
                @Override
                public final void run() {
                    HilinkDiscoveryReceiver.this.checkDeviceBind(productId);
                }
            }, DELAY_LONG_MILLIS);
            return;
        }

        // Data that is not a string ends the flow silently, including after a failed query with
        // retry off.
        if (!(data instanceof String)) {
            return;
        }

        if (isThirdDeviceBound(uniqueId, ((String) data))) {
            Log.info(true, TAG, "isThirdDeviceBind=true");
        } else {
            // 查询主文案
            queryMainHelp(productId);
        }
    }

    /**
     * Step three. Finds the third party whose platform equals the entity's platform and queries
     * its account bind state with that party's ID and brand name.
     */
    public final void onThirdPartyInfoResult(MainHelpEntity entity, int errCode, String errString, Object data) {
        Log.info(true, TAG, "getThirdPartyInfo errCode=", errCode);
        if (errCode != SUCCESS_CODE) {
            Log.warn(true, TAG, "getThirdPartyInfo error");
            return;
        }

        if (!(data instanceof String)) {
            return;
        }

        JSONObject jsonObject = JsonUtils.parseJsonObject(((String) data));
        if (jsonObject == null) {
            return;
        }
        JSONArray thirdArray = JsonUtil.parseArray(jsonObject.getString("thirdParties"));
        if (thirdArray == null) {
            return;
        }

        for (int i = 0; i < thirdArray.size(); i++) {
            JSONObject thirdInfo = JsonUtils.getJsonObjectAt(thirdArray, i, null);
            if (thirdInfo == null) {
                return;
            }
            // The first matching platform wins, and later entries are not checked; reaching the
            // loop's end means no platform matched.
            if (TextUtils.equals(entity.getPlatform(), thirdInfo.getString("platform"))) {
                // 两平台，继续查询
                String thirdPartyId = thirdInfo.getString("thirdPartyId");
                String brandName = thirdInfo.getString("brandName");
                queryThirdAccount(entity, thirdPartyId, brandName);
                return;
            }
        }
        Log.info(true, TAG, "access error platform=", entity.getPlatform());
    }

    /**
     * 查询主文案
     */
    public final void queryMainHelp(String productId) {
        // Each query method is a thin wrapper: it passes the arguments along and routes the
        // asynchronous result to its `on...Result` handler, carrying forward whatever later steps
        // need.
        DeviceConfigApi.getDeviceMainHelp(productId, (errCode, errString, entity) -> {
            onMainHelpResult(errCode, errString, entity);
        });
    }

    /**
     * 查询第三方账号绑定状态
     */
    public final void queryThirdAccount(MainHelpEntity entity, String thirdPartyId, String brandName) {
        // `thirdPartyId`, `entity` and `brandName` are captured so the final callback can build
        // the dialog without shared state.
        ThirdMgrOpenApi.getThirdAccountBindInfo(thirdPartyId, (errCode, errString, data) -> {
            onThirdAccountBindResult(thirdPartyId, entity, brandName, errCode, errString, data);
        });
    }

    /**
     * 查询第三方设备绑定状态
     */
    public final void queryThirdDeviceBindState(String productId, String uniqueId, boolean isRetryOnFailed) {
        // `isRetryOnFailed` travels through the callback so the handler can tell a first attempt
        // from the retry.
        ThirdMgrOpenApi.getThirdDeviceBindState(productId, uniqueId,
                (errCode, errString, data) -> {
                    onThirdDeviceBindResult(isRetryOnFailed, productId, uniqueId, errCode, errString, data);
                }
        );
    }

    /**
     * 查询所有第三方信息
     */
    public final void queryThirdPartyInfo(MainHelpEntity entity) {
        ThirdMgrOpenApi.getThirdPartyInfo((errCode, errString, data) -> {
            onThirdPartyInfoResult(entity, errCode, errString, data);
        });
    }

    /**
     * Builds an explicit intent for `CastDiscoverDialogActivity` inside this app, passing the
     * product, display name, brand, third-party ID and the saved `uniqueId`.
     */
    public final void showDiscoveryDialog(MainHelpEntity entity, String thirdPartyId, String brandName) {
        String deviceName = entity.getDeviceNameSpreadingEn();
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String language = locale.getLanguage();
            // For the languages "ug", "bo" and "zh" the non-English device name is used; for
            // example, a default locale of zh_CN picks `getDeviceNameSpreading`, while en_US keeps
            // the English name.
            if (TextUtils.equals(language, "ug") || TextUtils.equals(language, "bo") || TextUtils.equals(language, "zh")) {
                deviceName = entity.getDeviceNameSpreading();
            }
        }
        Intent intent = new Intent();
        // Needed because the context may come from a receiver rather than an activity, and
        // starting an activity from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("productId", entity.getDeviceId());
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("brandName", brandName);
        intent.putExtra("thirdPartyId", thirdPartyId);
        intent.putExtra("uniqueId", this.uniqueId);
        intent.setClassName(this.context.getPackageName(), CastDiscoverDialogActivity.class.getName());
        // A missing activity is only logged, so the receiver does not crash.
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "ActivityNotFoundException showDiscoveryDialog exception");
        }
    }
}
