// Stand-in for the home-hub kit's BinderCode (outside code): the codes under which the hub's
// central service hands out the binders of its managers. The hub service runs on no device here,
// so the codes are simply the order of the managers.
package com.huawei.smarthome.homehub.kit.entity;

public enum BinderCode {
    DEVICE_MANAGER,
    HOME_MANAGER,
    ROOM_MANAGER,
    HUB_MANAGER,
    PUSH_MANAGER,
    SCENE_MANAGER,
    SUBSYSTEM_MANAGER;

    public int getValue() {
        return ordinal();
    }
}
