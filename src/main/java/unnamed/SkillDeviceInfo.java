package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A skill of a home and the device groups that support it, as answered to service callers in JSON.
 */
public class SkillDeviceInfo {
    public String skillName;

    public String homeId;

    public List<String> intentKeys;

    public Map<String, List<String>> groupIntents;

    public Map<String, List<String>> intentGroups;

    public SkillDeviceInfo(int i) {
    }
}
