/*
 * Wraps a power-management kit client to grant and revoke resources and network access for this
 * app, another package or the account package. The single instance from InstanceHolder fetches the
 * kit in its constructor, blocking up to one second. Each @Keep apply or cancel method returns
 * early on car devices; if the kit is still missing, it starts another fetch and gives up for that
 * call. Grants and revokes pair up by tag: ENGINE_ACTIVE_TAG for resource masks, NETWORK_APP_TAG
 * for app network and ACCOUNT_NETWORK_TAG for the account package.
 */
package com.huawei.wisefunction.util;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.huawei.fgc.service.InfoLogger;
import com.huawei.wisefunction.action.util.DeviceInfoUtil;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.PowerKitClient;
import unnamed.ServiceStateListener;

/**
 * power util
 *
 */
public class PowerUtil {
    /**
     * Upper bound on how long acquirePowerKit2 blocks waiting for the kit callback.
     */
    public static final int LATCH_TIMEOUT_MS = 1000;

    public static final String HMS_ACCOUNT_PACKAGE = "com.huawei.hwid";

    public static final String ACCOUNT_NETWORK_TAG = "auto-account-network";

    public static final String NETWORK_APP_TAG = "auto-fgc-network";

    public static final String ENGINE_ACTIVE_TAG = "auto-fgcEngine-active";

    /**
     * Grant duration used by applyNetworkByTime, applyResourceForSelf(int), applyNetworkForAccount
     * and applyNetworkForApp: 61 seconds, one second longer than NETWORK_INTERVAL_MS.
     */
    public static final int RESOURCE_TIMEOUT_MS = 61 * 1000;

    // time interval between two network appliance
    public static final int NETWORK_INTERVAL_MS = 60 * 1000;

    public static final int MIN_EMUI_VERSION = 23;

    /**
     * Time of the last successful self network grant. It is 0 until then, so the first
     * applyNetworkForSelf call is never throttled.
     */
    public static long lastNetworkApplyTime;

    /**
     * Set through setServiceConnected by the PowerServiceListener callbacks.
     */
    public static boolean isServiceConnected;

    /**
     * Null until an acquirePowerKit2 callback succeeds. Methods that use it either check it first
     * or rely on their caller having done so.
     */
    public PowerKitClient powerKit;

    /**
     * -1 means not read yet; isEmuiVersionSupported fills it on first use.
     */
    public int emuiVersionCode = -1;

