/*
 * Buffers log lines in memory and appends them on a dedicated handler thread to rotating files,
 * while also printing them to logcat through LogsUtil. Each level method filters by sSaveLogLevel
 * and prints the message in 4000-character chunks. When both the caller's flag and sSaveLogFlag
 * are set, it also formats a timestamped line and appends it to sLogBuffer under LOCK.
 * appendToBuffer schedules MSG_FLUSH_LOG on sHandler, delayed 6 seconds unless the buffer has
 * reached 131072 characters, and LogFileHandler then drains the buffer into the index-0 file,
 * rotating older files first. An optional daily quota, stored through LogSpCache, stops file
 * writing once the written length passes sLogMaxLength and reports that event.
 */
package com.huawei.iotplatform.appcommon.base.openapi.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ReflectionUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.secure.android.common.util.LogsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.StringBuilders;
import unnamed.TwoStringBuilderConcat;
import unnamed.ThreeStringBuilderConcat;
import unnamed.StringConcat;
import unnamed.HandlerThreads;
import unnamed.PathBuilder;
import unnamed.VarargAppender;
import unnamed.BaseDeviceEnvironment;

public class Log
{
  public static final int LOG_MESSAGE_TYPE = 1;
  
  public static final String MASK_CHAR = "*";
  
  public static final String SHORT_MASK = "**";
  
  public static final String DEFAULT_MASK = "***";
  
  public static final String KEY_LOG_SAVE_START_TIME = "logSaveStartTime";
  
  public static final String KEY_LOG_WRITTEN_LENGTH = "logWrittenLength";
  
  public static final String KEY_IS_LOG_LIMITED = "isLogLimited";
  
  public static final String LOG_SUFFIX = ".log";
  
  public static final String XLOG_SUFFIX = ".xlog";
  
  public static final String FIRST_LOG_FILE = "0.log";
  
  public static final String FIRST_XLOG_FILE = "0.xlog";
  
  public static final String LAUNCHER_PACKAGE = "com.huawei.android.launcher";
  
  public static final long FLUSH_BUFFER_SIZE = 131072L;
  
  public static final long FLUSH_DELAY_MILLIS = 6000L;
  
  public static final long DEFAULT_LOG_MAX_LENGTH = 31457280L;
  
  public static final long ONE_DAY_MILLIS = 86400000L;
  
  public static final int MSG_FLUSH_LOG = 1;
  
  public static final int HIVIEW_EVENT_ID = 992500605;
  
  /**
   * Pending file text. appendToBuffer creates it lazily, and getBufferedLog sets it back to null
   * when draining it; both do so only while holding LOCK.
   */
  public static volatile StringBuilder sLogBuffer;
  
  public static final String TAG = "Log";
  
  public static final String DEFAULT_PACKAGE_NAME = "iotplatform";
  
  public static final int DEFAULT_BUILDER_CAPACITY = 16;
  
  public static final String SEPARATOR = "|";
  
  public static final String TAG_SEPARATOR = "|";
  
  public static final String TIME_FORMAT = "yyyyMMdd-HH:mm:ss:SSS|";
  
  public static final String DEBUG_PREFIX = "[DEBUG]";
  
  public static final int MAX_LOGCAT_LENGTH = 4000;
  
  public static final int MIN_VISIBLE_LENGTH = 2;
  
  public static final int RELEASE_LOG_FILE_SIZE = 2097152;
  
  public static final int RELEASE_LOG_FILE_COUNT = 10;
  
  public static final int DEBUG_LOG_FILE_SIZE = 10485760;
  
  public static final int DEBUG_LOG_FILE_COUNT = 50;
  
  public static final int MAX_BUFFER_TEXT_LENGTH = 10485760;
  
  public static final int MESSAGE_BUILDER_CAPACITY = 16;
  
  public static final String THREAD_NAME = "logfile_thread";
  
  public static final String LOG_DIR_NAME = "Log";
  
  public static final String SPACE = " ";
  
  public static final String COLON = ":";
  
  public static final String LEVEL_WARN = "warn";
  
  public static final String LEVEL_ERROR = "error";
  
  public static final String LEVEL_DEBUG = "debug";
  
  public static final String LEVEL_INFO = "info";
  
  public static final int FUZZY_SHORT_LENGTH = 2;
  
