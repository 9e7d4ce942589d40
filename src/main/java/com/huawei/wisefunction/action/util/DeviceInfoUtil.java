package com.huawei.wisefunction.action.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;

/**
 * Facts about this device and app that actions send along with cloud queries.
 */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    /**
     * The "device" object of a deeplink query: model, OS versions and this app's version.
     */
    public static JSONObject buildDeviceInfo() {
        JSONObject device = new JSONObject();
        device.put("model", BuildUtil.getModel());
        device.put("sdkVersion", Build.VERSION.SDK_INT);
        device.put("emuiVersion", BuildUtil.getEmuiVersionString());
        device.put("appVersion", getAppVersionName());
        return device;
    }

    public static int getEmuiVersionCode() {
        return BuildUtil.getEMUIVersionCode();
    }

    /**
     * Empty when the application is not set up or the package cannot be read.
     */
    public static String getAppVersionName() {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            return "";
        }
        try {
            String versionName = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("FGC_Action", "app version not found");
            return "";
        }
    }
}
