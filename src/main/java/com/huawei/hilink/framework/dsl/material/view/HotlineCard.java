/*
 * Extends the base card with three plain strings, address, number and postcode, each bound to the
 * JSON key of the same name, with no parsing or format checks. Getters and setters simply read and
 * replace the fields.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * hotline Card
 */
public class HotlineCard extends Card {
    @JSONField(name = "address")
    public String address;
    /**
     * The number is stored as a string, so leading zeros and separators in a string input are kept
     * as given.
     */
    @JSONField(name = "number")
    public String number;
    @JSONField(name = "postcode")
    public String postcode;

    /**
     * get address
     *
     * @return address
     */
    @JSONField(name = "address")
    public String getAddress() {
        return address;
    }

    /**
     * get number
     *
     * @return number
     */
    @JSONField(name = "number")
    public String getNumber() {
        return number;
    }

    /**
     * get postcode
     *
     * @return postcode
     */
    @JSONField(name = "postcode")
    public String getPostcode() {
        return postcode;
    }

    /**
     * set address
     *
     * @param address address
     */
    @JSONField(name = "address")
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * set number
     *
     * @param number number
     */
    @JSONField(name = "number")
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * set postcode
     *
     * @param postcode postcode
     */
    @JSONField(name = "postcode")
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    @Override
    public String toString() {
        // Lists postcode, address and number in that order after the base fields, which differs
        // from the declaration order.
        return "HotlineCard{"
            + super.toString()
            + ", mPostcode='"
            + postcode
            + '\''
            + ", mAddress='"
            + address
            + '\''
            + ", mNumber='"
            + number
            + '\''
            + '}';
    }
}
