package com.huawei.hilink.framework.templateui.openapi;

/**
 * 获取服务配置信息。
 */
public interface TemplateAdapter {
    /**
     * 获取App语言。
     *
     * @return String
     */
    public String getAppLanguage();


    /**
     * 获取云服务器url地址。
     *
     * @return 云服务器url地址
     */
    public String getCloudServerUrl();
}
