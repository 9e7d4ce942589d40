/*
 * Maps permission scope names to single-bit flags and ORs together the flags of the scopes that
 * ClientAppManager confirms for one package or a package list. It also decides whether a caller,
 * identified by uid and pid, may use the given scopes. The singleton is created lazily through
 * InstanceHolder. The flag methods signal "nothing granted" with -1, not 0.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScopeChecker {
    public static final String TAG = "l2c";
    /**
     * Each value is a distinct power of two, so ORing the flags of several scopes builds a mask
     * with no overlapping bits.
     */
    public Map<String, Integer> scopeFlags = new HashMap();

    public static class InstanceHolder {
        public static final ScopeChecker INSTANCE = new ScopeChecker();

        /**
         * InstanceHolder is initialized on its first use, and JVM class initialization creates the
         * single instance exactly once, even when threads race.
         */
        public static ScopeChecker getInstance() {
            return INSTANCE;
        }
    }

    public ScopeChecker() {
        this.scopeFlags.put("com.huawei.ailife.DeviceAdd", 256);
        this.scopeFlags.put("com.huawei.ailife.RequestCloud", 1024);
        this.scopeFlags.put("com.huawei.ailife.CloudControl", 64);
        this.scopeFlags.put("com.huawei.ailife.LocalControl", 32);
        this.scopeFlags.put("com.huawei.ailife.E2eSecurity", 512);
    }

    public static ScopeChecker getInstance() {
        return InstanceHolder.getInstance();
    }

    public final int getScopeFlag(String scope) {
        int flag = 0;
        // An empty, null or unmapped scope gives 0, which adds nothing when ORed into a mask.
        if (TextUtils.isEmpty(scope) || this.scopeFlags == null || !this.scopeFlags.containsKey(scope)) {
            return 0;
        }
        Integer iFlag = this.scopeFlags.get(scope);
        if (iFlag != null) {
            flag = iFlag.intValue();
        }
        return flag;
    }

    public int getAppFlags(String packageName, List<String> scopes) {
        if (scopes == null || scopes.isEmpty()) {
            return -1;
        }
        int allFlag = 0;
        for (String scope : scopes) {
            // Example: if the package holds DeviceAdd and LocalControl, the mask is 256 | 32 =
            // 288. A granted scope with no entry in the map adds 0.
            if (!TextUtils.isEmpty(scope) && ClientAppManager.getInstance().checkScope(packageName, scope)) {
                allFlag |= getScopeFlag(scope);
            }
        }
        // -1 is returned both when no scopes were asked for and when none were granted, so callers
        // cannot tell these cases apart.
        if (allFlag == 0) {
            return -1;
        }
        return allFlag;
    }

    public int getPackageFlags(List<String> packageNameList, List<String> scopes) {
        if (scopes == null || scopes.isEmpty() || packageNameList == null || packageNameList.isEmpty()) {
            return -1;
        }
        int allFlag = 0;
        for (String scope : scopes) {
            if (!TextUtils.isEmpty(scope) && ClientAppManager.getInstance().checkScope(packageNameList, scope)) {
                allFlag |= getScopeFlag(scope);
            }
        }
        if (allFlag == 0) {
            return -1;
        }
        return allFlag;
    }

    /**
     * The checks run in order. No scopes returns true, a system uid returns true, and a
     * local-service package list returns true. Otherwise checkAllScope must pass for the pid's
     * packages, and having no packages returns false.
     */
    public boolean checkScope2(int uid, int pid, String... scopes) {
        if (scopes == null || scopes.length == 0) {
            Log.warn(true, TAG, new Object[]{"checkScope, no scopes limit"});
            return true;
        } else if (PackageUtil.isSystemService(uid)) {
            return true;
        } else {
            if (PackageUtil.isLocalService(ClientManager.getInstance().getPackageListByPid(uid, pid))) {
                return true;
            }
            List<String> pkgNameList = ClientManager.getInstance().getPackageListByPid(uid, pid);
            if (pkgNameList != null && !pkgNameList.isEmpty()) {
                return ClientAppManager.getInstance().checkAllScope(pkgNameList, scopes);
            }
            Log.warn(true, TAG, new Object[]{"checkScope, no package name"});
            return false;
        }
    }
}
