/*
 * Carries the layout and visibility settings for a template UI element, read from JSON through
 * fastjson. Each field and its accessor pair are tagged with the same key, and the accessors only
 * store and return values. ColorProgressTemplateEntity extends it with display items and a command
 * list. No method here checks or converts a value, so any rule on the contents of uiType, gravity
 * or the condition strings belongs to the code that reads them.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The entity of basic template.
 */
public class BaseTemplateEntity {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "uiType")
    public String uiType;

    /**
     * Absent numeric keys leave quickMenu and capLevel at 0, and span further down at 0.0f. A
     * stored 0 therefore cannot be told apart from a missing key.
     */
    @JSONField(name = "quickMenu")
    public int quickMenu;

    @JSONField(name = "capLevel")
    public int capLevel;

    @JSONField(name = "schemeVersion")
    public String schemeVersion;

    /**
     * Declared as a float, so fractional values in the JSON are kept rather than truncated.
     */
    @JSONField(name = "span")
    public float span;

    @JSONField(name = "tag")
    public String tag;

    @JSONField(name = "heightType")
    public String heightType;

    @JSONField(name = "gravity")
    public String gravity;

    /**
     * Both condition fields are kept as raw strings, and nothing in this class parses or evaluates
     * them. A null value means the key was absent.
     */
    @JSONField(name = "disableCondition")
    public String disableCondition;

    @JSONField(name = "invisibleCondition")
    public String invisibleCondition;

    /**
     * Holds whatever list the JSON gives: null when the key is absent, and an empty list when the
     * array is empty.
     */
    @JSONField(name = "prodList")
    public List<String> prodList;

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "uiType")
    public void setUiType(String uitype) {
        this.uiType = uitype;
    }

    @JSONField(name = "uiType")
    public String getUiType() {
        return uiType;
    }

    @JSONField(name = "quickMenu")
    public void setQuickMenu(int quickMenu) {
        this.quickMenu = quickMenu;
    }

    @JSONField(name = "quickMenu")
    public int getQuickMenu() {
        return quickMenu;
    }

    @JSONField(name = "capLevel")
    public void setCapLevel(int capLevel) {
        this.capLevel = capLevel;
    }

    @JSONField(name = "capLevel")
    public int getCapLevel() {
        return capLevel;
    }

    @JSONField(name = "schemeVersion")
    public void setSchemeVersion(String schemeVersion) {
        this.schemeVersion = schemeVersion;
    }

    @JSONField(name = "schemeVersion")
    public String getSchemeVersion() {
        return schemeVersion;
    }

    @JSONField(name = "span")
    public void setSpan(float span) {
        this.span = span;
    }

    @JSONField(name = "span")
    public float getSpan() {
        return span;
    }

    @JSONField(name = "tag")
    public void setTag(String tag) {
        this.tag = tag;
    }

    @JSONField(name = "tag")
    public String getTag() {
        return tag;
    }

    @JSONField(name = "heightType")
    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    @JSONField(name = "heightType")
    public String getHeightType() {
        return heightType;
    }

    @JSONField(name = "gravity")
    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    @JSONField(name = "gravity")
    public String getGravity() {
        return gravity;
    }

    @JSONField(name = "disableCondition")
    public void setDisableCondition(String disableCondition) {
        this.disableCondition = disableCondition;
    }

    @JSONField(name = "disableCondition")
    public String getDisableCondition() {
        return disableCondition;
    }

    @JSONField(name = "invisibleCondition")
    public void setInvisibleCondition(String invisibleCondition) {
        this.invisibleCondition = invisibleCondition;
    }

    @JSONField(name = "invisibleCondition")
    public String getInvisibleCondition() {
        return invisibleCondition;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getProdList.
     */
    @JSONField(name = "prodList")
    public void setProdList(List<String> prodList) {
        this.prodList = prodList;
    }

    @JSONField(name = "prodList")
    public List<String> getProdList() {
        return prodList;
    }

    @Override
    public String toString() {
        // The log text covers every field except prodList.
        return "BaseTemplateEntity{" +
            "mName='" + name + "\'" +
            ", mUiType='" + uiType + "\'" +
            ", mQuickMenu='" + quickMenu + "\'" +
            ", mCapLevel='" + capLevel + "\'" +
            ", mSchemeVersion='" + schemeVersion + "\'" +
            ", mSpan='" + span + "\'" +
            ", mTag='" + tag + "\'" +
            ", mHeightType='" + heightType + "\'" +
            ", mGravity='" + gravity + "\'" +
            ", mDisableCondition='" + disableCondition + "\'" +
            ", mVisibleCondition='" + invisibleCondition + "\'" +
            '}';
    }
}
