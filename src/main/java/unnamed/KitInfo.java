/*
 * fastjson bean mapping a kit's id and version strings to the JSON keys kitId and version; the
 * annotations on fields and accessors name the same keys.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class KitInfo {
    @JSONField(name = "kitId")
    public String kitId;

    @JSONField(name = "version")
    public String version;

    public KitInfo() {}

    @JSONField(name = "kitId")
    public String getKitId() {
        return this.kitId;
    }

    @JSONField(name = "version")
    public String getVersion() {
        return this.version;
    }

    @JSONField(name = "kitId")
    public void setKitId(String kitId) {
        this.kitId = kitId;
    }

    @JSONField(name = "version")
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The int argument is ignored, giving the same empty instance as the no-argument constructor.
     */
    public KitInfo(int i) {}
}
