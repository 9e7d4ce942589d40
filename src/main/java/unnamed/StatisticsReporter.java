package unnamed;

/**
 * Each method fixes the report type code passed to ReportManager and returns its result.
 */
public class StatisticsReporter
{
    /**
     * Reports objects with type 10001.
     */
    public static boolean reportObjects(Object... objects)
    {
        return ReportManager.getInstance().report(10001, objects);
    }

    /**
     * Reports objects with type 10002.
     */
    public static boolean reportObjectsSecondary(Object... objects)
    {
        return ReportManager.getInstance().report(10002, objects);
    }

    /**
     * Reports a string with type 10003.
     */
    public static boolean reportString(String str)
    {
        return ReportManager.getInstance().report(10003, str);
    }

    /**
     * Reports two long values with type 10004.
     */
    public static boolean reportLongPair(long time, long flowId)
    {
        // time is passed before flowId; keep that order.
        return ReportManager.getInstance().report(10004, time, flowId);
    }
}
