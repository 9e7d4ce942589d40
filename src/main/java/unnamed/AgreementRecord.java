package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One signed agreement part (terms or privacy) of a UserAgreementInfo: its agreement type, the
 * match level of the app that signed it and the version that was matched.
 */
public class AgreementRecord {
    @JSONField(name = "agrType")
    public String agrType;

    @JSONField(name = "matchLevel")
    public int matchLevel;

    @JSONField(name = "version")
    public int version;

    public AgreementRecord() {
    }

    public AgreementRecord(int version) {
        this.version = version;
    }

    @JSONField(name = "agrType")
    public String getAgrType() {
        return agrType;
    }

    @JSONField(name = "matchLevel")
    public int getMatchLevel() {
        return matchLevel;
    }

    @JSONField(name = "version")
    public int getVersion() {
        return version;
    }
}
