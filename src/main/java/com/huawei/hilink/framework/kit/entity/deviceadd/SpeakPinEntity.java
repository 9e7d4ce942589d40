/*
 * Holds the language and locale strings for the speaker's PIN, each a public field with a getter
 * and setter under one @JSONField key. No value is checked or defaulted.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 音箱pin码实体类
 *
 */
public class SpeakPinEntity {
    /**
     * Language string, null until set.
     */
    @JSONField(name = "language")
    public String language;

    /**
     * The locale of that language, stored separately and not checked against it.
     */
    @JSONField(name = "locale")
    public String locale;

    /**
     * 获取语言
     *
     * @return 语言
     */
    @JSONField(name = "language")
    public String getLanguage() {
        return language;
    }

    /**
     * 获取语言所属地区
     *
     * @return 语言所属地区
     */
    @JSONField(name = "locale")
    public String getLocale() {
        return locale;
    }

    /**
     * 设置语言
     *
     * @param language 语言
     */
    @JSONField(name = "language")
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 设置语言所属地区
     *
     * @param locale 语言所属地区
     */
    @JSONField(name = "locale")
    public void setLocale(String locale) {
        this.locale = locale;
    }
}
