package com.huawei.hilink.framework.dsl.material.text;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base text with "type", "size" and "style" as strings and "colour" as a raw JSONObject.
 * Subclasses add "value" with different types: a string in NormalText and ReportText, an array of
 * variations in DynamicText.
 */
public class Text {
    /**
     * Definition of type
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * Definition of size
     */
    @JSONField(name = "size")
    public String mSize;

    /**
     * Definition of colour
     */
    @JSONField(name = "colour")
    public JSONObject mColour;

    /**
     * Definition of style
     */
    @JSONField(name = "style")
    public String mStyle;

    /**
     * get mColour
     *
     * @return mColour
     */
    @JSONField(name = "colour")
    public JSONObject getColour() {
        // The colour object is handed out as held, so edits by the caller change this Text.
        return mColour;
    }

    /**
     * get mSize
     *
     * @return mSize
     */
    @JSONField(name = "size")
    public String getSize() {
        return mSize;
    }

    /**
     * get mStyle
     *
     * @return mStyle
     */
    @JSONField(name = "style")
    public String getStyle() {
        return mStyle;
    }

    /**
     * get mType
     *
     * @return mType
     */
    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * set mColour
     *
     * @param colour mColour
     */
    @JSONField(name = "colour")
    public void setColour(JSONObject colour) {
        mColour = colour;
    }

    /**
     * set mSize
     *
     * @param size mSize
     */
    @JSONField(name = "size")
    public void setSize(String size) {
        mSize = size;
    }

    /**
     * set mStyle
     *
     * @param style mStyle
     */
    @JSONField(name = "style")
    public void setStyle(String style) {
        mStyle = style;
    }

    /**
     * set mType
     *
     * @param type mType
     */
    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    /**
     * Colour prints as JSON text; null fields print "null".
     */
    @Override
    public String toString() {
        return "Text{" +
                "mType='" + mType + '\'' +
                ", mStyle='" + mStyle + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mColour='" + mColour + '\'' +
                '}';
    }
}
