/*
 * Mutable request bean naming a flow, a method, and nested params holding a device id and a
 * revision id. The four-argument constructor and setParams both build a fresh Params object. The
 * no-argument constructor leaves every field null.
 */
package com.huawei.wisefunction.network.bean;

import androidx.annotation.Keep;

public class FlowRequest {

    @Keep
    public String flowId;

    @Keep
    public String method;

    @Keep
    public Params params;

    /**
     * Leaves flowId, method and params null; params stays null until setParams is called.
     */
    public FlowRequest() {

    }

    public FlowRequest(String flowId, String method, String deviceId, String revisionId) {
        this.flowId = flowId;
        this.method = method;
        params = new Params(deviceId, revisionId);
    }

    /**
     * flowId
     *
     * @return get flowId
     */
    public String getFlowId() {
        return flowId;
    }

    /**
     * method
     *
     * @return get method
     */
    public String getMethod() {
        return method;
    }

    /**
     * params
     *
     * @return get params
     */
    public Params getParams() {
        return params;
    }

    /**
     * flowId
     *
     * @param flowId flowId
     */
    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    /**
     * method
     *
     * @param method method
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * params
     *
     * @param deviceId deviceId
     * @param revisionId 版本id
     */
    public void setParams(String deviceId, String revisionId) {
        // Replaces the whole Params object, so a Params reference obtained earlier from getParams
        // no longer belongs to this request.
        this.params = new Params(deviceId, revisionId);
    }

    public static class Params {

        @Keep
        public String deviceId;

        @Keep
        public String revisionId;

        public Params(String deviceId, String revisionId) {
            this.deviceId = deviceId;
            this.revisionId = revisionId;
        }

        /**
         * deviceId
         *
         * @return deviceId
         */
        public String getDeviceId() {
            return deviceId;
        }

        /**
         * revisionId
         *
         * @return revisionId
         */
        public String getRevisionId() {
            return revisionId;
        }

        /**
         * deviceId
         *
         * @param deviceId deviceId
         */
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * revisionId
         *
         * @param revisionId revisionId
         */
        public void setRevisionId(String revisionId) {
            this.revisionId = revisionId;
        }
    }
}
