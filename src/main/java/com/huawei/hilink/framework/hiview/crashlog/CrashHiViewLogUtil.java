/*
 * Builds crash reports from a Throwable, sends them as a fault event to the event log, and saves a
 * detailed crash file locally before triggering a log upload. reportThrowable is the entry point.
 * createEventFromThrowable picks the first frame in the app package prefix from the throwable or
 * its cause, falling back to the first frame with a class name, then derives a short reason and a
 * key and captures the stack text. reportCrashEventMsg then sends the event as JSON and writes the
 * stack text together with memory statistics and a dump of all threads. The instance flag
 * fromCause is set during event creation and read by buildCrashKey, which is why event creation is
 * synchronized on the single instance returned by getInstance.
 */
package com.huawei.hilink.framework.hiview.crashlog;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.eventlog.CrashEvent;
import com.huawei.hilink.framework.hiview.eventlog.EventLog;
import com.huawei.hilink.framework.hiview.eventlog.EventUtil;
import com.huawei.hilink.framework.hiview.logupload.HiViewManager;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DeviceEnvironment;
import unnamed.SessionKeys;
import unnamed.StringBuilderFactory;
import unnamed.StringBuilderUtil;
import unnamed.StringFormatUtil;
import unnamed.VarargAppender;
import unnamed.UrlPathJoiner;

/**
 * 用于在崩溃时将日志保存在本地，将日志送HiView
 *
 */
public class CrashHiViewLogUtil {
    public static final String TAG = "CrashHiViewLogUtil";

    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Lookup table indexed by a 4-bit value from 0 to 15; toHexString uses it to turn each half of
     * a byte into one character.
     */
    public static final String HEX_DIGITS = "0123456789abcdef";

    /**
     * 对应128bit的key，16个字节
     */
    public static final int KEY_LENGTH = 16;

    /**
     * 每个字段参与生成key的最大长度
     */
    public static final int PART_LENGTH = 4;

    /**
     * 类名按点分割后模块名所在的下标
     */
    public static final int MAX_PACKAGE_DEPTH = 3;

    public static final String COLON = ":";

    public static final String DOT_REGEX = "\\.";

    public static final int STACK_BUFFER_SIZE = 2048;

    public static final String INDENT = "    ";

    /**
     * Volatile so that the unlocked first check in getInstance sees either null or a fully
     * constructed instance, which double-checked locking needs.
     */
    public static volatile CrashHiViewLogUtil sCrashHiViewLogUtil = null;

    public static final String KEY_PROD_ID = "prodId";

    public static final String KEY_PLUGIN_NAME = "pluginName";

    public static final String KEY_PLUGIN_VERSION = "pluginVersion";

    public static final String KEY_DEVICE_FIRMWARE_VERSION = "devFwv";

    public static final String KEY_DEVICE_SOFTWARE_VERSION = "devSwv";

    /**
     * crash的长度限制 classname(fileName) < 100要求
     */
    public static final int MAX_REASON_LENGTH = 100;

    /**
     * 1024
     */
    public static final double KILO = 1024;

    public static final String TIME_FORMAT = "yyyyMMddHHmmssSSS";

    public static final String KEY_CRASH_REASON = "creason";

    public static final String KEY_CRASH_MODULE = "cmodule";

    public static final String KEY_CRASH_CLASS = "cclass";

    public static final String KEY_CRASH_METHOD = "cmethod";

    public static final String KEY_CRASH_LINE = "cline";

    public static final String KEY_CRASH_KEY = "ckey";

    public static final String EXCEPTION_MARKER = "Exception";

    public static final String ERROR_MARKER = "Error";

    public static final String CRASH_PREFIX = "Crash_";

    public static final String PACKAGE_PREFIX = "com.huawei";

    /**
     * toHexString inserts an underscore before byte index i when (i + 1) is a multiple of this, so
     * a 16-byte key gets separators before indexes 7 and 15.
     */
    public static final int GROUP_SIZE = 8;

    public static final int NIBBLE_MASK = 0xF;

    public static final int NIBBLE_BITS = 4;

    public static final int BUILDER_CAPACITY = 10;

    /**
     * Used for the event text and the saved file, while the fallback stack text in
     * getStackTraceText uses EventUtil.NEW_LINE instead.
     */
    public static final String LINE_SEPARATOR = System.lineSeparator();

