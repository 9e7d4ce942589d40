/*
 * Translates room names between regions using recommend_rooms.json from the assets. On first use
 * that file is loaded into a map from region name to a map of room key to localized name, which is
 * kept in a static cache. A reverse map from localized name to room key is also built once and
 * cached. getRecommendNameByKeyAndRegion takes a localized name, finds its room key by scanning
 * every region, then reads that key's name in the requested region. getRecommendNameByName and
 * convertRoomNameToChineseName fix that region to zh-CN.
 */
package com.huawei.hilink.framework.templateui.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.model.RecommendRoomBean;
import com.huawei.hilink.framework.templateui.model.RegionRoomInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * RoomUtil
 *
 */
public class RoomUtil {
    public static final String TAG = RoomUtil.class.getSimpleName();

    /**
     * Room keys used as the inner map keys. Each one is filled from the matching RecommendRoomBean
     * getter in buildRegionRoomMap.
     */
    public static final String LIVING_ROOM = "livingRoom";
    public static final String RECOMMEND_ROOMS_FILE = "recommend_rooms.json";
    public static final String BEDROOM = "bedroom";
    public static final String MASTER_BEDROOM = "masterBedroom";
    public static final String SPARE_BEDROOM = "spareBedroom";
    public static final String GUEST_ROOM = "guestRoom";
    public static final String STUDY = "study";
    public static final String DINING_ROOM = "diningRoom";
    public static final String BATHROOM = "bathroom";
    public static final String KITCHEN = "kitchen";
    public static final String TOILET = "toilet";
    public static final String HALLWAY = "hallway";
    public static final String ENTRANCE = "entrance";
    public static final String ROOFTOP = "rooftop";
    public static final String BALCONY = "balcony";
    public static final String DEFAULT_ROOM = "defaultRoom";
    /**
     * Region names used as outer map keys. en-CN and zh-Hant-CN are never looked up directly; they
     * are remapped to en-UK and zh-HK first.
     */
    public static final String LOCALE_ZH_CN = "zh-CN";
    public static final String LOCALE_EN_CN = "en-CN";
    public static final String LOCALE_EN_UK = "en-UK";
    public static final String LOCALE_ZH_HANT_CN = "zh-Hant-CN";
    public static final String LOCALE_ZH_HK = "zh-HK";
    /**
     * These are only initial HashMap sizes. 15 matches the fifteen room keys put for each region.
     */
    public static final int REGION_MAP_CAPACITY = 6;
    public static final int ROOM_MAP_CAPACITY = 15;
    public static final int RECOMMEND_NAME_MAP_CAPACITY = 90;

    /**
     * Stays null until getRecommendRoomInfoMap first runs. After that it holds the built map even
     * when that map is empty, so the asset is not read again.
     */
    public static Map<String, Map<String, String>> recommendRoomInfoCache = null;
    /**
     * Set only after a non-empty region map has been inverted. While it stays null, each call to
     * getRoomNameToKeyMap tries to build it again.
     */
    public static Map<String, String> roomNameToKeyCache = null;

    public RoomUtil() {
    }

