package unnamed;

/**
 * The fields that an SSID rule extracts from a soft-AP SSID. Each field is null when the rule did
 * not give it.
 */
public class SsidParam {
    public String vendorName;

    public String deviceName;

    public String version;

    public String prodId;

    public String sn;

    public String subProdId;

    public String extendInfo;

    /**
     * The argument is ignored; every field starts as null.
     */
    public SsidParam(int unused) {
    }

    public String getVersion() {
        return version;
    }

    public String getSdkVersion() {
        return version;
    }

    public String getProductId() {
        return prodId;
    }

    public String getSubProductId() {
        return subProdId;
    }

    public String getDeviceCode() {
        return sn;
    }
}
