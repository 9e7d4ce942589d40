/*
 * Holds one UnShowListTable record, keyed by its date string: a list of product ids and, per
 * device type, a list of product ids recorded as unsupported. Fields map to JSON keys via
 * fastjson's @JSONField, and toString renders them for logs with m-prefixed labels.
 */
package com.huawei.hilink.framework.dsl.database.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import unnamed.ListFormatUtil;

/**
 * 缓存的配置信息数据库数据实体体
 */
public class UnShowListTableEntity {
    @JSONField(name = "date")
    public String date;

    @JSONField(name = "supportDeviceTypes")
    public List<SupportDeviceTypesEntity> supportDeviceTypes;

    @JSONField(name = "supportProdIds")
    public List<String> supportProdIds;

    public String getDate() {
        return date;
    }

    public List<SupportDeviceTypesEntity> getSupportDeviceTypes() {
        return supportDeviceTypes;
    }

    public List<String> getSupportProdIds() {
        return supportProdIds;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSupportDeviceTypes(List<SupportDeviceTypesEntity> supportDeviceTypes) {
        this.supportDeviceTypes = supportDeviceTypes;
    }

    public void setSupportProdIds(List<String> supportProdIds) {
        this.supportProdIds = supportProdIds;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("UnShowListTableEntity{")
            .append("mDate='").append(date).append('\'');
        // supportDeviceTypes is left out of the string when null. date is always appended and
        // shows as "null" when unset.
        if (supportDeviceTypes != null) {
            stringBuilder.append(", mSupportDeviceTypes='").append(supportDeviceTypes.toString()).append('\'');
        }
        // supportProdIds is printed under the label mDevType. The list, null or not, goes to
        // ListFormatUtil.format along with the closing text.
        return ListFormatUtil.format(stringBuilder.append(", mDevType='"), supportProdIds, "'}");
    }

    /**
     * SupportDeviceTypesEntity
     */
    public static class SupportDeviceTypesEntity {
        @JSONField(name = "deviceType")
        public String deviceType;

        @JSONField(name = "unSupportProductIds")
        public List<String> unSupportProductIds;

        public String getDeviceType() {
            return deviceType;
        }

        public List<String> getUnSupportProductIds() {
            return unSupportProductIds;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setUnSupportProductIds(List<String> unSupportProductIds) {
            this.unSupportProductIds = unSupportProductIds;
        }

        @Override
        public String toString() {
            // Renders in the same style as the outer class and hands the product-id list to
            // ListFormatUtil.format.
            return ListFormatUtil.format(new StringBuilder("SupportDeviceTypesEntity{mDeviceType='")
                .append(deviceType).append("', mUnSupportProductIds='"), unSupportProductIds, "'}");
        }
    }
}
