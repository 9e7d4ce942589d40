// Stand-in for the HMS download SDK's DownloadManagerBean (outside code): a download manager's
// network settings, timeouts in seconds.
package com.huawei.hms.framework.network.download;

public class DownloadManagerBean {
    private int connectionTimeOut = 10;

    private int readTimeOut = 30;

    private int writeTimeOut = 30;

    private long pingInterval = 0L;

    public int getConnectionTimeOut() {
        return connectionTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public int getWriteTimeOut() {
        return writeTimeOut;
    }

    public long getPingInterval() {
        return pingInterval;
    }
}
