package unnamed;

public final class AppendLogUtil {
    public static void appendAndLog(StringBuilder builder, int number, String tag) {
        // Appends to the caller's builder, so builder still holds the number afterwards.
        builder.append(number);
        LogPrinterFacade.logInfo(tag, builder.toString());
    }
}
