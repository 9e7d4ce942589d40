package com.huawei.wisefunction.virtual.network;

/**
 * One virtual app listed in a cloud response, by id.
 */
public class VirtualAppBody {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
