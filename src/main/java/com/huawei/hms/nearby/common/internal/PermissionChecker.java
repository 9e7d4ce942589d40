/*
 * Checks whether the app's own package holds every permission in one fixed group, with the group
 * chosen by an integer type. checkPermissions returns 0 at once for type 0; otherwise it looks up
 * the app's PackageInfo and hands its package name to checkPackagePermissions. That method walks
 * the chosen list in order and returns the status code from getErrorCode for the first permission
 * not granted, or 0 when all are granted. It returns -1 for an unknown type, a null PackageInfo,
 * or a failed lookup. The class keeps no state.
 */
package com.huawei.hms.nearby.common.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.nearby.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PermissionChecker {
    /**
     * List order matters: the first permission that is not granted decides the returned code. For
     * example, if only the location permissions are missing under type 1, ACCESS_COARSE_LOCATION
     * is reached first and 8014 is returned.
     */
    private static final List<String> LEGACY_NEARBY_PERMISSIONS =
            Arrays.asList(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);

    private static final List<String> STORAGE_PERMISSIONS =
            Arrays.asList(
                    Manifest.permission.READ_EXTERNAL_STORAGE);

    private static final List<String> BLUETOOTH_LOCATION_PERMISSIONS =
            Arrays.asList(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);

    private static final List<String> BLUETOOTH_LOCATION_PERMISSIONS_LEGACY =
            Arrays.asList(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
    private static final List<String> INTERNET_PERMISSIONS =
            Arrays.asList(
                    Manifest.permission.INTERNET);

    private static final List<String> ANDROID_12_NEARBY_PERMISSIONS =
            Arrays.asList(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);

    /**
     * Returned for any type outside 1 to 6; checkPackagePermissions turns this empty list into -1.
     */
    private static final List<String> NO_PERMISSIONS = Collections.emptyList();

    public static int checkPermissions(Context context, int permissionTypeAndroid) {
        // Type 0 asks for no check and counts as success without touching the PackageManager.
        if (permissionTypeAndroid == 0) {
            return 0;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 16384);
            if (packageInfo == null) {
                Logger.error("PermissionCheck", "packageInfo is null");
                return -1;
            }
            // Only the package name of the returned info is used.
            return checkPackagePermissions(context, packageInfo.packageName, permissionTypeAndroid);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.error("PermissionCheck", e.getMessage());
        }
        return -1;
    }

    private static int checkPackagePermissions(
            Context context, String packageName, int permissionTypeAndroid) {
        List<String> permissionList = getPermissionList(permissionTypeAndroid);
        // An empty list means an unknown type, which is reported as -1 rather than as success.
        if (permissionList.isEmpty()) {
            return -1;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String permission : permissionList) {
            if (packageManager.checkPermission(permission, packageName)
                    != PackageManager.PERMISSION_GRANTED) {
                // The loop stops at the first permission that is not granted, so later missing
                // permissions are not reported. For example, under type 1 with BLUETOOTH granted
                // but BLUETOOTH_ADMIN and both location permissions denied, the result is 8017.
                int errorCode = getErrorCode(permission);
                Logger.error("PermissionCheck", " Permission:" + permission +
                        " check failure, statusCode:" + errorCode);
                return errorCode;
            }
        }
        return 0;
    }

    /**
     * Each permission name maps to one status code. The three location permissions share 8014, and
     * both storage permissions share 8063. Any other name gives -1, and a null name throws
     * NullPointerException from the string switch.
     */
    public static int getErrorCode(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return 8014;
            case Manifest.permission.BLUETOOTH:
                return 8016;
            case Manifest.permission.BLUETOOTH_ADMIN:
                return 8017;
            case Manifest.permission.ACCESS_WIFI_STATE:
                return 8015;
            case Manifest.permission.CHANGE_WIFI_STATE:
                return 8018;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return 8063;
            case Manifest.permission.INTERNET:
                return 8064;
            case Manifest.permission.BLUETOOTH_SCAN:
                return 8023;
            case Manifest.permission.BLUETOOTH_ADVERTISE:
                return 8024;
            case Manifest.permission.BLUETOOTH_CONNECT:
                return 8025;
            default:
                return -1;
        }
    }

    /**
     * Maps types 1 to 6 onto the lists above; types 3 and 5 select lists with the same four
     * entries in the same order.
     */
    private static List<String> getPermissionList(int permissionTypeAndroid) {
        switch (permissionTypeAndroid) {
            case 1:
                return LEGACY_NEARBY_PERMISSIONS;
            case 2:
                return STORAGE_PERMISSIONS;
            case 3:
                return BLUETOOTH_LOCATION_PERMISSIONS;
            case 4:
                return INTERNET_PERMISSIONS;
            case 5:
                return BLUETOOTH_LOCATION_PERMISSIONS_LEGACY;
            case 6:
                return ANDROID_12_NEARBY_PERMISSIONS;
            default:
                return NO_PERMISSIONS;
        }
    }
}
