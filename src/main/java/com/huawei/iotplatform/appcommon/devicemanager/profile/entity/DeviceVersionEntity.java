/*
 * Holds a device's version code and version name as JSON strings, and also gives the code as an
 * int, falling back to 0 whenever it cannot be read as a number.
 */
package com.huawei.iotplatform.appcommon.devicemanager.profile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;

import java.io.Serializable;

public class DeviceVersionEntity implements Serializable {

    private static final long serialVersionUID = -1124831294824768468L;

    @JSONField(name = "versionCode")
    private String mVersionCode;

    @JSONField(name = "versionName")
    private String mVersionName;

    @JSONField(name = "versionCode")
    public String getVersionCode() {
        return mVersionCode;
    }

    /**
     * The result stays 0 unless StringUtil.isNumeric accepts the code and Integer.parseInt
     * succeeds. For "105" it returns 105. A digit string too large for an int, such as
     * "3000000000", makes parseInt throw NumberFormatException, which is logged and also gives 0.
     */
    public int getVersionCodeNumber() {
        int versionCodeNumber = 0;
        if (StringUtil.isNumeric(mVersionCode)) {
            try {
                versionCodeNumber = Integer.parseInt(mVersionCode);
            } catch (NumberFormatException e) {
                Log.error(true, "parseInt error");
            }

        }
        return versionCodeNumber;
    }

    @JSONField(name = "versionName")
    public String getVersionName() {
        return mVersionName;
    }

    @JSONField(name = "versionCode")
    public void setVersionCode(String versionCode) {
        mVersionCode = versionCode;
    }

    @JSONField(name = "versionName")
    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }


}
