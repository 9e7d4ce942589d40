// Stand-in for the host system's device-auth SDK (outside code): the result code of an export and
// the exported blob.
package com.huawei.security.deviceauth;

public class ExportResult {
    private final int result;

    private final byte[] authInfoBlob;

    public ExportResult(int result, byte[] authInfoBlob) {
        this.result = result;
        this.authInfoBlob = authInfoBlob;
    }

    public int getResult() {
        return result;
    }

    public byte[] getAuthInfoBlob() {
        return authInfoBlob;
    }
}
