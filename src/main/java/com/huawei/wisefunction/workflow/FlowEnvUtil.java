package com.huawei.wisefunction.workflow;

/**
 * Flow environment bits and the result words of a virtual app's run. The words are those that
 * PushMessageHandler reads back from the cloud: 0 "success", 1 "begin", -5 "cancel",
 * -11 "partialSuccess", any other code "fail".
 */
public final class FlowEnvUtil {
    /**
     * The flowEnv bit of a flow that runs on the device; EventManager's default flowEnv is this.
     */
    public static final int FLOW_ENV_DEVICE = 2;

    private FlowEnvUtil() {
    }

    public static boolean isLocalRunMode(int runMode) {
        return (runMode & FLOW_ENV_DEVICE) == FLOW_ENV_DEVICE;
    }

    /**
     * True when the flow environment holds the device bit, so the flow executes here.
     */
    public static boolean isExecuting(int flowEnv) {
        return isLocalRunMode(flowEnv);
    }

    public static String toVaResult(int code) {
        switch (code) {
            case 0:
                return "success";
            case 1:
                return "begin";
            case -5:
                return "cancel";
            case -11:
                return "partialSuccess";
            default:
                return "fail";
        }
    }

    public static String toVaResult(String code) {
        try {
            return toVaResult(Integer.parseInt(code));
        } catch (NumberFormatException e) {
            return toVaResult(-1);
        }
    }
}
