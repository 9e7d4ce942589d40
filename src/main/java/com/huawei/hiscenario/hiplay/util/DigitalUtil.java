package com.huawei.hiscenario.hiplay.util;

import java.util.Objects;

/**
 * Bounds-checked array access that never throws for a null array or an out-of-range index.
 */
public class DigitalUtil {
    /**
     * 安全的读取数组元素
     *
     * @param idArr 数组
     * @param idx 下标
     * @return float值
     */
    public static float safeReadArrayVal(float[] idArr, int idx) {
        // An out-of-range read returns 0, which cannot be told apart from a stored zero.
        if (Objects.nonNull(idArr) && idx < idArr.length && idx >= 0) {
            return idArr[idx];
        } else {
            return 0.0f;
        }
    }

    /**
     * 安全的读取数组元素
     *
     * @param idArr 数组
     * @param idx 下标
     * @return int值
     */
    public static int safeReadArrayVal(int[] idArr, int idx) {
        if (Objects.nonNull(idArr) && idx < idArr.length && idx >= 0) {
            return idArr[idx];
        } else {
            return 0;
        }
    }

    /**
     * 安全的赋值给数组元素
     *
     * @param idArr 要赋值的数组
     * @param idx 下标
     * @param value 要赋的值
     */
    public static void safeAssignArrayVal(float[] idArr, int idx, float value) {
        // A write outside the bounds, or to a null array, is silently dropped.
        if (Objects.nonNull(idArr) && idx < idArr.length && idx >= 0) {
            idArr[idx] = value;
        }
    }

}
