/*
 * A JSON bean for a user's agreement state: a uid, a country code, and two AgreementRecord
 * entries, one for the agreement and one for privacy. fastjson maps it through the JSONField
 * names.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class UserAgreementInfo
{
    /**
     * The name is fixed on the field, the getter and the setter, so renaming any of those Java
     * members leaves the JSON key agreement unchanged. The other three properties follow the same
     * rule.
     */
    @JSONField(name="agreement")
    public AgreementRecord agreement;
    @JSONField(name="countryCode")
    public String countryCode;
    @JSONField(name="privacy")
    public AgreementRecord privacy;
    @JSONField(name="uid")
    public String uid;

    @JSONField(name="agreement")
    public AgreementRecord getAgreement()
    {
        return agreement;
    }

    @JSONField(name="countryCode")
    public String getCountryCode()
    {
        return countryCode;
    }

    @JSONField(name="privacy")
    public AgreementRecord getPrivacy()
    {
        return privacy;
    }

    @JSONField(name="uid")
    public String getUid()
    {
        return uid;
    }

    /**
     * Setters carry the same names as the getters, so deserialization fills the same keys that
     * serialization writes.
     */
    @JSONField(name="agreement")
    public void setAgreement(AgreementRecord agreement)
    {
        this.agreement = agreement;
    }

    @JSONField(name="countryCode")
    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    @JSONField(name="privacy")
    public void setPrivacy(AgreementRecord privacy)
    {
        this.privacy = privacy;
    }

    @JSONField(name="uid")
    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
