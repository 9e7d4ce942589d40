/*
 * Holds four string fields of a speaker record, mac, productId, sn and reserved, for fastjson
 * mapping. Each getter, setter and field carries a @JSONField whose name equals the Java name, so
 * JSON keys and property names match one to one. Nothing is validated, and any field may be null.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class SpeakerReservedInfo {
    @JSONField(name = "mac")
    public String getMac() {
        return mac;
    }

    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mac = mac;
    }

    @JSONField(name = "productId")
    public String getProductId() {
        return productId;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @JSONField(name = "reserved")
    public String getReserved() {
        return reserved;
    }

    @JSONField(name = "reserved")
    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return sn;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * The accessors read and write these public fields directly, with no conversion.
     */
    @JSONField(name = "productId")
    public String productId;

    @JSONField(name = "mac")
    public String mac;

    @JSONField(name = "sn")
    public String sn;

    @JSONField(name = "reserved")
    public String reserved;
}
