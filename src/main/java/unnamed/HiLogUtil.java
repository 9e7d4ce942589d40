package unnamed;

import android.text.TextUtils;

import com.huawei.android.app.HiLog;
import com.huawei.android.app.HiLogLabel;

public class HiLogUtil {
    /**
     * The same domain and tag feed both the isLoggable checks and LABEL, so they must change
     * together.
     */
    public static final int LOG_DOMAIN = 218118657;

    public static final String TAG_PREFIX = "HwWatchKit";

    public static final String SLASH = "/";

    /**
     * Evaluates to "HwWatchKit/30000306".
     */
    public static final String LOG_TAG = TAG_PREFIX + SLASH + "30000306";

    public static final HiLogLabel LABEL = new HiLogLabel(0, LOG_DOMAIN, LOG_TAG);

    /**
     * null的字符串表示
     */
    public static final String NULL_TEXT = "null";

    public static final String COMMA = ",";

    /**
     * StringBuilder的初始容量(字符个数)
     */
    public static final int DEFAULT_CAPACITY = 16;

    public static final String SEPARATOR = ":";

    /**
     * 构造函数
     */
    public HiLogUtil() {
        // Always throws; the class is used only through its static members.
        throw new UnsupportedOperationException();
    }

    /**
     * 连接传入的多个参数的字符串格式
     *
     * @param parts 参数对象
     * @return 字符串格式 参数为null则返回字符串“null”
     */
    public static <T> String join(T... parts) {
        // A null array gives the text "null".
        if (parts == null) {
            return NULL_TEXT;
        }
        final StringBuilder builder = new StringBuilder(DEFAULT_CAPACITY);
        for (T part : parts) {
            // Parts are separated by commas, and a null part appears as "null". For example,
            // join("a", null, "b") gives "a,null,b".
            builder.append(COMMA).append(part == null ? NULL_TEXT : part);
        }
        return parts.length == 0 ? "" : builder.substring(COMMA.length());
    }

    /**
     * 打印Debug级别的日志，DEBUG级别暂不开启
     *
     * @param subTag  子级Tag
     * @param msg     日志信息
     * @param objects 日志打印的类型参数诸如：（%{public}d）
     */
    public static <T> void logDebug(String subTag, String msg, T... objects) {
        if (HiLog.isLoggable(LOG_DOMAIN, LOG_TAG, 3)) {
            if (TextUtils.isEmpty(subTag)) {
                return;
            }

            if (TextUtils.isEmpty(msg)) {
                return;
            }
        }
    }

    /**
     * 打印Info级别的日志
     *
     * @param subTag  子级Tag
     * @param msg     日志信息
     * @param objects 日志打印的类型参数诸如：（%{public}d）
     */
    public static <T> void logInfo(String subTag, String msg, T... objects) {
        // Levels 4, 5 and 6 are used for info, warn and error. An empty subTag or msg drops the
        // entry silently.
        if (!HiLog.isLoggable(LOG_DOMAIN, LOG_TAG, 4)) {
            return;
        }

        if (TextUtils.isEmpty(subTag)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Written as "subTag:msg", with objects passed as format arguments.
        HiLog.info(LABEL, subTag + SEPARATOR + msg, objects);
    }

    /**
     * 打印Warn的日志
     *
     * @param subTag  子级Tag
     * @param msg     日志信息
     * @param objects 日志打印的类型参数诸如：（%{public}d）
     */
    public static <T> void logWarn(String subTag, String msg, T... objects) {
        if (!HiLog.isLoggable(LOG_DOMAIN, LOG_TAG, 5)) {
            return;
        }

        if (TextUtils.isEmpty(subTag)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        HiLog.warn(LABEL, subTag + SEPARATOR + msg, objects);
    }

    /**
     * 打印Error级别日志
     *
     * @param subTag  子级Tag
     * @param msg     日志信息
     * @param objects 日志打印的类型参数诸如：（%{public}d）
     */
    public static <T> void logError(String subTag, String msg, T... objects) {
        if (!HiLog.isLoggable(LOG_DOMAIN, LOG_TAG, 6)) {
            return;
        }

        if (TextUtils.isEmpty(subTag)) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        HiLog.error(LABEL, subTag + SEPARATOR + msg, objects);
    }
}
