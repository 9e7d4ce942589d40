/*
 * Fetches the device list through the template manager and publishes it on a LiveData. Each
 * triggerUpdate call requests a fresh list.
 */
package com.huawei.hilink.framework.common.biz;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

/**
 * 设备列表Repo
 */
public class DevicesRepo {
    private final MutableLiveData<List<HiLinkDeviceEntity>> devicesLiveData = new MutableLiveData<>();

    /**
     * 获取设备列表更新的LiveData
     * @return LiveData对象
     */
    public LiveData<List<HiLinkDeviceEntity>> getRepoLiveData() {
        return devicesLiveData;
    }

    /**
     * 触发更新
     */
    public void triggerUpdate() {
        // 模板接口
        FaTemplateManager.getDevices((errorCode, errorMsg, deviceEntities) -> {
            // Error code 0 publishes the returned list; any other code publishes null, which
            // observers must treat as failure. postValue is used so the callback may run off the
            // main thread.
            if (errorCode == 0) {
                // 接口调用成功结果
                devicesLiveData.postValue(deviceEntities);
            } else {
                // 接口调用失败
                devicesLiveData.postValue(null);
            }
        });
    }
}
