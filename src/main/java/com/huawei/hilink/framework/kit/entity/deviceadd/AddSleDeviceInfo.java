/*
 * Adds a bleMac string, read and written under the JSON key bleMac through both the field and its
 * accessors, to the fields it inherits.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

/**
 * Sle Added device information
 *
 */
public class AddSleDeviceInfo extends AddBleDeviceInfo {
    private static final long serialVersionUID = -8386489391701930594L;

    @JSONField(name = "bleMac")
    private String mBleMac;

    @JSONField(name = "bleMac")
    public String getBleMac() {
        return mBleMac;
    }

    @JSONField(name = "bleMac")
    public void setBleMac(String bleMac) {
        mBleMac = bleMac;
    }

    /**
     * Prints only the inherited local name and bleMac, the latter passed through FuzzyData.fuzzy;
     * no other inherited field appears.
     */
    @Override
    public String toString() {
        return "AddSleDeviceInfo{"
                + "localName='" + getLocalName()
                + "'bleMac='" + FuzzyData.fuzzy(mBleMac)
                + "'}";
    }
}
