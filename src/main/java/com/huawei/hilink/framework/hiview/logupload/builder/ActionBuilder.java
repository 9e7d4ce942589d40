/*
 * Base type for builders that turn an upload task into an UploadingProtocol of actions.
 */
package com.huawei.hilink.framework.hiview.logupload.builder;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;

/**
 * 上传协议构造基类
 */
public abstract class ActionBuilder {
    public abstract UploadingProtocol build(LogUploadInfo uploadInfo);
}
