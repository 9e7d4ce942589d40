/*
 * Fixed set of model ids, filled once at class load; switchNoiseCtrlState checks it before
 * changing noise-control mode.
 */
package com.huawei.hiplaysdk.constants;

import java.util.HashSet;
import java.util.Set;

/**
 * 切换降噪模式前需要检查佩戴状态的设备型号
 */
public class ModelCodes {
    /**
     * modelIds
     */
    public static final Set<String> modelIds = new HashSet<>();

    static {
        modelIds.add("000131");
        modelIds.add("00013F");
        modelIds.add("000141");
    }
}
