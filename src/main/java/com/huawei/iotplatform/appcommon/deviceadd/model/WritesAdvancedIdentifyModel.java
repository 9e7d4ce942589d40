/*
 * Carries five strings: device id, psk, code, cloud URL and account name, each with a getter and
 * setter. toString builds a summary that hides the psk and passes the account name through a
 * library helper.
 */
package com.huawei.iotplatform.appcommon.deviceadd.model;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import unnamed.ToStringUtil;

public class WritesAdvancedIdentifyModel extends BaseEntityModel {
    private static final long serialVersionUID = -4460969427956993256L;

    private String mCloudUrl;

    private String mCode;

    private String mDeviceId;

    private String mHwAccount;

    private String mPsk;

    /**
     * Every field starts as an empty string, so getters return "" rather than null until a setter
     * stores something else. A setter given null does store null.
     */
    public WritesAdvancedIdentifyModel() {
        this.mDeviceId = "";
        this.mPsk = "";
        this.mCode = "";
        this.mCloudUrl = "";
        this.mHwAccount = "";
    }

    public String getCloudUrl() {
        return this.mCloudUrl;
    }

    public String getCode() {
        return this.mCode;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getHwAccount() {
        return this.mHwAccount;
    }

    public String getPsk() {
        return this.mPsk;
    }

    public void setCloudUrl(String cloudUrl) {
        this.mCloudUrl = cloudUrl;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setHwAccount(String hwAccount) {
        this.mHwAccount = hwAccount;
    }

    public void setPsk(String psk) {
        this.mPsk = psk;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WritesAdvancedIdentifyModel{");
        sb.append("devId='");
        // The psk label goes into the helper with the device id instead of being appended here, so
        // the next line writes only the mask.
        ToStringUtil.appendValue(this.mDeviceId, sb, "', psk='");
        // The psk value never reaches the string: "***" is written whatever it holds, even when it
        // is empty.
        sb.append("***");
        sb.append("', code='");
        // Code and cloud URL are appended unchanged, and a null one prints as "null".
        sb.append(this.mCode);
        sb.append("', cloudUrl='");
        sb.append(this.mCloudUrl);
        sb.append("', hwAccount='");
        // Unlike the other values, the account name goes through CommonLibUtil.fuzzyHwAccountName
        // before it is appended.
        sb.append(CommonLibUtil.fuzzyHwAccountName(this.mHwAccount));
        sb.append("'}");
        return sb.toString();
    }
}
