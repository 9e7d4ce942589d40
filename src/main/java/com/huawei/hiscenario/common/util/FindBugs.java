package com.huawei.hiscenario.common.util;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Objects;

import androidx.annotation.NonNull;

/**
 * Helpers aimed at static-analysis checks; most are no-ops or return their argument unchanged.
 */
public final class FindBugs {

    public static final boolean FALSE = false;

    public static final boolean TRUE = true;

    public static final Object UNUSED = new Object();

    private FindBugs() {
    }

    public static float addFloat(float a, float b) {
        // new BigDecimal(float) takes each float's exact binary value, so the sum is rounded to
        // float only once.
        return new BigDecimal(a).add(new BigDecimal(b)).floatValue();
    }

    public static boolean alwaysFalse() {
        return FALSE;
    }

    @SuppressWarnings("uncheck")
    public static <T> T cast(Object object) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller uses
        // the result, not here.
        return (T) object;
    }

    public static Context requireNonAppContext(Context context) {
        return context;
    }

    /**
     * nonNullCast.
     *
     * @param t the target object
     * @param <T> the target type
     * @return the target object cast to target type
     */
    public static <T> T nonNullCast(@NonNull Object t) {
        // Throws NullPointerException for null before casting.
        Objects.requireNonNull(t);
        return cast(t);
    }

    public static void nop() {
    }

    /**
     * Logging aid: gives "null", "empty", or "" for any non-empty value.
     */
    public static String nullOrEmpty(String value) {
        if (value == null) {
            return "null";
        }
        return value.isEmpty() ? "empty" : "";
    }

    public static <T> T nullRef() {
        return null;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static void toDo(String note) {
    }

    public static <T> T touch(T t) {
        return t;
    }

    public static void unused(int p) {
    }

    public static void unused(long p) {
    }

    public static void unused(Object p) {
    }

    /**
     * ignoreRV, ignore object's return value check
     *
     * @param t the object
     */
    public static void ignoreRV(Object t) {
    }

    /**
     * ignoreRV, ignore boolean return value check
     *
     * @param b return boolean value
     */
    public static void ignoreRV(boolean b) {
    }
}
