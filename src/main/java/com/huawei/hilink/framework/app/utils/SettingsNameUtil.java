package com.huawei.hilink.framework.app.utils;

import android.content.Context;

import unnamed.DeviceEnvironment;

/**
 * Tells which name the system settings carry on this device, so that texts pointing the user to
 * them use the right one.
 */
public class SettingsNameUtil {
    /**
     * First EMUI version whose settings carry the new name.
     */
    public static final int NEW_NAME_EMUI_VERSION = 27;

    public static boolean isShowSettingsNewName(Context context) {
        return DeviceEnvironment.getEmuiVersion(context) >= NEW_NAME_EMUI_VERSION;
    }
}
