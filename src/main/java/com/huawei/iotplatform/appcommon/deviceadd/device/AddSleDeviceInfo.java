/*
 * Adds a bleMac field, stored under the JSON key "bleMac", to AddBleDeviceInfo and replaces
 * toString with a short form.
 */
package com.huawei.iotplatform.appcommon.deviceadd.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;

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

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Prints only the inherited getLocalName value and bleMac, with bleMac passed through
        // FuzzLogUtil.fuzzyMac; none of the inherited device fields appear in the result.
        stringBuilder.append("AddSleDeviceInfo{").append("localName='").append(getLocalName()).append("'bleMac='").append(FuzzLogUtil.fuzzyMac(mBleMac))
                .append("'}");
        return stringBuilder.toString();
    }
}
