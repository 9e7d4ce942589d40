package unnamed;

import com.huawei.wearengine.device.Device;

/**
 * 设备消息回调接口
 */
public interface DeviceCallback2 {
    /**
     * 设备消息回调
     *
     * @param device 穿戴设备
     * @param deviceInfo 设备信息
     * @param content 消息内容
     */
    void onResult(Device device, DeviceInfo12 deviceInfo, String content);
}
