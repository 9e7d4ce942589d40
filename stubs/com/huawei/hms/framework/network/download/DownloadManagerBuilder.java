// Stand-in for the HMS download SDK's DownloadManagerBuilder (outside code): gathers the settings
// of a DownloadManager.
package com.huawei.hms.framework.network.download;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

public class DownloadManagerBuilder {
    private Context context;

    private String name;

    private int taskNum;

    private DownloadManagerBean managerBean;

    private HttpClient httpClient;

    public DownloadManagerBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public DownloadManagerBuilder name(String name) {
        this.name = name;
        return this;
    }

    public DownloadManagerBuilder taskNum(int taskNum) {
        this.taskNum = taskNum;
        return this;
    }

    public DownloadManagerBuilder managerBean(DownloadManagerBean managerBean) {
        this.managerBean = managerBean;
        return this;
    }

    public DownloadManagerBuilder httpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public DownloadManager build() {
        return new DownloadManager(context, name, taskNum, managerBean, httpClient);
    }
}