    /**
     * Guards only the creation of the singleton; the event-building methods synchronize on the
     * instance itself.
     */
    public static final Object LOCK = new Object();

    /**
     * True when the crash frame came from createCrashEvent on the throwable or its cause, false
     * when createFallbackEvent was used; buildCrashKey reads it, so it must be set before the key
     * is built.
     */
    public boolean fromCause = false;

    /**
     * Keeps the tail of the joined class and file text, so when it is longer than 100 characters
     * the end with the file name survives: a 130-character result keeps characters 30 to 129.
     */
    public static String formatClassName(String className, String fileName) {
        String classNameAndFileName = UrlPathJoiner.join("", className, "(", fileName, ")");
        int len = classNameAndFileName.length();
        if (len <= MAX_REASON_LENGTH) {
            return classNameAndFileName;
        }
        return classNameAndFileName.substring(len - MAX_REASON_LENGTH);
    }

    /**
     * 单例模式
     *
     */
    public static CrashHiViewLogUtil getInstance() {
        // The first check avoids taking the lock on every call once the instance exists; the
        // second check inside the lock stops two racing threads from both creating one.
        if (null == sCrashHiViewLogUtil) {
            synchronized (LOCK) {
                if (null == sCrashHiViewLogUtil) {
                    sCrashHiViewLogUtil = new CrashHiViewLogUtil();
                }
            }
        }
        return sCrashHiViewLogUtil;
    }

    /**
     * Returns the fourth dot-separated segment of a class name: "a.b.c.d.E" gives "d", while
     * "a.b.c" has only three segments and gives an empty string, as do null and empty input.
     */
    public static String getModuleName(String className) {
        if (!TextUtils.isEmpty(className)) {
            String[] cNameList = className.split(DOT_REGEX);
            if (cNameList.length > MAX_PACKAGE_DEPTH) {
                return cNameList[MAX_PACKAGE_DEPTH];
            }
        }
        return "";
    }

    /**
     * Never returns null: with a null array or no matching frame the result is an empty CrashEvent
     * whose crash class is unset, which createEventFromThrowable treats as "not found".
     */
    public static CrashEvent createCrashEvent(StackTraceElement[] elementList) {
        CrashEvent crashEvent = new CrashEvent();
        if (elementList == null) {
            return crashEvent;
        }

        for (StackTraceElement element : elementList) {
            if (element != null) {
                String className = element.getClassName();
                // A contains test, so the prefix matches anywhere in the class name, not only at
                // its start.
                if (className.contains(PACKAGE_PREFIX)) {
                    crashEvent.setCrashModule(getModuleName(className));
                    crashEvent.setCrashClass(formatClassName(className, element.getFileName()));
                    crashEvent.setCrashMethod(element.getMethodName());
                    crashEvent.setCrashLine(element.getLineNumber());
                    // Index 0 of a stack trace is the innermost call, so this stops at the deepest
                    // frame from the app package and ignores the rest.
                    return crashEvent;
                }
            }
        }
        return crashEvent;
    }

    /**
     * When fromCause is false, the key is just the crash reason, or empty. When it is true, the
     * key is up to 16 bytes of source text built by buildKeySource, padded and then hex-encoded.
     */
    public final String buildCrashKey(CrashEvent crashEvent) {
        if (crashEvent == null) {
            return "";
        }

        String crashReason = crashEvent.getCrashReason();
        String crashModule = crashEvent.getCrashModule();
        String crashClass = crashEvent.getCrashClass();
        String crashMethod = crashEvent.getCrashMethod();

        if (this.fromCause) {
            String keyStr = buildKeySource(crashReason, crashModule, crashClass, crashMethod);
            if (TextUtils.isEmpty(keyStr)) {
                return "";
            }

            // 长度大于16字节 直接截取16个字节转化为16进制字符串
            if (keyStr.length() >= KEY_LENGTH) {
                keyStr = keyStr.substring(0, KEY_LENGTH);
            } else {
                // 长度不足16个字节，使用顺序数字补全
                StringBuilder strBuilder = StringBuilderFactory.newBuilder(BUILDER_CAPACITY, keyStr);
                // The bound uses the unpadded length, so a 12-character source gets the digits 0,
                // 1, 2 and 3 appended and ends with 16 characters.
                for (int i = 0; i < KEY_LENGTH - keyStr.length(); i++) {
                    strBuilder.append(i);
                }
                keyStr = strBuilder.toString();
            }

            // For ASCII source text this gives 16 bytes, which toHexString renders as 32 hex
            // digits plus two underscores.
            crashReason = toHexString(toUtf8Bytes(keyStr));
        } else {
            // In the fallback case an empty reason means no key at all rather than a padded one.
            if (TextUtils.isEmpty(crashReason)) {
                return "";
            }
        }
        return crashReason;
    }

