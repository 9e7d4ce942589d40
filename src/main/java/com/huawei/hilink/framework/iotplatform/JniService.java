/*
 * Loads a native library on first class use and exposes three native methods returning byte
 * arrays.
 */
package com.huawei.hilink.framework.iotplatform;

public class JniService {
    static {
        System.loadLibrary("hilink_iotplatform_jni");
    }

    public static native byte[] getInfoA();

    public static native byte[] getInfoB();

    public static native byte[] getInfoD();
}
