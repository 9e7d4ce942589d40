/*
 * Wraps android.util.Log, putting "HiAI_" in front of every tag, and adds helpers that log a
 * checked value together with the location of the calling code. The static initializer switches
 * debug and verbose output on once, while error, warn and info always reach Log. callerLocation
 * reads the current thread's stack to name the caller. The check, choose, flowCheck and debugCheck
 * helpers and CostTimer all depend on it, so each passes a depth that matches how many of its own
 * frames sit between it and the code being described.
 */
package unnamed;

import android.util.Log;

public class HiAiLog {
    public static final int LOG_VERBOSE_LEVEL = 2;

    public static final int LOG_DEBUG_LEVEL = 3;

    public static final int LOG_INFO_LEVEL = 4;

    public static final int LOG_WARN_LEVEL = 5;

    public static final int LOG_ERROR_LEVEL = 6;

    public static final int LOG_ASSERT_LEVEL = 2;

    /**
     * Gates only checkBoolean and chooseInt; the Msg variants, checkNull and checkTrue log
     * whatever its value.
     */
    public static boolean checkLogging = false;

    public static boolean debugLogging = false;

    public static boolean verboseLogging = false;

    static {
        // Both flags must hold; otherwise debug and verbose calls stay silent and return -1.
        if ((DebugProperties.isDebuggable() && DebugProperties.isLogEnabled())) {
            debugLogging = true;
            verboseLogging = true;
        }
    }

    public static int warnWithCause(String tag, String message, Throwable throwable) {
        return Log.w("HiAI_" + tag, message, throwable);
    }

    public static int warnThrowable(String tag, Throwable throwable) {
        return Log.w("HiAI_" + tag, throwable);
    }

    /**
     * Returns what Log.v returns when verbose logging is on, else -1 without logging.
     */
    public static int verbose(String tag, String message) {
        if (verboseLogging) {
            return Log.v("HiAI_" + tag, message);
        }
        return -1;
    }

    public static int verboseWithThrowable(String tag, String message, Throwable throwable) {
        if (verboseLogging) {
            return Log.v("HiAI_" + tag, message, throwable);
        }
        return -1;
    }

    public static void emptyLog(String tag, String message) {
    }

    /**
     * Returns value unchanged, so it can wrap a condition inline; the location is logged only when
     * checkLogging is set.
     */
    public static boolean checkBoolean(String tag, boolean value) {
        if (!checkLogging) {
            return value;
        }
        info(tag, " check is " + value + " at " + callerLocation(2));
        return value;
    }

    /**
     * Logs on every call regardless of checkLogging; a null message drops the "message : " prefix.
     */
    public static boolean checkBooleanMsg(String tag, boolean value, String message) {
        String callerLocation = callerLocation(2);
        info(tag, (message == null ? "" : message + " : ") + " --> check is " + value + " at " + callerLocation);
        return value;
    }

    /**
     * A true result means the value was null; the warning with the caller location is written only
     * in that case.
     */
    public static boolean checkNull(String tag, Object value) {
        if (value != null) {
            return false;
        }
        warn(tag, " var is null at " + callerLocation(2));
        return true;
    }

    public static boolean checkNullMsg(String tag, Object value, String message) {
        if (value != null) {
            return false;
        }
        String callerLocation = callerLocation(2);
        warn(tag, (message == null ? "" : message + " : ") + " --> var is null at " + callerLocation);
        return true;
    }

    /**
     * Logs at info when the condition fails, whereas checkTrueMsg logs the same case at warn.
     */
    public static boolean checkTrue(String tag, boolean condition) {
        if (condition) {
            return true;
        }
        info(tag, " checkTrue is false at " + callerLocation(2));
        return false;
    }

    public static boolean checkTrueMsg(String tag, boolean condition, String message) {
        if (condition) {
            return true;
        }
        String callerLocation = callerLocation(2);
        warn(tag, (message == null ? "" : message + " : ") + " --> checkTrue is false at " + callerLocation);
        return false;
    }

    public static int chooseInt(String tag, int value) {
        if (!checkLogging) {
            return value;
        }
        info(tag, " choose is " + value + " at " + callerLocation(2));
        return value;
    }

    /**
     * Unlike chooseInt, this logs on every call regardless of checkLogging and returns value
     * unchanged.
     */
    public static int chooseIntMsg(String tag, int value, String message) {
        String callerLocation = callerLocation(2);
        StringBuilder sb = new StringBuilder();
        VarargAppender.append(sb, message == null ? "" : message + " : ", " --> choose is ", value, " at ");
        sb.append(callerLocation);
        info(tag, sb.toString());
        return value;
    }

    public static CostTimer newTimer(String tag, String label) {
        return new CostTimer(tag, label);
    }

