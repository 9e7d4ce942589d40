/*
 * Maps each supported system language to its tag, zh-CN or en.
 */
package com.huawei.ailife.base.utils;

/**
 * 语言类型.
 */
public enum LanguageType {
    /**
     * 系统中文
     */
    LANGUAGE_CN("zh-CN"),

    /**
     * 系统英文
     */
    LANGUAGE_EN("en");

    private String mLanguage;

    /**
     * Each constant stores its tag once, at enum initialization.
     */
    LanguageType(String language) {
        mLanguage = language;
    }

    /**
     * 获取语言标识
     *
     * @return 语言标识, 为空时返回空字符串
     */
    public String getLanguage() {
        // The null check keeps callers from ever seeing null.
        return mLanguage == null ? "" : mLanguage;
    }
}
