/*
 * Models one template command parsed from JSON. The annotations map the key sid to serviceId and
 * every other key to the field of the same name, and each field and its accessor pair carry the
 * same key. ColorProgressTemplateCommand extends it with its own keys, and the accessors only
 * store and return values.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The entity of basic template command.
 */
public class BaseTemplateCommand {
    @JSONField(name = "sid")
    public String serviceId;

    @JSONField(name = "characteristic")
    public String characteristic;

    @JSONField(name = "commandAction")
    public String commandAction;

    /**
     * A number and a text value are kept side by side. A missing value key leaves 0 here, and a
     * missing valueString key leaves null.
     */
    @JSONField(name = "value")
    public int value;

    @JSONField(name = "valueString")
    public String valueString;

    /**
     * The JSON key is sid, not serviceId, so JSON written by hand for this class must use sid.
     */
    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @JSONField(name = "sid")
    public String getServiceId() {
        return serviceId;
    }

    @JSONField(name = "characteristic")
    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    @JSONField(name = "characteristic")
    public String getCharacteristic() {
        return characteristic;
    }

    @JSONField(name = "commandAction")
    public void setCommandAction(String commandAction) {
        this.commandAction = commandAction;
    }

    @JSONField(name = "commandAction")
    public String getCommandAction() {
        return commandAction;
    }

    @JSONField(name = "value")
    public void setValue(int value) {
        this.value = value;
    }

    @JSONField(name = "value")
    public int getValue() {
        return value;
    }

    @JSONField(name = "valueString")
    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    @JSONField(name = "valueString")
    public String getValueString() {
        return valueString;
    }

    @Override
    public String toString() {
        // The log label for commandAction is mAction, not the field name.
        return "BaseTemplateCommand{" +
            "mServiceId='" + serviceId + "\'" +
            ", mCharacteristic='" + characteristic + "\'" +
            ", mAction='" + commandAction + "\'" +
            ", mValue='" + value + "\'" +
            ", mValueString='" + valueString + "\'" +
            '}';
    }
}
