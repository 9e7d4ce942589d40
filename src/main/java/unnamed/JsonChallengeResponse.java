/*
 * Fastjson binding for a challenge reply, mapping the JSON keys errcode, challenge and currentTime
 * onto fields and accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Challenge Response Json
 */
public class JsonChallengeResponse {
    /**
     * The JSON key errcode is bound to errorCode; the annotation on the field and on both
     * accessors keeps that name consistent for serialization and parsing.
     */
    @JSONField(name = "errcode")
    public int errorCode;

    @JSONField(name = "challenge")
    public String challenge;

    /**
     * Taken as a long, so a millisecond-sized number does not overflow when parsed.
     */
    @JSONField(name = "currentTime")
    public long currentTime;

    @JSONField(name = "errcode")
    public int getErrorCode() {
        return errorCode;
    }

    @JSONField(name = "challenge")
    public String getChallenge() {
        return challenge;
    }

    @JSONField(name = "currentTime")
    public long getCurrentTime() {
        return currentTime;
    }

    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @JSONField(name = "challenge")
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    @JSONField(name = "currentTime")
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
