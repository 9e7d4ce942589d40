/*
 * Reacts to a cast-disconnected broadcast by deciding whether to offer a dialog that links the
 * just-used third-party cast device to an account. onReceive first checks a metadata flag in
 * another installed package. handleCastDisconnect then checks account login, a never-remind
 * preference and the network, and schedules a chain of asynchronous callbacks: device bind state
 * (retried once after a login refresh), the product's help entity, the matching third-party
 * platform, and the third-party account bindings. Only when the device is not bound and the
 * account has no bindings does showCastDiscoverDialog start CastDiscoverDialogActivity. The
 * context and uniqueId fields are written on the broadcast path and read by the later callbacks.
 */
package com.huawei.hilink.framework.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.app.activity.CastDiscoverDialogActivity;
import com.huawei.hilink.framework.fa.utils.FastJsonUtils;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ThirdMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 处理分享到非华为视讯发现广播<br>
 */
public class HilinkDiscoveryReceiver extends BroadcastReceiver {
    /**
     * Result code that every asynchronous callback below treats as success; any other value ends
     * the chain, or triggers the one retry of the bind-state query.
     */
    public static final int SUCCESS_CODE = 0;

    public static final String LOG_TAG = HilinkDiscoveryReceiver.class.getSimpleName();

    /**
     * Wait in milliseconds on the main thread before the first bind-state query after a
     * disconnect.
     */
    public static final long DIALOG_DELAY_MS = 2000L;

    /**
     * Wait before the single retry that follows a failed bind-state query and a login refresh.
     */
    public static final long RETRY_DELAY_MS = 3000L;

    /**
     * Bind statuses that count as bound in isThirdDeviceBound; List.contains uses equals, so the
     * match is exact and case-sensitive and "active" would not count.
     */
    public static final List<String> ACTIVE_STATUSES = Arrays.asList("ACTIVE", "SOFTRESET");

    /**
     * Key read from each third-party entry and compared with the help entity's platform.
     */
    public static final String PLATFORM_KEY = "platform";

    public static final String STATUS_KEY = "status";

    /**
     * Metadata key in the other package; its value must read as the text true for the receiver to
     * act.
     */
    public static final String CAST_BIND_SUPPORT_KEY = "is_support_cast_bind_third_account";

    public static final String ACTION_CASTPLUS_DISCONNECTED =
        "com.huawei.airsharing.action.DEVICE_CASTPLUS_DISCONNECTED";

    /**
     * Set in onReceive before dispatch and used by showCastDiscoverDialog from a later callback;
     * it stays null if onReceive returned early.
     */
    public Context context;

    /**
     * Device id from the latest disconnect intent; the retry and the dialog read this field rather
     * than the value captured when the chain started.
     */
    public String uniqueId;

    /**
     * Each gate returns with only a log, so no service start or query happens unless the account
     * helper reports the account app both installed and logged in, the user has not ticked never
     * remind, and the network is available.
     */
    private void handleCastDisconnect(SafeIntent safeIntent) {
        if (!AccountHelper.getInstance().isHuaweiIdInstalled(context) ||
            !AccountHelper.getInstance().isHuaweiIdLogined(context)) {
            Log.info(LOG_TAG, "hw account is not login");
            return;
        }
        if (SharedPreferencesUtil.getBoolean("neverRemindChecked", false)) {
            Log.info(true, LOG_TAG, "user checked never remind");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Log.info(true, LOG_TAG, "NetworkUtil.isNetworkAvailable=false");
            return;
        }

        // Starts the core service under the name CastPlus before any query is scheduled.
        AiLifeCoreServiceManager.getInstance().start("CastPlus", null, null);
        uniqueId = safeIntent.getStringExtra("uniqueId");
        String productId = safeIntent.getStringExtra("productId");
        Log.info(true, LOG_TAG, "mUniqueId=", CommonLibUtil.fuzzyData(uniqueId), ",productId=", productId);
        // Delays the first query by DIALOG_DELAY_MS and allows one retry (isRetry true).
        ThreadPoolUtil.executeInMainThreadDelay(() -> {
            checkDeviceBindAndRetry(productId, uniqueId, true);
        }, DIALOG_DELAY_MS);
    }

