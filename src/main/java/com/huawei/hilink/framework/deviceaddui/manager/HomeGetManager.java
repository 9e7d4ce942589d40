/*
 * Process-wide static cache of home data: the current home id, home info by key, room maps by home
 * id, and home names by home id. LinkedHashMap keeps insertion order, and putting an existing key
 * replaces its value without moving it. Nothing is synchronized.
 */
package com.huawei.hilink.framework.deviceaddui.manager;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;

import java.util.LinkedHashMap;

public class HomeGetManager {

    public static String homeId;

    public static LinkedHashMap<String, HomeInfoEntity> homeInfoMap = new LinkedHashMap<>();

    public static LinkedHashMap<String, LinkedHashMap<String, Long>> roomsMap = new LinkedHashMap<>();

    public static LinkedHashMap<String, String> homesName = new LinkedHashMap<>();

    public static void clearHomeInfoMap() {
        homeInfoMap.clear();
    }

    public static String getHomeId() {
        return homeId;
    }

    /**
     * Getters return the live maps, not copies, so a caller's changes alter the shared cache.
     */
    public static LinkedHashMap<String, HomeInfoEntity> getHomeInfoMap() {
        return homeInfoMap;
    }

    public static LinkedHashMap<String, String> getHomesName() {
        return homesName;
    }

    public static LinkedHashMap<String, LinkedHashMap<String, Long>> getRoomsMap() {
        return roomsMap;
    }

    /**
     * Each clear method empties one map only; homeId and the other maps are left as they are.
     */
    public static void removeHomeNameList() {
        homesName.clear();
    }

    public static void removeRoomsMap() {
        roomsMap.clear();
    }

    public static void setHomeId(String homeId) {
        HomeGetManager.homeId = homeId;
    }

    public static void setHomeInfoMap(String home, HomeInfoEntity homeInfoEntity) {
        homeInfoMap.put(home, homeInfoEntity);
    }

    public static void setHomesName(String homeId, String homeName) {
        homesName.put(homeId, homeName);
    }

    public static void setRoomsMap(String homeId, LinkedHashMap<String, Long> roomsList) {
        // Null or empty home ids are ignored here, unlike the other setters, which store any key.
        if (!TextUtils.isEmpty(homeId)) {
            roomsMap.put(homeId, roomsList);
        }
    }
}
