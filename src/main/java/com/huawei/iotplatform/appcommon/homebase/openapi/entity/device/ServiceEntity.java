/*
 * Models one device service the way fastjson maps it: service ID, type and timestamp under the
 * short keys sid, st and ts, a raw data string, and a report ID. The data is kept as a JSON
 * string, and getDataMap parses it on demand while staying out of serialized output. toString
 * hides the data behind an asterisk.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.io.Serializable;
import java.util.Map;

import unnamed.TextFormatter;

/**
 * 设备服务模型类.
 *
 */
public class ServiceEntity implements Serializable {
    private static final long serialVersionUID = -947197657311272779L;

    /**
     * 服务ID.
     */
    @JSONField(name = "sid")
    private String mServiceId;

    /**
     * 服务类型.
     */
    @JSONField(name = "st")
    private String mServiceType;

    /**
     * 时间戳.
     */
    @JSONField(name = "ts")
    private String mTimeStamp;

    @JSONField(name = "data")
    private String mData;

    /**
     * Starts as an empty string, so an entity whose payload has no reportId returns "" rather than
     * null.
     */
    @JSONField(name = "reportId")
    private String mReportId = "";

    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    @JSONField(name = "st")
    public String getServiceType() {
        return mServiceType;
    }

    @JSONField(name = "st")
    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }

    @JSONField(name = "ts")
    public String getTimeStamp() {
        return mTimeStamp;
    }

    @JSONField(name = "ts")
    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    @JSONField(name = "data")
    public String getData() {
        return mData;
    }

    @JSONField(name = "data")
    public void setData(String data) {
        this.mData = data;
    }

    /**
     * Parses mData anew through JsonUtil.parseObject on every call, so a setData change shows up
     * in the next call, and callers that read it in a loop should keep the map; serialize=false
     * stops the map being written as a second copy of data.
     */
    @JSONField(serialize = false)
    public Map<String, Object> getDataMap() {
        return JsonUtil.parseObject(mData);
    }

    @JSONField(name = "reportId")
    public String getReportId() {
        return mReportId;
    }

    @JSONField(name = "reportId")
    public void setReportId(String reportId) {
        this.mReportId = reportId;
    }

    @Override
    public String toString() {
        final StringBuilder serviceStringbuilder = new StringBuilder();
        serviceStringbuilder.append("ServiceEntity{mServiceId='");
        serviceStringbuilder.append(mServiceId);
        serviceStringbuilder.append("', mServiceType='");
        serviceStringbuilder.append(mServiceType);
        serviceStringbuilder.append("', mTimeStamp='");
        serviceStringbuilder.append(mTimeStamp);
        serviceStringbuilder.append("', mData=");
        // The data is replaced by '*' so service payloads never reach the log line.
        serviceStringbuilder.append('*');
        serviceStringbuilder.append(", mReportId=");
        // TextFormatter.format receives the builder, the report ID and the closing brace, and its
        // result is the final string.
        return TextFormatter.format(serviceStringbuilder, mReportId, '}');
    }
}
