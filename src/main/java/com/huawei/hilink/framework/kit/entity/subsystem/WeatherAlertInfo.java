/*
 * Holds one weather alert as a fastjson bean: the area, the publication time, a numeric level with
 * its display name, a type name and the alert text. Nothing is checked or converted.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherAlertInfo {

    @JSONField(name = "areaName")
    public String areaName;
    /**
     * The JSON key is all lower case, "publictime", while the field and accessors are publicTime;
     * being a primitive long, it reads 0 when the key is absent.
     */
    @JSONField(name = "publictime")
    public long publicTime;
    /**
     * The numeric level and levelName are set independently, so nothing keeps the two consistent;
     * an absent "level" reads as 0.
     */
    @JSONField(name = "level")
    public int level;
    @JSONField(name = "levelName")
    public String levelName;
    @JSONField(name = "typeName")
    public String typeName;
    @JSONField(name = "content")
    public String content;

    /**
     * The no-argument constructor lets the JSON library create each alert in HomeWeatherEntity's
     * alert array.
     */
    public WeatherAlertInfo() {
    }

    @JSONField(name = "areaName")
    public String getAreaName() {
        return areaName;
    }

    @JSONField(name = "content")
    public String getContent() {
        return content;
    }

    @JSONField(name = "level")
    public int getLevel() {
        return level;
    }

    @JSONField(name = "levelName")
    public String getLevelName() {
        return levelName;
    }

    @JSONField(name = "publictime")
    public long getPublicTime() {
        return publicTime;
    }

    @JSONField(name = "typeName")
    public String getTypeName() {
        return typeName;
    }

    @JSONField(name = "areaName")
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @JSONField(name = "content")
    public void setContent(String content) {
        this.content = content;
    }

    @JSONField(name = "level")
    public void setLevel(int level) {
        this.level = level;
    }

    @JSONField(name = "levelName")
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    @JSONField(name = "publictime")
    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    @JSONField(name = "typeName")
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
