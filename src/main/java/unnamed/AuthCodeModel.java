/*
 * Carries authentication-code values as a fastjson bean. Each field, getter and setter carries the
 * same JSONField name, so reads and writes use one JSON key per value whichever access path
 * fastjson takes.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class AuthCodeModel
{
    @JSONField(name = "authCodeId")
    public String authCodeId;
    @JSONField(name = "challenge")
    public String challenge;
    /**
     * Serialized under the key "sn2", not "serialNumber", so JSON on either side must use that
     * key.
     */
    @JSONField(name = "sn2")
    public String serialNumber;
    /**
     * Mapped to the shorter key "sessId" rather than the field name.
     */
    @JSONField(name = "sessId")
    public String sessionId;
    /**
     * A primitive, so a payload without "seq" leaves it at 0 rather than null.
     */
    @JSONField(name = "seq")
    public long seq;
    @JSONField(name = "uuid")
    public String uuid;
    
    /**
     * The public no-argument constructor lets fastjson create an instance and then fill it through
     * the annotated setters.
     */
    public AuthCodeModel() {
    }
    
    @JSONField(name = "authCodeId")
    public String getAuthCodeId() {
        return this.authCodeId;
    }
    
    @JSONField(name = "challenge")
    public String getChallenge() {
        return this.challenge;
    }
    
    @JSONField(name = "sn2")
    public String getSerialNumber() {
        return this.serialNumber;
    }
    
    @JSONField(name = "seq")
    public long getSeq() {
        return this.seq;
    }
    
    @JSONField(name = "sessId")
    public String getSessionId() {
        return this.sessionId;
    }
    
    @JSONField(name = "uuid")
    public String getUuid() {
        return this.uuid;
    }
    
    @JSONField(name = "authCodeId")
    public void setAuthCodeId(final String authCodeId) {
        this.authCodeId = authCodeId;
    }
    
    @JSONField(name = "challenge")
    public void setChallenge(final String challenge) {
        this.challenge = challenge;
    }
    
    @JSONField(name = "sn2")
    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }
    
    @JSONField(name = "seq")
    public void setSeq(final long seq) {
        this.seq = seq;
    }
    
    @JSONField(name = "sessId")
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }
    
    @JSONField(name = "uuid")
    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }
}
