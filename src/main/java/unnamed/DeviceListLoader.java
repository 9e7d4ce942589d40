/*
 * Serves a home's device list either from the device set held locally or from the cloud. The cloud
 * path is used until a cloud fetch succeeds and clears the refresh flag. After that, the local
 * path is used only while MQTT reports a connection. Any connection-state change, and
 * invalidateCache, send the next request back to the cloud. Results reach the caller through the
 * supplied BaseCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

public class DeviceListLoader {
    public static final String TAG = "jib";

    public boolean useLocalCache = false;
    public boolean needsRefresh = true;


    public DeviceListLoader() {
        useLocalCache = MqttManager.getInstance().isConnected();
        // Every state change updates useLocalCache and forces the next request to go to the cloud.
        MqttManager.INSTANCE.registerStateListener(this::applyLocalSetting);
    }

    public DeviceListLoader(AccessMarker marker) {
        this();
    }

    public static DeviceListLoader getInstance() {
        return SingletonHolder.get();
    }

    public static final class SingletonHolder {
        /**
         * Built when the holder class is first used, so the shared instance registers its MQTT
         * listener once.
         */
        public static final DeviceListLoader INSTANCE = new DeviceListLoader();

        public static DeviceListLoader get() {
            return INSTANCE;
        }
    }


    /**
     * 获取设备列表
     */
    public void getDeviceList(String homeId, final BaseCallback<List<HiLinkDeviceEntity>> listener) {
        if (listener == null) {
            return;
        }
        // The local path is used only while connected and after a successful cloud fetch with no
        // invalidation or state change since.
        if (useLocalCache && !needsRefresh) {
            fetchFromLocal(homeId, listener);
        } else {
            fetchFromCloud(homeId, listener);
        }
    }


    public final void applyLocalSetting(boolean connected) {
        useLocalCache = connected;
        needsRefresh = true;
    }

    /**
     * 设置设备列表更新标志
     *
     * 获取设备列表时，根据该标志决定是否从云端获取设备列表
     */
    public void invalidateCache() {
        needsRefresh = true;
    }


    /**
     * 远程获取设备列表
     */
    public final void fetchFromCloud(String homeId, final BaseCallback<List<HiLinkDeviceEntity>> listener) {
        DeviceMgrOpenApi.getDevices(homeId, (resultCode, errorMsg, data) -> onCloudResult(listener, resultCode, errorMsg, data));
    }

    public final void onCloudResult(BaseCallback listener, int resultCode, String errorMsg, List data) {
        Log.info(true, TAG, new Object[]{"getDeviceListFromCloud result:", resultCode});
        // 获取云端设备列表成功
        if (resultCode == 0) {
            // Only a successful fetch clears the flag, so after a failure later requests keep
            // going to the cloud.
            needsRefresh = false;
        }
        listener.onResult(resultCode, errorMsg, data);
    }


    /**
     * 本地获取设备列表
     */
    public final void fetchFromLocal(String homeId, final BaseCallback<List<HiLinkDeviceEntity>> listener) {
        if (TextUtils.isEmpty(homeId)) {
            // A missing homeId gets code -1 with an empty list rather than null.
            listener.onResult(-1, "invalid homeId", new ArrayList<>());
            return;
        }

        // A homeId wrapped in square brackets is parsed as a JSON array of home IDs, for example
        // ["h1","h2"].
        boolean isHomeGroup = homeId.startsWith("[") && homeId.endsWith("]");

        List<String> homeIds = new ArrayList<>();
        if (isHomeGroup) {
            homeIds = JsonUtil.parseArray(homeId, String.class);
        }
        List<String> targetHomeIds = new ArrayList<>();

        if (isHomeGroup) {
            targetHomeIds.addAll(homeIds);
        } else {
            targetHomeIds.add(homeId);
        }

        List<HiLinkDeviceEntity> allDeviceList = DeviceMgrOpenApi.getDevices();
        Log.info(true, TAG, new Object[]{"getDeviceListFromLocal before filter result:", allDeviceList.size()});

        // A group such as "[]" parses to no IDs and ends up here.
        if (isHomeGroup && targetHomeIds.isEmpty()) {
            // 获取全屋设备时，返回所有设备信息
            listener.onResult(0, "", allDeviceList);

            return;
        }

        List<HiLinkDeviceEntity> deviceList = new ArrayList<>();

        for (HiLinkDeviceEntity deviceEntity : allDeviceList) {
            // Null entries are skipped, and a device matches only when its homeId exactly equals
            // one of the targets.
            if (deviceEntity != null && targetHomeIds.contains(deviceEntity.getHomeId())) {
                deviceList.add(deviceEntity);
            }
        }
        Log.info(true, TAG, new Object[]{"getDeviceListFromLocal after filter result:", deviceList.size()});

        listener.onResult(0, "", deviceList);
    }

}
