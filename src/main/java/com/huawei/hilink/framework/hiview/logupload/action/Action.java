/*
 * Base for one step of the log-upload flow: each subclass shares a LogConnection, runs against a
 * LogUploadInfo through execute, returns an integer result code, and names itself through getName.
 */
package com.huawei.hilink.framework.hiview.logupload.action;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.connection.LogConnection;

public abstract class Action {
    public LogConnection connection;

    /**
     * 操作结果码
     */
    public int result = 0;

    public Action(LogConnection connection) {
        this.connection = connection;
    }

    /**
     * 执行操作
     *
     * @param info 信息
     * @return 操作结果码
     */
    public abstract int execute(LogUploadInfo info);

    /**
     * 获取操作名称
     *
     * @return 操作名称
     */
    public abstract String getName();

    public int getResult() {
        return result;
    }
}
