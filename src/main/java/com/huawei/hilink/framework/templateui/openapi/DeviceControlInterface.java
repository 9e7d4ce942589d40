package com.huawei.hilink.framework.templateui.openapi;

import android.os.Bundle;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;

import java.util.List;
import java.util.Map;

/**
 * device-control接口 UI与服务间交互接口
 *
 */
public interface DeviceControlInterface {

    /**
     * 根据source和deviceId查询设备
     *
     * @param source 数据源
     * @param deviceId 设备Id
     * @return 设备信息
     */
    HiLinkDeviceEntity getDevice(ApiConstants.Source source, String deviceId);

    /**
     * 获取设备profile信息
     *
     * @param prodId 产品id
     * @return 设备配置信息
     */
    DeviceProfileConfig getDeviceProfile(String prodId);

    /**
     * 注册设备事件观察者
     *
     * @param observer 设备事件观察者对象
     */
    void registerDeviceEventListener(DeviceEventListener observer);

    /**
     * 移除设备事件观察者
     *
     * @param observer 设备事件观察者对象
     */
    void unregisterDeviceEventListener(DeviceEventListener observer);

    /**
     * 获取主副设备信息
     *
     * @param deviceId 设备id
     * @return 主副设备信息
     */
    MainHelpEntity getDeviceMainHelp(String deviceId);

    /**
     * 一键控制设备
     */
    void quickControlDevice(String deviceId, BaseCallback<ControlResponse> listener);

    /**
     * 修改设备属性
     */
    void modifyDeviceProperty(String deviceId, String serviceId, Map<String, ? extends Object> controlData,
        BaseCallback<ControlResponse> listener);

    /**
     * 获取摄像机告警列表
     *
     * @param homeId 家庭Id
     * @param paramMap 告警查详情条件
     * @param listener 回调对象
     */
    void getCameraAlarmInfo(String homeId, Bundle paramMap, BaseCallback<String> listener);

    /**
     * 获取设备历史记录
     *
     * @param request 请求参数
     * @param callback 回调
     */
    void getDeviceHistory(DeviceHistoryRequest request, BaseCallback<DeviceHistoryListEntity> callback);

    /**
     * 获取所有按键场景
     */
    void getButtonScene(String deviceId, BaseCallback<String> callback);

    /**
     * 获取所有房间信息
     */
    void getRooms(String deviceId, BaseCallback<List<RoomCloudEntity>> callback);

    /**
     * 初始化绑定上下文方法
     */
    void attachHost();

    /**
     * 初始化解绑上下文方法
     */
    void detachHost();

    /**
     * 申明ioc是否是模拟数据类型 便于ioc在使用各种静态数据的进行差异化处理
     *
     * @return 是否是模拟数据
     */
    boolean isMock();
}
