package com.huawei.hilink.framework.templateui.openapi;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * 蓝牙设备控制接口
 */
public interface BleDeviceControlInterface {

    /**
     * 连接蓝牙设备
     *
     * @param productId 蓝牙设备产品ID
     * @param bleMac 蓝牙设备MAC地址
     * @param needSaveToCloud 是否需要写入云侧
     * @param baseCallback 连接后回调
     * @return 是否发起连接
     */
    boolean connectBleEx(String productId, String bleMac, boolean needSaveToCloud, RequestCallback baseCallback);

    /**
     * 断开蓝牙连接
     *
     * @param productId 产品id
     * @param bleMac    蓝牙设备mac
     * @return 是否断开连接
     */
    boolean disconnectBleEx(String productId, String bleMac);

    /**
     * 修改蓝牙设备属性
     *
     * @param productId 蓝牙设备productid
     * @param bleMac    蓝牙设备mac
     * @param propertyName 需要修改的属性列表
     * @param baseCallback  修改结果回调
     */
    void modifyDevicePropertyEx(String productId, String bleMac, String propertyName, BaseCallback<Object> baseCallback);

    /**
     * 向云端推送蓝牙设备上报的数据
     *
     * @param productId  蓝牙product ID
     * @param bleMac      蓝牙设备MAC地址
     * @param jsonArrService 蓝牙设备上报的数据
     * @param retCallBack 上报蓝牙设备数据结果回调
     */
    void postDeviceDataToCloud(String productId, String bleMac, String jsonArrService,
        BaseCallback<Object> retCallBack);

    /**
     * 订阅蓝牙事件数据
     *
     * @param productId  蓝牙productId
     * @param bleMac     蓝牙设备MAC地址
     * @param dataCallback 绑定回调
     * @param stateCallback 连接状态变化回调
     */
    void subscribeBleDataChangeEvent(String productId, String bleMac,
        @Nullable BaseCallback<List<ServiceEntity>> dataCallback,
        @Nullable BaseCallback<Boolean> stateCallback);

    /**
     * 取消订阅蓝牙事件数据变化
     *
     * @param productId    蓝牙productId
     * @param bleMac       蓝牙设备MAC地址
     * @return   是否取消订阅成功
     */
    boolean unSubscribeBleEvent(String productId, String bleMac);
}
