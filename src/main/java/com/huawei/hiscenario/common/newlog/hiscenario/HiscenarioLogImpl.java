/*
 * Filters messages by a minimum level and sends each accepted one both to Logcat and to the shared
 * file node. The level starts at INFO. init opens the file node and destroy closes it. setLogCb
 * should come before init, because the node reads its directory from the callback when it opens.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

import android.util.Log;

/**
 * 日志接口实现类
 *
 */
public class HiscenarioLogImpl {

    private LogNode fileNode;

    private int logLevel;

    public HiscenarioLogImpl() {
        this.fileNode = FileNode.getLogNode();
        this.logLevel = Log.INFO;
    }

    public void init() {
        // fileNode open
        fileNode.open();
    }

    public void setLogCb(LogCb cb) {
        fileNode.setLogCb(cb);
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isLoggable(int level) {
        // Uses Android priority order, VERBOSE 2 to ERROR 6; with the default INFO (4), a DEBUG
        // (3) message is dropped.
        return level >= logLevel;
    }

    private void write2File(LogText logText) {
        //写日志到文件
        String text = logText.head() + logText.body();
        // The file gets head plus body, while Logcat gets the body alone.
        fileNode.write(text);
    }

    private void write2Logcat(String tag, int priority, String log) {
        // Logcat output also depends on the system's level for this tag; the file write further on
        // is unaffected.
        if (!Log.isLoggable(tag, priority)) {
            return;
        }
        // Only INFO, WARN and ERROR reach Logcat; other priorities that pass the filter go to the
        // file only.
        switch (priority) {
            case Log.INFO:
                Log.i(tag, log);
                break;
            case Log.WARN:
                Log.w(tag, log);
                break;
            case Log.ERROR:
                Log.e(tag, log);
                break;
            default:
        }
    }

    public <T> void println(int priority, String tag, T msg) {

        if (!isLoggable(priority)) {
            return;
        }

        LogText logText = buildRecord(priority, tag, msg);

        //写日志到Logcat
        write2Logcat(tag, priority, logText.body());

        //写日志到问题文件
        write2File(logText);

    }

    private <T> LogText buildRecord(int priority, String tag, T msg) {
        return new LogText(priority, tag).build().append(msg);
    }

    public void destroy() {
        // fileNode close
        fileNode.close();
    }
}
