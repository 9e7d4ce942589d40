/*
 * Checks the app's runtime permission state through ColorResolver.checkSelfPermission behind a
 * lazily created singleton, and publishes permission arrays for callers to request. The location,
 * phone-state and storage checks build on isSelfPermissionGranted, which passes only when every
 * listed permission is granted; isAllRightsGranted instead evaluates the result array of a
 * finished request.
 */
package com.huawei.hilink.framework.iotplatform;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;

public class PermissionManager {
    /**
     * 标准场景需要的权限列表 - 中国版<br>
     */
    public static final String[] PERMISSIONS_CHINA = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    };
    /**
     * 标准场景需要的权限列表 - 海外版<br>
     */
    public static final String[] PERMISSIONS_OVERSEA = {
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * 标准场景需要的权限分组 - 中国版<br>
     */
    public static final String[] PERMISSION_GROUPS_CHINA = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    };
    /**
     * 标准场景需要的权限分组 - 海外版<br>
     */
    public static final String[] PERMISSION_GROUPS_OVERSEA = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Single-purpose arrays, phone state alone and both location levels, matching the sets checked
     * by isPhoneStatePermissionGranted and isLocationGranted.
     */
    public static final String[] PERMISSION_PHONES = {
        Manifest.permission.READ_PHONE_STATE
    };
    public static final String[] PERMISSION_LOCATIONS = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static final String TAG = "PermissionManager";
    public static final Object LOCK = new Object();
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile PermissionManager instance;

    /**
     * singleton.
     *
     * @return PermissionManager
     */
    public static PermissionManager getInstance() {
        // The unsynchronised test avoids locking once the instance exists; the second test under
        // LOCK stops two threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断用户是否给予了授权<br>
     *
     * @param grantResults grantResult
     * @return true if all permission is granted.
     */
    public boolean isAllRightsGranted(int[] grantResults) {
        // Null counts as denied, but an empty array passes because no entry fails.
        if (grantResults == null) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                Log.warn(true, TAG, new Object[]{"permission is not granted"});
                return false;
            }
        }
        Log.info(true, TAG, new Object[]{"permission is granted"});
        return true;
    }

    /**
     * 检查位置权限.
     *
     * @return true if location permission is granted
     */
    public boolean isLocationGranted() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return false;
        }
        // Both coarse and fine location must be granted; coarse alone returns false.
        if (isSelfPermissionGranted(context, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        })) {
            Log.info(TAG, new Object[]{"location permission is granted"});
            return true;
        }
        return false;
    }

    /**
     * 检查获取手机串号权限.
     *
     * @param context current context
     * @return true or false granted permission
     */
    public boolean isPhoneStatePermissionGranted(Context context) {
        if (context == null) {
            return false;
        }
        if (isSelfPermissionGranted(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            Log.info(true, TAG, new Object[]{"phone state permission is granted"});
            return true;
        }
        return false;
    }

    /**
     * 检查是否获取对应权限.
     *
     * @param context current context
     * @param permissions permission array
     * @return true or false granted permission
     */
    public boolean isSelfPermissionGranted(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        // A null array passes, as does an empty one, and null entries are skipped, so an array
        // holding only null also returns true.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (permission == null) {
                continue;
            }
            // Stops at the first permission not reported as PERMISSION_GRANTED.
            if (ColorResolver.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check stroage permission.
     *
     * @return true or false granted permission
     */
    public boolean isStorageGranted() {
        // Both read and write external storage must be granted for a true result.
        if (DeviceEnvironment.getAppContext() == null) {
            return false;
        }
        return isSelfPermissionGranted(DeviceEnvironment.getAppContext(), new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
    }
}
