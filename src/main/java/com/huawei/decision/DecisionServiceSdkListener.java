/*
 * Defines the callback that create and the connections report to. onSuccess hands back the ready
 * DecisionService, and onError receives a numeric code and message taken from the Error enum.
 * onError has an empty default, so implementers may ignore errors.
 */
package com.huawei.decision;

/**
 * DecisionServiceSdk的监听器
 */
public interface DecisionServiceSdkListener {
    /**
     * DecisionServiceSdk错误码
     */
    enum Error {
        /**
         * 未知失败错误码
         */
        INIT_FAILED_UNKNOWN(1, "未知失败"),

        /**
         * 重复取连接decision时拦截的错误码
         */
        INIT_FAILED_REENTRANT(2, "重复Init sdk"),

        /**
         * 权限校验失败错误码
         */
        INIT_FAILED_PERMISSION_DENIED(3, "权限校验失败"),

        /**
         * 参数非法
         */
        INIT_FAILED_INVALID_PARAMS(4, "参数非法");

        private int errorCode;

        private String errorMsg;

        /**
         * Every onError call in these files passes getErrorCode and getErrorMsg of the same
         * constant, so the code and message always match.
         */
        Error(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /**
     * init decision success call.
     *
     * @param service decisionService
     */
    void onSuccess(DecisionService service);

    /**
     * 回调异常信息
     *
     * @param errorCode 错误码
     * @param errorInfo 错误信息
     */
    default void onError(int errorCode, String errorInfo) {
    }
}
