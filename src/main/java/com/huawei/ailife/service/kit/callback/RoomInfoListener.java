package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.model.RoomInfo;

/**
 * Rooms added, renamed or deleted in a home.
 */
public interface RoomInfoListener {
    void onRoomAdd(String homeId, RoomInfo roomInfo);

    void onRoomNameChange(String homeId, String roomId, String name);

    void onRoomDelete(String homeId, String roomId);
}
