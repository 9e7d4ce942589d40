package com.huawei.ailife.service.kit.model;

import com.huawei.hilink.framework.kit.entity.ServiceEntity;

import java.util.List;

/**
 * A profile data change of one device: the services whose data changed.
 */
public class ProfileDataChangeEntity {
    private String devId;

    private List<ServiceEntity> services;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public List<ServiceEntity> getServices() {
        return services;
    }

    public void setServices(List<ServiceEntity> services) {
        this.services = services;
    }
}