    /**
     * Runs one bind-state query. On failure with isRetry true it refreshes login info and queries
     * again after RETRY_DELAY_MS with isRetry false, so at most two queries run. An unbound device
     * moves the chain on to queryDeviceMainHelp; a bound one ends it.
     */
    private void checkDeviceBindAndRetry(String productId, String uniqueId, boolean isRetry) {
        ThirdMgrOpenApi.getThirdDeviceBindState(productId, uniqueId, (errCode, message, data) -> {
            Log.info(true, LOG_TAG, "getThirdDeviceBindState errCode=", errCode);
            // Only the first failure retries; on the second attempt a failure code is not checked
            // here, so the result falls through to the data check below.
            if (errCode != SUCCESS_CODE && isRetry) {
                Log.info(true, LOG_TAG, "refreshLoginInfo and retry");
                IotPlatformManager.getInstance().refreshLoginInfo();
                ThreadPoolUtil.executeInMainThreadDelay(() -> {
                    checkDeviceBindAndRetry(productId, this.uniqueId, false);
                }, RETRY_DELAY_MS);
                return;
            }

            // Non-string payloads, including null, end the chain without a dialog.
            if (!(data instanceof String)) {
                return;
            }
            // A payload that does not parse as an array counts as not bound, so the chain
            // continues toward the dialog.
            if (isThirdDeviceBound(uniqueId, (String) data)) {
                Log.info(true, LOG_TAG, "isThirdDeviceBind=true");
            } else {
                queryDeviceMainHelp(productId);
            }
        });
    }

    /**
     * Fetches the product's help entity, which supplies the platform and the device names used
     * later; any error ends the chain.
     */
    private void queryDeviceMainHelp(String productId) {
        DeviceConfigApi.getDeviceMainHelp(productId, (errCode, message, data) -> {
            Log.info(true, LOG_TAG, "getDeviceMainHelp errCode=", errCode);
            if (errCode != SUCCESS_CODE) {
                return;
            }
            queryThirdPartyInfo(data);
        });
    }

    /**
     * Parses the list in the thirdParties field of the JSON string and picks the first entry whose
     * platform equals the entity's platform. With entries for platforms A and B and an entity
     * platform B, B's thirdPartyId and brandName are passed on; no match only logs.
     */
    private void queryThirdPartyInfo(MainHelpEntity entity) {
        ThirdMgrOpenApi.getThirdPartyInfo((errCode, message, data) -> {
            Log.info(true, LOG_TAG, "getThirdPartyInfo errCode=", errCode);
            if (errCode != SUCCESS_CODE) {
                return;
            }
            if (!(data instanceof String)) {
                return;
            }
            JSONObject aiLifeResult = FastJsonUtils.parseObject((String) data);
            if (aiLifeResult == null) {
                return;
            }
            JSONArray thirdParties = JsonUtil.parseArray(aiLifeResult.getString("thirdParties"));
            if (thirdParties == null) {
                return;
            }
            for (int i = 0; i < thirdParties.size(); i++) {
                JSONObject thirdParty = thirdParties.getJSONObject(i);
                // TextUtils.equals treats two nulls as equal, so an entity without a platform
                // matches an entry without one.
                if (TextUtils.equals(entity.getPlatform(), thirdParty.getString(PLATFORM_KEY))) {
                    String thirdPartyId = thirdParty.getString("thirdPartyId");
                    String brandName = thirdParty.getString("brandName");
                    checkThirdAccountBound(entity, thirdPartyId, brandName);
                    return;
                }
            }
            Log.info(true, LOG_TAG, "access error platform=", entity.getPlatform());
        });
    }

    /**
     * Shows the dialog only when the account binding list parses to an empty array; a parse
     * failure (null) or any existing binding is treated as already bound and ends the chain.
     */
    private void checkThirdAccountBound(MainHelpEntity entity, String thirdPartyId, String brandName) {
        ThirdMgrOpenApi.getThirdAccountBindInfo(thirdPartyId, (errCode, message, data) -> {
            Log.info(true, LOG_TAG, "getThirdAccountBindState errCode=", errCode);
            if (errCode != SUCCESS_CODE) {
                return;
            }
            if (!(data instanceof String)) {
                return;
            }
            JSONArray boundInfos = JsonUtil.parseArray((String) data);
            if (boundInfos == null || !boundInfos.isEmpty()) {
                Log.info(true, LOG_TAG, "third account has been bind to aiLife, thirdPartyId=", thirdPartyId);
                return;
            }
            showCastDiscoverDialog(entity, thirdPartyId, brandName);
        });
    }

