package unnamed;

import java.util.List;

/**
 * The skills that the devices of one room support, as answered to service callers in JSON.
 */
public class RoomSkillInfo {
    public String roomId;

    public String homeId;

    public List<SkillDeviceInfo> skillDeviceInfos;

    public RoomSkillInfo(int i) {
    }
}
