/*
 * Logging sink contract with one method per level, each taking a tag and message.
 */
package com.huawei.hichain.openapi;

public interface InterfaceLog {

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);
}
