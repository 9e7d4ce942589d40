/*
 * Adapts the download handler interface to optional lambdas. Each fluent setter stores one
 * callback and returns this for chaining, and each handler method forwards the task bean, plus the
 * exception for errors, to the stored callback. A callback left unset makes its event a no-op, so
 * callers register only the events they need.
 */
package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.jdk8.BiConsumer;
import com.huawei.hiscenario.common.jdk8.Consumer;
import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;

/**
 * File: DownloadTaskCallback <br>
 */
public class DownloadTaskCallback implements DownloadTaskHandler {
    public Consumer<DownloadTaskBean> mOnProgress;
    public Consumer<DownloadTaskBean> mOnCompleted;
    public BiConsumer<DownloadTaskBean, DownloadException> mOnException;
    public Consumer<DownloadTaskBean> mUpdateTaskBean;

    /**
     * Replaces any earlier completion callback, so only the last one set is called.
     */
    public DownloadTaskCallback onCompleted(Consumer<DownloadTaskBean> onCompleted) {
        mOnCompleted = onCompleted;
        return this;
    }

    public DownloadTaskCallback onException(
            BiConsumer<DownloadTaskBean, DownloadException> onException) {
        mOnException = onException;
        return this;
    }

    public DownloadTaskCallback onProgress(Consumer<DownloadTaskBean> onProgress) {
        mOnProgress = onProgress;
        return this;
    }

    public DownloadTaskCallback updateTaskBean(Consumer<DownloadTaskBean> updateTaskBean) {
        mUpdateTaskBean = updateTaskBean;
        return this;
    }

    @Override
    public void onCompleted(DownloadTaskBean downloadTaskBean) {
        // The null check lets an event with no registered callback be ignored instead of throwing.
        if (mOnCompleted != null) {
            mOnCompleted.accept(downloadTaskBean);
        }
    }

    @Override
    public void onException(DownloadTaskBean downloadTaskBean, DownloadException downloadReason) {
        // The task bean and the exception are passed through unchanged.
        if (mOnException != null) {
            mOnException.accept(downloadTaskBean, downloadReason);
        }
    }

    @Override
    public void onProgress(DownloadTaskBean downloadTaskBean) {
        if (mOnProgress != null) {
            mOnProgress.accept(downloadTaskBean);
        }
    }

    @Override
    public void updateTaskBean(DownloadTaskBean downloadTaskBean) {
        if (mUpdateTaskBean != null) {
            mUpdateTaskBean.accept(downloadTaskBean);
        }
    }
}
