/*
 * Carries a product's prodId, secret and version for fastjson. The JSONField names on fields and
 * accessors fix the JSON keys, so renaming Java members leaves the keys unchanged. A version never
 * set stays 0, and unset strings stay null.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductInfo {
    @JSONField(name = "prodId")
    public String prodId;
    @JSONField(name = "secret")
    public String secret;
    @JSONField(name = "version")
    public int version;

    @JSONField(name = "prodId")
    public String getProdId() {
        return this.prodId;
    }

    @JSONField(name = "secret")
    public String getSecret() {
        return this.secret;
    }

    @JSONField(name = "version")
    public int getVersion() {
        return this.version;
    }

    @JSONField(name = "prodId")
    public void setProdId(String strProdId) {
        this.prodId = strProdId;
    }

    @JSONField(name = "secret")
    public void setSecret(String strSecret) {
        this.secret = strSecret;
    }

    @JSONField(name = "version")
    public void setVersion(int iVersion) {
        this.version = iVersion;
    }
}
