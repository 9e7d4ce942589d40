/*
 * Describes one sub-device in an upgrade request: serial, product id, action code, version and
 * gateway serial. The fastjson keys (id, proId, action, version, gwSn) differ from the m-prefixed
 * field names, so the annotations alone decide the JSON shape. WholeHouseUpgradeEntity carries a
 * list of these, and toString passes both serials through FuzzyData before they reach any text.
 */
package com.huawei.hilink.framework.kit.entity.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

public class UpdateSubDeviceEntity {
    @JSONField(name = "id")
    public String mSn;

    @JSONField(name = "proId")
    public String mProductId;

    @JSONField(name = "action")
    public int mAction;

    @JSONField(name = "version")
    public String mVersion;

    @JSONField(name = "gwSn")
    public String mGatewaySn;

    @JSONField(name = "action")
    public int getAction() {
        return mAction;
    }

    @JSONField(name = "gwSn")
    public String getGatewaySn() {
        return mGatewaySn;
    }

    @JSONField(name = "proId")
    public String getProductId() {
        return mProductId;
    }

    @JSONField(name = "id")
    public String getSn() {
        return mSn;
    }

    @JSONField(name = "version")
    public String getVersion() {
        return mVersion;
    }

    @JSONField(name = "action")
    public void setAction(int action) {
        mAction = action;
    }

    @JSONField(name = "gwSn")
    public void setGatewaySn(String gatewaySn) {
        mGatewaySn = gatewaySn;
    }

    @JSONField(name = "proId")
    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * The serial travels under the JSON key id, not sn.
     */
    @JSONField(name = "id")
    public void setSn(String sn) {
        mSn = sn;
    }

    @JSONField(name = "version")
    public void setVersion(String verion) {
        mVersion = verion;
    }

    @Override
    public String toString() {
        // The serial goes through fuzzySn and the gateway serial through fuzzy, while product id,
        // action and version print as they are; a null product id or version prints as the text
        // null.
        return "UpdateSubDeviceEntity{" + "mSn='" + FuzzyData.fuzzySn(mSn) + "', " + "mProductId='" + this.mProductId + "'"
                + ", mAction=" + this.mAction + ", mVersion='" + this.mVersion + "'" + ", mGatewaySn='" + FuzzyData.fuzzy(this.mGatewaySn)
                + "'" + '}';
    }
}
