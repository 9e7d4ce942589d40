package com.huawei.iotplatform.security.common.util;

/**
 * Supported PAKE modes.
 */
public enum PakeType {
    /**
     * Declaration order fixes ordinal(): PAKE_256 is 0 and PAKE_384 is 1.
     */
    PAKE_256, PAKE_384
}
