package com.huawei.hiscenario.common.util;

public class FloatUtil {
    public static float add(float arg1, float arg2) {
        return arg1 + arg2;
    }

    public static boolean equalFloat(float arg1, float arg2) {
        // Strict tolerance of 0.0001, whereas roughlySame allows 0.00001 inclusive.
        return Math.abs(arg1 - arg2) < 0.0001;
    }

    public static float floatDiv(float arg1, float arg2) {
        // No zero check: float division by zero gives infinity or NaN instead of throwing.
        return arg1 / arg2;
    }

    public static int floatToInt(float arg) {
        // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2; NaN gives 0.
        return (int) arg;
    }

    public static float multiply(float arg1, float arg2) {
        return arg1 * arg2;
    }

    public static float div(float dividend, float divisor) {
        return dividend / divisor;
    }

    public static float power(float arg1, int arg2) {
        return (float) Math.pow(arg1, arg2);
    }

    /**
     * Compare two floats and check if they are roughly same within a pre-defined small value
     * @param left input float
     * @param right input float
     * @return true if they are roughly same, otherwise false
     */
    public static boolean roughlySame(float left, float right) {
        return sameWithPrecision(left, right, 0.00001f);
    }

    /**
     * Compare two floats within certain precision
     * @param left input float
     * @param right input float
     * @param precision precision, usually a small value
     * @return true if the difference is smaller than or equals to the precision
     */
    public static boolean sameWithPrecision(float left, float right, float precision) {
        return Math.abs(left - right) <= precision;
    }

    /**
     * Get array element with range check
     * @param input array
     * @param index index of the element
     * @return the value of the element if the index is not over the array range, otherwise 0
     */
    public static float safeReadArrayVal(float[] input, int index) {
        // A null array or out-of-range index returns 0, which cannot be told apart from a stored
        // 0.
        if (input == null || index >= input.length || index < 0) {
            return 0;
        }

        return input[index];
    }

    /**
     * Set array element with range check
     * @param input input array
     * @param index index of the value
     * @param value value to set
     */
    public static void safeAssignArrayVal(float[] input, int index, float value) {
        // A null array or out-of-range index is ignored without notice.
        if (input == null || index >= input.length || index < 0) {
            return;
        }

        input[index] = value;
    }

}