    /**
     * Regions with a null entry, name or rooms bean are skipped. Each remaining region gets one
     * map holding all fifteen keys, and values are whatever the getters return. When two regions
     * share a name, the later one replaces the earlier. If StringUtil reports the list as empty,
     * an empty map is returned.
     */
    public static Map<String, Map<String, String>> buildRegionRoomMap(List<RegionRoomInfo> regionRoomInfoList) {
        Map<String, Map<String, String>> regionRoomMap = new HashMap<>(REGION_MAP_CAPACITY);
        if (StringUtil.isEmptyList(regionRoomInfoList)) {
            return regionRoomMap;
        }
        for (RegionRoomInfo roomInfo : regionRoomInfoList) {
            if (roomInfo == null || roomInfo.getName() == null || roomInfo.getRooms() == null) {
                continue;
            }
            RecommendRoomBean roomBean = roomInfo.getRooms();
            Map<String, String> rooms = new HashMap<>(ROOM_MAP_CAPACITY);
            rooms.put(LIVING_ROOM, roomBean.getLivingRoom());
            rooms.put(MASTER_BEDROOM, roomBean.getMasterBedroom());
            rooms.put(BEDROOM, roomBean.getBedroom());
            rooms.put(SPARE_BEDROOM, roomBean.getSpareBedroom());
            rooms.put(STUDY, roomBean.getStudy());
            rooms.put(GUEST_ROOM, roomBean.getGuestRoom());
            rooms.put(DINING_ROOM, roomBean.getDiningRoom());
            rooms.put(KITCHEN, roomBean.getKitchen());
            rooms.put(BATHROOM, roomBean.getBathroom());
            rooms.put(TOILET, roomBean.getToilet());
            rooms.put(ENTRANCE, roomBean.getEntrance());
            rooms.put(HALLWAY, roomBean.getHallway());
            rooms.put(ROOFTOP, roomBean.getRooftop());
            rooms.put(BALCONY, roomBean.getBalcony());
            rooms.put(DEFAULT_ROOM, roomBean.getDefaultRoom());
            regionRoomMap.put(roomInfo.getName(), rooms);
        }
        return regionRoomMap;
    }

    /**
     * getRecommendNameByName
     *
     * @param name name
     * @return RecommendName
     */
    public static String getRecommendNameByName(String name) {
        // Always targets zh-CN. For example, a name stored under livingRoom for any region
        // resolves to the zh-CN livingRoom name.
        if (TextUtils.isEmpty(name)) {
            Log.warn(true, TAG, "getRecommendNameByName roomName is empty");
            return "";
        }
        return getRecommendNameByKeyAndRegion(name, LOCALE_ZH_CN);
    }

    /**
     * Reverse lookup of a localized name to its room key. Unknown names and a missing map both
     * give "".
     */
    public static String getRecommendNameKey(String roomName) {
        String localeRoomKey = "";
        if (TextUtils.isEmpty(roomName)) {
            Log.warn(TAG, "getRecommendNameKey roomName is empty");
            return localeRoomKey;
        }
        Map<String, String> roomNameToKeyMap = getRoomNameToKeyMap();
        if (StringUtil.isEmptyMap(roomNameToKeyMap)) {
            return localeRoomKey;
        }
        localeRoomKey = roomNameToKeyMap.get(roomName);
        if (localeRoomKey == null) {
            localeRoomKey = "";
        }

        return localeRoomKey;
    }

    /**
     * convertRoomNameToChineseName
     *
     * @param roomName RoomName
     * @return room name Chinese
     */
    public static String convertRoomNameToChineseName(String roomName) {
        // Falls back to the input when no zh-CN name is found, so a caller always gets some name
        // back.
        String roomNameChinese = getRecommendNameByName(roomName);
        if (!TextUtils.isEmpty(roomNameChinese)) {
            return roomNameChinese;
        }
        return roomName;
    }

    public static Map<String, Map<String, String>> getRecommendRoomInfoMap() {
        // Loaded lazily on first call and never refreshed by this class.
        if (recommendRoomInfoCache == null) {
            String content = IntelligentUtils.getContentFromAssetsFile(RECOMMEND_ROOMS_FILE);
            List<RegionRoomInfo> roomInfoList = JsonUtil.parseArray(content, RegionRoomInfo.class);
            recommendRoomInfoCache = buildRegionRoomMap(roomInfoList);
        }
        return recommendRoomInfoCache;
    }