  public static final int FUZZY_MEDIUM_LENGTH = 8;
  
  public static final int FUZZY_KEEP_LENGTH = 3;
  
  /**
   * Guards every read, append and drain of sLogBuffer, so lines appended by logging threads and
   * the drain on the handler thread never interleave.
   */
  public static final Object LOCK = new Object();
  
  /**
   * SimpleDateFormat is not thread-safe, so each calling thread gets its own instance from this
   * ThreadLocal.
   */
  public static final DateFormatThreadLocal DATE_FORMAT = new DateFormatThreadLocal(0);
  
  public static volatile boolean sSaveLogFlag = true;
  
  /**
   * Minimum level for both logcat and file output; a call passes when this level's number is at
   * most its own, e.g. with INFO (4) warn (5) passes and debug (3) is dropped.
   */
  public static volatile LogLevel sSaveLogLevel = LogLevel.INFO;
  
  /**
   * When true, writeFile enforces the per-day quota kept in LogSpCache; when false, the quota keys
   * are not consulted at all.
   */
  public static volatile boolean sLogLimitEnabled = false;
  
  public static volatile int sLogFileCount;
  
  public static volatile int sLogFileSize;
  
  /**
   * Quota in characters, compared with the persisted written length, not with file bytes.
   */
  public static volatile long sLogMaxLength;
  
  /**
   * Bound to the looper of logfile_thread, so flushing and file I/O run off the logging caller's
   * thread.
   */
  public static volatile Handler sHandler;
  
  // debug builds keep more and larger log files
  static
  {
    int fileSize;
    if (PackageUtil.isDebug())
    {
      sLogFileCount = DEBUG_LOG_FILE_COUNT;
      fileSize = DEBUG_LOG_FILE_SIZE;
    }
    else
    {
      sLogFileCount = RELEASE_LOG_FILE_COUNT;
      fileSize = RELEASE_LOG_FILE_SIZE;
    }
    sLogFileSize = fileSize;
    sLogMaxLength = DEFAULT_LOG_MAX_LENGTH;
    // Started when the class loads, so the writer thread exists before the first flush message can
    // be posted.
    HandlerThread thread = HandlerThreads.startHandlerThread(THREAD_NAME);
    sHandler = new LogFileHandler(thread.getLooper(), 0);
  }
  
  public static void debug(String tag, Object... args) {}
  
  public static void error(String tag, Object... args)
  {
    error(false, tag, args);
  }
  
  public static void info(String tag, Object... args)
  {
    info(false, tag, args);
  }
  
  public static void warn(String tag, Object... args)
  {
    warn(false, tag, args);
  }
  
  public static void debug(boolean saveToFile, String tag, Object... args)
  {
    // In non-debug builds the call returns before any level check, so nothing is printed or saved.
    if (!PackageUtil.isDebug()) {
      return;
    }
    if (sSaveLogLevel.getLevel() <= LogLevel.DEBUG.getLevel())
    {
      printInChunks(LEVEL_DEBUG, tag, args);
      if (shouldSaveLog(saveToFile)) {
        writeLogToFile(tag, true, args);
      }
    }
  }
  
  public static void error(boolean saveToFile, String tag, Object... args)
  {
    if (sSaveLogLevel.getLevel() <= LogLevel.ERROR.getLevel())
    {
      printInChunks(LEVEL_ERROR, tag, args);
      if (shouldSaveLog(saveToFile)) {
        // isDebug is false here and in info and warn, so only debug lines get the [DEBUG] prefix
        // in the file.
        writeLogToFile(tag, false, args);
      }
    }
  }
  
  public static void info(boolean saveToFile, String tag, Object... args)
  {
    if (sSaveLogLevel.getLevel() <= LogLevel.INFO.getLevel())
    {
      printInChunks(LEVEL_INFO, tag, args);
      if (shouldSaveLog(saveToFile)) {
        writeLogToFile(tag, false, args);
      }
    }
  }
  
  public static void warn(boolean saveToFile, String tag, Object... args)
  {
    if (sSaveLogLevel.getLevel() <= LogLevel.WARN.getLevel())
    {
      printInChunks(LEVEL_WARN, tag, args);
      if (shouldSaveLog(saveToFile)) {
        writeLogToFile(tag, false, args);
      }
    }
  }
  
