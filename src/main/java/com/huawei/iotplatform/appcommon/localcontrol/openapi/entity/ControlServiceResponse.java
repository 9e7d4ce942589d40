/*
 * Maps one service entry of a local-control reply between JSON and Java using fastjson, binding
 * the short keys sid, st, data and reportId to readable property names. The fields and the
 * accessors carry the same JSON names, so serialization and parsing use the same keys whichever
 * path fastjson takes.
 */
package com.huawei.iotplatform.appcommon.localcontrol.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ControlServiceResponse {
    @JSONField(name = "sid")
    public String serviceId;

    @JSONField(name = "st")
    public String serviceType;

    /**
     * The payload stays a plain string here, and nothing in this class parses it.
     */
    @JSONField(name = "data")
    public String data;

    @JSONField(name = "reportId")
    public String reportId;

    @JSONField(name = "data")
    public String getData() {
        return data;
    }

    @JSONField(name = "reportId")
    public String getReportId() {
        return reportId;
    }

    @JSONField(name = "sid")
    public String getServiceId() {
        return serviceId;
    }

    @JSONField(name = "st")
    public String getServiceType() {
        return serviceType;
    }

    @JSONField(name = "data")
    public void setData(String data) {
        this.data = data;
    }

    @JSONField(name = "reportId")
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @JSONField(name = "st")
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
