/*
 * Holds a single string constant for use as a log tag.
 */
package com.huawei.hiscenario.common.log;

/**
 * 定义日志TAG
 *
 */
public class TagConfig {
    public static final String TAG = "Hiscenario_Backend";
}
