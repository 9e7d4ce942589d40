// Stand-in for the power kit SDK's client of the host system's power kit service, which this machine
// does not have: it never reports a connection, and every call answers as a device without the
// service does (false, 0, empty, null).
package unnamed;

import android.content.Context;

import com.huawei.android.powerkit.adapter.AppCycleUsedInfo;
import com.huawei.android.powerkit.adapter.PowerUsageState;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PowerKitProxy {
    public PowerKitProxy(Context context, ServiceStateListener listener) {
    }

    public boolean setAppsLimited(Context context, List<String> apps, boolean limited, long duration) {
        return false;
    }

    public boolean setTimeLimit(Context context, boolean set, String pkgName, long startTime, long duration) {
        return false;
    }

    public boolean setAppsLocked(Context context, List<String> apps, boolean locked) {
        return false;
    }

    public boolean setScreenMode(Context context, int profileName, int profileValue) {
        return false;
    }

    public boolean setProfile(Context context, int profileType, int profileName, int profileValue) {
        return false;
    }

    public boolean setAppActionEnabled(Context context, boolean enabled, String pkgName, int flags, long timeout,
        String reason) {
        return false;
    }

    public boolean notifyEvent(EventSink sink, int infoFlag) {
        return false;
    }

    public boolean queryEvent(EventSink sink, int infoFlag) {
        return false;
    }

    public void resetStats(Context context) {
    }

    public List<PowerUsageState> getPowerUsage(Context context, String cmd, long beginTime, long endTime) {
        return Collections.emptyList();
    }

    public List<AppCycleUsedInfo> getAppCycleUsage(Context context, List<String> packageList) {
        return Collections.emptyList();
    }

    public Map<String, Long> getUsageMap(Context context) {
        return Collections.emptyMap();
    }

    public String getStatus(Context context) {
        return null;
    }

    public boolean setPackageWhitelist(String packageName, String feature, List<String> pkgArray) {
        return false;
    }

    public int getCapabilities(Context context) {
        return 0;
    }

    public int getState(Context context) {
        return 0;
    }

    public boolean isEnabled(Context context) {
        return false;
    }

    public boolean setAppPriority(Context context, String appName, int priority) {
        return false;
    }
}
