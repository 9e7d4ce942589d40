/*
 * Maps room names to recommended names for a region, using a JSON asset bundled with the app. The
 * asset is parsed once into a map from region to (room key to name), held in roomInfoCache. A
 * reverse map from name to room key is built from that and held in nameKeyCache. getRecommendName
 * turns a name into its key through the reverse map, looks that key up under "zh-CN", and falls
 * back to the input name when nothing is found. roomInfoCache is set on the first call even when
 * parsing yields an empty map, while nameKeyCache is set only when the room map is non-empty.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendRoomNames {
    public static final String TAG = "ycb";
    public static final String ROOM_FILE_NAME = "recommend_rooms.json";
    public static final String LIVING_ROOM = "livingRoom";
    public static final String MASTER_BEDROOM = "masterBedroom";
    public static final String BEDROOM = "bedroom";
    public static final String SPARE_BEDROOM = "spareBedroom";
    public static final String STUDY = "study";
    public static final String GUEST_ROOM = "guestRoom";
    public static final String DINING_ROOM = "diningRoom";
    public static final String KITCHEN = "kitchen";
    public static final String BATHROOM = "bathroom";
    public static final String TOILET = "toilet";
    public static final String ENTRANCE = "entrance";
    public static final String HALLWAY = "hallway";
    public static final String ROOFTOP = "rooftop";
    public static final String BALCONY = "balcony";
    public static final String DEFAULT_ROOM = "defaultRoom";
    public static final String REGION_CN = "zh-CN";
    /**
     * These are only initial HashMap capacities; they do not limit how many entries the maps hold.
     */
    public static final int INITIAL_MAP_CAPACITY = 6;
    public static final int ROOM_NAME_CAPACITY = 90;
    public static final int ROOM_MAP_CAPACITY = 15;
    /**
     * The outer key is a holder's name, which getRecommendNameByKeyAndRegion looks up as a region;
     * the inner map goes from room key to name. It stays null until getRecommendRoomInfoMap first
     * runs.
     */
    public static Map<String, Map<String, String>> roomInfoCache;
    /**
     * Every inner map of roomInfoCache inverted into one map, from name to room key.
     */
    public static Map<String, String> nameKeyCache;

    /**
     * Returns the input unchanged when it has no recommendation, including null or empty input.
     */
    public static String getRecommendName(String roomName) {
        String recommendNameByName = getRecommendNameByName(roomName);
        return !TextUtils.isEmpty(recommendNameByName) ? recommendNameByName : roomName;
    }

    /**
     * Returns "" rather than null on every miss: an empty argument, an empty room map, an unknown
     * region, or a key whose name is missing or empty.
     */
    public static String getRecommendNameByKeyAndRegion(String key, String region) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(region)) {
            Log.warn(true, TAG, "getRecommendNameByKeyAndRegion key or region is empty");
            return "";
        }
        Log.info(true, TAG, "getRecommendNameByKeyAndRegion region is: ", region);
        Map<String, Map<String, String>> recommendRoomInfoMap = getRecommendRoomInfoMap();
        if (CollectionUtils2.isEmptyMap(recommendRoomInfoMap)) {
            Log.warn(true, TAG, "getRecommendNameByKeyAndRegion got recommendRoomInfoMap is empty");
            return "";
        }
        Map<String, String> map = recommendRoomInfoMap.get(region);
        if (CollectionUtils2.isEmptyMap(map)) {
            Log.warn(true, TAG, "getRecommendNameByKeyAndRegion got roomMap is empty");
            return "";
        }
        String recommendName = map.get(key);
        if (!TextUtils.isEmpty(recommendName)) {
            return recommendName;
        }
        Log.warn(true, TAG, "getRecommendNameByKeyAndRegion got recommendName is empty");
        return "";
    }

    /**
     * The asset is read and parsed on the first call only; parseRecommendRooms never returns null,
     * so an empty result is cached as well and the asset is not read again.
     */
    public static Map<String, Map<String, String>> getRecommendRoomInfoMap() {
        if (roomInfoCache == null) {
            List<NameDeviceHolder> rooms = JsonUtil.parseArray(AssetReader.readAsset(ROOM_FILE_NAME), NameDeviceHolder.class);
            Map<String, Map<String, String>> parsedRooms = parseRecommendRooms(rooms);
            roomInfoCache = parsedRooms;
            return parsedRooms;
        }
        return roomInfoCache;
    }

    /**
     * Builds one inner map for each holder that has both a name and a device, keyed by the
     * holder's name, with each of the fifteen room keys taking one field of the device. Holders
     * missing either part are skipped, and a later holder with the same name replaces an earlier
     * one.
     */
    public static Map<String, Map<String, String>> parseRecommendRooms(List<NameDeviceHolder> list) {
        HashMap map = new HashMap(INITIAL_MAP_CAPACITY);
        if (CollectionUtils2.isEmptyCollection(list)) {
            return map;
        }
        for (NameDeviceHolder nameDeviceHolder : list) {
            if (nameDeviceHolder != null && nameDeviceHolder.getName() != null && nameDeviceHolder.getDevice() != null) {
                RecommendRoomNameEntity device = nameDeviceHolder.getDevice();
                HashMap map2 = new HashMap(15);
                map2.put(LIVING_ROOM, device.getName());
                map2.put(MASTER_BEDROOM, device.getType());
                map2.put(BEDROOM, device.getTitle());
                map2.put(SPARE_BEDROOM, device.getModel());
                map2.put(STUDY, device.getVersion());
                map2.put(GUEST_ROOM, device.getVendor());
                map2.put(DINING_ROOM, device.getStatus());
                map2.put(KITCHEN, device.getRegion());
                map2.put(BATHROOM, device.getAddress());
                map2.put(TOILET, device.getToken());
                map2.put(ENTRANCE, device.getLabel());
                map2.put(HALLWAY, device.getCategory());
                map2.put(ROOFTOP, device.getOwner());
                map2.put(BALCONY, device.getUid());
                map2.put(DEFAULT_ROOM, device.getDescription());
                map.put(nameDeviceHolder.getName(), map2);
            }
        }
        return map;
    }

    public static String getRecommendNameByName(String roomName) {
        if (TextUtils.isEmpty(roomName)) {
            Log.warn(true, TAG, "getRecommendNameByName roomName is empty");
            return "";
        }
        // The region is fixed to "zh-CN", whatever the language of the given name.
        return getRecommendNameByKeyAndRegion(getRecommendNameKey(roomName), "zh-CN");
    }

    /**
     * Merges all regions into one reverse map, so if the same name appears under two keys or two
     * regions, the entry iterated last wins, and HashMap iteration order leaves that choice
     * unspecified. When the room map is empty, an empty map is returned without being cached, so
     * the next call rebuilds it.
     */
    public static Map<String, String> getNameToKeyMap() {
        if (nameKeyCache != null) {
            return nameKeyCache;
        }
        HashMap map = new HashMap(90);
        Map<String, Map<String, String>> recommendRoomInfoMap = getRecommendRoomInfoMap();
        if (CollectionUtils2.isEmptyMap(recommendRoomInfoMap)) {
            Log.warn(true, TAG, "recommendRoomInfoMap is empty");
            return map;
        }
        for (Map.Entry<String, Map<String, String>> entry : recommendRoomInfoMap.entrySet()) {
            Map<String, String> value = entry.getValue();
            if (!CollectionUtils2.isEmptyMap(value)) {
                for (Map.Entry<String, String> entry2 : value.entrySet()) {
                    if (entry2 != null) {
                        // The name becomes the key and the room key the value.
                        map.put(entry2.getValue(), entry2.getKey());
                    }
                }
            }
        }
        nameKeyCache = map;
        return map;
    }

    /**
     * Returns "" when the name is empty or unknown, never null, so getRecommendNameByKeyAndRegion
     * then returns "" as well.
     */
    public static String getRecommendNameKey(String roomName) {
        if (TextUtils.isEmpty(roomName)) {
            Log.warn(TAG, "getRecommendNameKey roomName is empty");
            return "";
        }
        Map<String, String> nameToKeyMap = getNameToKeyMap();
        if (CollectionUtils2.isEmptyMap(nameToKeyMap)) {
            return "";
        }
        String key = nameToKeyMap.get(roomName);
        return key != null ? key : "";
    }
}
