package unnamed;

/**
 * Reports how one device add of a given mode ended: its result, its error code and the time since
 * start(), through the statistics reporter.
 */
public class ReportHelper {
    private static final String TAG = "ReportHelper";

    private final String mode;

    private long startTimeMs;

    public ReportHelper(String mode) {
        this.mode = mode;
    }

    /**
     * Marks the start of the add.
     */
    public void start() {
        startTimeMs = System.currentTimeMillis();
    }

    public void reportSuccess(String desc) {
        StatisticsReporter.reportObjects(Boolean.FALSE, TAG, "mode=", mode, "| result=success | ", desc,
                "| cost=", getCostTime());
    }

    public void reportFailure(String desc, String errorCode) {
        StatisticsReporter.reportObjectsSecondary(Boolean.FALSE, TAG, "mode=", mode, "| result=failure | ", desc,
                "| errcd=", errorCode, "| cost=", getCostTime());
    }

    private long getCostTime() {
        return startTimeMs == 0 ? 0 : System.currentTimeMillis() - startTimeMs;
    }
}
