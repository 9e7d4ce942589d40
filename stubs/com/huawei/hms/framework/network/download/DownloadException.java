// Stand-in for the HMS download SDK's DownloadException (outside code): why a download task failed.
package com.huawei.hms.framework.network.download;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
