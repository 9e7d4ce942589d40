/*
 * Holds one service record as plain strings: an id, a type, a timestamp, a raw JSON payload and a
 * report id. fastjson maps these to the keys sid, st, ts, data and reportId through annotations on
 * both the fields and the accessors. The payload stays a string until getDataMap parses it.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.io.Serializable;
import java.util.Map;

public class ServiceEntity implements Serializable {
    /**
     * The fixed version id keeps Java-serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -947197657311272779L;

    @JSONField(name = "sid")
    private String mServiceId;

    @JSONField(name = "st")
    private String mServiceType;

    @JSONField(name = "ts")
    private String mTimestamp;

    @JSONField(name = "data")
    private String mData;

    @JSONField(name = "reportId")
    private String mReportId = "";

    public ServiceEntity() {
    }

    @JSONField(name = "data")
    public String getData() {
        return this.mData;
    }

    /**
     * 获取 json 数据 map 形式
     *
     * @return json 数据解析为的 Map 形式
     */
    @JSONField(serialize = false)
    public Map<String, Object> getDataMap() {
        // Parses on every call with no caching, so it reflects the latest setData; serialize=false
        // keeps this map out of JSON output.
        return JsonUtil.parseObject(mData);
    }

    @JSONField(name = "reportId")
    public String getReportId() {
        return this.mReportId;
    }

    @JSONField(name = "sid")
    public String getServiceId() {
        return this.mServiceId;
    }

    @JSONField(name = "st")
    public String getServiceType() {
        return this.mServiceType;
    }

    @JSONField(name = "ts")
    public String getTimeStamp() {
        return this.mTimestamp;
    }

    @JSONField(name = "data")
    public void setData(String aData) {
        this.mData = aData;
    }

    @JSONField(name = "reportId")
    public void setReportId(String aReportId) {
        this.mReportId = aReportId;
    }

    @JSONField(name = "sid")
    public void setServiceId(String aServiceId) {
        this.mServiceId = aServiceId;
    }

    @JSONField(name = "st")
    public void setServiceType(String aServiceType) {
        this.mServiceType = aServiceType;
    }

    @JSONField(name = "ts")
    public void setTimeStamp(String aTimeStamp) {
        this.mTimestamp = aTimeStamp;
    }

    @Override
    public String toString() {
        // Prints "*" in place of the payload, so the data contents never appear in this text.
        return "ServiceEntity{" + "mServiceId='" + mServiceId + '\'' + ", mServiceType='" + mServiceType
            + '\'' + ", mTimeStamp='" + mTimestamp + '\'' + ", mData=*" + ", mReportId="
            + mReportId + '}';
    }
}
