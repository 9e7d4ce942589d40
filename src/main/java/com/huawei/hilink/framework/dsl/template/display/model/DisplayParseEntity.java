/*
 * Carries four named strings, device name, card name, card UI type and an inline value, with plain
 * getters and setters.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

public class DisplayParseEntity {
    /**
     * Each field starts as an empty string, so getters return empty rather than null unless a
     * setter stores null.
     */
    public String mDeviceName = "";
    public String mCardName = "";
    public String mCardUiType = "";
    public String mInlineValue = "";

    public String getCardName() {
        return mCardName;
    }

    public String getCardUiType() {
        return mCardUiType;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getInlineValue() {
        return mInlineValue;
    }

    public void setCardName(String cardName) {
        mCardName = cardName;
    }

    public void setCardUiType(String cardUiType) {
        mCardUiType = cardUiType;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setInlineValue(String inlineValue) {
        mInlineValue = inlineValue;
    }
}
