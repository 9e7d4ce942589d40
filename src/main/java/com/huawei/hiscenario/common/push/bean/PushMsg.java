/*
 * Data holder for a push message payload parsed from JSON: the action id and type, message type,
 * app, endpoint and trace id, plus a nested Params object. Its methods only get and set fields,
 * with no validation, so any object field may be null and isPushAction defaults to false. It also
 * declares ParametersMatch, an annotation kept at runtime so reflection can read its single key
 * string while the app runs.
 */
package com.huawei.hiscenario.common.push.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Push msg
 */
public class PushMsg {
    /**
     * msg is push_action or default
     */
    private boolean isPushAction;

    /**
     * msg id
     */
    private String actionId;

    /**
     * msg type
     */
    private String actionType;

    /**
     * msg type
     */
    private String type;

    /**
     * app id
     */
    private String app;

    /**
     * device token
     */
    private String endpoint;

    /**
     * msg trace id
     */
    private String traceId;

    /**
     * msg params
     */
    private Params params;

    public String getActionId() {
        return actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getApp() {
        return app;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Null when the payload has no params object; PushUtil checks for this before reading msgTs
     * and msgTtl.
     */
    public Params getParams() {
        return params;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * PushUtil compares this with "status-ongoing" through Objects.equals, so a null type simply
     * fails the check.
     */
    public String getType() {
        return type;
    }

    public boolean isPushAction() {
        return isPushAction;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setPushAction(boolean isPushAction) {
        this.isPushAction = isPushAction;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * annotation for the pushMsg
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ParametersMatch {
        /**
         * get key
         *
         * @return string
         */
        String key();
    }
}