  public static boolean checkLogLimited()
  {
    return isLogLimited();
  }
  
  public static long getLogWrittenLength()
  {
    return LogSpCache.getLong(KEY_LOG_WRITTEN_LENGTH);
  }
  
  public static long getLogMaxLength()
  {
    return sLogMaxLength;
  }
  
  public static String getPidTidPrefix()
  {
    return buildPidTidPrefix();
  }
  
  public static Handler getHandler()
  {
    return sHandler;
  }
  
  /**
   * Drains the buffer: it returns the text and sets the buffer to null, so the next append starts
   * a new builder; returns "" when nothing is pending.
   */
  public static String getBufferedLog()
  {
    String log = "";
    synchronized (LOCK)
    {
      if (sLogBuffer != null)
      {
        log = sLogBuffer.toString();
        sLogBuffer = null;
      }
    }
    return log;
  }
  
  public static String buildPidTidPrefix()
  {
    // Joins the process id and thread id with a colon between them and a space on each side,
    // placed between the time prefix and the tag in file lines.
    return StringConcat.concat(SPACE, android.os.Process.myPid(), COLON, android.os.Process.myTid(), SPACE);
  }
  
  public static boolean isLogLimited()
  {
    return LogSpCache.getBoolean(KEY_IS_LOG_LIMITED, false);
  }
  
  public static long getLogSaveStartTime()
  {
    long startTime = LogSpCache.getLong(KEY_LOG_SAVE_START_TIME);
    // getLong yields 0 when the key is missing or unreadable, so the first call records the
    // current time as the start of the quota window and persists it.
    if (startTime == 0L)
    {
      startTime = System.currentTimeMillis();
      LogSpCache.setLong(KEY_LOG_SAVE_START_TIME, startTime);
    }
    return startTime;
  }
  
  public static long queryLogWrittenLength()
  {
    return LogSpCache.getLong(KEY_LOG_WRITTEN_LENGTH);
  }
  
  public static String pollBufferedLog()
  {
    return getBufferedLog();
  }
  
  // keeps the first and last characters and replaces the rest with '*'
  public static String maskString(String text, int keepStart, int keepEnd)
  {
    if (TextUtils.isEmpty(text)) {
      return "";
    }
    int length = text.length();
    // Masks only when both counts are non-negative and the text is longer than their sum, e.g.
    // "abcdefgh" with 3 and 3 becomes "abc**fgh"; any other case returns "***" whatever the
    // length.
    if ((keepStart >= 0) && (keepEnd >= 0) && (length > keepStart + keepEnd))
    {
      StringBuilder builder = new StringBuilder(text);
      StringBuilder maskBuilder = new StringBuilder(16);
      for (int index = 0; index < length - keepStart - keepEnd; index++) {
        maskBuilder.append(MASK_CHAR);
      }
      builder.replace(keepStart, length - keepEnd, maskBuilder.toString());
      return builder.toString();
    }
    return DEFAULT_MASK;
  }
  
  /**
   * Null arguments are skipped and the rest are appended with no separator, e.g. ("a", null, 5)
   * with prefix "|" gives "|a5"; the prefix is added only when there is at least one argument.
   */
  public static String buildMessage(Object[] args, String prefix)
  {
    if ((args != null) && (args.length != 0))
    {
      StringBuilder builder = new StringBuilder(16);
      if (!TextUtils.isEmpty(prefix)) {
        builder.append(prefix);
      }
      for (Object arg : args) {
        if (arg != null) {
          builder.append(arg);
        }
      }
      return builder.toString();
    }
    return "";
  }
  
