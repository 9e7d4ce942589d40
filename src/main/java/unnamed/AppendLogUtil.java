package unnamed;

public final class AppendLogUtil {
    public static void appendAndLog(StringBuilder sb, int i, String str) {
        // Appends to the caller's builder, so sb still holds the number afterwards.
        sb.append(i);
        LogPrinterFacade.logInfo(str, sb.toString());
    }
}
