package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.android.powerkit.adapter.AppCycleUsedInfo;
import com.huawei.android.powerkit.adapter.PowerUsageState;

import java.util.List;
import java.util.Map;

/**
 * power kit client
 *
 */
public class PowerKitClient {
    /**
     * Assigned once in the constructor, and every proxy-backed method dereferences it.
     */
    public PowerKitProxy client = null;

    public Context context;

    /**
     * It is volatile so that threads skipping the lock in getInstance see a fully constructed
     * client.
     */
    public static volatile PowerKitClient instance;

    /**
     * 功能A
     */
    public static final int TYPE_PRIMARY = 1;

    /**
     * 功能B
     */
    public static final int TYPE_SECONDARY = 2;

    /**
     * 屏幕状态
     */
    public static final int TYPE_SCREEN_STATE = 9;

    /**
     * 充电状态
     */
    public static final int TYPE_CHARGING = 13;

    /**
     * 应用使用时间
     */
    public static final int TYPE_APP_USAGE = 20;

    /**
     * 网络状态
     */
    public static final int TYPE_NETWORK = 50;

    /**
     * 场景状态
     */
    public static final int TYPE_SCENE = 51;

    /**
     * CPU
     */
    public static final int FLAG_CPU = 1 << 0;

    /**
     * GPU
     */
    public static final int FLAG_GPU = 1 << 1;

    /**
     * 网络
     */
    public static final int FLAG_NET = 1 << 2;

    /**
     * WIFI
     */
    public static final int FLAG_WIFI = 1 << 3;

    /**
     * 蓝牙
     */
    public static final int FLAG_BLUETOOTH = 1 << 4;

    /**
     * 定位
     */
    public static final int FLAG_GPS = 1 << 5;

    /**
     * 屏幕
     */
    public static final int FLAG_SCREEN = 1 << 6;

    /**
     * 摄像头
     */
    public static final int FLAG_CAMERA = 1 << 7;

    /**
     * 音频
     */
    public static final int FLAG_AUDIO = 1 << 8;

    /**
     * Sensor
     */
    public static final int FLAG_SENSOR = 1 << 9;

    /**
     * 闹钟告警
     */
    public static final int FLAG_ALARM = 1 << 10;

    /**
     * WakeLock受限
     */
    public static final int FLAG_WAKELOCK = 1 << 11;

    /**
     * Job模式
     */
    public static final int FLAG_JOB = 1 << 12;

    /**
     * 振动器
     */
    public static final int FLAG_VIBRATOR = 1 << 13;

    /**
     * 掩码全量
     */
    public static final int FLAG_MASK_ALL = (1 << 16) - 1;

    /**
     * Passed as start time, duration or timeout when a limit or action is being cleared.
     */
    public static final int UNSET_VALUE = -1;

    /**
     * HuaweiPowerKit对外版本号
     */
    public static final String VERSION = "10.0.0.305";

    public static final String TAG = "HuaweiPowerKit";

    public PowerKitClient(Context context, ServiceStateListener fgcAIDLSyncStub) {
        this.context = context;
        client = new PowerKitProxy(context, fgcAIDLSyncStub);
    }

    /**
     * get instance of PowerKitClient
     * 
     * @param context context
     * @param fgcAIDLSyncStub AIDL Class
     * @return PowerKitClient
     */
    public static PowerKitClient getInstance(Context context, ServiceStateListener fgcAIDLSyncStub) {
        // Double-checked locking: the unlocked check avoids synchronizing once the instance
        // exists.
        if (null == instance) {
            synchronized (PowerKitClient.class) {
                if (null == instance) {
                    // Only the first caller's context and stub are kept, and later arguments are
                    // ignored.
                    instance = new PowerKitClient(context, fgcAIDLSyncStub);
                }
            }
        }
        return instance;
    }

    /**
     * limitApps(限制后台App网络和CPU使用)
     * 
     * @param apps List<String>
     * @param duration long
     * @return boolean
     * @throws RemoteException 执行异常
     */
    public boolean limitApps(List<String> apps, long duration) throws RemoteException {
        // Limiting and unlimiting make the same proxy call and differ only in the boolean flag.
        return this.client.setAppsLimited(this.context, apps, true, duration);
    }

    /**
     * unlimitApps(解除限制后台App网络和CPU使用)
     * <br/>
     * @param apps List<String>
     * @param duration long
     * @return boolean
     * @throws RemoteException 执行异常
     */
    public boolean unlimitApps(List<String> apps, long duration) throws RemoteException {
        return this.client.setAppsLimited(this.context, apps, false, duration);
    }

    /**
     * set time limit on app
     * @param pkgName string
     * @param startTime long
     * @param timeDuration long
     * @return boolean
     */
    public boolean setTimeLimit(final String pkgName, long startTime, long timeDuration) throws RemoteException {
        final boolean ifSet = true;
        // true sets the limit, while clearTimeLimit sends false with UNSET_VALUE times.
        return this.client.setTimeLimit(this.context, ifSet, pkgName, startTime, timeDuration);
    }

    /**
     * clear limit on app
     * @param pkgName string
     * @return boolean
     */
    public boolean clearTimeLimit(final String pkgName) throws RemoteException {
        final boolean ifSet = false;
        // Both times are -1 because no window applies when clearing.
        final long startTime = UNSET_VALUE;
        final long timeDuration = UNSET_VALUE;
        return this.client.setTimeLimit(this.context, ifSet, pkgName, startTime, timeDuration);
    }

