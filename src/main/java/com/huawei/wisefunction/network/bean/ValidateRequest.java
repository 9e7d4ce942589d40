package com.huawei.wisefunction.network.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * The type Validate request.
 */
public class ValidateRequest {
    private final String flowId;
    private final Params params;

    /**
     * Instantiates a new Validate request.
     *
     * @param flowId the flow id
     */
    public ValidateRequest(String flowId) {
        this.flowId = flowId;
        // Params has a private constructor, so each ValidateRequest owns exactly one Params
        // instance.
        this.params = new Params();
    }

    /**
     * Builds {"method":"validateApplication","flowId":…,"params":{"revisionId":…,"deviceId":…}}
     * afresh on each call, so it reflects the current params.
     */
    public final JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        object.put("method", "validateApplication");
        object.put("flowId", flowId);
        object.put("params", params.toJSONObject());
        return object;
    }

    /**
     * Sets device id.
     *
     * @param deviceId the device id
     * @return this request
     */
    public ValidateRequest setDeviceId(String deviceId) {
        // Returns the request, not the Params, so calls can be chained on the request.
        params.setDeviceId(deviceId);
        return this;
    }

    /**
     * Sets revision id.
     *
     * @param revisionId the revision id
     * @return this request
     */
    public ValidateRequest setRevisionId(String revisionId) {
        params.setRevisionId(revisionId);
        return this;
    }

    /**
     * The type Params.
     */
    public static class Params {
        private String revisionId;
        private String deviceId;

        private Params() {
        }

        private JSONObject toJSONObject() {
            JSONObject object = new JSONObject();
            // Fields that were never set are put as null values.
            object.put("revisionId", revisionId);
            object.put("deviceId", deviceId);
            return object;
        }

        /**
         * Sets device id.
         *
         * @param deviceId the device id
         * @return these params
         */
        public Params setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Sets revision id.
         *
         * @param revisionId the revision id
         * @return these params
         */
        public Params setRevisionId(String revisionId) {
            this.revisionId = revisionId;
            return this;
        }
    }
}
