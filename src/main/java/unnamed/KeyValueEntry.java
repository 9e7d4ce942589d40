/*
 * Plain holder of three strings, key, type and value. fastjson maps them to JSON fields of the
 * same names through annotations on both the fields and the accessors, so renaming a Java member
 * leaves the JSON names unchanged.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class KeyValueEntry {

    public KeyValueEntry() {
    }

    @JSONField(name = "key")
    public String key;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "value")
    public String value;

    @JSONField(name = "key")
    public String getKey() {
        return key;
    }

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "value")
    public String getValue() {
        return value;
    }

    @JSONField(name = "key")
    public void setKey(String key) {
        this.key = key;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name = "value")
    public void setValue(String value) {
        this.value = value;
    }
}