    /**
     * Concatenates at most 4 characters from each non-empty part, so the result is never longer
     * than 16. For example reason "IllegalStateException", module "d", class "FooBar" and method
     * "run" give "Ille" + "d" + "FooB" + "run" = "IlledFooBrun"; null or empty parts add nothing.
     */
    public final String buildKeySource(String crashReason, String crashModule, String crashClass,
            String crashMethod) {
        StringBuilder keyStrBuilder = new StringBuilder(BUILDER_CAPACITY);
        String[] keyParts = {crashReason, crashModule, crashClass, crashMethod};
        for (int i = 0; i < 4; i++) {
            String part = keyParts[i];
            if (!TextUtils.isEmpty(part) && part.length() > PART_LENGTH) {
                keyStrBuilder.append(part.substring(0, PART_LENGTH));
            } else if (!TextUtils.isEmpty(part)) {
                keyStrBuilder.append(part);
            }
        }
        return keyStrBuilder.toString();
    }

    /**
     * Expects a non-null event; reportCrashEventMsg checks for null before calling this. The
     * LinkedHashMap keeps the keys in insertion order when the param JSON is built.
     */
    public final void sendCrashEvent(CrashEvent crashEvent) {
        Map<String, String> arg = new LinkedHashMap<>(BUILDER_CAPACITY);
        arg.put(KEY_CRASH_MODULE, crashEvent.getCrashModule());
        arg.put(KEY_CRASH_REASON, crashEvent.getCrashReason());
        arg.put(KEY_CRASH_CLASS, crashEvent.getCrashClass());
        arg.put(KEY_CRASH_METHOD, crashEvent.getCrashMethod());
        arg.put(KEY_PROD_ID, crashEvent.getProductId());
        arg.put(KEY_PLUGIN_NAME, crashEvent.getPluginName());
        arg.put(KEY_PLUGIN_VERSION, crashEvent.getPluginVersion());
        // The line number is sent as text and may be negative for frames without line information.
        arg.put(KEY_CRASH_LINE, crashEvent.getCrashLine() + "");
        arg.put(KEY_CRASH_KEY, crashEvent.getCrashKey());
        arg.put(KEY_DEVICE_FIRMWARE_VERSION, crashEvent.getDeviceFirmwareVersion());
        arg.put(KEY_DEVICE_SOFTWARE_VERSION, crashEvent.getDeviceSoftwareVersion());
        JSONObject argJsonObj = new JSONObject(arg);

        // stackInfo 在生成 JSON 之后才放入，不会出现在 param 中
        arg.put("stackInfo", crashEvent.getStackInfo());

        Map<String, Object> newCrashObject = new HashMap<>(BUILDER_CAPACITY);
        newCrashObject.put("param", argJsonObj);
        // 业务日志事件唯一标识
        newCrashObject.put("eventid", "980000007");
        // 固定值
        newCrashObject.put("etype", "fault");
        // The time stamp uses the default time zone; the English locale only fixes the digit
        // formatting.
        String happentime = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(System.currentTimeMillis());
        newCrashObject.put("happentime", happentime);

        // The param value is nested as a JSON object, so the event string carries the crash fields
        // as a sub-object rather than as escaped text.
        JSONObject newCrashObj = new JSONObject(newCrashObject);
        EventLog.crashEvent(newCrashObj.toString());
    }

