/*
 * Plain data holder with no checks. Every getter returns exactly what its setter stored, including
 * null, and getThirdIds hands out the stored list itself.
 */
package com.huawei.ailife.service.kit.model;

import java.util.List;

/**
 * A home as the service reports it, with the third-party applications it is authorized for.
 */
public class HomeInfo {
    private String homeId;

    private String name;

    private String role;

    /**
     * Null until setThirdIds is called, so callers should not assume an empty list.
     */
    private List<String> thirdIds;

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public List<String> getThirdIds() {
        return thirdIds;
    }

    public void setThirdIds(List<String> thirdIds) {
        this.thirdIds = thirdIds;
    }
}
