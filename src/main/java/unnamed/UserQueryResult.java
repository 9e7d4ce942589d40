/*
 * Data holder that fastjson reads from and writes to the service's JSON reply. Each field and its
 * getter and setter carry the same JSONField name, so they all map to one key. The list is kept
 * under the JSON key signInfo.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The privacy-sign service's reply to a query or a sign request: a result code and message, and
 * the user's sign records.
 */
public class UserQueryResult {
    /**
     * A primitive int, so a reply that lacks resultCode leaves it at 0.
     */
    @JSONField(name = "resultCode")
    public int resultCode;

    @JSONField(name = "resultMessage")
    public String resultMessage;

    /**
     * The Java name signInfoList maps to the key signInfo. A reply without that key leaves the
     * list null, so check it before iterating.
     */
    @JSONField(name = "signInfo")
    public List<PrivacySignInfo.PrivacySignInfoItem> signInfoList;

    @JSONField(name = "resultCode")
    public int getResultCode() {
        return resultCode;
    }

    @JSONField(name = "resultCode")
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @JSONField(name = "resultMessage")
    public String getResultMessage() {
        return resultMessage;
    }

    @JSONField(name = "resultMessage")
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @JSONField(name = "signInfo")
    public List<PrivacySignInfo.PrivacySignInfoItem> getSignInfoList() {
        return signInfoList;
    }

    @JSONField(name = "signInfo")
    public void setSignInfoList(List<PrivacySignInfo.PrivacySignInfoItem> signInfoList) {
        this.signInfoList = signInfoList;
    }
}
