package unnamed;

import android.util.Log;

/**
 * Wraps android.util.Log and puts "HiAI_" in front of every tag. Error, warn and info calls always
 * log. Debug and verbose calls log only when their flags are set.
 */
public class HiAiLog {
    public static final int LOG_VERBOSE_LEVEL = 2;

    public static final int LOG_DEBUG_LEVEL = 3;

    public static final int LOG_INFO_LEVEL = 4;

    public static final int LOG_WARN_LEVEL = 5;

    public static final int LOG_ERROR_LEVEL = 6;

    public static final int LOG_ASSERT_LEVEL = 2;

    /**
     * Only checkBoolean and chooseInt read this flag. Their Msg variants log whatever its value.
     */
    public static boolean checkLogging = false;

    public static boolean debugLogging = false;

    public static boolean verboseLogging = false;

    static {
        // Both conditions must hold. Otherwise debug and verbose output stays off unless code sets
        // the flags later.
        if ((DebugProperties.isDebuggable() && DebugProperties.isLogEnabled())) {
            debugLogging = true;
            verboseLogging = true;
        }
    }

    public static int warnWithCause(String str, String str2, Throwable th) {
        return Log.w("HiAI_" + str, str2, th);
    }

    public static int warnThrowable(String str, Throwable th) {
        return Log.w("HiAI_" + str, th);
    }

    public static int verbose(String str, String str2) {
        if (verboseLogging) {
            return Log.v("HiAI_" + str, str2);
        }
        // -1 means the call was skipped. When Log does write, it returns a byte count instead.
        return -1;
    }

    public static int verboseWithThrowable(String str, String str2, Throwable th) {
        if (verboseLogging) {
            return Log.v("HiAI_" + str, str2, th);
        }
        return -1;
    }

    public static void emptyLog(String str, String str2) {
    }

    public static boolean checkBoolean(String str, boolean z) {
        if (!checkLogging) {
            return z;
        }
        // Depth 2 resolves to the code that called checkBoolean, not to this method.
        info(str, " check is " + z + " at " + callerLocation(2));
        return z;
    }

    public static boolean checkBooleanMsg(String str, boolean z, String str2) {
        String callerLocation = callerLocation(2);
        info(str, (str2 == null ? "" : str2 + " : ") + " --> check is " + z + " at " + callerLocation);
        return z;
    }

    /**
     * Returns true on null so a caller can write "if (checkNull(...)) return".
     */
    public static boolean checkNull(String str, Object obj) {
        if (obj != null) {
            return false;
        }
        warn(str, " var is null at " + callerLocation(2));
        return true;
    }

    public static boolean checkNullMsg(String str, Object obj, String str2) {
        if (obj != null) {
            return false;
        }
        String callerLocation = callerLocation(2);
        warn(str, (str2 == null ? "" : str2 + " : ") + " --> var is null at " + callerLocation);
        return true;
    }

    public static boolean checkTrue(String str, boolean z) {
        if (z) {
            return true;
        }
        // This logs at info level, while checkTrueMsg logs the same case at warn.
        info(str, " checkTrue is false at " + callerLocation(2));
        return false;
    }

    public static boolean checkTrueMsg(String str, boolean z, String str2) {
        if (z) {
            return true;
        }
        String callerLocation = callerLocation(2);
        warn(str, (str2 == null ? "" : str2 + " : ") + " --> checkTrue is false at " + callerLocation);
        return false;
    }

    public static int chooseInt(String str, int i) {
        if (!checkLogging) {
            return i;
        }
        info(str, " choose is " + i + " at " + callerLocation(2));
        return i;
    }

    /**
     * Unlike chooseInt, this logs even when checkLogging is off.
     */
    public static int chooseIntMsg(String str, int i, String str2) {
        String callerLocation = callerLocation(2);
        StringBuilder sb = new StringBuilder();
        VarargAppender.append(sb, str2 == null ? "" : str2 + " : ", " --> choose is ", i, " at ");
        sb.append(callerLocation);
        info(str, sb.toString());
        return i;
    }

    public static CostTimer newTimer(String str, String str2) {
        return new CostTimer(str, str2);
    }

    public static String describeCaller(int i) {
        return callerLocation(i);
    }

