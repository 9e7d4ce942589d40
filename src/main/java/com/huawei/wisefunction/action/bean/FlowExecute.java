/*
 * Starts a flow run. Its Request is a POST carrying a flow id and an optional event type.
 * onOptResult is reached through AbsFlowOpt.onOptBody once the envelope passes. It logs success,
 * parses flowRunId out of the result string and returns 0 whatever that string holds.
 */
package com.huawei.wisefunction.action.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.wisefunction.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowExecute extends AbsFlowOpt {

    public static class Result {
        @Keep
        private String flowRunId;

        private Result() {
        }

        /**
         * An empty input or malformed JSON only logs an error; flowRunId then stays null.
         */
        public void parse(String data) {
            if (TextUtils.isEmpty(data)) {
                Logger.error("FGC_TAG", "illegal input");
                return;
            }
            try {
                JSONObject jbj = new JSONObject(data);
                try {
                    this.flowRunId = jbj.getString("flowRunId");
                } catch (JSONException e) {
                    Logger.error("FGC_TAG", "JSONException");
                }
            } catch (JSONException e2) {
                Logger.error("FGC_TAG", "JSONException");
            }
        }

        public String getFlowRunId() {
            return this.flowRunId;
        }
    }

    public static class Request extends AbsFlowOpt.Request {
        public Request() {
            super(METHOD_POST);
        }

        /**
         * Overrides narrow the return type to FlowExecute.Request so a chain keeps the subclass
         * type.
         */
        @Override
        public Request setEventType(String type) {
            super.setEventType(type);
            return this;
        }

        @Override
        public Request setFlowId(String flowId) {
            super.setFlowId(flowId);
            return this;
        }
    }

    @Override
    public int onOptResult(String resp) {
        Logger.info("FGC_TAG", "success to execute");
        new Result().parse(resp);
        return 0;
    }
}
