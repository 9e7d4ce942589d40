/*
 * Reports an SDK construction failure by filling a running-failed ReportSdkEvent with the given
 * service name and error code and handing it straight to HiViewEx.
 */
package com.huawei.hwddmp.sdkdfx;

import com.huawei.android.app.HiViewEx;

/**
 * sdk内构造失败相关异常上报
 */
public class SdkConstructErrorReporter {
    /**
     * 日志标签
     */
    public static final String TAG = "ReportSdkConstructError";

    /**
     * 上报sdk构造异常
     */
    public void reportConstructError(int errorType, String serviceName) {
        ReportSdkEvent reportSdkEvent = new ReportSdkEvent(0);
        reportSdkEvent.reportType = ReportSdkEvent.ReportType.DISTRIBUTED_NET_SERVICE_RUNNING_FAILED;
        reportSdkEvent.serviceName = serviceName;
        reportSdkEvent.errorType = errorType;
        HiViewEx.report(reportSdkEvent);
    }
}
