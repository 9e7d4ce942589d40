/*
 * After-sales contact card: a Card carrying a service phone number, a service centre address and a
 * postcode. All three are plain strings read from the number, address and postcode keys. toString
 * prints the common Card text first, then these three values.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 售后方式信息
 */
public class HotlineCard extends Card {
    /**
     * 厂商服务号码
     */
    @JSONField(name = "number")
    public String mNumber;

    /**
     * 厂商服务中心地址
     */
    @JSONField(name = "address")
    public String mAddress;

    /**
     * 厂商服务邮编
     */
    @JSONField(name = "postcode")
    public String mPostcode;

    @JSONField(name = "address")
    public String getAddress() {
        return mAddress;
    }

    @JSONField(name = "number")
    public String getNumber() {
        return mNumber;
    }

    @JSONField(name = "postcode")
    public String getPostcode() {
        return mPostcode;
    }

    @JSONField(name = "address")
    public void setAddress(String address) {
        mAddress = address;
    }

    /**
     * None of the three setters checks or trims its input; values are kept exactly as bound from
     * JSON.
     */
    @JSONField(name = "number")
    public void setNumber(String number) {
        mNumber = number;
    }

    @JSONField(name = "postcode")
    public void setPostcode(String postcode) {
        mPostcode = postcode;
    }

    @Override
    public String toString() {
        return "HotlineCard{"
            + super.toString()
            + ", "
            + "mNumber='"
            + mNumber
            + '\''
            + ", "
            + "mAddress='"
            + mAddress
            + '\''
            + ", "
            + "mPostcode='"
            + mPostcode
            + '\''
            + '}';
    }
}
