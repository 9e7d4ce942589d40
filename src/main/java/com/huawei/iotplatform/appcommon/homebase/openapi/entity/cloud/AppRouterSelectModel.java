/*
 * Carries three strings, huid, version and mqtt, which fastjson maps under those same JSON keys.
 * The class is Serializable with a fixed version id, and it has no logic beyond storing and
 * returning the values.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.cloud;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AppRouterSelectModel implements Serializable {
	private static final long serialVersionUID = 5161669000365676909L;

	@JSONField(name = "huid")
    private String mHuid;

	@JSONField(name = "version")
    private String mVersion;

	@JSONField(name = "mqtt")
    private String mMqtt;

    /**
     * This is the only constructor, so every instance starts with all three values supplied. The
     * parameters share the field names, which is why each assignment goes through "this.".
     */
    public AppRouterSelectModel(String mHuid, String mVersion, String mMqtt) {
        this.mHuid = mHuid;
        this.mVersion = mVersion;
        this.mMqtt = mMqtt;
    }

	@JSONField(name = "huid")
    public String getHuid() {
        return mHuid;
    }

	@JSONField(name = "mqtt")
    public String getMqtt() {
        return mMqtt;
    }

	@JSONField(name = "version")
    public String getVersion() {
        return mVersion;
    }

	@JSONField(name = "huid")
    public void setHuid(String mHuid) {
        this.mHuid = mHuid;
    }

	@JSONField(name = "mqtt")
    public void setMqtt(String mMqtt) {
        this.mMqtt = mMqtt;
    }

	@JSONField(name = "version")
    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

}
