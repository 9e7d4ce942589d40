/*
 * Decides whether a client process meets a minimum version. It looks up the client's info through
 * ClientManager, logs the comparison, and compares either its core kit or its open kit version
 * against the required value.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;

/**
 * 客户端判断工具类
 *
 */
public class ClientSupportChecker {
    public static final String TAG = "dwa";

    /**
     * 判断客户端是否支持
     *
     * @param clientPid 客户端pid
     * @param featureVersion featureVersion
     * @return 返回是否支持
     */
    public static boolean isClientSupported(int clientPid, int featureVersion) {
        ClientInfoEntity clientInfoEntity = ClientManager.getInstance().getClientInfo(clientPid);
        // An unknown pid maps to -1, so it fails any featureVersion of 0 or more; for example,
        // null info with featureVersion 3 gives -1 >= 3, which is false.
        int version = clientInfoEntity == null ? -1 : clientInfoEntity.getCoreKitVersion();
        Log.info(true, TAG, "isClientSupport, client pid: ", clientPid, ", version: ",
                version, ", featureVersion: ", featureVersion);
        return version >= featureVersion;
    }

    /**
     * 判断客户端是否支持
     *
     * @param clientPid 客户端pid
     * @param featureVersion featureVersion
     * @return 返回是否支持
     */
    public static boolean isOpenClientSupported(int clientPid, int featureVersion) {
        ClientInfoEntity clientInfoEntity = ClientManager.getInstance().getClientInfo(clientPid);
        // Same rule as isClientSupported, but checked against the open kit version.
        int version = clientInfoEntity == null ? -1 : clientInfoEntity.getOpenKitVersion();
        Log.info(true, TAG, "isOpenClientSupport, client pid: ", clientPid, ", version: ",
                version, ", featureVersion: ", featureVersion);
        return version >= featureVersion;
    }
}
