/*
 * A fastjson bean for a pass-through push message. The JSON keys title, content and ext bind both
 * to the public fields and to the matching getters and setters. There is no validation, so a key
 * missing from the JSON leaves its field null.
 */
package com.huawei.hilink.framework.iotplatform.push.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 透传消息
 *
 */
public class PassThroughPushEntity {
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    /**
     * The JSON key is ext but the Java field is extend. The annotations on this field and on both
     * of its accessors must all name ext, or serialization and parsing will disagree on the key.
     */
    @JSONField(name = "ext")
    public String extend;

    /**
     * 获取消息内容
     *
     * @return 消息内容
     */
    @JSONField(name = "content")
    public String getContent() {
        return content;
    }

    /**
     * 获取拓展信息
     *
     * @return 拓展信息
     */
    @JSONField(name = "ext")
    public String getExtend() {
        return extend;
    }

    /**
     * 获取推送主题
     *
     * @return 推送主题
     */
    @JSONField(name = "title")
    public String getTitle() {
        return title;
    }

    /**
     * 设置消息内容
     *
     * @param content 消息内容
     */
    @JSONField(name = "content")
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置拓展信息
     *
     * @param extend 拓展信息
     */
    @JSONField(name = "ext")
    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * 设置推送主题
     *
     * @param title 推送主题
     */
    @JSONField(name = "title")
    public void setTitle(String title) {
        this.title = title;
    }
}
