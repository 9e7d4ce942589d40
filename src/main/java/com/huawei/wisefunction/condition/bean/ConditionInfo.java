/*
 * Mutable data holder for one condition's name, type, expression, resource, timeout, async flag
 * and endpoint; every field is public, so the accessors are not the only way to read or change it,
 * and nothing is validated or defaulted beyond Java's null, zero and false.
 */
package com.huawei.wisefunction.condition.bean;

public class ConditionInfo {
    public String name;

    public String type;

    public String expression;

    public String resource;

    /**
     * Stays 0 when never set; no unit is attached to the number here.
     */
    public long timeout;

    public boolean async;

    public String endpoint;

    public String getEndpoint() {
        return endpoint;
    }

    public String getType() {
        return type;
    }

    public boolean isAsync() {
        return async;
    }

    public String getName() {
        return name;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getExpression() {
        return expression;
    }

    public String getResource() {
        return resource;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
