/*
 * Text listener that writes each received report result to the log under ResultReportManager's
 * tag.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class ReportResultLogger implements TextListener {

    public final ResultReportManager owner;

    public ReportResultLogger(ResultReportManager owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(String result) {
        Log.info(true, ResultReportManager.getLogTag(), new Object[]{"report result: ", result});
    }
}
