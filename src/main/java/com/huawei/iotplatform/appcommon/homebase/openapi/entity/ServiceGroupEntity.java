/*
 * Describes one action group: its actionName, a list of ActionProfile entries that each name a
 * service characteristic and give its value, and a SupportDevice holding abstractAbility and
 * productIds lists. getMapKeyValue flattens the profile list into a map from characteristic name
 * to value. The accessor pair getAction/setAction is bound to the actionProfile key, so the JSON
 * key stays actionProfile even though the method names differ.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceGroupEntity {
    public static class ActionProfile {
        @JSONField(name = "characteristicName")
        public String characteristicName;

        /**
         * characteristicValue is typed Object, so it holds whatever fastjson parsed for the key,
         * and callers cast it themselves.
         */
        @JSONField(name = "characteristicValue")
        public Object characteristicValue;

        @JSONField(name = "serviceId")
        public String serviceId;

        /**
         * These static helpers each read one field. They dereference the argument, so passing null
         * throws NullPointerException.
         */
        public static Object extractValue(ActionProfile data) {
            return data.characteristicValue;
        }

        public static String extractName(ActionProfile data) {
            return data.characteristicName;
        }

        @JSONField(name = "characteristicName")
        public String getCharacteristicName() {
            return characteristicName;
        }

        @JSONField(name = "characteristicValue")
        public Object getCharacteristicValue() {
            return characteristicValue;
        }

        @JSONField(name = "serviceId")
        public String getServiceId() {
            return serviceId;
        }

        @JSONField(name = "characteristicName")
        public void setCharacteristicName(String characteristicName) {
            this.characteristicName = characteristicName;
        }

        @JSONField(name = "characteristicValue")
        public void setCharacteristicValue(Object characteristicValue) {
            this.characteristicValue = characteristicValue;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }

    public static class SupportDevice {
        @JSONField(name = "abstractAbility")
        public List<String> abstractAbility;

        @JSONField(name = "productIds")
        public List<String> productIds;

        @JSONField(name = "abstractAbility")
        public List<String> getAbstractAbility() {
            return abstractAbility;
        }

        @JSONField(name = "productIds")
        public List<String> getProductIds() {
            return productIds;
        }

        @JSONField(name = "abstractAbility")
        public void setAbstractAbility(List<String> abstractAbility) {
            this.abstractAbility = abstractAbility;
        }

        @JSONField(name = "productIds")
        public void setProductIds(List<String> productIds) {
            this.productIds = productIds;
        }
    }

    @JSONField(name = "actionProfile")
    public List<ActionProfile> actionProfile;

    @JSONField(name = "actionName")
    public String actionName;

    @JSONField(name = "supportDevices")
    public SupportDevice supportDevices;

    @JSONField(name = "actionProfile")
    public List<ActionProfile> getAction() {
        return actionProfile;
    }

    @JSONField(name = "actionName")
    public String getActionName() {
        return actionName;
    }

    /**
     * serialize = false keeps this derived map out of JSON output. Without it, fastjson would
     * write a mapKeyValue property from this getter.
     */
    @JSONField(serialize = false)
    public Map<String, Object> getMapKeyValue() {
        // ConcurrentHashMap throws on null keys or values, so the checks below must run before
        // put. A new map is built on each call, so changes to the returned map do not reach
        // actionProfile.
        Map<String, Object> mapKeyValue = new ConcurrentHashMap<>();
        // The actionProfile list must be non-null before this method is called, because the loop
        // iterates it directly. For example, entries (on, 1), ("", 2) and (bri, null) yield only
        // {on=1}. A repeated name keeps the value of the later entry.
        for (ActionProfile data : actionProfile){
            if (data != null
                    && data.getCharacteristicValue() != null
                    && !TextUtils.isEmpty(data.getCharacteristicName())){
                mapKeyValue.put(data.getCharacteristicName(), data.getCharacteristicValue());
            }
        }
        return mapKeyValue;
    }

    @JSONField(name = "supportDevices")
    public SupportDevice getSupportDevices() {
        return supportDevices;
    }

    @JSONField(name = "actionProfile")
    public void setAction(List<ActionProfile> action) {
        this.actionProfile = action;
    }

    @JSONField(name = "actionName")
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    @JSONField(name = "supportDevices")
    public void setSupportDevices(SupportDevice supportDevices) {
        this.supportDevices = supportDevices;
    }
}
