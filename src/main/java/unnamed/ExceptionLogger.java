package unnamed;

/**
 * 异常日志工具类
 */
public final class ExceptionLogger {

    /**
     * Appends to the caller's builder, so reusing one builder accumulates earlier messages.
     */
    public static void logException(Exception exception, StringBuilder securityRandomReportInfo, String realTag) {
        securityRandomReportInfo.append(exception.getMessage());
        com.huawei.secure.android.common.encrypt.utils.b.b(realTag, securityRandomReportInfo.toString());
    }
}
