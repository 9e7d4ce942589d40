/*
 * Sink for log lines that is configured, opened, written and closed.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

public interface LogNode {

    void setLogCb(LogCb cb);

    void open();

    void write(String info);

    void close();
}
