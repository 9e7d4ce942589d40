/*
 * Holds a search response: a return code and description, a totalCount and a list of
 * PetalSiteEntity results, bound by fastjson through the annotated fields.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PetalSearchEntity {
    @JSONField(name = "returnCode")
    public String returnCode;

    @JSONField(name = "returnDesc")
    public String returnDesc;

    /**
     * totalCount is an int that defaults to 0 when absent. It is not checked against sites.size(),
     * so it may differ from the number of sites held.
     */
    @JSONField(name = "totalCount")
    public int totalCount;

    @JSONField(name = "sites")
    public List<PetalSiteEntity> sites;

    /**
     * These accessors carry no JSONField annotation. Their bean property names match the field
     * keys, so the JSON keys stay the same.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public List<PetalSiteEntity> getSites() {
        return sites;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setSites(List<PetalSiteEntity> sites) {
        this.sites = sites;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
