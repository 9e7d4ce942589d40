/*
 * Models the JSON request and response envelope for flow operations and turns a response body into
 * an int status. A Request holds a Params object that carries the method, the flow id and an
 * optional params object with an eventType property. The fluent setters on Request write through
 * to that Params object. onOptBody checks the outer envelope of a response and hands its "result"
 * string to the subclass's onOptResult. The @Keep fields are kept by code shrinking, so their
 * names stay as written.
 */
package com.huawei.wisefunction.action.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.wisefunction.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;

public abstract class AbsFlowOpt {
    static final String METHOD_DELETE = "DELETE";
    static final String METHOD_GET = "GET";
    static final String METHOD_POST = "POST";

    public interface HttpCode {
        public static final int HTTP_200 = 200;
        public static final int HTTP_401 = 401;
        public static final int HTTP_404 = 404;
        public static final int HTTP_500 = 500;
        public static final int HTTP_502 = 502;
    }

    /**
     * Subclasses turn the envelope's "result" string into a status value, which onOptBody then
     * returns unchanged.
     */
    public abstract int onOptResult(String result);

    /**
     * The method is fixed when the Request is built; both setters return this, so calls can be
     * chained.
     */
    public static class Request {
        @Keep
        private final String actionId = "xxx";
        @Keep
        private final Params inputParameter;
        @Keep
        private final String type = "application";

        public Request(String method) {
            this.inputParameter = new Params(method);
        }

        public Request setEventType(String type) {
            this.inputParameter.setEventType(type);
            return this;
        }

        public Request setFlowId(String flowId) {
            this.inputParameter.setFlowId(flowId);
            return this;
        }

        public String getActionId() {
            return this.actionId;
        }

        public String getType() {
            return this.type;
        }
    }

    public static class Response500 {
        private String message;

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }
    }

    /**
     * The constructor and setters are private, so only the enclosing AbsFlowOpt code can build or
     * change a Params.
     */
    public static class Params {
        @Keep
        private String flowId;
        @Keep
        private JsonObject params;
        @Keep
        private final String method;

        private Params(String method) {
            this.method = method;
        }

        private Params setEventType(String eventType) {
            // The params object is created on the first setEventType call, so a request without an
            // event type leaves it null; a repeated call overwrites the eventType property.
            if (this.params == null) {
                this.params = new JsonObject();
            }
            this.params.addProperty("eventType", eventType);
            return this;
        }

        private Params setFlowId(String flowId) {
            this.flowId = flowId;
            return this;
        }

        public String getFlowId() {
            return this.flowId;
        }

        public String getMethod() {
            return this.method;
        }
    }

    /**
     * For example, {"code":0,"result":"r"} returns onOptResult("r"), while
     * {"code":5,"message":"m"} logs "bodyJSON.code#5&m" and returns -107.
     */
    public final int onOptBody(String body) {
        String errMsg;
        if (TextUtils.isEmpty(body)) {
            errMsg = "FGC illegal body";
        } else {
            try {
                JSONObject bodyJSON = new JSONObject(body);
                try {
                    int code = bodyJSON.getInt("code");
                    if (code != 0) {
                        try {
                            Logger.error("FGC_TAG", "bodyJSON.code#" + code + "&" + bodyJSON.getString("message"));
                        } catch (JSONException e) {
                            // The envelope has no usable message, so only the code is logged.
                            Logger.error("FGC_TAG", "bodyJSON.code#" + code);
                        }
                        return -107;
                    }
                } catch (JSONException e) {
                    // A missing or non-integer code is only warned about, and parsing goes on to
                    // "result", just as it does for code 0.
                    errMsg = "bodyJSON.code#JSONException";
                    Logger.warn("FGC_TAG", errMsg);
                }
                try {
                    return onOptResult(bodyJSON.getString("result"));
                } catch (JSONException e) {
                    errMsg = "bodyJSON.result#JSONException";
                    Logger.error("FGC_TAG", errMsg);
                    return -107;
                }
            } catch (JSONException e) {
                errMsg = "bodyJSON.init#JSONException";
                Logger.error("FGC_TAG", errMsg);
                return -107;
            }
        }
        // Reached only for a null or empty body.
        Logger.error("FGC_TAG", errMsg);
        return -107;
    }
}
