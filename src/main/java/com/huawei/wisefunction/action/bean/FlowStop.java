/*
 * Stops a flow run: its Request is a DELETE carrying a flow id, and onOptResult logs the result
 * string through InfoLogger and always returns 0.
 */
package com.huawei.wisefunction.action.bean;

import com.huawei.fgc.service.InfoLogger;

public class FlowStop extends AbsFlowOpt {

    public static class Request extends AbsFlowOpt.Request {
        public Request() {
            super(METHOD_DELETE);
        }

        @Override
        public Request setFlowId(String flowId) {
            super.setFlowId(flowId);
            return this;
        }
    }

    @Override
    public int onOptResult(String resp) {
        InfoLogger.logInfo("success to stop#", resp, "FGC_TAG");
        return 0;
    }
}
