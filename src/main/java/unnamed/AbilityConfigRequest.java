/*
 * Maps a request that pairs an ability id with a nested config object to and from JSON through
 * fastjson annotations. Each field, its getter and its setter carry the same JSON name, so
 * renaming a key means editing all three annotations together. Otherwise serialization and parsing
 * would disagree on the key.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class AbilityConfigRequest {

    @JSONField(name = "abilityId")
    public String abilityId;

    @JSONField(name = "config")
    public AbilityConfig config;

    public AbilityConfigRequest() {}

    @JSONField(name = "abilityId")
    public String getAbilityId() {
        return this.abilityId;
    }

    @JSONField(name = "config")
    public AbilityConfig getConfig() {
        return this.config;
    }

    @JSONField(name = "abilityId")
    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    @JSONField(name = "config")
    public void setConfig(AbilityConfig config) {
        this.config = config;
    }

    public AbilityConfigRequest(int i) {}

    /**
     * Nested object serialized under the outer "config" key. Body is held as a single string, so
     * fastjson writes and reads it as text rather than as a nested object.
     */
    public static class AbilityConfig {

        @JSONField(name = "body")
        public String body;

        @JSONField(name = "type")
        public String type;

        public AbilityConfig() {}

        @JSONField(name = "body")
        public String getBody() {
            return this.body;
        }

        @JSONField(name = "type")
        public String getType() {
            return this.type;
        }

        @JSONField(name = "body")
        public void setBody(String body) {
            this.body = body;
        }

        @JSONField(name = "type")
        public void setType(String type) {
            this.type = type;
        }

        public AbilityConfig(int i) {}
    }
}
