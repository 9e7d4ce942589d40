/*
 * Rejects room names that are empty or equal to one of the app's placeholder labels, and shows a
 * short toast for an invalid name.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;

import unnamed.DeviceEnvironment;

/**
 * Room utility
 *
 */
public class RoomUtil {
    /**
     * Check whether the space name is effective
     *
     * @param spaceName
     *            space name
     * @return true for effective spaceName
     */
    public static boolean isValidRoomName(String spaceName) {
        if (TextUtils.isEmpty(spaceName)) {
            return false;
        }

        // The placeholders are resolved from string resources through the application context, so
        // the comparison follows its current locale. With no context, every name is rejected.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return false;
        }

        // Exact, case-sensitive match: a name that differs only in letter case or surrounding
        // spaces passes. Each of the nine placeholders below is checked the same way.
        if (TextUtils.equals(spaceName, context.getString(R.string.no_select_name))) {
            return false;
        }

        if (TextUtils.equals(spaceName, context.getString(R.string.no_space_selected))) {
            return false;
        }

        if (TextUtils.equals(spaceName, context.getString(R.string.default_name))) {
            return false;
        }

        if (TextUtils.equals(spaceName, context.getString(R.string.default_space))) {
            return false;
        }

        if (TextUtils.equals(spaceName, context.getString(R.string.room_no_set))) {
            return false;
        }

        if (TextUtils.equals(spaceName, context.getString(R.string.space_no_set))) {
            return false;
        }

        if (TextUtils.equals(spaceName, context.getString(R.string.no_room))) {
            return false;
        }

        if (TextUtils.equals(spaceName, context.getString(R.string.there_no_room))) {
            return false;
        }

        if (TextUtils.equals(spaceName, context.getString(R.string.category_person))) {
            return false;
        }
        return true;
    }

    /**
     * invalid room name toast
     */
    public static void showInvalidRoomNameToast() {
        // Shows the invalid_room_name string as a short toast.
        ToastUtil.showShortToast(R.string.invalid_room_name);
    }
}
