/*
 * Keeps one process-wide binding to an authentication lifecycle service and hands callers the
 * AbilityInterface built from it. The service is either one inside this app or one in the external
 * trust-circle package, as isLocalAbility decides. create() starts the bind while holding the
 * callback-set lock. The ServiceConnection fills the binder fields and the interface, and
 * notifyLifecycleChanged updates mStatus and calls onCreated or onDied on every registered
 * callback. The domain and account handle are static values stored by the init methods, and
 * destroy() also clears the handle. getInstance must first receive a non-null Context, because
 * later callers such as SpekeKeyAgreement pass null.
 */
package com.huawei.hichain.openapi.fwk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.UserManager;
import android.util.Log;

import com.huawei.hichain.inner.common.utils.DeviceUtil;
import com.huawei.hichain.inner.lifecycle.LocalAuthLifeCycleService;
import com.huawei.trustcircle.IAuthLifeCircleServer;

import java.util.HashSet;
import java.util.Set;

import unnamed.AbilityInterface;
import unnamed.AccountIdHelper;
import unnamed.AppContextHolder;
import unnamed.AuthLifeCircleWrapper;
import unnamed.AuthLogger;
import unnamed.LocalAbilityInterface;
import unnamed.LogFormatter;

public final class HiChainFramework {
    private static final String CLASS_AUTH_LIFE = "com.huawei.trustcircle.AuthLifeCycleService";

    /**
     * Initial capacity of the registered-callback set and of the snapshot copied from it.
     */
    private static final int COLLECTION_SIZE_DEFAULT = 8;

    /**
     * Change modes accepted by notifyLifecycleChanged; it ignores any other value.
     */
    private static final int LIFECYCLE_CREATED = 1;

    private static final int LIFECYCLE_DESTROYED = 2;

    private static final String PACKAGE_TRUSTCIRCLE = "com.huawei.trustcircle";

    private static final String PERMISSION_AUTH_LIFE = "com.huawei.trustcircle.permission.ACCESS_AUTH_LIFE_CYCLE";

    private static final String PERMISSION_TRUSTCIRCLE_MANAGER =
        "com.huawei.permission.USE_TRUSTCIRCLE_MANAGER";

    /**
     * Status moves NOT_CREATED to CREATING after bindService succeeds, then to CREATED when the
     * service connects; a disconnect returns it to CREATING while the kept binding reconnects,
     * and destroy() returns it to NOT_CREATED.
     */
    private static final int STATUS_CREATED = 2;

    private static final int STATUS_CREATING = 1;

    private static final int STATUS_NOT_CREATED = 0;

    private static final String TAG = "HiChainFramework--boom";

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile HiChainFramework sInstance = null;

    /**
     * Static, so every caller shares it; only initDomain writes it, and it rejects null and empty
     * strings.
     */
    private static String mDomain = null;

    /**
     * Read statically through getAccountHandle, set by initAccountHandle and reset to null by
     * destroy.
     */
    private static AccountHandle mAccountHandle = null;

    /**
     * Assigned only in onServiceConnected; disconnect and destroy leave it as it is, and it is
     * null before the first connection.
     */
    private AbilityInterface mAbilityInterface;

    private volatile IAuthLifeCircleServer mAuthLifeCircleServer;

    private final Context mContext;

    private volatile LocalAuthLifeCycleService.LifeCycleBinder mLocalAuthLifeCircle;

    /**
     * Its monitor also guards mStatus, so status changes and callback snapshots happen under the
     * same lock.
     */
    private final Set<LifecycleCallback> mLifecycleCallbacks = new HashSet<LifecycleCallback>(COLLECTION_SIZE_DEFAULT);

    private int mStatus = STATUS_NOT_CREATED;

    private HiChainFramework(Context context) {
        // Stores the application context rather than the passed one, and publishes it to
        // AppContextHolder, where isSupportAuthLifeCycle and isLocalAbility read it.
        mContext = context.getApplicationContext();
        AppContextHolder.SingletonHolder.INSTANCE.context = mContext;
    }

    /**
     * Both permissions are required; the first one missing is logged and gives false, which makes
     * isLocalAbility choose the in-app service.
     */
    private boolean checkPermission() {
        if (!AccountIdHelper.hasPermission(PERMISSION_AUTH_LIFE)) {
            AuthLogger.e(TAG, "checkPermission failed without authlifecycle permission!");
            return false;
        }
        if (!AccountIdHelper.hasPermission(PERMISSION_TRUSTCIRCLE_MANAGER)) {
            AuthLogger.e(TAG, "checkPermission failed without trustcircle manager permission!");
            return false;
        }
        return true;
    }

    public static AccountHandle getAccountHandle() {
        return mAccountHandle;
    }

