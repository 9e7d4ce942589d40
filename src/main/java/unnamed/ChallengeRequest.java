package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Body of the cloud's device challenge request: the unique id (udid) of the device asking.
 */
public class ChallengeRequest {
    public String udid;

    public ChallengeRequest(int unused) {
    }

    @JSONField(serialize = false)
    public String getUniqueId() {
        return udid;
    }
}
