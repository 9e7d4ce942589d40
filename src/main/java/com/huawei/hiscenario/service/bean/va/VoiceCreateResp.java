/*
 * Bundles the outcome of a voice-created scene: an int error code, the full scenario detail and
 * the card view data as a VaSceneCardBean. Fields are public and also have accessors. equals,
 * hashCode and toString build on those of the nested objects, so whether two responses match
 * depends on ScenarioDetail.equals and VaSceneCardBean.equals.
 */
package com.huawei.hiscenario.service.bean.va;

import com.huawei.hiscenario.service.bean.scene.ScenarioDetail;

public class VoiceCreateResp {
    public ScenarioDetail cardDetail;
    /**
     * Primitive, so it reads 0 until set; equals compares it with !=.
     */
    public int errorCode;
    public VaSceneCardBean cardViewJson;

    public boolean canEqual(Object obj) {
        return obj instanceof VoiceCreateResp;
    }

    /**
     * Compares cardDetail, then errorCode, then cardViewJson, stopping at the first difference; a
     * null on one side matches only a null on the other.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VoiceCreateResp)) {
            return false;
        }
        VoiceCreateResp voiceCreateResp = (VoiceCreateResp) obj;
        if (!voiceCreateResp.canEqual(this)) {
            return false;
        }
        ScenarioDetail cardDetail = getCardDetail();
        ScenarioDetail otherCardDetail = voiceCreateResp.getCardDetail();
        if (cardDetail != null ? !cardDetail.equals(otherCardDetail) : otherCardDetail != null) {
            return false;
        }
        if (getErrorCode() != voiceCreateResp.getErrorCode()) {
            return false;
        }
        VaSceneCardBean cardViewJson = getCardViewJson();
        VaSceneCardBean otherCardViewJson = voiceCreateResp.getCardViewJson();
        return cardViewJson != null ? cardViewJson.equals(otherCardViewJson) : otherCardViewJson == null;
    }

    public ScenarioDetail getCardDetail() {
        return this.cardDetail;
    }

    public VaSceneCardBean getCardViewJson() {
        return this.cardViewJson;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * With both objects null and errorCode 0: (43+59)*59 = 6018, plus 0, times 59 = 355062, plus
     * 43 = 355105. errorCode is added as its raw int, so codes one apart differ in the hash by 59.
     */
    public int hashCode() {
        int cardViewJsonHash;
        ScenarioDetail cardDetail = getCardDetail();
        int hash = ((((cardDetail == null ? 43 : cardDetail.hashCode()) + 59) * 59) + getErrorCode()) * 59;
        VaSceneCardBean cardViewJson = getCardViewJson();
        if (cardViewJson != null) {
            cardViewJsonHash = cardViewJson.hashCode();
        } else {
            cardViewJsonHash = 43;
        }
        return hash + cardViewJsonHash;
    }

    public void setCardDetail(ScenarioDetail scenarioDetail) {
        this.cardDetail = scenarioDetail;
    }

    public void setCardViewJson(VaSceneCardBean vaSceneCardBean) {
        this.cardViewJson = vaSceneCardBean;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String toString() {
        return "VoiceCreateResp(cardDetail=" + getCardDetail() + ", errorCode=" + getErrorCode() + ", cardViewJson=" + getCardViewJson() + ")";
    }
}
