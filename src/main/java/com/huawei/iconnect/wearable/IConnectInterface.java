package com.huawei.iconnect.wearable;

/**
 * 用来返回数据接口
 *
 */
public interface IConnectInterface {
    /**
     * 返回数据成功
     *
     * @param address mac address
     */
    void onGetDataSucceed(String address);

    /**
     * 返回数据失败
     *
     * @param address mac address
     */
    void onGetDataFailed(String address);

    /**
     * 返回配置成功
     *
     * @param address          mac address
     * @param deviceDetectInfo DeviceDetectInfo装配置Json数据
     */
    void onSetConfigSucceed(String address, String deviceDetectInfo);

    /**
     * 返回配置失败
     *
     * @param address          mac address
     * @param deviceDetectInfo DeviceDetectInfo装配置Json数据
     */
    void onSetConfigFailed(String address, String deviceDetectInfo);
}
