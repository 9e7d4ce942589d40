/*
 * Pairs a region's name with its recommended rooms as public fields that start null; the accessors
 * read or replace them directly.
 */
package com.huawei.hilink.framework.templateui.model;

/**
 * 地区推荐房间实体类
 */
public class RegionRoomInfo {
    /**
     * 地区名称
     */
    public String name;

    /**
     * 所拥有的推荐房间
     */
    public RecommendRoomBean rooms;

    public String getName() {
        return name;
    }

    public RecommendRoomBean getRooms() {
        return rooms;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The bean is stored by reference, so later changes to that object show through getRooms.
     */
    public void setRooms(RecommendRoomBean rooms) {
        this.rooms = rooms;
    }
}
