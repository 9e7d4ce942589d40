// Stand-in for the HMS download SDK's DownloadTaskBean (outside code): what one task downloads,
// where it goes and whom it tells.
package com.huawei.hms.framework.network.download;

import java.util.List;

public class DownloadTaskBean {
    private String name;

    private List<String> urls;

    private List<String> failoverUrls;

    private String filePath;

    private DownloadTaskHandler callback;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setFailoverUrls(List<String> failoverUrls) {
        this.failoverUrls = failoverUrls;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCallback(DownloadTaskHandler callback) {
        this.callback = callback;
    }
}
