/*
 * Gathers small helpers in one place: most methods pass their arguments unchanged to CompatUtil
 * and return its result. Two are local: a SecureRandom factory with a fallback, and constructors
 * for file streams.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 兼容代码统一收集类
 */
public class CompatUtils {
    private CompatUtils() {
    }

    /**
     * Forwards unchanged to CompatUtil, and its result is returned as is.
     */
    public static <T> ArrayList<T> emptyList() {
        return CompatUtil.emptyList();
    }

    public static <T> ArrayList<T> defaultSizeArrayList() {
        return CompatUtil.defaultSizeArrayList();
    }

    public static byte[] emptyByte() {
        return CompatUtil.emptyByte();
    }

    /**
     * The arguments go to CompatUtil in the same order.
     */
    public static float floatDiv(float denominator, float dividend) {
        return CompatUtil.floatDiv(denominator, dividend);
    }

    public static <T> T getFirstElement(List<T> list) {
        return CompatUtil.getFirstElement(list);
    }

    public static <T> T getListElement(List<T> list, int index) {
        return CompatUtil.getListElement(list, index);
    }

    public static String join(List<String> list) {
        return CompatUtil.join(list);
    }

    public static Object invoke(Object target, String methodName, Object... args) {
        return CompatUtil.invoke(target, methodName, args);
    }

    /**
     * 获取安全随机数实例，强实例不可用时使用默认实例
     *
     * @return SecureRandom
     */
    public static SecureRandom getSecureRandomInstance() {
        // getInstanceStrong throws NoSuchAlgorithmException when none of the platform's listed
        // strong algorithms is available; the default SecureRandom is used then.
        try {
            return SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException exception) {
            return new SecureRandom();
        }
    }

    /**
     * Throws FileNotFoundException when the file cannot be opened for reading. The caller owns the
     * stream and must close it.
     */
    public static FileInputStream openInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static FileOutputStream openOutputStream(File file) throws FileNotFoundException {
        // Opening for writing truncates an existing file.
        return new FileOutputStream(file);
    }

    public static FileOutputStream openOutputStream(File file, boolean isAppend) throws FileNotFoundException {
        // With isAppend true, writes go to the end of an existing file instead of replacing it.
        return new FileOutputStream(file, isAppend);
    }
}