    public static Map<String, String> getRoomNameToKeyMap() {
        if (RoomUtil.roomNameToKeyCache != null) {
            return RoomUtil.roomNameToKeyCache;
        }
        Map<String, String> roomNameToKeyMap = new HashMap<>(RECOMMEND_NAME_MAP_CAPACITY);
        Map<String, Map<String, String>> recommendRoomInfoMap = getRecommendRoomInfoMap();
        if (StringUtil.isEmptyMap(recommendRoomInfoMap)) {
            Log.warn(true, TAG, "recommendRoomInfoMap is empty");
            return roomNameToKeyMap;
        }

        // Every region's names go into a single flat map. If the same localized name appears under
        // different keys, the key that HashMap iteration reaches last wins.
        for (Entry<String, Map<String, String>> regionMapEntry : recommendRoomInfoMap.entrySet()) {
            Map<String, String> regionMap = regionMapEntry.getValue();
            if (StringUtil.isEmptyMap(regionMap)) {
                continue;
            }
            for (Entry<String, String> entry : regionMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                roomNameToKeyMap.put(entry.getValue(), entry.getKey());
            }
        }
        // Cached only here, after the inversion has succeeded.
        RoomUtil.roomNameToKeyCache = roomNameToKeyMap;
        return roomNameToKeyMap;
    }

    /**
     * Returns the first room key whose localized name equals value, scanning regions and keys in
     * HashMap order. A null value never matches and gives "". Example: value equals the en-UK
     * kitchen name, so this returns "kitchen".
     */
    public static String findRoomKeyByValue(String value, Map<String, Map<String, String>> regionToRooms) {
        if (regionToRooms == null || regionToRooms.isEmpty()) {
            return "";
        }
        Collection<Map<String, String>> roomCollection = regionToRooms.values();
        Iterator<Map<String, String>> roomMapIterator = roomCollection.iterator();
        while (roomMapIterator.hasNext()) {
            Map<String, String> roomKey = roomMapIterator.next();
            if (roomKey == null || roomKey.isEmpty()) {
                continue;
            }
            for (String key : roomKey.keySet()) {
                if (!TextUtils.isEmpty(key) && roomKey.get(key) != null && roomKey.get(key).equals(value)) {
                    return key;
                }
            }
        }
        return "";
    }

    public static String getRecommendNameByKeyAndRegion(String key, String region) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(region)) {
            Log.warn(true, TAG, "getRecommendNameByKeyAndRegion key or region is empty!");
            return "";
        }
        // These region aliases share name tables with en-UK and zh-HK, so they are remapped before
        // the map lookup.
        if (LOCALE_EN_CN.equalsIgnoreCase(region)) {
            region = LOCALE_EN_UK;
        }
        if (LOCALE_ZH_HANT_CN.equalsIgnoreCase(region)) {
            region = LOCALE_ZH_HK;
        }
        Log.info(true, TAG, "getRecommendNameByKeyAndRegion region is: ", region);

        Map<String, Map<String, String>> recommendRoomInfoMap = getRecommendRoomInfoMap();
        if (StringUtil.isEmptyMap(recommendRoomInfoMap)) {
            Log.warn(true, TAG, "getRecommendNameByKeyAndRegion got recommendRoomInfoMap is empty!");
            return "";
        }
        // The target region must have a non-empty table before the search runs. Otherwise "" is
        // returned without scanning.
        Map<String, String> roomMap = recommendRoomInfoMap.get(region);
        if (StringUtil.isEmptyMap(roomMap)) {
            Log.warn(true, TAG, "getRecommendNameByKeyAndRegion got roomMap is empty!");
            return "";
        }
        // Here key is a localized name, not a room key. It is searched across all regions to
        // recover the room key. For example, "X" stored under livingRoom in any region gives
        // "livingRoom", which is then read from roomMap.
        String localeRoomKey = findRoomKeyByValue(key, recommendRoomInfoMap);
        if (TextUtils.isEmpty(localeRoomKey)) {
            return "";
        }
        // The target region may hold an empty or null name for that key; that case is reported as
        // "".
        String recommendName = roomMap.get(localeRoomKey);
        if (TextUtils.isEmpty(recommendName)) {
            Log.warn(true, TAG, "getRecommendNameByKeyAndRegion got recommendName is empty!");
            return "";
        }
        return recommendName;
    }
}
