/*
 * Maps the supported-device list JSON used for PC filtering; fastjson reads the supportDeviceList
 * key into a list of brand and model pairs. If the key is absent, the list stays null.
 */
package com.huawei.hilink.framework.controlcenter.pcfilter;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * pc过滤白名单列表信息
 *
 */
public class PcSupportBean {
    private List<DeviceBean> mBeanList;

    @JSONField(name = "supportDeviceList")
    public List<DeviceBean> getBeanList() {
        return mBeanList;
    }

    @JSONField(name = "supportDeviceList")
    public void setBeanList(List<DeviceBean> beanList) {
        this.mBeanList = beanList;
    }

    /**
     * One entry of the list; the JSONField names tie each brand and model accessor to its JSON
     * key.
     */
    public class DeviceBean {
        private String mBrand;
        private String mModel;

        @JSONField(name = "brand")
        public String getBrand() {
            return mBrand;
        }

        @JSONField(name = "model")
        public String getModel() {
            return mModel;
        }

        @JSONField(name = "brand")
        public void setBrand(String brand) {
            this.mBrand = brand;
        }

        @JSONField(name = "model")
        public void setModel(String model) {
            this.mModel = model;
        }
    }
}