    /**
     * lockApps(将应用加入黑名单)
     * 
     * @param apps List<String>
     * @return boolean
     * @throws RemoteException 执行异常
     */
    public boolean lockApps(List<String> apps) throws RemoteException {
        // Locking and unlocking differ only in the boolean flag.
        return this.client.setAppsLocked(this.context, apps, true);
    }

    /**
     * unlockApps(从黑名单中删除应用)
     * 
     * @param apps List<String>
     * @return boolean
     * @throws RemoteException 执行异常
     */
    public boolean unlockApps(List<String> apps) throws RemoteException {
        return this.client.setAppsLocked(this.context, apps, false);
    }

    /**
     * @param profileName profile name
     * @param profileValue profile value
     * @return true if succeed, false if failed
     */
    public boolean setScreenMode(int profileName, int profileValue) throws RemoteException {
        return this.client.setScreenMode(this.context, profileName, profileValue);
    }

    /**
     * setProfile extensible interface
     */
    public boolean setProfile(int profileType, int profileName, int profileValue) throws RemoteException {
        return this.client.setProfile(this.context, profileType, profileName, profileValue);
    }

    /**
     * 启用状态机应用动作（flags）
     *
     * @param pkgName 包名
     * @param flags 标志
     * @return 启用应用动作（flags）
     * @throws RemoteException 执行异常
     */
    public boolean enableAppAction(String pkgName, int flags, long timeout, String reason) throws RemoteException {
        boolean isEnabled = true;
        // Only the enable path forwards a caller-supplied timeout.
        return this.client.setAppActionEnabled(this.context, isEnabled, pkgName, flags, timeout, reason);
    }

    /**
     * 屏蔽状态机应用动作（flags）
     * 
     * @param pkgName 包名
     * @param flags 标志
     * @return 屏蔽应用动作（flags）
     * @throws RemoteException 执行异常
     */
    public boolean disableAppAction(String pkgName, int flags) throws RemoteException {
        boolean isEnabled = false;
        // Disabling always sends timeout -1 and a null reason.
        long timeout = UNSET_VALUE;
        return this.client.setAppActionEnabled(this.context, isEnabled, pkgName, flags, timeout, null);
    }

    /**
     * disable power save action giving the reason
     */
    public boolean disableAppActionWithReason(String pkgName, int flags, String reason) throws RemoteException {
        boolean isEnabled = false;
        long timeout = UNSET_VALUE;
        // Same as disableAppAction except that the reason is forwarded.
        return this.client.setAppActionEnabled(this.context, isEnabled, pkgName, flags, timeout, reason);
    }

    /**
     * notify an event
     *
     * @param appAction application action
     * @param infoFlag flag
     * @return result
     */
    public boolean notifyEvent(EventSink appAction, int infoFlag) throws RemoteException {
        // Unlike most methods here, no context is passed to the proxy.
        return this.client.notifyEvent(appAction, infoFlag);
    }

    /**
     * 重置power kit状态机的缓存信息
     *
     */
    public void resetStats() throws RemoteException {
        this.client.resetStats(this.context);
    }

    /**
     * fill in power save action informations
     */
    public boolean queryEvent(EventSink appAction, int infoFlag) throws RemoteException {
        return this.client.queryEvent(appAction, infoFlag);
    }

    /**
     * replenish list of results with power data
     */
    public List<PowerUsageState> getPowerUsage(String cmd, long beginTime, long endTime) throws RemoteException {
        return this.client.getPowerUsage(this.context, cmd, beginTime, endTime);
    }

    /**
     * Queries cycle usage for the listed packages through the proxy.
     */
    public List<AppCycleUsedInfo> getAppCycleUsage(List<String> packageList) throws RemoteException {
        return this.client.getAppCycleUsage(this.context, packageList);
    }

    /**
     * @return usage map
     */
    public Map<String, Long> getUsageMap() throws RemoteException {
        return this.client.getUsageMap(this.context);
    }

    /**
     * 获取version号
     * 
     * @return version号
     */
    public String getVersion() throws RemoteException {
        // Returns the constant without contacting the proxy, so nothing here throws
        // RemoteException.
        return VERSION;
    }

    /**
     * getStatus
     *
     * @return status
     */
    public String getStatus() throws RemoteException {
        return this.client.getStatus(this.context);
    }

    /**
     * setPackageWhitelist(设置白名单)
     *
     * @param context context
     * @param feature string
     * @param pkgArray List<String>
     * @return boolean
     */
    public boolean setPackageWhitelist(Context context, String feature, List<String> pkgArray) throws RemoteException {
        // This uses the package name of the context argument, not the stored context.
        return this.client.setPackageWhitelist(context.getPackageName(), feature, pkgArray);
    }

    /**
     * getCapabilities
     *
     * @return capabilities
     */
    public int getCapabilities() throws RemoteException {
        return this.client.getCapabilities(this.context);
    }

    /**
     * getState
     *
     * @return state
     */
    public int getState() throws RemoteException {
        return this.client.getState(this.context);
    }

    /**
     * 判断是否能力开启
     * 
     * @return 是否能力开启
     * @throws RemoteException 执行异常
     */
    public boolean isEnabled() throws RemoteException {
        return this.client.isEnabled(this.context);
    }

    /**
     * 设置应用优先级
     * 
     * @param appName 应用名字
     * @param priority 应用优先级
     * @return 是否设置成功
     * @throws RemoteException 执行异常
     */
    public boolean setAppPriority(String appName, int priority) throws RemoteException {
        return this.client.setAppPriority(this.context, appName, priority);
    }
}
