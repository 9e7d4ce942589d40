/*
 * Holds the fields of one SDK fault event and turns them into a HiEventEx for HiViewEx. Callers
 * fill reportType, serviceName and errorType through the setters or public fields, then call
 * report. toHiEvent builds an event keyed by the report type's DFX code and, for the
 * running-failed type, adds the service name and error type under the EventParam keys. Nested
 * enums supply that code, the parameter keys and a list of service failure codes.
 */
package com.huawei.hwddmp.sdkdfx;

import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;

/**
 * 上报sdk相关的dfx打点时使用的实体类
 */
public class ReportSdkEvent implements HiViewEx.Reportable {

    /**
     * 日志标签.
     */
    public static final String TAG = "ReportSdkEvent";

    /**
     * 上报事件的名称.
     */
    public ReportType reportType;

    /**
     * 上报的服务名称.
     */
    public String serviceName;

    /**
     * 上报的错误类型.
     */
    public int errorType;

    /**
     * Leaves reportType and serviceName null and errorType 0 until they are set.
     */
    public ReportSdkEvent() {
    }

    /**
     * Constructor whose argument is ignored.
     */
    public ReportSdkEvent(int i) {
    }

    /**
     * Passes this object to HiViewEx.report as a Reportable; reportType must be set first, since
     * toHiEvent reads its DFX code.
     */
    public void report() {
        HiViewEx.report(this);
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Maps this object to HiEvent.
     */
    @Override
    public HiEventEx toHiEvent() {
        HiEventEx hiEvent = new HiEventEx(reportType.getDfxCode());
        // Only the running-failed type gets extra parameters; any other type falls to default and
        // yields an event carrying just its code.
        switch (reportType) {
            case DISTRIBUTED_NET_SERVICE_RUNNING_FAILED:
                hiEvent.putString(ReportSdkEvent.EventParam.SERVICE_NAME.getValue(), serviceName)
                        .putInt(ReportSdkEvent.EventParam.ERROR_TYPE.getValue(), errorType);
                break;
            default:
                break;
        }

        return hiEvent;
    }

    /**
     * DFX上报的对应类型.
     */
    public enum ReportType {
        DISTRIBUTED_NET_SERVICE_RUNNING_FAILED(950000300);

        private int dfxCode;

        ReportType(int dfxCode) {
            this.dfxCode = dfxCode;
        }

        public int getDfxCode() {
            return dfxCode;
        }
    }

    /**
     * DFX上报的事件额外参数类型.
     */
    public enum EventParam {
        ERROR_TYPE("ERROR_TYPE"),
        SERVICE_NAME("SERVICE_NAME");

        public String value;

        EventParam(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * SDK 上报服务运行出错
     */
    public enum DistributedNetServiceRunningFailed {
        /**
         * Codes run 1 to 6; toHiEvent adds only the errorType the caller set, never this
         * description text.
         */
        START_TIME_OUT("start time out", 1),
        SERVICE_NOT_EXIST("device monitor service does not exist", 2),
        NO_MEMORY("no memory", 3),
        CAN_NOT_BOOT("device monitor service can not boot", 4),
        CRASH("device monitor service crash", 5),
        BE_KILLED("device monitor service be killed", 6);

        /**
         * 错误码
         */
        private int errorType;

        /**
         * 错误描述
         */
        private String errorDescription;

        DistributedNetServiceRunningFailed(String errorDescription, int errorType) {
            this.errorDescription = errorDescription;
            this.errorType = errorType;
        }

        public int getErrorCode() {
            return errorType;
        }

        public String getErrorDescription() {
            return errorDescription;
        }
    }
}
