/*
 * Implements the location-setting screen's room-creation callback by writing only an info log
 * under that activity's TAG; it ignores the room name and keeps no state.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public final class AddDeviceLocationRoomCreateListener implements AddDeviceLocationSettingActivity.OnRoomCreateListener {
    public AddDeviceLocationRoomCreateListener() {
    }

    @Override
    public final void onRoomCreate(String roomName) {
        Log.info(true, AddDeviceLocationSettingActivity.TAG, "Create room finish.");
    }

    public AddDeviceLocationRoomCreateListener(int unused) {
    }
}
