package com.huawei.wisefunction.log;

/**
 * Supplies the file logger's directory and is told each time a new log file is created.
 */
public interface LogCallback {
    /**
     * getDir for log directory
     *
     * @return directory
     * @throws IllegalStateException  IllegalStateException
     */
    String getLogDir() throws IllegalStateException;

    /**
     * onLogFileCreated, accept log file created event.
     */
    void onLogFileCreated();
}
