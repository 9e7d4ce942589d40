/*
 * Base for the text element models, holding the colour, size, style and type keys that NormalText,
 * ReportText and DynamicText share. The subclasses add their own keys and read these fields
 * through the getters below in their toString methods.
 */
package com.huawei.hilink.framework.templateui.dsl.material.text;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class Text {
    /**
     * Kept as a raw JSONObject, so whatever structure the colour key holds is passed through
     * without being mapped to a model type.
     */
    @JSONField(name = "colour")
    public JSONObject colour;
    @JSONField(name = "size")
    public String size;
    @JSONField(name = "style")
    public String style;
    @JSONField(name = "type")
    public String type;

    @JSONField(name = "colour")
    public JSONObject getColour( ) {
        return colour;
    }

    @JSONField(name = "size")
    public String getSize( ) {
        return size;
    }

    @JSONField(name = "style")
    public String getStyle( ) {
        return style;
    }

    @JSONField(name = "type")
    public String getType( ) {
        return type;
    }

    @JSONField(name = "colour")
    public void setColour(JSONObject color) {
        this.colour = color;
    }

    @JSONField(name = "size")
    public void setSize(String size) {
        this.size = size;
    }

    @JSONField(name = "style")
    public void setStyle(String style) {
        this.style = style;
    }

    @JSONField(name = "type")
    public void setType(String mType) {
        this.type = mType;
    }

    @Override
    public String toString( ) {
        return "Text{" + "mType='" + type + '\'' + ", mColour='" + colour + '\'' + ", mSize='" + size + '\''
            + ", mStyle='" + style + '\'' + '}';
    }
}
