/*
 * Hosts the HiLink binder and listens for Wi-Fi state and user-background broadcasts. onCreate
 * creates the binder and registers the receiver only when the privacy check passes, discovery is
 * supported, no copy of this service runs in another process, and the app user matches the current
 * user (or that check cannot be made). mIsRegisterReceiver records whether that setup happened,
 * and onStartCommand and onDestroy read it to decide whether to stop and what to clean up. onBind
 * requests the power-kit resource and onDestroy releases it.
 */
package com.huawei.hilink.framework;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Process;
import android.os.UserManager;

import com.huawei.hilink.framework.iotplatform.powerkit.PowerKitManager;
import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The HilinkService.
 *
 */
public class HilinkService extends Service {
    private static final String SERVICE_CLASS_NAME = "com.huawei.hilink.framework.HilinkService";

    private static final String TAG = "hilinkService";

    private ConnectionChangeReceiver connectionReceiver;

    private HilinkServiceBinder binder;

    /**
     * True only after onCreate has created the binder and registered the receiver, so
     * unregisterReceiver is called only for a registered receiver.
     */
    private boolean mIsRegisterReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        Log.info(TAG, new Object[]{"HilinkService-onBind"});
        if (!CustUtils.isSupportDiscovery()) {
            return null;
        }
        PowerKitManager.getInstance().applyForResource("user-Discovery-bind");
        // binder is still null if onCreate returned early, for example because another process
        // already runs this service.
        return binder;
    }

    @Override
    public void onCreate() {
        Log.info(TAG, new Object[]{"HilinkService-onCreate"});
        super.onCreate();
        if (!PrivacyUtil.isHiLinkSvcPrivacySigned(getApplicationContext())) {
            mIsRegisterReceiver = false;
            // stopSelf only requests the stop, so the return is still needed to skip the setup
            // below.
            stopSelf();
            return;
        }

        if (!CustUtils.isSupportDiscovery()) {
            mIsRegisterReceiver = false;
            stopSelf();
            return;
        }

        if (isServiceRunning()) {
            Log.info(TAG, new Object[]{"HilinkService-isServiceStarted"});
            mIsRegisterReceiver = false;
            // The service is not stopped here and simply stays without a binder or receiver;
            // onStartCommand stops it later because the flag is false.
            return;
        }

        // Both user ids are read by reflection. If a lookup or call fails, the error is logged and
        // setup continues as if the users matched.
        try {
            UserManager userManager = this.getSystemService(UserManager.class);
            Method method = UserManager.class.getMethod("getUserHandle");
            int appUserId = (Integer) method.invoke(userManager);

            Method currentUserMethod = ActivityManager.class.getMethod("getCurrentUser");
            // Passing null to invoke works because getCurrentUser is a static method.
            int currentUserId = (Integer) currentUserMethod.invoke(null);

            if (appUserId != currentUserId) {
                Log.warn(TAG, "appUserId is not equal to currentUserId, do nothing");
                mIsRegisterReceiver = false;
                return;
            }
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException e) {
            Log.error(TAG, new Object[]{"HilinkService-onCreate: ", e.getClass().getName()});
        }

        binder = new HilinkServiceBinder(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.intent.action.USER_BACKGROUND");
        connectionReceiver = new ConnectionChangeReceiver(binder);
        registerReceiver(connectionReceiver, filter);
        mIsRegisterReceiver = true;
    }

    @Override
    public void onDestroy() {
        Log.info(TAG, new Object[]{"HilinkService-onDestroy"});
        if (mIsRegisterReceiver) {
            unregisterReceiver(connectionReceiver);
            if (binder != null) {
                binder.onFinish();
                binder = null;
            } else {
                Log.warn(TAG, "hilinkServiceBinder is null, do nothing");
            }
        }

        super.onDestroy();
        // This and the power-kit release run whether or not setup happened.
        WifiStateReceiver.refreshDestroyTime();
        PowerKitManager.getInstance().unapplyForResource();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.error(TAG, new Object[]{"HilinkService-start"});
        // The service stops unless setup completed and the binder reports that its native side is
        // initialized. START_NOT_STICKY keeps the system from recreating the service after it is
        // killed.
        if (!mIsRegisterReceiver || null == binder || !binder.isNativeInitState()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.info(TAG, new Object[]{"HilinkService-onUnbind"});
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    private boolean isServiceRunning() {
        ActivityManager mActivityManager =
                (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return false;
        } else {
            List<ActivityManager.RunningServiceInfo> mServiceList =
                    mActivityManager.getRunningServices(Integer.MAX_VALUE);
            if (mServiceList != null && mServiceList.size() > 0) {
                for (ActivityManager.RunningServiceInfo mServiceInfo : mServiceList) {
                    if (mServiceInfo != null) {
                        ComponentName mServiceName = mServiceInfo.service;
                        // Only entries from another pid count, so this process's own entry is not
                        // taken as a running copy.
                        if (SERVICE_CLASS_NAME.equals(mServiceName.getClassName()) && mServiceInfo.pid != Process.myPid()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
