/*
 * Carries one room's display state: a position, a room index, the room name and rows of TextViews,
 * stored without any range checks.
 */
package com.huawei.hilink.framework.deviceaddui.entity;

import android.widget.TextView;

import java.util.List;

public class ShowRoomEntity {
    public int position;

    public int roomIndex;

    public String roomName;

    /**
     * Each inner list is one row of views; the entity keeps the caller's list and its views
     * referenced.
     */
    public List<List<TextView>> roomRowList;

    public int getPosition() {
        return this.position;
    }

    public int getRoomIndex() {
        return this.roomIndex;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public List<List<TextView>> getRoomRowList() {
        return this.roomRowList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRoomIndex(int roomIndex) {
        this.roomIndex = roomIndex;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomRowList(List<List<TextView>> roomRowList) {
        this.roomRowList = roomRowList;
    }
}
