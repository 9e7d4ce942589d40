package com.huawei.wisefunction.log;

import android.util.Log;

/**
 * Filters by level, mirrors INFO, WARN and ERROR to the Android log, and sends every passing
 * record to the asynchronous file sink.
 */
public class LogDispatcher {
    private LogSink delegate;
    private int level = Log.INFO;

    public LogDispatcher() {
        delegate = FileLogger.getInstance();
    }

    /**
     * isEnabled for judge above the level
     *
     * @param level level
     * @return if or not
     */
    public boolean isEnabled(int level) {
        // Passes levels at or above the threshold. The default INFO drops DEBUG and VERBOSE.
        return level >= this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private <T> LogMessage createRecord(int level, String tag, T msg) {
        return new LogMessage(level, tag).appendContext()
            .append(msg);
    }

    /**
     * open
     */
    public void open() {
        delegate.open();
    }

    /**
     * close
     */
    public void close() {
        delegate.close();
    }

    /**
     * log
     *
     * @param level level
     * @param tag tag
     * @param msg msg
     * @param <T> T
     */
    public <T> void log(int level, String tag, T msg) {
        // built inline so the caller's stack depth stays fixed
        LogMessage record = new LogMessage(level, tag).appendContext()
            .append(msg);
        // The caller position in the record depends on a fixed number of frames between the caller
        // and LogMessage.
        logToSystem(tag, level, record.getContent());
        writeRecord(record);
    }

    /**
     * use callback to get the logdir
     *
     * @param cb callback
     */
    public void setCallback(LogCallback cb) {
        delegate.setCallback(cb);
    }

    private void writeRecord(LogMessage record) {
        // The line is the time/level/tag header followed directly by the context prefix and the
        // message.
        delegate.write(record.formatLine() + record.getContent());
    }

    private void logToSystem(String tag, int level, String line) {
        // Needs both the platform's isLoggable and one of the three levels below. DEBUG and
        // VERBOSE never reach the Android log.
        if (!Log.isLoggable(tag, level)) {
            return;
        }
        switch (level) {
            case Log.INFO:
                Log.i(tag, line);
                break;
            case Log.WARN:
                Log.w(tag, line);
                break;
            case Log.ERROR:
                Log.e(tag, line);
                break;
            default:
                break;
        }
    }
}
