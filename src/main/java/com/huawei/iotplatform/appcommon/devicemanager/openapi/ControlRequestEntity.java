package com.huawei.iotplatform.appcommon.devicemanager.openapi;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.Map;

/**
 * Control the request entity class
 *
 */
public class ControlRequestEntity {
    /**
     * Device ID
     */
    public String deviceId;

    /**
     * Service Id
     */
    public String serviceId;

    /**
     * Command method name
     */
    public String method;

    /**
     * Command characteristic name-characteristic data
     */
    public Map<String, ? extends Object> characteristicMap;

    /**
     * Command request id
     */
    public String requestId;

    /***
     * callback
     */
    public BaseCallback<Object> callback;

    /**
     * traceId
     */
    public String traceId;

    /**
     * spanId
     */
    public String spanId;

    /**
     * Holds one control command; method, traceId and spanId start null and are set only through
     * their setters or fields.
     */
    public ControlRequestEntity(String deviceId, String serviceId,
            Map<String, ? extends Object> characteristicMap,
            String requestId, BaseCallback<Object> callback) {
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        // The caller's map is stored by reference, so later changes to it show up here.
        this.characteristicMap = characteristicMap;
        this.requestId = requestId;
        this.callback = callback;
    }

    /**
     * get the callback
     * @return the callback
     */
    public BaseCallback<Object> getCallback() {
        return callback;
    }

    /**
     * get the characteristicMap
     * @return the characteristicMap
     */
    public Map<String, ? extends Object> getCharacteristicMap() {
        // Because of the wildcard type, callers cannot put values other than null into the
        // returned map.
        return characteristicMap;
    }

    /**
     * get the deviceId
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * get the method
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * get the serviceId
     * @return the serviceId
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * get the spanId
     * @return the spanId
     */
    public String getSpanId() {
        return spanId;
    }

    /**
     * get the traceId
     * @return the traceId
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * set the callback
     * @param callback callback
     */
    public void setCallback(BaseCallback<Object> callback) {
        this.callback = callback;
    }

    /**
     * set the characteristicMap
     * @param characteristicMap characteristicMap
     */
    public void setCharacteristicMap(Map<String, ? extends Object> characteristicMap) {
        // The map is kept as given, not copied; a null map is accepted.
        this.characteristicMap = characteristicMap;
    }

    /**
     * set the deviceId
     * @param deviceId deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * set the method
     * @param method method
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * set the requestId
     * @param requestId requestId
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * set the serviceId
     * @param serviceId serviceId
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * set the spanId
     * @param spanId spanId
     */
    public void setSpanId(String spanId) {
        this.spanId = spanId;
    }

    /**
     * set the traceId
     * @param traceId traceId
     */
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
