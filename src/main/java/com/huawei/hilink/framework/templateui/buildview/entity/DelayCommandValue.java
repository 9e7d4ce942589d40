/*
 * Holds one delayed command entry parsed from JSON with fastjson: an int id, a service id under
 * the key sid, start and end strings, and a para string. The accessors only store and return
 * values, and the class has no toString.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Delay Command Value.
 */
public class DelayCommandValue {
    @JSONField(name = "id")
    public int id;

    /**
     * Stored in serviceId but reached through setSid and getSid. The field and both accessors
     * carry the JSON key sid.
     */
    @JSONField(name = "sid")
    public String serviceId;

    /**
     * start and end stay as raw strings, and nothing in this class parses them.
     */
    @JSONField(name = "start")
    public String start;

    @JSONField(name = "end")
    public String end;

    @JSONField(name = "para")
    public String para;

    @JSONField(name = "end")
    public void setEnd(String end) {
        this.end = end;
    }

    @JSONField(name = "end")
    public String getEnd() {
        return end;
    }

    @JSONField(name = "id")
    public void setId(int id) {
        this.id = id;
    }

    @JSONField(name = "id")
    public int getId() {
        return id;
    }

    @JSONField(name = "para")
    public void setPara(String para) {
        this.para = para;
    }

    @JSONField(name = "para")
    public String getPara() {
        return para;
    }

    @JSONField(name = "sid")
    public void setSid(String sid) {
        this.serviceId = sid;
    }

    @JSONField(name = "sid")
    public String getSid() {
        return serviceId;
    }

    @JSONField(name = "start")
    public void setStart(String start) {
        this.start = start;
    }

    @JSONField(name = "start")
    public String getStart() {
        return start;
    }
}
