package com.huawei.iotplatform.appcommon.devicemanager.control;

import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;

import java.util.Map;

/**
 * the standard interface of control channel
 * 
 */
public interface ControlChannelInterface
{
    
    /**
     * get control channel type
     * 
     * @return control channel type
     */
    int getChannelType();
    
    /**
     * judge whether this channel is available
     * 
     * @param deviceId deviceId
     * @param serviceId serviceId
     * @param commandExtraMap more info
     * @return true:available false:not available
     */
    boolean isAvailable(String deviceId, String serviceId, Map<String, ?> commandExtraMap);
    
    /**
     * control device
     * 
     * @param controlRequestEntity controlRequestEntity
     */
    void controlDevice(ControlRequestEntity controlRequestEntity);
}
