package com.huawei.hilink.framework.kit.entity.localcontrol;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ControlServiceResponse.java
 */
public class ControlServiceResponse {
    /**
     * The JSON keys for data and reportId match the field names, but the annotations pin them so
     * that renaming a field does not change the wire format.
     */
    @JSONField(name = "data")
    public String data;
    @JSONField(name = "reportId")
    public String reportId;
    /**
     * The "sid" key maps to serviceId. The getter and setter carry the same annotation, so
     * fastjson reads and writes "sid" in both directions rather than the field name.
     */
    @JSONField(name = "sid")
    public String serviceId;

    /**
     * construction method.
     */
    public ControlServiceResponse() {
    }

    /**
     * get data.
     *
     * @return data.
     */
    @JSONField(name = "data")
    public String getData() {
        return data;
    }

    /**
     * get report id.
     *
     * @return report id.
     */
    @JSONField(name = "reportId")
    public String getReportId() {
        return reportId;
    }

    /**
     * get service id.
     *
     * @return service id.
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return serviceId;
    }

    /**
     * set data.
     *
     * @param data data.
     */
    @JSONField(name = "data")
    public void setData(String data) {
        this.data = data;
    }

    /**
     * set report id.
     *
     * @param reportId report id.
     */
    @JSONField(name = "reportId")
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    /**
     * set service id.
     *
     * @param serviceId service id.
     */
    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
