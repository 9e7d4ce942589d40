/*
 * Implements the location-setting room-creation callback by writing only an info log under the
 * home-and-room select dialog's LOG_TAG; the room name is not used.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public final class HomeAndRoomSelectRoomCreateListener implements AddDeviceLocationSettingActivity.OnRoomCreateListener {
    public HomeAndRoomSelectRoomCreateListener() {
    }

    @Override
    public final void onRoomCreate(String roomName) {
        Log.info(true, HomeAndRoomSelectDialogActivity.LOG_TAG, "Create room finish.");
    }

    public HomeAndRoomSelectRoomCreateListener(int unused) {
    }
}
