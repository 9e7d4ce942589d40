package unnamed;

import androidx.annotation.NonNull;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * 中枢设备服务助手
 *
 */
public class CentralClientHelper {
    /**
     * 查询本地设备标识
     *
     * @return 本地设备标识
     * @throws CentralException 异常
     */
    public static String getLocalDeviceId() throws CentralException {
        // Every method looks up the push manager through HomeHubClient.Holder on each call and
        // does not keep it. Any CentralException reaches the caller unchanged.
        return HomeHubClient.Holder.getInstance().getPushManager().getLocalDeviceId();
    }

    /**
     * 查询设备信息
     *
     * @param deviceId      设备ID
     * @return 设备信息
     * @throws CentralException 异常
     */
    public static String getDeviceInfo(@NonNull String deviceId) throws CentralException {
        return HomeHubClient.Holder.getInstance().getPushManager().getDeviceInfo(deviceId);
    }

    /**
     * 设备信息推送（推送命令或服务）
     *
     * @param deviceId      设备ID
     * @param serviceKey    服务信息
     * @param serviceContent    服务信息
     * @throws CentralException 异常
     */
    public static void putDeviceInfo(
            @NonNull String deviceId,
            @NonNull String serviceKey,
            @NonNull String serviceContent)
    throws CentralException {
        // Arguments are passed on exactly as given; nothing here checks the @NonNull parameters.
        HomeHubClient.Holder.getInstance().getPushManager().putDeviceInfo(deviceId, serviceKey, serviceContent);
    }

    /**
     * 注册回调
     *
     * @param deviceId      设备ID
     * @param callback      回调
     * @throws CentralException 异常
     */
    public static void registerCallback(
            @NonNull String deviceId,
            @NonNull PushCallback callback) throws CentralException {
        HomeHubClient.Holder.getInstance().getPushManager().registerCallback(deviceId, callback);
    }

    /**
     * 注销回调
     *
     * @param deviceId      设备ID
     * @throws CentralException 异常
     */
    public static void unregisterCallback(
            @NonNull String deviceId)
    throws CentralException {
        HomeHubClient.Holder.getInstance().getPushManager().unregisterCallback(deviceId);
    }

}
