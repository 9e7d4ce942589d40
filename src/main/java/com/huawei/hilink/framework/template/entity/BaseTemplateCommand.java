/*
 * Command payload mapped to and from JSON by fastjson, with each public field, getter and setter
 * annotated with the same key: sid, characteristic, commandAction, value and valueString. The Java
 * names differ from the keys; notably mAction is stored under commandAction, so JSON text must use
 * the annotated keys.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 下发指令实体
 */
public class BaseTemplateCommand {
    /**
     * 模板常量 sid
     */
    @JSONField(name = "sid")
    public String mServiceId;

    /**
     * 模板常量 characteristic
     */
    @JSONField(name = "characteristic")
    public String mCharacteristic;

    /**
     * 模板常量 action
     */
    @JSONField(name = "commandAction")
    public String mAction;

    /**
     * 模板常量 value
     */
    @JSONField(name = "value")
    public int mValue;

    /**
     * 模板常量 valueString
     */
    @JSONField(name = "valueString")
    public String mValueString;

    @JSONField(name = "characteristic")
    public String getCharacteristic() {
        return mCharacteristic;
    }

    @JSONField(name = "commandAction")
    public String getCommandAction() {
        return mAction;
    }

    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    /**
     * A primitive int, so a command parsed without a value key reads 0, the same as an explicit 0.
     * Text values travel separately in valueString.
     */
    @JSONField(name = "value")
    public int getValue() {
        return mValue;
    }

    @JSONField(name = "valueString")
    public String getValueString() {
        return mValueString;
    }

    @JSONField(name = "characteristic")
    public void setCharacteristic(String characteristic) {
        mCharacteristic = characteristic;
    }

    @JSONField(name = "commandAction")
    public void setCommandAction(String action) {
        mAction = action;
    }

    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    @JSONField(name = "value")
    public void setValue(int value) {
        mValue = value;
    }

    @JSONField(name = "valueString")
    public void setValueString(String valueString) {
        mValueString = valueString;
    }

    /**
     * BaseTemplateCommand toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Prints every field in quotes, including the int value, for example mValue='0'.
        return "BaseTemplateCommand{" +
                "mServiceId='" + mServiceId + '\'' +
                ", mCharacteristic='" + mCharacteristic + '\'' +
                ", mAction='" + mAction + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mValueString='" + mValueString + '\'' +
                '}';
    }
}
