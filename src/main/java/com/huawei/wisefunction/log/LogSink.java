package com.huawei.wisefunction.log;

/**
 * Destination for finished log lines. Implementations decide where and on which thread they are
 * written.
 */
public interface LogSink {


    /**
     * open for open log file
     */
    void open();

    /**
     * setCallback for set callback
     *
     * @param callback callback
     */
    void setCallback(LogCallback callback);

    /**
     * writes a line to the log
     *
     * @param line line
     */
    void write(String line);

    /**
     * close for close log file
     */
    void close();
}