    /**
     * Double-checked locking: once an instance exists the argument is ignored, and a null context
     * before that leaves sInstance null and returns null.
     */
    public static HiChainFramework getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HiChainFramework.class) {
                if (sInstance == null && context != null) {
                    sInstance = new HiChainFramework(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * True only when the package manager resolves the explicit trust-circle service component,
     * that is, the package is installed and exposes that service.
     */
    private boolean isSupportAuthLifeCycle() {
        AuthLogger.i(TAG, "isSupportAuthLifeCycle");
        Context context = AppContextHolder.SingletonHolder.INSTANCE.context;
        if (context == null) {
            AuthLogger.e(TAG, "isSupportAuthLifeCycle context not initialized");
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_TRUSTCIRCLE, CLASS_AUTH_LIFE);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            AuthLogger.e(TAG, "PackageManager is null");
            return false;
        }
        ResolveInfo resolveInfo = packageManager.resolveService(intent, 0);
        return resolveInfo != null;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AuthLogger.i(TAG, "service onConnected");
            // isLocalAbility is evaluated again here, and the binder's type confirms that the
            // in-process service answered. If the local path is chosen with any other binder, no
            // interface is assigned in this callback.
            if (isLocalAbility() && service instanceof LocalAuthLifeCycleService.LifeCycleBinder) {
                AuthLogger.i(TAG, "local service connected");
                mLocalAuthLifeCircle = (LocalAuthLifeCycleService.LifeCycleBinder) service;
                mAbilityInterface = new LocalAbilityInterface(mLocalAuthLifeCircle);
            } else if (isLocalAbility()) {
                AuthLogger.i(TAG, "service is invalid");
            } else {
                AuthLogger.i(TAG, "ohos service connected");
                // asInterface gives a typed proxy over the remote binder for the wrapper to call.
                mAuthLifeCircleServer = IAuthLifeCircleServer.Stub.asInterface(service);
                mAbilityInterface = new AuthLifeCircleWrapper(mAuthLifeCircleServer);
            }
            notifyLifecycleChanged(LIFECYCLE_CREATED);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AuthLogger.w(TAG, "service onDisconnected");
            // The binding itself stays in place, and LIFECYCLE_DESTROYED only moves mStatus back
            // to CREATING, so a later reconnect can run onServiceConnected again.
            mAuthLifeCircleServer = null;
            mLocalAuthLifeCircle = null;
            notifyLifecycleChanged(LIFECYCLE_DESTROYED);
        }
    };

    /**
     * mStatus is set and the callbacks are copied while holding the lock, then the callbacks run
     * from the copy. A callback can therefore add or remove callbacks without changing the set
     * being iterated.
     */
    private void notifyLifecycleChanged(int changeMode) {
        LogFormatter.log("notifyLifecycleChanged ", changeMode, TAG);
        if (changeMode != LIFECYCLE_CREATED && changeMode != LIFECYCLE_DESTROYED) {
            return;
        }
        Set<LifecycleCallback> tmpLifecycleCallbacks = new HashSet<LifecycleCallback>(COLLECTION_SIZE_DEFAULT);
        synchronized (mLifecycleCallbacks) {
            // For example, LIFECYCLE_CREATED gives STATUS_CREATED (2) and LIFECYCLE_DESTROYED
            // gives STATUS_CREATING (1).
            mStatus = (changeMode == LIFECYCLE_CREATED ? STATUS_CREATED : STATUS_CREATING);
            tmpLifecycleCallbacks.addAll(mLifecycleCallbacks);
        }
        for (LifecycleCallback callback : tmpLifecycleCallbacks) {
            if (changeMode == LIFECYCLE_CREATED) {
                callback.onCreated();
            } else {
                Log.w(TAG, "Lifecycle destroyed");
                callback.onDied();
            }
        }
    }

    /**
     * Null is ignored, and adding a callback that is already registered has no effect because the
     * set holds it once.
     */
    public void addLifecycleCallback(LifecycleCallback callback) {
        Log.i(TAG, "addLifecycleCallback start");
        if (callback == null) {
            return;
        }
        synchronized (mLifecycleCallbacks) {
            mLifecycleCallbacks.add(callback);
        }
    }

    /**
     * Returns true when the bind has just started, is already in progress or has already
     * connected. It returns false only when bindService fails or the status is unknown. On failure
     * mStatus stays NOT_CREATED, so a later call retries.
     */
    public boolean create() {
        AuthLogger.i(TAG, "create begin");
        Intent intent;
        boolean bindResult;
        synchronized (mLifecycleCallbacks) {
            if (mStatus == STATUS_NOT_CREATED) {
                AuthLogger.i(TAG, "create HiChain framework, isLocal = "+ isLocalAbility());
                // The local path binds the in-app service explicitly; the other path binds by
                // package and action.
                if (isLocalAbility()) {
                    intent = new Intent(mContext, LocalAuthLifeCycleService.class);
                } else {
                    intent = new Intent();
                    // This branch runs only when isLocalAbility just returned false, so the call
                    // here normally yields the trust-circle package.
                    String pkgName = isLocalAbility() ? mContext.getPackageName() : PACKAGE_TRUSTCIRCLE;
                    intent.setPackage(pkgName);
                    intent.setAction("com.huawei.trustcircle.action.AUTH_LIFE_CIRCLE");
                }
                // BIND_AUTO_CREATE starts the service if it is not running; connection results
                // arrive later through mConnection.
                bindResult = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                AuthLogger.i(TAG, "create result is " + bindResult);
                if (!bindResult) {
                    return false;
                } else {
                    mStatus = STATUS_CREATING;
                    return true;
                }
            } else if (mStatus == STATUS_CREATING) {
                AuthLogger.w(TAG, "Creating!");
                return true;
            } else if (mStatus == STATUS_CREATED) {
                AuthLogger.w(TAG, "Already Created!");
                // Replays onCreated to every current callback, so one registered after the
                // connection is still told. Java monitors are reentrant, so the nested lock in
                // notifyLifecycleChanged succeeds, and the callbacks run while this thread holds
                // the lock.
                notifyLifecycleChanged(LIFECYCLE_CREATED);
                return true;
            } else {
                AuthLogger.e(TAG, "Illegal status");
                return false;
            }
        }
    }

    /**
     * The account handle is cleared even when nothing was bound. If unbindService throws
     * IllegalArgumentException, the status and binder fields after it are not reset.
     */
    public void destroy() {
        Log.i(TAG, "destroy start");
        mAccountHandle = null;
        try {
            synchronized (mLifecycleCallbacks) {
                if (mStatus != STATUS_NOT_CREATED && mContext != null) {
                    mContext.unbindService(mConnection);
                    mStatus = STATUS_NOT_CREATED;
                    mAuthLifeCircleServer = null;
                    mLocalAuthLifeCircle = null;
                }
            }
        } catch (IllegalArgumentException e) {
            AuthLogger.e(TAG, "UnbindService exception");
        }
    }

    public AbilityInterface getAbilityInterface() {
        return mAbilityInterface;
    }

    public String getDomain() {
        Log.i(TAG, "getDomain");
        return mDomain;
    }

    public void initAccountHandle(AccountHandle accountHandle) {
        Log.i(TAG, "initAccountHandle start");
        if (accountHandle == null) {
            Log.e(TAG, "account handle is null");
            return;
        }
        mAccountHandle = accountHandle;
    }

    public void initDomain(String domain) {
        Log.i(TAG, "initDomain");
        if (domain == null || domain.isEmpty()) {
            Log.e(TAG, "domain is null");
            return;
        }
        mDomain = domain;
    }

    /**
     * False while the status is CREATING, including the time after a disconnect, until
     * onServiceConnected runs again.
     */
    public boolean isAvailable() {
        Log.i(TAG, "isAvailable start");
        synchronized (mLifecycleCallbacks) {
            return mStatus == STATUS_CREATED;
        }
    }

    /**
     * Checks run in order: platform, permissions, system type, whether the remote service
     * resolves, then system user. The first that fails selects the local service. Nothing is
     * cached, so create and onServiceConnected each evaluate it again.
     */
    public boolean isLocalAbility() {
        if (DeviceUtil.isKONAPlatform()) {
            AuthLogger.i(TAG,"The target of platform is ko");
            return true;
        }
        if (!checkPermission()) {
            AuthLogger.i(TAG, "no permission support ohos ability, use local");
            return true;
        } else if (!DeviceUtil.isHuaweiSystem()) {
            AuthLogger.i(TAG, "third part devices, is local ability");
            return true;
        } else if (!isSupportAuthLifeCycle()) {
            AuthLogger.i(TAG, "not support authlifecycle, is local ability");
            return true;
        } else if (!AppContextHolder.SingletonHolder.INSTANCE.context.getSystemService(UserManager.class).isSystemUser()) {
            AuthLogger.i(TAG, "not main user, is local ability");
            return true;
        } else {
            return false;
        }
    }

    public void removeLifecycleCallback(LifecycleCallback callback) {
        Log.i(TAG, "removeLifecycleCallback start");
        if (callback == null) {
            return;
        }
        synchronized (mLifecycleCallbacks) {
            mLifecycleCallbacks.remove(callback);
        }
    }

    public interface AccountHandle {
        String getAccessToken(boolean refreshToken);

        String getAccountId();

        String getCountryCode();

        boolean isLoggedIn();
    }

    /**
     * notifyLifecycleChanged calls only onCreated and onDied; nothing here calls onIdled.
     */
    public interface LifecycleCallback {
        void onCreated();

        void onDied();

        void onIdled();
    }
}