    public PowerUtil() {
        // On car devices no kit is fetched here, and the entry points return early too, so
        // powerKit stays null unless acquirePowerKit2 is called directly.
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car#skip initPowerKit");
            return;
        }
        acquirePowerKit2();
    }

    /**
     * set the service connection state
     *
     * @param isConnected Whether the service is connected
     * @return the new connection state
     */
    public static boolean setServiceConnected(boolean isConnected) {
        isServiceConnected = isConnected;
        return isServiceConnected;
    }

    /**
     * apply resource
     *
     * @param resourceTypes Resource type
     * @return result
     */
    @Keep
    public boolean applyResourceForSelf(int resourceTypes) {
        return applyResourceForSelf(resourceTypes, RESOURCE_TIMEOUT_MS);
    }

    /**
     * apply network by time
     *
     * @param module module name
     * @return true/false
     * @throws RemoteException remote exception
     */
    public final boolean applyNetworkByTime(String module) throws RemoteException {
        InfoLogger.logInfo("apply network by time, packageName#", module, "FGC_TAG");
        // Dereferences powerKit without a check, so callers must ensure it is set;
        // applyNetworkForSelf does.
        return powerKit.enableAppAction(module, 512, RESOURCE_TIMEOUT_MS,
            NETWORK_APP_TAG);
    }

    /**
     * apply the default resources for self
     *
     * @return true/false
     */
    public boolean applyDefaultResource() {
        // Uses the same 65535 mask that cancelDefaultResource releases, with the timeout read from
        // EngineConfig instead of RESOURCE_TIMEOUT_MS.
        return applyResourceForSelf(65535, EngineConfig.InstanceHolder.getInstance().getCpuResTimeout());
    }

    /**
     * apply resource
     *
     * @param resourceTypes resourceTypes
     * @param timeout timeout
     * @return result
     */
    @Keep
    public boolean applyResourceForSelf(int resourceTypes, long timeout) {
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car#skip applyResourceForSelf");
            return false;
        }
        // A missing kit triggers a new fetch of up to one second, but this call still fails; a
        // later call may then succeed.
        if (powerKit == null) {
            Logger.warn("FGC_TAG", "apply for resource use failed, huaweiPowerKit is null");
            acquirePowerKit2();
            return false;
        }
        String packageName = AndroidUtil.getApplication().getPackageName();
        Logger.info("FGC_TAG", "apply for resource use, packageName: " + packageName + ", resourceType:"
            + resourceTypes);
        // Tagged ENGINE_ACTIVE_TAG so that cancelResourceForSelf can revoke it.
        return applyResourceForModule(packageName, resourceTypes, timeout, ENGINE_ACTIVE_TAG);
    }

    /**
     * cancel the default resources for self
     *
     * @return true/false
     */
    public boolean cancelDefaultResource() {
        return cancelResourceForSelf(65535);
    }

    /**
     * apply network by count
     *
     * @param module module name
     * @return true/false
     * @throws RemoteException remote exception
     */
    public final boolean applyNetworkByCount(String module) throws RemoteException {
        InfoLogger.logInfo("apply network by count, packageName#", module, "FGC_TAG");
        // Same request as applyNetworkByTime, but with a duration of NETWORK_INTERVAL_MS (60 s)
        // instead of 61 s.
        return powerKit.enableAppAction(module, 512, NETWORK_INTERVAL_MS,
            NETWORK_APP_TAG);
    }

    /**
     * apply for resource use
     *
     * @param module       module name
     * @param resourceType resource type
     * @param timeout      timeout
     * @param tag tag
     * @return true/false
     */
    public final boolean applyResourceForModule(String module, int resourceType, long timeout, String tag) {
        boolean result;
        try {
            // Callers must already have checked powerKit. A RemoteException is logged and reported
            // as false.
            result = powerKit.enableAppAction(module, resourceType, timeout, tag);
            Logger.info("FGC_TAG", "apply for resource use, module:" + module + ", result#" + result);
            return result;
        } catch (RemoteException e) {
            Logger.error("FGC_TAG", "apply for resource use failed, RemoteException");
        }
        return false;
    }

    /**
     * unapply for network
     *
     * @param packageName packageName
     * @param tag         tag
     * @return true/false
     */
    public final boolean unapplyNetwork(String packageName, String tag) {
        if (powerKit == null) {
            Logger.error("FGC_TAG", "unapply for Network use failed, huaweiPowerKit is null");
            acquirePowerKit2();
            return false;
        }
        InfoLogger.logInfo("unapply for Network use, packageName: ", packageName, "FGC_TAG");
        boolean result;
        try {
            result = powerKit.disableAppActionWithReason(packageName, 512, tag);
            Logger.info("FGC_TAG", "unapply for Network use, result#" + result);
            return result;
        } catch (RemoteException e) {
            Logger.error("FGC_TAG", "unapply for Network use failed, RemoteException");
            return false;
        }
    }

    /**
     * Get instance
     *
     * @return Instance of PowerUtil
     */
    @Keep
    public static PowerUtil getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * check and applyNetworkForAccount
     */
    @Keep
    public void applyNetworkForAccount() {
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car#skip applyNetworkForAccount");
            return;
        }
        if (powerKit == null) {
            Logger.warn("FGC_TAG", "fail to apply network for hms account kit, huaweiPowerKit is null");
            acquirePowerKit2();
            return;
        }
        Logger.info("FGC_TAG", "begin to apply network for hms account kit, packageName#" + HMS_ACCOUNT_PACKAGE);
        try {
            boolean result = powerKit.enableAppAction(HMS_ACCOUNT_PACKAGE, 512,
                RESOURCE_TIMEOUT_MS, ACCOUNT_NETWORK_TAG);
            Logger.info("FGC_TAG", "apply network for hms account kit, result#" + result);
        } catch (RemoteException e) {
            Logger.error("FGC_TAG", "fail to apply network for hms account kit, RemoteException");
        }
    }

    /**
     * apply network for app
     *
     * @param packageName packageName
     * @return isAvailableNetwork
     */
    @Keep
    public boolean applyNetworkForApp(String packageName) {
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car#skip applyNetworkForApp");
            return false;
        }
        if (powerKit == null) {
            Logger.warn("FGC_TAG", "fail to apply network for app, huaweiPowerKit is null");
            acquirePowerKit2();
            return false;
        }
        return applyResourceForModule(packageName, 512,
            RESOURCE_TIMEOUT_MS, NETWORK_APP_TAG);
    }

    /**
     * network for self
     *
     * @return isAvailableNetwork
     */
    @Keep
    public boolean applyNetworkForSelf() {
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car#skip apply");
            return false;
        }
        if (powerKit == null) {
            Logger.warn("FGC_TAG", "fail to apply network, huaweiPowerKit is null");
            acquirePowerKit2();
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Throttle: after a success at time 0, a call at 30000 ms returns true without asking the
        // kit. At 60000 ms the difference is no longer below 60000, so a new request is made.
        if (currentTime - lastNetworkApplyTime < NETWORK_INTERVAL_MS) {
            Logger.info("FGC_TAG", "already applied network");
            return true;
        }
        String packageName = AndroidUtil.getApplication().getPackageName();
        boolean result;
        try {
            // The 61-second request is tried first, and the 60-second one only if that returns
            // false. A RemoteException from either ends in false.
            result = applyNetworkByTime(packageName);
            if (!result) {
                result = applyNetworkByCount(packageName);
            }
            Logger.info("FGC_TAG", "apply network, result#" + result);
            if (result) {
                // Only a successful grant restarts the 60-second window, so a failure is retried
                // on the very next call.
                lastNetworkApplyTime = currentTime;
            }
            return result;
        } catch (RemoteException e) {
            Logger.error("FGC_TAG", "fail to apply network, RemoteException");
            return false;
        }
    }

    /**
     * acquire power kit, waiting at most one second for the callback.
     */
    public final void acquirePowerKit2() {
        // The latch is counted down only on success. With a nonzero error code, the wait runs for
        // the full LATCH_TIMEOUT_MS.
        CountDownLatch latch = new CountDownLatch(1);
        SafeHiLinkInterface.SafeHiLinkHolder.getInstance().acquirePowerKit((errorCode, msg, kit) -> {
            if (errorCode != 0) {
                Logger.error("FGC_TAG", "acquire powerkit failed, errorCode#" + errorCode);
                return;
            }
            Logger.info("FGC_TAG", "acquire powerkit success");
            // If the callback arrives after the wait has timed out, powerKit is still set then and
            // later calls can use it.
            powerKit = kit;
            latch.countDown();
        });

        try {
            // The await result is ignored; callers inspect powerKit themselves afterwards.
            latch.await(LATCH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.error("FGC_TAG", "acquire powerkit InterruptedException");
        }
    }

    /**
     * check and cancelNetworkForAccount
     *
     * @return isSuccess
     */
    @Keep
    public boolean cancelNetworkForAccount() {
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car#skip cancelNetworkForAccount");
            return false;
        }
        // Revokes the grant made by applyNetworkForAccount, matched by package name and
        // ACCOUNT_NETWORK_TAG.
        return unapplyNetwork(HMS_ACCOUNT_PACKAGE, ACCOUNT_NETWORK_TAG);
    }

    /**
     * cancel network For Self
     *
     * @return isSuccess
     */
    @Keep
    public boolean cancelNetworkForSelf() {
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car#skip cancelNetworkForSelf");
            return false;
        }
        return unapplyNetwork(AndroidUtil.getApplication().getPackageName(), NETWORK_APP_TAG);
    }

    /**
     * cancel resource For Self
     *
     * @param resourceTypes resourceTypes
     * @return isSuccess
     */
    @Keep
    public boolean cancelResourceForSelf(int resourceTypes) {
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car#skip cancelResourceForSelf");
            return false;
        }
        if (powerKit == null) {
            acquirePowerKit2();
            Logger.error("FGC_TAG", "unapply for CPU use failed, huaweiPowerKit is null");
            return false;
        }
        String packageName = AndroidUtil.getApplication().getPackageName();
        Logger.info("FGC_TAG",
            "unapply for resource use, packageName: " + packageName + ", resourceType:" + resourceTypes);
        boolean result;
        try {
            // Revokes with ENGINE_ACTIVE_TAG, matching applyResourceForSelf; cancelDefaultResource
            // passes 65535 to undo applyDefaultResource.
            result = powerKit.disableAppActionWithReason(packageName, resourceTypes, ENGINE_ACTIVE_TAG);
            Logger.info("FGC_TAG", "unapply for resource use, result result#" + result);
            return result;
        } catch (RemoteException e) {
            Logger.error("FGC_TAG", "unapply for resource use failed, RemoteException");
            return false;
        }
    }

    /**
     * wifi sleep policy is never
     *
     * @return true/false
     */
    public final boolean isWifiSleepNever() {
        Context ctx = AndroidUtil.getApplication();
        // True only when the system setting reads 2; an absent setting defaults to 0 and gives
        // false.
        return Settings.System.getInt(ctx.getContentResolver(), "wifi_sleep_policy", 0) == 2;
    }

    public final boolean isEmuiVersionSupported() {
        // Cached after the first read. A negative code from DeviceInfoUtil is not kept, so it is
        // read again on the next call.
        if (emuiVersionCode < 0) {
            emuiVersionCode = DeviceInfoUtil.getEmuiVersionCode();
            Logger.info("FGC_TAG",
                "EmuiVersionCode: " + emuiVersionCode + ", " + " VersionName" + DeviceInfoUtil.getAppVersionName());
        }
        return emuiVersionCode >= MIN_EMUI_VERSION;
    }

    public final boolean isUserSleeping() {
        boolean isUserSleeping = false;
        String errMsg = "get user sleeping state, Exception";
        // With no kit, or a version code below MIN_EMUI_VERSION, the user counts as awake. An
        // exception from isEnabled is logged and also gives false.
        if (powerKit != null && isEmuiVersionSupported()) {
            try {
                isUserSleeping = powerKit.isEnabled();
                Logger.info("FGC_TAG", "user sleeping#" + isUserSleeping);
                return isUserSleeping;
            } catch (RemoteException e) {
                errMsg = "get user sleeping state, RemoteException";
            } catch (Exception e) {
                // use default errMsg
            }
            Logger.warn("FGC_TAG", errMsg);
            return false;
        } else {
            return false;
        }
    }

    /**
     * is available network
     *
     * @return true/false
     */
    @Keep
    public boolean isNetworkAvailable() {
        // Network counts as available unless the user is sleeping; even then it is available when
        // the Wi-Fi sleep setting is 2. Sleeping with setting 0 gives false; sleeping with 2 gives
        // true.
        return !isUserSleeping() || isWifiSleepNever();
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first used, so the constructor's blocking kit fetch runs on
         * the thread that first calls getInstance.
         */
        public static final PowerUtil INSTANCE = new PowerUtil();

        public static PowerUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * power service listener
     *
     */
    public static class PowerServiceListener implements ServiceStateListener {
        public CountDownLatch latch;

        public PowerServiceListener() {
        }

        public PowerServiceListener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onServiceConnected() {
            PowerUtil.setServiceConnected(true);
            Logger.info("FGC_TAG", "HuaweiPowerKit service connected");
            // The latch is optional, since the no-arg constructor leaves it null. Both connect and
            // disconnect count it down, so a waiter resumes either way and must read
            // isServiceConnected to tell which happened.
            if (latch != null) {
                latch.countDown();
            }
        }

        @Override
        public void onServiceDisconnected() {
            PowerUtil.setServiceConnected(false);
            Logger.info("FGC_TAG", "HuaweiPowerKit service disconnected");
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
