package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;

/**
 * Decides whether a calling package may read this app's shared data: the app itself, or a package
 * whose signature digest ClientAppManager matches.
 */
public class PackageVerifier {
    public static boolean checkCallingPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        return PackageUtil.isLocalService(pkg) || ClientAppManager.getInstance().checkSignatureDigest(pkg);
    }
}