    /**
     * Builds a plain-text dump: a header with process id, process name, uid and thread label, then
     * one block per live thread with its name, priority, id, group and state, followed by its
     * frames.
     */
    public final String getThreadDump() {
        StringBuilder threadsInfoBuilder = new StringBuilder(16);
        threadsInfoBuilder.append(LINE_SEPARATOR)
                .append("PID (")
                .append(Process.myPid())
                .append(") :")
                .append(LINE_SEPARATOR)
                .append("ProcessName (")
                .append(DeviceEnvironment.getProcessName())
                .append(") :")
                .append(LINE_SEPARATOR)
                .append("UID (")
                .append(Process.myUid())
                .append(") :")
                .append(LINE_SEPARATOR)
                .append("ThreadName ")
                .append(DeviceEnvironment.getThreadLabel())
                .append(COLON)
                .append(LINE_SEPARATOR);
        // getAllStackTraces takes a snapshot, so threads started or ended afterwards are not
        // reflected; the count in the header is the size of that snapshot.
        Map<Thread, StackTraceElement[]> threadsStack = Thread.getAllStackTraces();
        threadsInfoBuilder.append("DALVIK THREADS (").append(threadsStack.size()).append(") :")
                .append(LINE_SEPARATOR);
        for (Map.Entry<Thread, StackTraceElement[]> entry : threadsStack.entrySet()) {
            if (entry == null) {
                continue;
            }
            Thread thread = entry.getKey();
            StackTraceElement[] stackTraceEle = entry.getValue();
            if (stackTraceEle == null) {
                continue;
            }
            // A thread that has already ended reports a null group, which is printed as
            // TERMINATED.
            ThreadGroup threadGroup = thread.getThreadGroup();
            threadsInfoBuilder.append("----\"")
                    .append(thread.getName())
                    .append("\" prio=")
                    .append(thread.getPriority())
                    .append(" tid=")
                    .append(thread.getId())
                    .append(" group=")
                    .append(threadGroup != null ? threadGroup.getName() : "TERMINATED")
                    .append(" ").append(thread.getState()).append(LINE_SEPARATOR);
            for (StackTraceElement stackTrace : stackTraceEle) {
                if (stackTrace != null) {
                    threadsInfoBuilder.append("-------- ").append(stackTrace.toString()).append(LINE_SEPARATOR);
                }

            }
            threadsInfoBuilder.append(LINE_SEPARATOR);
        }
        threadsInfoBuilder.append(LINE_SEPARATOR);
        return threadsInfoBuilder.toString();
    }

    /**
     * Falls back to an empty array if UTF-8 were unsupported, in which case toHexString yields an
     * empty key.
     */
    public final byte[] toUtf8Bytes(String strText) {
        try {
            return strText.getBytes(CHARSET_UTF8);
        } catch (UnsupportedEncodingException exception) {
            return new byte[0];
        }
    }

    /**
     * Synchronized because it writes fromCause and then reads it through buildCrashKey, so
     * concurrent crashes cannot mix one throwable's flag with another's key. A null throwable
     * fails here, so reportThrowable checks for null first.
     */
    public final synchronized CrashEvent createEventFromThrowable(Throwable throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        CrashEvent crashEvent = createCrashEvent(stackTrace);
        // The throwable's own frames are tried first, then its cause's frames; an event only
        // counts as found when its crash class is non-empty.
        if (crashEvent == null || TextUtils.isEmpty(crashEvent.getCrashClass())) {
            StackTraceElement[] causeStackTrace =
                    throwable.getCause() != null ? throwable.getCause().getStackTrace() : null;
            crashEvent = createCrashEvent(causeStackTrace);
            if (crashEvent == null || TextUtils.isEmpty(crashEvent.getCrashClass())) {
                // Neither trace had an app-package frame, so the fallback frame from the outer
                // throwable is used and the key becomes the plain reason.
                this.fromCause = false;
                crashEvent = createFallbackEvent(stackTrace);
            } else {
                this.fromCause = true;
            }
        } else {
            this.fromCause = true;
        }
        // The reason must be set before buildCrashKey, because both key branches read it.
        crashEvent.setCrashReason(getCrashReason(throwable));
        crashEvent.setCrashKey(buildCrashKey(crashEvent));
        crashEvent.setStackInfo(getStackTraceText(throwable));
        return crashEvent;
    }

    /**
     * Returns the first dot-separated segment that contains "Exception" or "Error", cut at its
     * first colon: "java.lang.IllegalStateException: bad" splits into "java", "lang" and
     * "IllegalStateException: bad" and yields "IllegalStateException". With no such segment the
     * result is empty.
     */
    public final String getExceptionName(String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        }