  public static void reportEvent(int eventId, Map<String, Object> data)
  {
    Class hiViewClass = ReflectionUtils.getClass("com.huawei.android.app.HiView");
    Class hiEventClass = ReflectionUtils.getClass("com.huawei.android.app.HiEvent");
    if ((hiViewClass != null) && (hiEventClass != null))
    {
      Method byContentMethod = ReflectionUtils.getMethod(hiViewClass, "byContent", int.class, Context.class, String.class);
      Method reportMethod = ReflectionUtils.getMethod(hiViewClass, "report", hiEventClass);
      if ((reportMethod != null) && (byContentMethod != null))
      {
        String content = JsonUtil.toJsonString(data);
        String errorMessage = "InvocationTargetException";
        try
        {
          // byContent builds the event from the id, the app context and the JSON of data, and
          // report sends it; both are static, hence the null receiver.
          reportMethod.invoke(null, byContentMethod.invoke(null, eventId, BaseDeviceEnvironment.getAppContext(), content));
          return;
        }
        catch (IllegalAccessException | IllegalArgumentException exception)
        {
          errorMessage = "IllegalAccessException";
        }
        catch (InvocationTargetException exception)
        {
          // errorMessage already describes this case
        }
        // Printed straight to android.util.Log rather than through warn or error;
        // IllegalArgumentException is reported under the same message as IllegalAccessException.
        android.util.Log.e(TAG, errorMessage);
        return;
      }
      warn(true, TAG, new Object[] { "reportMessage reflection method is null" });
      return;
    }
    warn(true, TAG, new Object[] { "reportMessage reflection class is null" });
  }
  
  public static void resetLogRecordTime(long startTime)
  {
    resetLogRecord(startTime);
  }
  
  /**
   * Empty or null input is returned unchanged, unlike maskString, which returns "".
   */
  public static String fuzzy(String text)
  {
    if (TextUtils.isEmpty(text)) {
      return text;
    }
    int length = text.length();
    if (length <= 2) {
      return SHORT_MASK;
    }
    if (length <= 8) {
      // Up to 8 characters keeps one leading character and length / 3 - 1 trailing ones: "abc"
      // becomes "a**" and "abcdef" becomes "a****f"; longer text keeps 3 at each end, e.g.
      // "abcdefghij" becomes "abc****hij".
      return maskString(text, 1, length / 3 - 1);
    }
    return maskString(text, 3, 3);
  }
  
  public static void reportLogThreshold(long startTime, long endTime)
  {
    reportThreshold(startTime, endTime);
  }
  
  public static String getLogFilePath()
  {
    String appExternalFilePath = CommonLibUtil.getAppExternalFilePath();
    if (TextUtils.isEmpty(appExternalFilePath))
    {
      printInChunks(LEVEL_WARN, TAG, "getLogFilePath return null");
      return "";
    }
    String packageName = PackageUtil.getPackageName();
    if (TextUtils.isEmpty(packageName)) {
      packageName = DEFAULT_PACKAGE_NAME;
    }
    // The launcher package uses a directory named after the package with a fixed subfolder; every
    // other package uses Log/<package>. Both paths end with a separator because getLogFile and
    // rotateLogFiles append file names directly.
    if (TextUtils.equals(packageName, LAUNCHER_PACKAGE))
    {
      StringBuilder builder = StringBuilders.create(appExternalFilePath);
      String separator = File.separator;
      PathBuilder.append(builder, separator, packageName, separator, "Smarthome");
      return builder.append(separator).toString();
    }
    StringBuilder builder = StringBuilders.create(appExternalFilePath);
    String separator = File.separator;
    PathBuilder.append(builder, separator, LOG_DIR_NAME, separator, packageName);
    return builder.append(separator).toString();
  }
  
  public static String getTimePrefix()
  {
    SimpleDateFormat dateFormat = DATE_FORMAT.get();
    if (dateFormat == null) {
      return "";
    }
    return dateFormat.format(Long.valueOf(System.currentTimeMillis()));
  }
  
  public static void printLog(String level, String tag, String message)
  {
    printToLogsUtil(level, tag, message);
  }
  
  // logcat truncates long lines, so the message is printed in parts
  public static void printInChunks(String level, String tag, Object... args)
  {
    String message = buildMessage(args, SEPARATOR);
    if (TextUtils.isEmpty(message)) {
      return;
    }
    int length = message.length();
    // The message includes the leading "|" separator; e.g. 9000 characters print as 0–4000,
    // 4000–8000 and then 8000 to the end.
    int end = MAX_LOGCAT_LENGTH;
    int start = 0;
    while (start < length)
    {
      printToLogsUtil(level, tag, end < length ? message.substring(start, end) : message.substring(start));
      start = end;
      end += MAX_LOGCAT_LENGTH;
    }
  }
  
