/*
 * Holds one selectable timer function parsed from a device card: either a switch item from a
 * reversal card or one enum value from an enum card, identified by service id, character id and
 * value.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.model;

import android.text.TextUtils;

/**
 * ReversalCard, EnumCard and EnumModeCard
 * object info cached item
 */
public class FunctionItem {
    public String name;

    public String serviceId;

    public String characterId;

    public boolean selected;

    /**
     * Defaults to true; ParseTimerFunctionTask sets it false for enum items.
     */
    public boolean switchFlag = true;

    /**
     * -1 means no value; switch items keep it because only enum items call setValue.
     */
    public int value = -1;

    public String getCharacterId() {
        return characterId;
    }

    public String getName() {
        return name;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches only when service id, character id and value all agree; TextUtils.equals treats two
     * nulls as equal, so null ids match null ids.
     */
    public boolean isSame(String serviceId, String characterId, int value) {
        return TextUtils.equals(serviceId, this.serviceId)
                && TextUtils.equals(characterId, this.characterId)
                && value == this.value;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSwitch() {
        return switchFlag;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public void setIsSwitch(boolean isSwitch) {
        this.switchFlag = isSwitch;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
