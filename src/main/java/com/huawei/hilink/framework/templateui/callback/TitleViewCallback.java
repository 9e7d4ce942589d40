package com.huawei.hilink.framework.templateui.callback;

import com.huawei.hilink.framework.kit.entity.ServiceEntity;

import java.util.List;

/**
 * Title view callback interface
 */
public interface TitleViewCallback {
    /**
     * Data changed callback
     *
     * @param serviceEntities device status service List
     */
    void onDataChanged(List<ServiceEntity> serviceEntities);
}
