/*
 * Holds the challenge and signature strings of a JSON reply. The JSONField names bind both the
 * public fields and their accessors to the keys "challenge" and "signature", so fastjson maps the
 * same two keys whether it reads fields or accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class ChallengeSignatureEntity {
    @JSONField(name = "challenge")
    public String challenge;

    @JSONField(name = "signature")
    public String signature;

    @JSONField(name = "challenge")
    public String getChallenge() {
        return challenge;
    }

    @JSONField(name = "signature")
    public String getSignature() {
        return signature;
    }

    @JSONField(name = "challenge")
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    @JSONField(name = "signature")
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