    public static int debug(String str, String str2) {
        if (debugLogging) {
            return Log.d("HiAI_" + str, str2);
        }
        return -1;
    }

    public static int debugWithThrowable(String str, String str2, Throwable th) {
        if (debugLogging) {
            return Log.d("HiAI_" + str, str2, th);
        }
        return -1;
    }

    public static void debugCheck(String str, String str2) {
        String callerLocation = callerLocation(2);
        String str3 = str2 == null ? "" : str2 + " : ";
        debug(str, str3 + " --> debug check at " + callerLocation);
    }

    public static int error(String str, String str2) {
        return Log.e("HiAI_" + str, str2);
    }

    public static int errorWithThrowable(String str, String str2, Throwable th) {
        return Log.e("HiAI_" + str, str2, th);
    }

    public static void noopLog(String str, String str2) {
    }

    public static void logException(String str, Exception exc, String str2) {
        // A null message drops the middle part. exc must not be null, because toString is called
        // on it.
        error(str, "exceptionCaught !!! " + (str2 == null ? "" : ThreeStringBuilderConcat.concat(" : ", str2, " --> ")) + exc.toString());
    }

    public static void flowCheck(String str, String str2) {
        String callerLocation = callerLocation(2);
        info(str, (str2 == null ? "" : str2 + " : ") + " --> flow check at " + callerLocation);
    }

    /**
     * i counts frames above this method, and the extra 2 skips the frames added by taking the
     * stack trace. So i=2 names the caller of whichever method called this one. A stack shorter
     * than i2 yields a message instead of a location.
     */
    public static String callerLocation(int i) {
        int i2 = i + 2;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length < i2) {
            return StringConcatUtil.concat("get stack failed !!! traceNum : is ", i2);
        }
        StackTraceElement stackTraceElement = stackTrace[i2];
        String className2 = stackTraceElement.getClassName();
        // 46 is '.', so "a.b.Foo$Bar" keeps "Foo$Bar" and the result reads like "Foo$Bar run 42".
        int lastIndexOf = className2.lastIndexOf(46);
        StringBuffer stringBuffer = new StringBuffer();
        if (lastIndexOf < 0) {
            stringBuffer.append(className2);
        } else {
            stringBuffer.append(className2.substring(lastIndexOf + 1));
        }
        stringBuffer.append(" ");
        stringBuffer.append(stackTraceElement.getMethodName());
        stringBuffer.append(" ");
        stringBuffer.append(stackTraceElement.getLineNumber());
        return stringBuffer.toString();
    }

    public static String stackTraceString(Throwable th) {
        return Log.getStackTraceString(th);
    }

    public static int info(String str, String str2) {
        return Log.i("HiAI_" + str, str2);
    }

    public static int infoWithThrowable(String str, String str2, Throwable th) {
        return Log.i("HiAI_" + str, str2, th);
    }

    public static int warn(String str, String str2) {
        return Log.w("HiAI_" + str, str2);
    }

    /**
     * Measures wall-clock milliseconds from start() to logCost(). If start() was never called,
     * startTime stays 0 and the cost spans from the epoch.
     */
    public static class CostTimer {

        public String label;

        public String tag;

        public long startTime;

        public CostTimer(String str, String str2) {
            this.tag = str;
            this.label = str2;
        }

        public void start() {
            long currentTimeMillis = System.currentTimeMillis();
            this.startTime = currentTimeMillis;
        }

        public void logCost() {
            long currentTimeMillis = System.currentTimeMillis();
            // Depth 3, not 2, because describeCaller adds one frame. It names the code that called
            // logCost.
            String describeCaller = HiAiLog.describeCaller(3);
            StringBuilder sb = new StringBuilder();
            sb.append(this.label == null ? "" : VarargAppender.appendAndBuild(new StringBuilder(), this.label, " : "));
            sb.append(" begin time is ");
            sb.append(this.startTime);
            sb.append(" end time is ");
            sb.append(currentTimeMillis);
            sb.append(" cost ");
            // For example, start 1000 and end 1250 log a cost of 250.
            sb.append(currentTimeMillis - this.startTime);
            sb.append(" at ");
            sb.append(describeCaller);
            HiAiLog.info(this.tag, sb.toString());
        }
    }
}
