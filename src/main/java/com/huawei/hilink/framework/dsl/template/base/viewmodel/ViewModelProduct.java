package com.huawei.hilink.framework.dsl.template.base.viewmodel;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 * ViewModel产品规范定义
 */
public interface ViewModelProduct {
    /**
     * ViewModel界面隐藏
     */
    void onHide();

    /**
     * 数据更新
     *
     * @param deviceEntity 设备实体
     */
    void updateUiByChange(HiLinkDeviceEntity deviceEntity);

    /**
     * 数据更新
     *
     * @param serviceList 参数列表
     */
    void updateUiByChange(List<ServiceEntity> serviceList);

    /**
     * 设置蓝牙mac
     *
     * @param macStr 蓝牙mac
     */
    void setBleMac(String macStr);

    /**
     * 控制失能
     */
    void onDisable();

    /**
     * 设置控制前置条件
     *
     * @param callback 关系权限回调
     */
    void setRelationCallback(BaseCallback<String> callback);

    /**
     * 卡片锁定
     */
    void onLock();
}
