package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherAlertInfo {

    @JSONField(name = "areaName")
    public String areaName;

    @JSONField(name = "content")
    public String content;

    /**
     * Primitive int: an alert without "level" reads as 0.
     */
    @JSONField(name = "level")
    public int level;

    @JSONField(name = "levelName")
    public String levelName;

    /**
     * Primitive long: a missing key reads as 0. The unit of the value is not set here.
     */
    @JSONField(name = "publictime")
    public long publicTime;

    @JSONField(name = "typeName")
    public String typeName;

    /**
     * get area name
     *
     * @return String type
     */
    @JSONField(name = "areaName")
    public String getAreaName() {
        return areaName;
    }

    /**
     * get content
     *
     * @return String type
     */
    @JSONField(name = "content")
    public String getContent() {
        return content;
    }

    /**
     * get level
     *
     * @return int type
     */
    @JSONField(name = "level")
    public int getLevel() {
        return level;
    }

    /**
     * get level name
     *
     * @return String type
     */
    @JSONField(name = "levelName")
    public String getLevelName() {
        return levelName;
    }

    /**
     * get public time
     *
     * @return long type
     */
    @JSONField(name = "publictime")
    public long getPublicTime() {
        return publicTime;
    }

    /**
     * get type name
     *
     * @return String type
     */
    @JSONField(name = "typeName")
    public String getTypeName() {
        return typeName;
    }

    /**
     * set area name
     *
     * @param areaName area name to be set
     */
    @JSONField(name = "areaName")
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * set content
     *
     * @param content content to be set
     */
    @JSONField(name = "content")
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * set level
     *
     * @param level level to be set
     */
    @JSONField(name = "level")
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * set level name
     *
     * @param levelName level name to be set
     */
    @JSONField(name = "levelName")
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * set public time
     *
     * @param publicTime public time to be set
     */
    @JSONField(name = "publictime")
    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    /**
     * set type name
     *
     * @param typeName type name to be set
     */
    @JSONField(name = "typeName")
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
