/*
 * Describes one room in a room-change push: its name, id, description, floor, and a list of nested
 * Members entries that each pair a device id with a device name. fastjson binds fields to JSON
 * keys, and the room id is read from the key "id" even though the field and accessors call it a
 * room id. The text forms of both classes replace the names with an asterisk.
 */
package com.huawei.hilink.framework.kit.entity.event;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 房间成员状态变更推送数据类
 */
public class RoomMemberInfo implements Serializable {
    /**
     * Changing this value stops instances written earlier through Java serialization from being
     * read back.
     */
    private static final long serialVersionUID = -1102729274103325791L;

    /**
     * 房间昵称
     */
    @JSONField(name = "name")
    private String mName;

    /**
     * 房间id
     */
    @JSONField(name = "id")
    private String mRoomId;

    /**
     * 描述
     */
    @JSONField(name = "description")
    private String mDescription;

    /**
     * 楼层
     */
    @JSONField(name = "floor")
    private String mFloor;

    /**
     * 房间成员
     */
    @JSONField(name = "members")
    private List<Members> mMembers;

    @JSONField(name = "description")
    public String getDescription() {
        return mDescription;
    }

    @JSONField(name = "floor")
    public String getFloor() {
        return mFloor;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when never set.
     */
    @JSONField(name = "members")
    public List<Members> getMembers() {
        return mMembers;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    /**
     * The JSON key is "id", not "roomId"; the field and the setter carry the same key and must
     * stay in step with it.
     */
    @JSONField(name = "id")
    public String getRoomId() {
        return mRoomId;
    }

    @JSONField(name = "description")
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @JSONField(name = "floor")
    public void setFloor(String floor) {
        this.mFloor = floor;
    }

    @JSONField(name = "members")
    public void setMembers(List<Members> mMembers) {
        this.mMembers = mMembers;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    @JSONField(name = "id")
    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    @Override
    public String toString() {
        // Prints a literal "*" in place of the room name, so the name never appears in the text.
        // The room id is not printed either, and each entry in the member list prints through
        // Members.toString.
        final StringBuilder stringBuilder = new StringBuilder("RoomMemberInfo{")
                .append(", name='")
                .append("*")
                .append(", description='")
                .append(mDescription)
                .append(", floor='")
                .append(mFloor)
                .append(", members='");
        stringBuilder.append(mMembers);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * 房间成员
     */
    public static class Members implements Serializable {
        /**
         * The nested class has its own serial version, independent of the outer class's one.
         */
        private static final long serialVersionUID = 6044020387879007192L;

        /**
         * 成员昵称
         */
        @JSONField(name = "devName")
        private String mDeviceName;

        /**
         * 成员id
         */
        @JSONField(name = "devId")
        private String mDeviceId;

        /**
         * Each entry holds a device, as its JSON keys "devId" and "devName" show.
         */
        @JSONField(name = "devId")
        public String getDeviceId() {
            return mDeviceId;
        }

        @JSONField(name = "devName")
        public String getDeviceName() {
            return mDeviceName;
        }

        @JSONField(name = "devId")
        public void setDeviceId(String deviceId) {
            this.mDeviceId = deviceId;
        }

        @JSONField(name = "devName")
        public void setDeviceName(String deviceName) {
            this.mDeviceName = deviceName;
        }

        @Override
        public String toString() {
            // Writes only a masked name; neither the device name nor the device id reaches the
            // text.
            final StringBuilder stringBuilder = new StringBuilder("Member{")
                    .append(", devName='")
                    .append("*")
                    .append("}");
            return stringBuilder.toString();
        }
    }
}
