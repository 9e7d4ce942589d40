package com.huawei.wisefunction.virtual.network;

/**
 * One slot value of an inquiry request.
 */
public class InquirySlot {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
