// Stand-in for the HMS download SDK's DownloadTaskHandler (outside code): the callbacks of one
// download task.
package com.huawei.hms.framework.network.download;

public interface DownloadTaskHandler {
    void onCompleted(DownloadTaskBean downloadTaskBean);

    void onException(DownloadTaskBean downloadTaskBean, DownloadException downloadReason);

    void onProgress(DownloadTaskBean downloadTaskBean);

    void updateTaskBean(DownloadTaskBean downloadTaskBean);
}
