package unnamed;

import com.huawei.hilink.framework.kit.entity.event.RoomMemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List helpers of the AI Life service kit.
 */
public final class DeviceRepository {
    private DeviceRepository() {
    }

    /**
     * An empty list that cannot be changed.
     */
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    /**
     * A new empty list the caller may fill.
     */
    public static <T> List<T> defaultList() {
        return new ArrayList<>();
    }

    /**
     * An empty service filter: the profile query then covers all services of the device.
     */
    public static List<String> getDeviceList() {
        return new ArrayList<>();
    }

    public static <T> T firstOrNull(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * The room that a room event is about: the first entry of the list.
     */
    public static RoomMemberInfo findRoomMemberInfo(List<RoomMemberInfo> list) {
        return firstOrNull(list);
    }
}
