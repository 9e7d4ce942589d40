/*
 * Callback interface that receives one ReportData object per report.
 */
package unnamed;

public interface ReportListener {

    void onReport(ReportData reportData);
}
