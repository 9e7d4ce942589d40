/*
 * Holds device information fields that fastjson maps to and from JSON. Each field and its
 * accessors are pinned to the same key by @JSONField, so renaming a Java member leaves the JSON
 * name unchanged. The nested DeviceInfoEntry pairs one product id with one device type, and a list
 * of these fills devInfos. The payload carries both a single prodId and a prodIds list, and the
 * code sets no link between them.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeviceInfoPayload {

    @JSONField(name = "devInfos")
    public List<DeviceInfoEntry> devInfos;

    @JSONField(name = "devType")
    public String devType;

    @JSONField(name = "extParams")
    public String extParams;

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "prodId")
    public String prodId;

    @JSONField(name = "prodIds")
    public List<String> prodIds;

    @JSONField(name = "subType")
    public int subType;

    @JSONField(name = "type")
    public int type;

    /**
     * Defaults to 3 for every new instance, so serialized output carries 3 unless setUiVersion or
     * incoming JSON replaces it. The other ints, type and subType, default to 0.
     */
    @JSONField(name = "uiVersion")
    public int uiVersion = 3;

    @JSONField(name = "devInfos")
    public List<DeviceInfoEntry> getDevInfos() {
        return this.devInfos;
    }

    @JSONField(name = "devType")
    public String getDevType() {
        return this.devType;
    }

    @JSONField(name = "extParams")
    public String getExtParams() {
        return this.extParams;
    }

    @JSONField(name = "id")
    public String getId() {
        return this.id;
    }

    @JSONField(name = "prodId")
    public String getProdId() {
        return this.prodId;
    }

    @JSONField(name = "prodIds")
    public List<String> getProdIds() {
        return this.prodIds;
    }

    @JSONField(name = "subType")
    public int getSubType() {
        return this.subType;
    }

    @JSONField(name = "type")
    public int getType() {
        return this.type;
    }

    @JSONField(name = "uiVersion")
    public int getUiVersion() {
        return this.uiVersion;
    }

    @JSONField(name = "devInfos")
    public void setDevInfos(List<DeviceInfoEntry> value) {
        this.devInfos = value;
    }

    @JSONField(name = "devType")
    public void setDevType(String value) {
        this.devType = value;
    }

    @JSONField(name = "extParams")
    public void setExtParams(String value) {
        this.extParams = value;
    }

    @JSONField(name = "id")
    public void setId(String value) {
        this.id = value;
    }

    @JSONField(name = "prodId")
    public void setProdId(String value) {
        this.prodId = value;
    }

    @JSONField(name = "prodIds")
    public void setProdIds(List<String> value) {
        this.prodIds = value;
    }

    @JSONField(name = "subType")
    public void setSubType(int value) {
        this.subType = value;
    }

    @JSONField(name = "type")
    public void setType(int value) {
        this.type = value;
    }

    @JSONField(name = "uiVersion")
    public void setUiVersion(int value) {
        this.uiVersion = value;
    }

    /**
     * Being static lets fastjson create entries without an outer DeviceInfoPayload instance. The
     * no-argument constructor serves deserialization, and the two-argument one builds entries in
     * code.
     */
    public static class DeviceInfoEntry {

        @JSONField(name = "devType")
        public String devType;

        @JSONField(name = "prodId")
        public String prodId;

        public DeviceInfoEntry() {
        }

        /**
         * The arguments are in the order product id, then device type, which is the reverse of the
         * field declaration order.
         */
        public DeviceInfoEntry(String prodId, String devType) {
            this.prodId = prodId;
            this.devType = devType;
        }

        @JSONField(name = "devType")
        public String getDevType() {
            return this.devType;
        }

        @JSONField(name = "prodId")
        public String getProdId() {
            return this.prodId;
        }

        @JSONField(name = "devType")
        public void setDevType(String devType) {
            this.devType = devType;
        }

        @JSONField(name = "prodId")
        public void setProdId(String prodId) {
            this.prodId = prodId;
        }
    }
}
