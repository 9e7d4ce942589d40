/*
 * Holds one download manager, built when the class loads, that runs one task at a time over an
 * HTTPS client whose timeouts come from the manager bean's values. buildTaskBean makes a task for
 * a single URL saved under a given path. The CountDownLatch overload wraps a DownloadTaskCallback
 * that counts the latch down on completion or on exception, so a caller can wait for either
 * outcome. The manager is exposed through getDownloadManager.
 */
package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.util.network.HttpClientUtil;
import com.huawei.hms.framework.network.download.DownloadManager;
import com.huawei.hms.framework.network.download.DownloadManagerBean;
import com.huawei.hms.framework.network.download.DownloadManagerBuilder;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import androidx.annotation.NonNull;

/**
 * File: DownLoaderUtil
 */
public class DownLoaderUtil {
    /**
     * Assigned once in the static block, which calls AppContext.getContext() at class load time,
     * so the context available then is the one the manager keeps.
     */
    private static DownloadManager downloadManager;

    static {
        DownloadManagerBean downloadManagerBean = new DownloadManagerBean();
        DownloadManagerBuilder downloadManagerBuilder = new DownloadManagerBuilder();
        downloadManagerBuilder.context(AppContext.getContext())
                .name("hiscenario")
                .taskNum(1)
                .managerBean(downloadManagerBean)
                .httpClient(getHttpClient(downloadManagerBean));
        downloadManager = downloadManagerBuilder.build();
    }

    @NonNull
    public static DownloadTaskBean buildTaskBean(String packageName, String url, String path,
        DownloadTaskHandler downloadTaskHandler) {
        DownloadTaskBean downloadTaskBean = new DownloadTaskBean();
        downloadTaskBean.setName(packageName);
        List<String> urls = Collections.singletonList(url);
        downloadTaskBean.setUrls(urls);
        // The same one-element list is used as the failover list, so no alternate address is
        // given.
        downloadTaskBean.setFailoverUrls(urls);
        downloadTaskBean.setFilePath(path);
        downloadTaskBean.setCallback(downloadTaskHandler);
        return downloadTaskBean;
    }

    @NonNull
    public static DownloadTaskBean buildTaskBean(String packageName, String url, String path, CountDownLatch countDownLatch) {
        DownloadTaskCallback downloadTaskCallback = new DownloadTaskCallback();
        downloadTaskCallback.onCompleted(downloadTaskBean -> {
            // The latch counts down on either outcome, so a latch of count 1 is released whether
            // the download succeeds or fails.
            countDownLatch.countDown();
            FastLogger.info("load {} completed", downloadTaskBean.getName());
        })
                .onException((downloadTaskBean, ex) -> {
                    countDownLatch.countDown();
                    FastLogger.error("load {} exception: {}", downloadTaskBean.getName(), ex.getMessage());
                });
        return buildTaskBean(packageName, url, path, downloadTaskCallback);
    }

    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }

    private static HttpClient getHttpClient(DownloadManagerBean downloadManagerBean) {
        return HttpClientUtil.getHttpsClientWithHmsSecureSsl(AppContext.getContext())
                .connectTimeout(downloadManagerBean.getConnectionTimeOut() * 1000)
                .readTimeout(downloadManagerBean.getReadTimeOut() * 1000)
                .writeTimeout(downloadManagerBean.getWriteTimeOut() * 1000)
                .retryTimeOnConnectionFailure(0)
                .pingInterval((int) downloadManagerBean.getPingInterval())
                .build();

    }
}
