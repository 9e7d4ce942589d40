/*
 * Supplies the log directory and is told when FileNode creates a file.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

public interface LogCb {

    String getPath() throws IllegalStateException;

    void onCreate();
}
