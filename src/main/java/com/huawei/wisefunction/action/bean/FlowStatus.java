/*
 * Reads the status of a flow run. A GET Request carries the flow id, and onOptResult parses the
 * envelope's "result" string into a Result. It then returns that Result's statusCode, which is
 * compared against the status constants declared here.
 */
package com.huawei.wisefunction.action.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.wisefunction.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowStatus extends AbsFlowOpt {
    /**
     * These are the statusCode values a Result can carry; STATUS_ERROR is also set locally
     * whenever statusCode cannot be read.
     */
    public static final int PARTIAL_SUCCESS = 4;
    public static final int STATUS_CANCELED = 1;
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESS = 0;

    public static class Result {
        @Keep
        private String flowRunId;
        @Keep
        private String status;
        @Keep
        private int statusCode;

        private Result() {
        }

        /**
         * Each field is read in its own try, so a missing statusCode becomes STATUS_ERROR, a missing
         * string field stays null, and the rest are still read.
         */
        public void parse(String data) {
            // Returns before any field is set, so statusCode keeps its default 0; onOptResult
            // rejects empty input before it gets here.
            if (TextUtils.isEmpty(data)) {
                Logger.error("FGC_TAG", "illegal input");
                return;
            }
            try {
                JSONObject jbj = new JSONObject(data);
                try {
                    this.statusCode = jbj.getInt("statusCode");
                } catch (JSONException e) {
                    Logger.error("FGC_TAG", "JSONException");
                    this.statusCode = STATUS_ERROR;
                }
                try {
                    this.status = jbj.getString("status");
                } catch (JSONException e2) {
                    Logger.error("FGC_TAG", "JSONException");
                }
                try {
                    this.flowRunId = jbj.getString("flowRunId");
                } catch (JSONException e3) {
                    Logger.error("FGC_TAG", "JSONException");
                }
            } catch (JSONException e4) {
                Logger.error("FGC_TAG", "JSONException");
                // Unparseable JSON leaves both string fields null.
                this.statusCode = STATUS_ERROR;
            }
        }

        public String getFlowRunId() {
            return this.flowRunId;
        }

        public int getStatusCode() {
            return this.statusCode;
        }

        public String getStatus() {
            return this.status;
        }
    }

    /**
     * Overriding setFlowId narrows the return type, so a chain keeps the FlowStatus.Request type,
     * and the method is always GET.
     */
    public static class Request extends AbsFlowOpt.Request {
        public Request() {
            super(METHOD_GET);
        }

        @Override
        public Request setFlowId(String flowId) {
            super.setFlowId(flowId);
            return this;
        }
    }

    @Override
    public int onOptResult(String resp) {
        if (TextUtils.isEmpty(resp)) {
            Logger.error("FGC_TAG", "illegal input");
            // -1 equals STATUS_ERROR, so callers see empty input the same way as a parse failure.
            return -1;
        }
        Result result = new Result();
        result.parse(resp);
        result.getStatus();
        // For example, "{"statusCode":2}" returns 2 (STATUS_RUNNING), and malformed JSON returns
        // STATUS_ERROR.
        return result.statusCode;
    }
}
