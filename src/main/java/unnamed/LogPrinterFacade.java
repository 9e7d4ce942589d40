/*
 * Static logging entry points that forward a tag and message to one replaceable delegate.
 * setDelegate accepts any Loggable, but every forwarding method casts the delegate to LogPrinter,
 * so another type makes those calls throw ClassCastException. Levels are remapped on the way:
 * debug calls go to the delegate's error methods, logError goes to its info throwable method, and
 * the flagged and packet variants go to the matching file or object methods.
 */
package unnamed;

public class LogPrinterFacade
{
    public static Loggable delegate = new LogPrinter();

    public static void setDelegate(Loggable delegate)
    {
        LogPrinterFacade.delegate = delegate;
    }

    public static boolean isEnabled()
    {
        return false;
    }

    public static void logDebug(String tag, String msg)
    {
        ((LogPrinter) delegate).error(tag, msg);
    }

    public static void logDebugError(String tag, String msg, Throwable th)
    {
        ((LogPrinter) delegate).errorThrowable(tag, msg, th);
    }

    public static void logDebugFlag(String tag, String msg, boolean flag)
    {
        ((LogPrinter) delegate).errorToFile(tag, msg, flag);
    }

    public static void logInfo(String tag, String msg)
    {
        ((LogPrinter) delegate).info(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable th)
    {
        ((LogPrinter) delegate).infoThrowable(tag, msg, th);
    }

    public static void logInfoFlag(String tag, String msg, boolean flag)
    {
        ((LogPrinter) delegate).infoToFile(tag, msg, flag);
    }

    public static void logWarnInfo(String tag, String msg)
    {
        ((LogPrinter) delegate).warn(tag, msg);
    }

    public static void logFlagged(String tag, String msg, boolean flag)
    {
        ((LogPrinter) delegate).warnToFile(tag, msg, flag);
    }

    /**
     * Verbose output is dropped, since neither verbose method forwards anything.
     */
    public static void logVerbose(String tag, String msg)
    {
    }

    public static void logVerboseError(String tag, String msg, Throwable th)
    {
    }

    public static void logPacket(String processName, LogPacket packet, boolean isSend)
    {
        ((LogPrinter) delegate).errorObject(processName, packet, isSend);
    }

    public static void logPacketDetail(String tag, LogPacket packet, boolean isSend)
    {
        // The packet must be a DefaultLogPacket or this cast throws. Only sent packets are
        // formatted and written to the file, and received ones are ignored.
        DefaultLogPacket logPacket = (DefaultLogPacket) packet;
        if (isSend) {
            LogFileHelper.write(tag, LogFileHelper.format(tag, logPacket.getContent()));
        }
    }

    public static void logInfoPacket(String processName, LogPacket packet, boolean isSend)
    {
        ((LogPrinter) delegate).infoObject(processName, packet, isSend);
    }

    public static void logWarnPacket(String processName, LogPacket packet, boolean isSend)
    {
        ((LogPrinter) delegate).warnObject(processName, packet, isSend);
    }
}
