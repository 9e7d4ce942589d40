package unnamed;

/**
 * 当前设备信息提供者
 */
public interface DeviceSource extends AssetInfoProvider {
    /**
     * 获取当前设备
     *
     * @return 当前设备
     */
    DeviceInfo4 getDevice();
}
