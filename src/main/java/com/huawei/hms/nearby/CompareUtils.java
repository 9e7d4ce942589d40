package com.huawei.hms.nearby;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.nearby.common.internal.PermissionChecker;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers of the Nearby SDK: quiet closing, null-safe comparison and device checks.
 */
public final class CompareUtils {
    private CompareUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.warn("CompareUtils", "close failed, " + e.getMessage());
        }
    }

    public static void closeAll(Closeable[] closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    /**
     * Estimated meters to a beacon from its path loss (transmit power less received strength, in
     * dB), with the free-space exponent 2: 10 ^ (pathLoss / 20).
     */
    public static double calculateDistance(int pathLossRatio, int txPowerLevel) {
        return Math.pow(10d, pathLossRatio / 20d);
    }

    /**
     * Precision of that estimate: 1 (high) up to 3 m, 2 (medium) up to 10 m, 3 (low) beyond.
     */
    public static int calculateAccuracy(int pathLossRatio, int txPowerLevel) {
        double meters = calculateDistance(pathLossRatio, txPowerLevel);
        if (meters <= 3d) {
            return 1;
        }
        return meters <= 10d ? 2 : 3;
    }

    /**
     * Null sorts before any value; two nulls are equal.
     */
    public static <T extends Comparable<T>> int compare(T left, T right) {
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        return left.compareTo(right);
    }

    /**
     * Whether the device has Bluetooth LE, which every Nearby message and beacon scan needs.
     */
    public static boolean isDeviceSupported(Context context) {
        return context != null
            && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Whether the app holds the Bluetooth and location permissions (permission set 3).
     */
    public static boolean hasPermission(Context context) {
        return context != null && PermissionChecker.checkPermissions(context, 3) == 0;
    }
}
