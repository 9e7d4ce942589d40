/*
 * Builder fills a ReportBuilder with a request's transaction id, package name, app version and an
 * API name, and build wraps that builder in a reporter. The reporter then finishes it with either
 * a result or an error code and passes it to ReportHelper, first to recordReport and then to
 * uploadReport.
 */
package unnamed;

import com.huawei.hms.location.api.request.BaseLocationReq;
import com.huawei.location.lite.common.report.ReportBuilder;

public class LocationApiReporter {

    public ReportBuilder reportBuilder;

    public LocationApiReporter(ReportBuilder builder) {
        this.reportBuilder = builder;
    }

    public void reportSuccess(String result) {
        reportBuilder.setResult(result);
        reportBuilder.setCostTime();
        ReportHelper.getInstance().recordReport(reportBuilder);
        ReportHelper.getInstance().uploadReport(reportBuilder);
        // Only the success path calls setCallTime, and it does so after the upload, so the error
        // path leaves the call time as it was.
        reportBuilder.setCallTime();
    }

    public void reportError(String errorCode) {
        reportBuilder.setErrorCode(errorCode);
        reportBuilder.setCostTime();
        ReportHelper.getInstance().recordReport(reportBuilder);
        ReportHelper.getInstance().uploadReport(reportBuilder);
    }

    public static class Builder {
        public ReportBuilder reportBuilder;
        public Builder() {
            reportBuilder =  new ReportBuilder();
        }

        public Builder withRequest(BaseLocationReq request) {
            // With a null request the transaction id, package and app version stay unset, but
            // withApiName and build still work.
            if (request != null) {
                reportBuilder.setTransactionID(request.getLocTransactionId());
                reportBuilder.setPackage(request.getPackageName());
                // The version code that PackageUtil returns for the request's package is stored in
                // its string form.
                reportBuilder.setCpAppVersion(String.valueOf(PackageUtil.getVersionCode(request.getPackageName())));
            }
            return this;
        }

        public Builder withApiName(String apiName){
            reportBuilder.setApiName(apiName);
            return this;
        }

        public LocationApiReporter build() {
            return new LocationApiReporter(reportBuilder);
        }
    }
}
