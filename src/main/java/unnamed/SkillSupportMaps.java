package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which intents each device group supports, and which groups support each intent, for one skill.
 */
public class SkillSupportMaps {
    public Map<String, List<String>> groupIntents = new HashMap<>();

    public Map<String, List<String>> intentGroups = new HashMap<>();

    public Map<String, List<String>> getGroupIntents() {
        return this.groupIntents;
    }

    public Map<String, List<String>> getIntentGroups() {
        return this.intentGroups;
    }
}