  public static void writeLogToFile(String tag, boolean isDebug, Object... args)
  {
    // A file line reads time, pid:tid, tag, "|", then the arguments; the time format already ends
    // in "|".
    String prefix = getTimePrefix() + buildPidTidPrefix() + tag + TAG_SEPARATOR;
    String message = buildMessage(args, isDebug ? TwoStringBuilderConcat.concat(DEBUG_PREFIX, prefix) : prefix);
    // The prefix is never empty, so the message is empty only when args is null or empty, and then
    // nothing is buffered.
    if (!TextUtils.isEmpty(message)) {
      appendToBuffer(message);
    }
  }
  
  public static void reportHiViewEvent(Map<String, Object> data)
  {
    reportEvent(HIVIEW_EVENT_ID, data);
  }
  
  public static void updateLogLimited(boolean limited)
  {
    setLogLimited(limited);
  }
  
  public static boolean isLauncher(String packageName)
  {
    return TextUtils.equals(packageName, LAUNCHER_PACKAGE);
  }
  
  public static int getLogFileSize()
  {
    return sLogFileSize;
  }
  
  public static void addLogWrittenLength(long length)
  {
    increaseLogWrittenLength(length);
  }
  
  public static void reportThreshold(long startTime, long endTime)
  {
    Map<String, Object> data = new HashMap<>();
    data.put("startTime", startTime);
    data.put("endTime", endTime);
    // Runs on a thread pool, so the reflective reporting does not block the log handler thread
    // that calls this from writeFile.
    ThreadPoolUtil.execute(() -> reportHiViewEvent(data));
  }
  
  public static void putLogFileBufferNoDelay()
  {
    // Removing first leaves only the immediate flush queued instead of an immediate one plus a
    // later delayed one.
    sHandler.removeMessages(MSG_FLUSH_LOG);
    sHandler.sendEmptyMessage(MSG_FLUSH_LOG);
  }
  
  // buffered text is flushed after a delay, or at once when the buffer is full
  public static void appendToBuffer(String text)
  {
    synchronized (LOCK)
    {
      if (sLogBuffer == null) {
        sLogBuffer = new StringBuilder(16);
      }
      // Empty text, or text over 10485760 characters, is dropped, but the flush scheduling below
      // still runs.
      if ((!TextUtils.isEmpty(text)) && (text.length() <= MAX_BUFFER_TEXT_LENGTH)) {
        sLogBuffer.append(text).append(System.lineSeparator());
      }
      if (sLogBuffer.length() < FLUSH_BUFFER_SIZE)
      {
        // A delayed flush is posted only if none is pending, so the 6-second delay counts from the
        // first unflushed line and is not pushed back by later lines.
        if (!sHandler.hasMessages(MSG_FLUSH_LOG)) {
          sHandler.sendEmptyMessageDelayed(MSG_FLUSH_LOG, FLUSH_DELAY_MILLIS);
        }
        return;
      }
      // Once the buffer reaches 131072 characters, the pending delayed flush is replaced by an
      // immediate one.
      sHandler.removeMessages(MSG_FLUSH_LOG);
      sHandler.sendEmptyMessage(MSG_FLUSH_LOG);
    }
  }
  
  public static void printToLogsUtil(String level, String tag, String message)
  {
    // A null level, an empty tag or an empty message is dropped silently, as is any level string
    // other than the four constants.
    if ((level != null) && (!TextUtils.isEmpty(tag)) && (!TextUtils.isEmpty(message)))
    {
      switch (level)
      {
      case LEVEL_INFO: 
        LogsUtil.i(tag, message);
        break;
      case LEVEL_WARN: 
        LogsUtil.w(tag, message);
        break;
      case LEVEL_DEBUG: 
        LogsUtil.d(tag, message);
        break;
      case LEVEL_ERROR: 
        LogsUtil.e(tag, message);
        break;
      default: 
        break;
      }
    }
  }
  
  public static boolean shouldSaveLog(boolean saveToFile)
  {
    return (saveToFile) && (sSaveLogFlag);
  }
  
  /**
   * Values are used as given on the next getLogFile or rotateLogFiles call; already existing files
   * are not resized or removed.
   */
  public static void setLogFileParam(int fileCount, int fileSize)
  {
    sLogFileCount = fileCount;
    sLogFileSize = fileSize;
  }
  
