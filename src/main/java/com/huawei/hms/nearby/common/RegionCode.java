package com.huawei.hms.nearby.common;

/**
 * Region an app asks Nearby to process its data in (see Nearby.setAgcRegion).
 */
public enum RegionCode {
    CN,
    DE,
    RU,
    SG,
    GLOBAL
}
