/*
 * Hands each event to ReportManager and, on the first event a full day after the stored stamp,
 * also flushes ReportManager's dispatcher. One shared instance, created lazily under the class
 * lock, holds the lastReportTime stamp that checkReportFlag reads and resets.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

public class DailyReporter {
    public static final String TAG = "nma";
    @SuppressLint({"StaticFieldLeak"})
    public static DailyReporter instance;
    /**
     * Zero means no check has run yet; the first checkReportFlag call only sets the stamp and
     * returns false, so the first event never flushes.
     */
    public long lastReportTime = 0;
    public Context context = ContextHolder.getInstance().context;

    public static synchronized DailyReporter getInstance() {
        DailyReporter dailyReporter;
        synchronized (DailyReporter.class) {
            if (instance == null) {
                instance = new DailyReporter();
            }
            dailyReporter = instance;
        }
        return dailyReporter;
    }

    public void reportEvent(Context context, int key, int flows, String errName, String errUrl, String bizName, String planId, String superPlaybookId, String[] paramsName, String paramsValuesStr, String eventType) {
        // A null context stops the event before ReportManager sees it, so nothing is reported or
        // flushed.
        if (context == null) {
            InfoLogUtil.d(TAG, "context is null.", true);
            return;
        }
        ReportManager.getInstance().report(context, key, flows, errName, errUrl, bizName, planId, superPlaybookId, paramsName, paramsValuesStr, eventType);
        // Checked after report, so the current event is already handed over when a flush is due.
        if (checkReportFlag()) {
            ReportManager.dispatcher.flush();
        }
    }

    // true at most once a day, or when the clock went backwards
    public final boolean checkReportFlag() {
        boolean isNeedReport = false;
        if (this.lastReportTime != 0) {
            long timeOffset = System.currentTimeMillis() - this.lastReportTime;
            // With the stamp at T, an event at T+1h gives 3600000 and no flush; one at T+24h gives
            // 86400000, flushes, and moves the stamp to now.
            if (timeOffset >= 86400000 || timeOffset < 0) {
                isNeedReport = true;
                this.lastReportTime = System.currentTimeMillis();
            }
        } else {
            this.lastReportTime = System.currentTimeMillis();
        }
        return isNeedReport;
    }
}
