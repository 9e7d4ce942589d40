package com.huawei.hiscenario.scenariohilinksrv.bean;

/**
 * The error part of a cloud reply; errcode 0 means success.
 */
public class BaseCloudResponse {
    private int errcode;

    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
