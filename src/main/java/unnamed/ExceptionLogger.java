/*
 * Appends an exception's message to a caller-supplied report builder and logs the builder's full
 * text as an error through AiDataLog; log and logWithMessage delegate unchanged.
 */
package unnamed;

/**
 * 异常日志工具类
 */
public final class ExceptionLogger {

    public static void logException(Exception exception, StringBuilder securityRandomReportInfo, String realTag) {
        // Mutates the caller's builder, so reusing one across calls accumulates earlier messages.
        securityRandomReportInfo.append(exception.getMessage());
        AiDataLog.error(realTag, securityRandomReportInfo.toString());
    }

    public static void log(Exception exception, StringBuilder securityRandomReportInfo, String realTag) {
        logException(exception, securityRandomReportInfo, realTag);
    }

    public static void logWithMessage(Exception exception, StringBuilder securityRandomReportInfo, String realTag) {
        logException(exception, securityRandomReportInfo, realTag);
    }
}
