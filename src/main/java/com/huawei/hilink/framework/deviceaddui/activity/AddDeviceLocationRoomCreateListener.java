package com.huawei.hilink.framework.deviceaddui.activity;

/**
 * Stateless listener; the int constructor ignores its argument, so both constructors give
 * identical instances.
 */
public final class AddDeviceLocationRoomCreateListener implements AddDeviceLocationSettingActivity.OnRoomCreateListener {
    public AddDeviceLocationRoomCreateListener() {
    }

    @Override
    public final void onRoomCreate(String roomName) {
        AddDeviceLocationSettingActivity$4.logRoomCreatedMessage(roomName);
    }

    public AddDeviceLocationRoomCreateListener(int unused) {
    }
}