  public static void setLogMaxLength(long maxLength)
  {
    sLogMaxLength = maxLength;
  }
  
  public static void setSaveLogFlag(boolean saveLogFlag)
  {
    sSaveLogFlag = saveLogFlag;
  }
  
  public static void setSaveLogLevel(LogLevel level)
  {
    sSaveLogLevel = level;
  }
  
  public static void startLogLimit()
  {
    sLogLimitEnabled = true;
  }
  
  public static void stopLogLimit()
  {
    sLogLimitEnabled = false;
  }
  
  public static int getLogFileCount()
  {
    return sLogFileCount;
  }
  
  public static void increaseLogWrittenLength(long length)
  {
    // Adds text.length() as counted by writeFile, i.e. characters rather than UTF-8 bytes; the
    // total is persisted, so it carries over across restarts.
    LogSpCache.setLong(KEY_LOG_WRITTEN_LENGTH, LogSpCache.getLong(KEY_LOG_WRITTEN_LENGTH) + length);
  }
  
  public static void setLogLimited(boolean limited)
  {
    LogSpCache.setBoolean(KEY_IS_LOG_LIMITED, limited);
  }
  
  public static boolean isLauncherPackage(String packageName)
  {
    return TextUtils.equals(packageName, LAUNCHER_PACKAGE);
  }
  
  /**
   * Starts a new quota window with a zero written length; the limited flag is cleared separately
   * by setLogLimited.
   */
  public static void resetLogRecord(long startTime)
  {
    LogSpCache.setLong(KEY_LOG_SAVE_START_TIME, startTime);
    LogSpCache.setLong(KEY_LOG_WRITTEN_LENGTH, 0L);
  }
  
  public static boolean isLogLimitEnabled()
  {
    return sLogLimitEnabled;
  }
  
  public static long getSaveStartTime()
  {
    return getLogSaveStartTime();
  }

  /**
   * Levels are compared by number; NONE (7) is above ERROR, so setting it as sSaveLogLevel
   * suppresses every level method.
   */
  public enum LogLevel
  {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    NONE(7);

    private final int mLevel;

    LogLevel(int level)
    {
      this.mLevel = level;
    }

    public int getLevel()
    {
      return this.mLevel;
    }
  }

  /**
   * Both constructors do nothing; each thread's formatter is created on its first get through
   * initialValue.
   */
  public static class DateFormatThreadLocal
    extends ThreadLocal<SimpleDateFormat>
  {
    public DateFormatThreadLocal() {}

    public DateFormatThreadLocal(int flag) {}

    public SimpleDateFormat createDateFormat()
    {
      return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
    }

    @Override
    public SimpleDateFormat initialValue()
    {
      return createDateFormat();
    }
  }

