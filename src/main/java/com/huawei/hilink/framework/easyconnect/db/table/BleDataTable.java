/*
 * Holds one row of the BLE data table as plain strings: device MAC, product id, key and value. The
 * _id column has no field here, so objects built from query results do not carry it.
 */
package com.huawei.hilink.framework.easyconnect.db.table;

public class BleDataTable {
    public String mac;

    public String productId;

    public String key;

    public String value;

    public String getKey() {
        return key;
    }

    public String getMac() {
        return mac;
    }

    public String getProductId() {
        return productId;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
