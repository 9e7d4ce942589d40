package com.huawei.hilink.framework.kit.entity.rule;

import java.io.Serializable;

/**
 * The push carried by a call push rule of a device profile. No code reads its keys, so it holds
 * none.
 */
public class PushInfo implements Serializable {
    private static final long serialVersionUID = -3064128840924384357L;
}
