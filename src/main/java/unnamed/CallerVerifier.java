/*
 * Decides whether a caller, given by uid and pid, may proceed by checking its package signature
 * digest; system services and callers whose pid maps to local-service packages skip the check. A
 * shared instance comes from getInstance.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;

public class CallerVerifier {
   public static final String TAG = DeviceQueryManager.class.getSimpleName();
   public static final CallerVerifier INSTANCE = new CallerVerifier(0);

   public CallerVerifier() {
   }

   public static CallerVerifier getInstance() {
      return INSTANCE;
   }

   /**
    * Returns 0 for system services and local-service packages; otherwise returns whatever the
    * digest check reports for the uid's package, and both boolean wrappers read only 0 as a pass.
    */
   public int checkCallerSignature(int uid, int pid, boolean checkDigest) {
      Log.info(true, TAG, new Object[]{"calling uid:", Integer.valueOf(uid)});
      return !PackageUtil.isSystemService(uid) && !PackageUtil.isLocalService(ClientManager.getInstance().getPackageListByPid(uid, pid))?ClientAppManager.getInstance().checkSignatureDigest(PackageUtil.getPackageNameByUid(uid), checkDigest):0;
   }

   public boolean isCallerAllowed(int uid, int pid) {
      boolean allowed;
      if(this.checkCallerSignature(uid, pid, true) == 0) {
         allowed = true;
      } else {
         allowed = false;
      }

      return allowed;
   }

   public CallerVerifier(int i) {
   }

   /**
    * Whether the caller's package signature digest is on record (system and local services pass).
    */
   public boolean isSignatureValid(int uid, int pid) {
      return this.checkCallerSignature(uid, pid, true) == 0;
   }
}
