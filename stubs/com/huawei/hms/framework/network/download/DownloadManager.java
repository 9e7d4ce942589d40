// Stand-in for the HMS download SDK's DownloadManager (outside code): holds the settings a
// DownloadManagerBuilder gathered.
package com.huawei.hms.framework.network.download;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

public class DownloadManager {
    private final Context context;

    private final String name;

    private final int taskNum;

    private final DownloadManagerBean managerBean;

    private final HttpClient httpClient;

    DownloadManager(Context context, String name, int taskNum, DownloadManagerBean managerBean,
        HttpClient httpClient) {
        this.context = context;
        this.name = name;
        this.taskNum = taskNum;
        this.managerBean = managerBean;
        this.httpClient = httpClient;
    }
}