        String[] segments = description.split(DOT_REGEX);
        for (String segment : segments) {
            // Parsed as segment == null, or neither marker present; only segments with at least
            // one marker reach the return.
            if (segment == null || !segment.contains(EXCEPTION_MARKER) && !segment.contains(ERROR_MARKER)) {
                continue;
            }
            int index = segment.indexOf(COLON);
            return index < 0 ? segment : segment.substring(0, index);
        }
        return "";
    }

    /**
     * Prefers the name found in the cause's toString text. When there is no cause, or no marker in
     * that text, it uses the outer throwable's class name joined with its message.
     */
    public final String getCrashReason(Throwable throwable) {
        String crashReason = getExceptionName(throwable.getCause() != null ? throwable.getCause().toString() : "");
        if (TextUtils.isEmpty(crashReason)) {
            crashReason = getExceptionName(getThrowableDescription(throwable));
        }
        return crashReason;
    }

    /**
     * Sums each summary statistic over all entries, after each value has been converted to whole
     * megabytes, then appends a total line and one line per category. The system figure is printed
     * under the label Other.
     */
    public final void appendProcessMemory(StringBuilder stringBuilder, Debug.MemoryInfo[] memoryInfo) {
        if (stringBuilder == null || memoryInfo == null) {
            return;
        }
        int javaHeap = 0;
        int nativeHeap = 0;
        int graphics = 0;
        int stack = 0;
        int code = 0;
        int system = 0;
        // getMemoryInfoText passes a single pid, so there is normally one entry here. Each entry
        // is truncated to whole megabytes before adding, so several small entries can add up to
        // zero.
        for (Debug.MemoryInfo memoryInfoItem : memoryInfo) {
            javaHeap += getMemoryStatMb(memoryInfoItem, "summary.java-heap");
            nativeHeap += getMemoryStatMb(memoryInfoItem, "summary.native-heap");
            graphics += getMemoryStatMb(memoryInfoItem, "summary.graphics");
            stack += getMemoryStatMb(memoryInfoItem, "summary.stack");
            code += getMemoryStatMb(memoryInfoItem, "summary.code");
            system += getMemoryStatMb(memoryInfoItem, "summary.system");
        }
        int total = javaHeap + nativeHeap + graphics + stack + code + system;
        stringBuilder.append("Total    : ").append(total).append(" MB");
        StringBuilderUtil.appendAll(stringBuilder, LINE_SEPARATOR, "Java     : ", javaHeap, " MB");
        StringBuilderUtil.appendAll(stringBuilder, LINE_SEPARATOR, "Native   : ", nativeHeap, " MB");
        StringBuilderUtil.appendAll(stringBuilder, LINE_SEPARATOR, "Graphics : ", graphics, " MB");
        StringBuilderUtil.appendAll(stringBuilder, LINE_SEPARATOR, "Stack    : ", stack, " MB");
        StringBuilderUtil.appendAll(stringBuilder, LINE_SEPARATOR, "Code     : ", code, " MB");
        StringBuilderUtil.appendAll(stringBuilder, LINE_SEPARATOR, "Other    : ", system, " MB");
        stringBuilder.append(LINE_SEPARATOR);
    }

    /**
     * Writes two lowercase hex digits per byte, high half first. A byte of 0x3A gives "3a", and 16
     * bytes give 7 pairs, "_", 8 pairs, "_", 1 pair. Null or empty input gives an empty string.
     */
    public final String toHexString(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder(16);
        for (int i = 0; data != null && i < data.length; i++) {
            if ((i != 0) && (((i + 1) % GROUP_SIZE) == 0)) {
                stringBuilder.append("_");
            }
            // The mask after the shift drops the sign bits that a negative byte carries into the
            // int, keeping the index in 0 to 15.
            stringBuilder.append(HEX_DIGITS.charAt((data[i] >> NIBBLE_BITS) & NIBBLE_MASK));
            stringBuilder.append(HEX_DIGITS.charAt(data[i] & NIBBLE_MASK));
        }
        return stringBuilder.toString();
    }

    /**
     * Returns a one-line note instead of statistics when the context or the activity manager is
     * missing. Otherwise it returns system memory, the process id and start time, and the
     * per-category process memory.
     */
    public final String getMemoryInfoText(Context context) {
        StringBuilder stringBuilder = new StringBuilder(16);
        if (context == null) {
            stringBuilder.append("context is null ")
                    .append(LINE_SEPARATOR);
            return stringBuilder.toString();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            stringBuilder.append("activityManager is null ")
                    .append(LINE_SEPARATOR);
            return stringBuilder.toString();
        }
        ActivityManager.MemoryInfo systemMemoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(systemMemoryInfo);
        stringBuilder.append(formatSystemMemory(systemMemoryInfo));
        // getProcessMemoryInfo takes an array of pids; only the current process is queried.
        int[] pids = {Process.myPid()};
        stringBuilder.append("Process(").append(pids[0])
                .append(") ")
                .append(LINE_SEPARATOR);
        stringBuilder.append("getStartElapsedRealtime(").append(Process.getStartElapsedRealtime())
                .append(") ")
                .append(LINE_SEPARATOR);
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
        // A null result still returns the system figures gathered so far, followed by a note.
        if (memoryInfo == null) {
            return VarargAppender.appendAndGet(stringBuilder, "memory information is null ",
                    LINE_SEPARATOR);
        }
        appendProcessMemory(stringBuilder, memoryInfo);
        return stringBuilder.toString();
    }

    /**
     * getMemoryStat reports kilobytes as text, and this converts them to whole megabytes by
     * truncation: "204800" gives 200 and "1023" gives 0. A missing key, an empty value or
     * unparsable text gives 0.
     */
    public final int getMemoryStatMb(Debug.MemoryInfo memoryInfo, String key) {
        if (memoryInfo == null) {
            return 0;
        }
        int ret = 0;
        String kb = memoryInfo.getMemoryStat(key);
        if (TextUtils.isEmpty(kb)) {
            return ret;
        }
        try {
            ret = Integer.parseInt(kb);
        } catch (NumberFormatException e) {
            // ret stays 0 on a parse failure, so the division below still returns 0.
            Log.error(true, TAG, "getMemoryStat parseInt NumberFormatException", kb);
        }
        return (int)(ret / KILO);
    }

    /**
     * Renders the system memory figures as aligned label lines. Byte counts are divided by 1024
     * twice and truncated to whole megabytes, so a totalMem of 4294967296 shows as 4096.
     */
    public final String formatSystemMemory(ActivityManager.MemoryInfo systemMemoryInfo) {
        StringBuilder stringBuilder = StringBuilderFactory.newBuilder(16, "Memory ");
        stringBuilder.append(LINE_SEPARATOR)
                .append(" " + LINE_SEPARATOR)
                .append("System Total Memory          : ");
        int totalMem = (int) (systemMemoryInfo.totalMem / KILO / KILO);
        StringFormatUtil.appendFormatted(stringBuilder, totalMem, " MB", LINE_SEPARATOR,
                "System Free  Memory          : ");
        int availMem = (int) (systemMemoryInfo.availMem / KILO / KILO);
        StringFormatUtil.appendFormatted(stringBuilder, availMem, " MB", LINE_SEPARATOR,
                "System Running in Low Memory : ");
        stringBuilder.append(systemMemoryInfo.lowMemory)
                .append(LINE_SEPARATOR)
                .append("System Low Memory ThreadHold : ")
                .append((int) (systemMemoryInfo.threshold / KILO / KILO))
                .append(" MB")
                .append(LINE_SEPARATOR)
                .append(LINE_SEPARATOR);
        return stringBuilder.toString();
    }

    /**
     * Gives "className" joined with ":" and the localized message when one exists, otherwise just
     * the class name; getCrashReason feeds this to getExceptionName when the cause gives no name.
     */
    public final String getThrowableDescription(Throwable throwable)
    {
        String className = throwable.getClass().getName();
        String message = throwable.getLocalizedMessage();
        if (!TextUtils.isEmpty(message)) {
            return SessionKeys.join(className, COLON, message);
        }
        return className;
    }

    /**
     * Uses CrashUtil's text when it is non-empty; otherwise it builds a trace by hand from the
     * outer throwable's frames only, without cause sections.
     */
    public final String getStackTraceText(Throwable throwable) {
        String stackTrace = CrashUtil.getStackTraceString(throwable);
        if (!TextUtils.isEmpty(stackTrace)) {
            return stackTrace;
        }
        StringBuilder stackTraceBuilder = new StringBuilder(STACK_BUFFER_SIZE);
        // A null message is appended as the text "null" by StringBuilder.
        stackTraceBuilder.append(getCrashReason(throwable))
                .append(COLON)
                .append(throwable.getMessage())
                .append(EventUtil.NEW_LINE);
        for (StackTraceElement element : throwable.getStackTrace()) {
            if (element != null) {
                stackTraceBuilder.append(INDENT)
                        .append(element.toString())
                        .append(EventUtil.NEW_LINE);
            }
        }
        return stackTraceBuilder.toString();
    }

    /**
     * Fills the event from each non-null frame in turn and stops at the first one with a non-empty
     * class name. If none has one, the values of the last non-null frame remain. The module is
     * always empty here.
     */
    public final CrashEvent createFallbackEvent(StackTraceElement[] elementList) {
        CrashEvent crashEvent = new CrashEvent();
        if (elementList == null) {
            return crashEvent;
        }
        for (StackTraceElement element : elementList) {
            if (element != null) {
                // 取第一个类名非空的栈帧
                String className = element.getClassName();
                crashEvent.setCrashModule("");
                crashEvent.setCrashClass(className);
                crashEvent.setCrashMethod(element.getMethodName());
                crashEvent.setCrashLine(element.getLineNumber());
                if (!TextUtils.isEmpty(className)) {
                    return crashEvent;
                }
            }
        }
        return crashEvent;
    }

    /**
     * 上报崩溃事件并将崩溃日志保存到本地文件
     */
    public void reportCrashEventMsg(CrashEvent crashEvent, Context context) {
        if (crashEvent == null) {
            return;
        }
        // The event is sent before the file is written, so a failure while saving does not prevent
        // the report.
        sendCrashEvent(crashEvent);
        // The prefix set by reportThrowable selects the crash file name through LogManager.
        saveCrashInfo(crashEvent.getStackInfo(), context, crashEvent.getPrefix());
    }

    /**
     * 根据异常生成崩溃事件，上报并保存到文件，然后上传日志
     */
    public void reportThrowable(Throwable throwable, Context context) {
        if (throwable == null) {
            return;
        }
        CrashEvent crashEvent = createEventFromThrowable(throwable);
        // The prefix must be set before reportCrashEventMsg, which reads it to build the file
        // path.
        crashEvent.setPrefix(CRASH_PREFIX);
        reportCrashEventMsg(crashEvent, context);
        // Runs only after the crash file has been written, since saveCrashInfo completes
        // synchronously.
        uploadLog();
    }

    /**
     * Writes one crash record: the normalized crash text, a LeakActivityList heading followed by
     * blank lines, the memory text, the thread dump and the LogManager suffix. Only encoding and
     * I/O errors are caught and logged; the streams are closed in every case.
     */
    public final void saveCrashInfo(String crashInfo, Context context, String crashPrefix) {
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            String logFilePath = LogManager.generateCrashPath(crashPrefix);
            File logFile = new File(logFilePath);
            fileOutputStream = CompatUtils.openOutputStream(logFile, true);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, CHARSET_UTF8);
            // NFKC是与HiView合作规格制定的规格化方式
            outputStreamWriter.write(Normalizer.normalize(crashInfo, Normalizer.Form.NFKC));
            outputStreamWriter.write(LINE_SEPARATOR);
            outputStreamWriter.write("LeakActivityList:");
            outputStreamWriter.write(LINE_SEPARATOR);
            outputStreamWriter.write(LINE_SEPARATOR);
            outputStreamWriter.write(LINE_SEPARATOR);
            outputStreamWriter.write(getMemoryInfoText(context));
            outputStreamWriter.write(LINE_SEPARATOR);
            outputStreamWriter.write(getThreadDump());
            outputStreamWriter.write(LINE_SEPARATOR);
            outputStreamWriter.write(LogManager.getCrashLogSuffix());
            outputStreamWriter.flush();
        } catch (UnsupportedEncodingException exception) {
            Log.error(true, TAG, "crashHiViewLogUtil saveCrashInfo unsupported encoding error");
        } catch (IOException exception) {
            Log.error(true, TAG, "crashHiViewLogUtil saveCrashInfo IO error");
        } finally {
            // The writer is closed first so its buffered text reaches the file stream. Closing the
            // file stream afterwards is harmless, because closing a FileOutputStream again has no
            // effect.
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException exception) {
                    Log.error(true, TAG, "crashHiViewLogUtil saveCrashInfo outputStreamWriter close error");
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException exception) {
                    Log.error(true, TAG, "crashHiViewLogUtil saveCrashInfo fileOutputStream close error");
                }
            }
        }
    }

    /**
     * 上传文件
     */
    public void uploadLog() {
        HiViewManager.getInstance().reuploadLog();
    }
}
