package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service;

/**
 * The result code of an auth-info export and the exported blob (none on failure).
 */
public class ExportResult {
    private int result;

    private byte[] authInfoBlob;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public byte[] getAuthInfoBlob() {
        return authInfoBlob;
    }

    public void setAuthInfoBlob(byte[] authInfoBlob) {
        this.authInfoBlob = authInfoBlob;
    }
}