    public static String describeCaller(int depth) {
        return callerLocation(depth);
    }

    public static int debug(String tag, String message) {
        if (debugLogging) {
            return Log.d("HiAI_" + tag, message);
        }
        return -1;
    }

    public static int debugWithThrowable(String tag, String message, Throwable throwable) {
        if (debugLogging) {
            return Log.d("HiAI_" + tag, message, throwable);
        }
        return -1;
    }

    /**
     * Goes through debug, so nothing appears unless debugLogging was enabled at class load.
     */
    public static void debugCheck(String tag, String message) {
        String callerLocation = callerLocation(2);
        String prefix = message == null ? "" : message + " : ";
        debug(tag, prefix + " --> debug check at " + callerLocation);
    }

    public static int error(String tag, String message) {
        return Log.e("HiAI_" + tag, message);
    }

    public static int errorWithThrowable(String tag, String message, Throwable throwable) {
        return Log.e("HiAI_" + tag, message, throwable);
    }

    public static void noopLog(String tag, String message) {
    }

    /**
     * A null message leaves only "exceptionCaught !!! " followed by exc.toString(); otherwise the
     * message is wrapped by ThreeStringBuilderConcat and placed before it.
     */
    public static void logException(String tag, Exception exc, String message) {
        error(tag, "exceptionCaught !!! " + (message == null ? "" : ThreeStringBuilderConcat.concat(" : ", message, " --> ")) + exc.toString());
    }

    public static void flowCheck(String tag, String message) {
        String callerLocation = callerLocation(2);
        info(tag, (message == null ? "" : message + " : ") + " --> flow check at " + callerLocation);
    }

    /**
     * depth counts frames above this method, and the extra 2 skips the frames added by taking the
     * stack trace. So depth=2 names the caller of whichever method called this one. A stack shorter
     * than frameIndex yields a message instead of a location.
     */
    public static String callerLocation(int depth) {
        int frameIndex = depth + 2;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length < frameIndex) {
            // A stack that is too short gives a diagnostic string instead of throwing, so callers
            // always get text to log.
            return StringConcatUtil.concat("get stack failed !!! traceNum : is ", frameIndex);
        }
        StackTraceElement stackTraceElement = stackTrace[frameIndex];
        String className = stackTraceElement.getClassName();
        // 46 is the character code of '.', so the package is stripped: a.b.Foo becomes Foo, while
        // a class name without a dot is kept whole.
        int lastDotIndex = className.lastIndexOf(46);
        StringBuffer stringBuffer = new StringBuffer();
        if (lastDotIndex < 0) {
            stringBuffer.append(className);
        } else {
            stringBuffer.append(className.substring(lastDotIndex + 1));
        }
        stringBuffer.append(" ");
        stringBuffer.append(stackTraceElement.getMethodName());
        stringBuffer.append(" ");
        stringBuffer.append(stackTraceElement.getLineNumber());
        return stringBuffer.toString();
    }

    public static String stackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static int info(String tag, String message) {
        return Log.i("HiAI_" + tag, message);
    }

    public static int infoWithThrowable(String tag, String message, Throwable throwable) {
        return Log.i("HiAI_" + tag, message, throwable);
    }

    public static int warn(String tag, String message) {
        return Log.w("HiAI_" + tag, message);
    }

    /**
     * Measures wall-clock milliseconds between start and logCost and logs them at info under its
     * own tag.
     */
    public static class CostTimer {

        public String label;

        public String tag;

        /**
         * Stays 0 until start is called, so calling logCost first reports the whole epoch time as
         * the cost.
         */
        public long startTime;

        public CostTimer(String tag, String label) {
            this.tag = tag;
            this.label = label;
        }

        public void start() {
            long currentTimeMillis = System.currentTimeMillis();
            this.startTime = currentTimeMillis;
        }

        public void logCost() {
            long currentTimeMillis = System.currentTimeMillis();
            // describeCaller adds one frame of its own, so depth 3 still lands on the code that
            // called logCost.
            String describeCaller = HiAiLog.describeCaller(3);
            StringBuilder sb = new StringBuilder();
            sb.append(this.label == null ? "" : VarargAppender.appendAndBuild(new StringBuilder(), this.label, " : "));
            sb.append(" begin time is ");
            sb.append(this.startTime);
            sb.append(" end time is ");
            sb.append(currentTimeMillis);
            sb.append(" cost ");
            // Cost in milliseconds, e.g. start at 1000 and end at 1250 logs "cost 250".
            sb.append(currentTimeMillis - this.startTime);
            sb.append(" at ");
            sb.append(describeCaller);
            HiAiLog.info(this.tag, sb.toString());
        }
    }
}