  public static class LogFileHandler
    extends Handler
  {
    /**
     * Cached after the first non-empty lookup, so getLogFilePath is not called again.
     */
    public static volatile String sLogDirPath;

    public LogFileHandler(Looper looper)
    {
      super(looper);
    }

    public LogFileHandler(Looper looper, int flag)
    {
      super(looper);
    }

    public static void flushLogFileBuffer()
    {
      String text = Log.pollBufferedLog();
      if (TextUtils.isEmpty(text))
      {
        // warn without the save flag only prints to logcat, so this path never buffers new text
        // for the file.
        Log.warn(TAG, new Object[] { "flushLogFileBufferLocked, text is empty" });
        return;
      }
      File file = getLogFile();
      if (file == null)
      {
        Log.warn(TAG, new Object[] { "flushLogFileBufferLocked, file is null" });
        return;
      }
      writeFile(file, text);
    }

    // with limiting enabled, writing stops for the day once the written length passes the maximum
    public static void writeFile(File file, String text)
    {
      if ((file == null) || (TextUtils.isEmpty(text))) {
        return;
      }
      if (Log.isLogLimitEnabled())
      {
        // A window older than 24 hours is reset to now with a zero length, and the limited flag is
        // cleared before the check below.
        if (System.currentTimeMillis() - Log.getLogSaveStartTime() > ONE_DAY_MILLIS)
        {
          Log.resetLogRecord(System.currentTimeMillis());
          Log.setLogLimited(false);
          android.util.Log.i(TAG, "over 24 hours");
        }
        if (Log.isLogLimited()) {
          return;
        }
        // The length is added before the comparison, so the chunk that crosses the limit is still
        // written, followed by the threshold line; e.g. with a max of 31457280, a written length
        // of 31000000 plus a 500000-character chunk gives 31500000, so that chunk and the marker
        // are written and later chunks are dropped.
        Log.increaseLogWrittenLength(text.length());
        if (LogSpCache.getLong(KEY_LOG_WRITTEN_LENGTH) > Log.sLogMaxLength)
        {
          String thresholdMessage = ThreeStringBuilderConcat.concat(Log.getTimePrefix() + Log.buildPidTidPrefix() + "Log|",
              "<<<log has reach threshold, time:").append(Log.getLogSaveStartTime()).append(">>>").toString();
          Log.reportThreshold(Log.getLogSaveStartTime(), System.currentTimeMillis());
          String lines = text + System.lineSeparator();
          text = lines + thresholdMessage;
          Log.setLogLimited(true);
          android.util.Log.i(TAG, thresholdMessage);
        }
      }
      byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
      FileOutputStream stream = null;
      try
      {
        // Opened in append mode; the finally block closes the stream whether or not the write
        // failed.
        stream = new FileOutputStream(file, true);
        stream.write(bytes);
        stream.flush();
      }
      catch (IOException exception)
      {
        Log.error(TAG, new Object[] { "writeFile write exception" });
      }
      finally
      {
        if (stream != null) {
          try
          {
            stream.close();
          }
          catch (IOException exception)
          {
            Log.error(TAG, new Object[] { "writeFile close failed" });
          }
        }
      }
    }

    public static File getLogFile()
    {
      if (TextUtils.isEmpty(sLogDirPath))
      {
        sLogDirPath = Log.getLogFilePath();
        Log.printToLogsUtil(LEVEL_DEBUG, TAG, "file path:" + sLogDirPath);
        if (TextUtils.isEmpty(sLogDirPath)) {
          return null;
        }
      }
      File directory = new File(sLogDirPath);
      if ((!directory.exists()) && (!directory.mkdirs()))
      {
        Log.printLog(LEVEL_ERROR, TAG, "create log directory failed!");
        return null;
      }
      // Writing always goes to the index-0 file; older content survives only under the higher
      // indexes left by rotation.
      String fileName = Log.isLauncher(PackageUtil.getPackageName()) ? FIRST_XLOG_FILE : FIRST_LOG_FILE;
      File logFile = new File(VarargAppender.build(new StringBuilder(), sLogDirPath, fileName));
      // After rotation, the returned File still names index 0, which has just been renamed away,
      // so the next append creates a fresh file.
      if ((logFile.exists()) && (logFile.length() > Log.sLogFileSize)) {
        rotateLogFiles();
      }
      return logFile;
    }

    // drops the oldest file and shifts every other file one index up
    public static void rotateLogFiles()
    {
      String suffix;
      if (Log.isLauncher(PackageUtil.getPackageName())) {
        suffix = XLOG_SUFFIX;
      } else {
        suffix = LOG_SUFFIX;
      }
      // With a count of 10, 9 is deleted and then 8→9, …, 0→1 are renamed from high to low, so
      // every rename target is already free; a failed delete or rename stops the shift there.
      File lastFile = new File(sLogDirPath + (Log.sLogFileCount - 1) + suffix);
      if ((lastFile.exists()) && (!lastFile.delete()))
      {
        Log.printToLogsUtil(LEVEL_ERROR, TAG, "delete last log file failed");
        return;
      }
      for (int index = Log.sLogFileCount - 2; index >= 0; index--)
      {
        File logFile = new File(sLogDirPath + index + suffix);
        if ((logFile.exists()) && (!logFile.renameTo(new File(sLogDirPath + (index + 1) + suffix))))
        {
          Log.printToLogsUtil(LEVEL_ERROR, TAG, "rename log file failed");
          return;
        }
      }
    }

    @Override
    public void handleMessage(Message message)
    {
      if (message == null) {
        return;
      }
      if (message.what == MSG_FLUSH_LOG)
      {
        // Any other queued flush is removed because this one drains the whole buffer.
        Log.getHandler().removeMessages(MSG_FLUSH_LOG);
        flushLogFileBuffer();
      }
    }
  }
}
