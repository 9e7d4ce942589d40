/*
 * Bean holding a list of DataReportHistoryDetail entries, which fastjson reads and writes under
 * the key "dataReportHistoryDetails" instead of the field name.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * history report details
 */
public class DataReportHistory {
    @JSONField(name = "dataReportHistoryDetails")
    public List<DataReportHistoryDetail> details;

    public List<DataReportHistoryDetail> getDetails() {
        return details;
    }

    public void setDetails(List<DataReportHistoryDetail> details) {
        this.details = details;
    }
}
