/*
 * Buffers event lines in memory and appends them to the current event log file. appendEvent adds
 * each event and a line separator under a shared lock, then asks WriteHandler to run flush: at
 * once when the buffer is full or the event contains 980000007, otherwise after the standard
 * delay. flush takes the whole buffer, clears it and writes it to the file chosen by EventUtil.
 * EventUtil uses insertEventTopLog to put a device-info header in front when it starts a new file.
 * Every method here that touches the static buffer synchronizes on lock.
 */
package com.huawei.hilink.framework.hiview.eventlog;

import android.text.TextUtils;

import java.io.File;

public class EventLog {
    public static final String TAG = "EventLog";

    public static final int FLAG_NONE = 0;

    public static final int FLAG_DEFAULT = 0;

    /**
     * Null means no pending events. appendEvent or insertEventTopLog creates it on demand, and
     * writeBufferToFile resets it to null once a file has been obtained.
     */
    public static volatile StringBuilder buffer;

    public static final Object lock = new Object();

    /**
     * 构造ReportEvent需要上报的数据，然后调用此方法上报
     * @param event 数据字段（{key=value,key=value}格式），由外部业务定义
     */
    public static void onEvent(String event) {
        // 先在内存中记录上报事件信息，再由WriteHandler执行文件落盘
        appendEvent(event);
    }

    /**
     * 对增量上报事件进行落盘，记录到Hiview3.0模块相关日志文件
     *
     */
    public static void flush() {
        writeBufferToFile();
    }

    /**
     * 拼接上报事件event内容，并判断是否要立即落盘
     *
     * @param event 事件内容
     */
    public static void appendEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        synchronized (lock) {
            if (buffer == null) {
                // 1024 is only the initial capacity; the builder grows as events accumulate.
                buffer = new StringBuilder(EventUtil.EXPECTED_BUFFER_DATA);
            }

            // An event of 10485760 characters or more is not stored, but the line separator is
            // still appended below.
            if (event.length() < EventUtil.MAX_CONTENT_LENGTH) {
                buffer.append(event);
            }

            if (EventUtil.NEW_LINE.length() < EventUtil.MAX_CONTENT_LENGTH) {
                buffer.append(EventUtil.NEW_LINE);
            }

            boolean flag = false;
            // isBufferFull takes lock again, which Java monitors allow. "Full" means at least
            // 131072 characters: a buffer at 131000 plus a 200-character event triggers an
            // immediate write.
            if (isBufferFull()
                    || event.contains("980000007")) {
                flag = true;
            }

            // buffer达到上限或包含980000007事件时立即落盘，否则延时落盘
            long writeTimeInterval = flag ? 0 : EventUtil.LOG_FILE_DELAY;
            // The request is posted while lock is still held; the write itself happens later in
            // flush, which takes lock again.
            WriteHandler.getInstance().processEventMessage(
                    writeTimeInterval, new WriteHandler.WriteCallback() {
                        @Override
                        public void write() {
                            EventLog.flush();
                        }
                    });
        }
    }

    /**
     * 对增量上报事件进行文件落盘，记录到Hiview3.0模块相关日志文件
     *
     */
    public static void writeBufferToFile() {
        synchronized (lock) {
            if (buffer == null) {
                return;
            }

            // 获取evt类型的日志文件
            File file = EventUtil.getLogFile(EventUtil.LOG_EVENT);
            String bufferStr = buffer.toString();

            // If no file could be obtained, buffer is kept and the events are retried on the next
            // flush. Once cleared, any failure inside writeEventLogFile loses this text.
            if (file != null) {
                // 将缓冲数据置空
                buffer = null;
                // 将event数据追加写入日志文件
                EventUtil.writeEventLogFile(file, bufferStr, true);
            }

        }
    }

    /**
     * buffer缓冲内容大小是否已达到上限，以便进行文件存储操作
     *
     * @return boolean true需要存储；false不需要存储
     */
    public static boolean isBufferFull() {
        synchronized (lock) {
            return buffer != null && buffer.length() >= EventUtil.LOG_FILE_BUFFER_MAX;
        }
    }

    /**
     * 记录崩溃事件
     *
     * @param event 事件内容
     */
    public static void crashEvent(String event) {
        // Crash events take the same buffered path and are written at once only if the buffer
        // fills or the text contains 980000007.
        appendEvent(event);
    }

    /**
     * 在事件缓冲头部插入内容
     *
     * @param message 事件内容
     */
    public static void insertEventTopLog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        synchronized (lock) {
            if (buffer == null) {
                // With nothing pending, the header becomes the whole buffer, and later appends
                // follow it.
                buffer = new StringBuilder(message);
            } else {
                // 将内容插入到缓冲区头部
                buffer.insert(0, message);
            }
        }

    }

    /**
     * 立即对增量上报事件进行落盘，记录到Hiview3.0模块相关日志文件
     *
     */
    public static void putLogFileBufferNoDelay() {
        synchronized (lock) {

            // FLAG_DEFAULT is 0, so the flush is requested with no delay whatever the buffer size.
            WriteHandler.getInstance().processEventMessage(
                    FLAG_DEFAULT, new WriteHandler.WriteCallback() {
                        @Override
                        public void write() {
                            EventLog.flush();
                        }
                    });
        }
    }
}