    /**
     * Returns true when any entry has the given uniqueId and a status in ACTIVE_STATUSES. For
     * example, [{uniqueId:u1,status:SOFTRESET}] checked for u1 gives true, while the same id with
     * any other status gives false. Null entries are skipped, and an unparseable string gives
     * false.
     */
    private boolean isThirdDeviceBound(String uniqueId, String deviceBindStates) {
        JSONArray bindedDevices = JsonUtil.parseArray(deviceBindStates);
        if (bindedDevices == null) {
            return false;
        }
        for (int i = 0; i < bindedDevices.size(); i++) {
            JSONObject bindedDeviceInfo = bindedDevices.getJSONObject(i);
            if (bindedDeviceInfo == null) {
                continue;
            }
            String bindedUniqueId = bindedDeviceInfo.getString("uniqueId");
            String status = bindedDeviceInfo.getString(STATUS_KEY);
            if (TextUtils.equals(uniqueId, bindedUniqueId) && ACTIVE_STATUSES.contains(status)) {
                return true;
            }
        }
        return false;
    }

    private void showCastDiscoverDialog(MainHelpEntity entity, String thirdPartyId, String brandName) {
        String deviceName = entity.getDeviceNameSpreadingEn();
        // Uses the English spreading name unless the default locale's language code is ug, bo or
        // zh; those three switch to the other spreading name.
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String country = locale.getLanguage();
            if (TextUtils.equals(country, "ug")
                || TextUtils.equals(country, "bo") || TextUtils.equals(country, "zh")) {
                deviceName = entity.getDeviceNameSpreading();
            }
        }
        Intent intent = new Intent();
        // A new-task flag is needed because the activity is started from a receiver context, not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("productId", entity.getDeviceId());
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("brandName", brandName);
        intent.putExtra("thirdPartyId", thirdPartyId);
        // Reads the field, so the dialog gets the uniqueId of the most recent disconnect intent.
        intent.putExtra("uniqueId", uniqueId);
        intent.setClassName(context.getPackageName(), CastDiscoverDialogActivity.class.getName());
        context.startActivity(intent);
    }

    /**
     * Reads the metadata of a fixed package and returns true only when the stored value's string
     * form is exactly true. A boolean true gives "true" and passes, while a string "TRUE" fails. A
     * missing package, missing metadata or missing key all return false.
     */
    private boolean isAiLifeSupportBindInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.huawei.smarthome", PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return false;
            }
            if (applicationInfo.metaData == null) {
                return false;
            }
            Object isSupportValue = applicationInfo.metaData.get(CAST_BIND_SUPPORT_KEY);
            if (isSupportValue == null) {
                return false;
            }
            return TextUtils.equals(isSupportValue.toString(), Boolean.TRUE.toString());
        } catch (PackageManager.NameNotFoundException e) {
            Log.error(true, LOG_TAG, "isAiLifeInstalledSupportBind exception");
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null input ends handling before any field is set.
        if (intent == null || context == null) {
            return;
        }

        boolean isAiLifeInstalledSupportBind = isAiLifeSupportBindInstalled(context);
        if (!isAiLifeInstalledSupportBind) {
            Log.info(true, LOG_TAG, "isAiLifeInstalledSupportBind=false");
            return;
        }

        // Stored so the delayed callbacks can start the dialog activity later.
        this.context = context;

        SafeIntent intentTmp = new SafeIntent(intent);
        String action = intentTmp.getAction();
        Log.info(true, LOG_TAG, "onReceive action=", action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Only the cast-disconnected action is handled; any other action is ignored.
        switch (action) {
            case ACTION_CASTPLUS_DISCONNECTED:
                handleCastDisconnect(intentTmp);
                break;
            default:
                break;
        }
    }
}
