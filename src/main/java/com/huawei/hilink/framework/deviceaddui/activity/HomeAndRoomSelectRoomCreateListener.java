package com.huawei.hilink.framework.deviceaddui.activity;

/**
 * Stateless listener; the int constructor ignores its argument, so both constructors give
 * identical instances.
 */
public final class HomeAndRoomSelectRoomCreateListener implements AddDeviceLocationSettingActivity.OnRoomCreateListener {
    public HomeAndRoomSelectRoomCreateListener() {
    }

    @Override
    public final void onRoomCreate(String roomName) {
        HomeAndRoomSelectDialogActivity$1.logCreateRoomFinish(roomName);
    }

    public HomeAndRoomSelectRoomCreateListener(int unused) {
    }
}
