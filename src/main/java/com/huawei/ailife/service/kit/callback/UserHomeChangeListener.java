package com.huawei.ailife.service.kit.callback;

/**
 * A member home merged into or split from an owner home.
 */
public interface UserHomeChangeListener {
    void onHomeMerged(String memberHomeId, String ownerHomeId);

    void onHomesDisband(String memberHomeId, String ownerHomeId);
}
