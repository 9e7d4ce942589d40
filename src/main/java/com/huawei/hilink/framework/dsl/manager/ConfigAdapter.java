package com.huawei.hilink.framework.dsl.manager;

/**
 * 获取接入方自定义的配置参数接口包括语言配置和服务器地址
 *
 */
public interface ConfigAdapter {
    /**
     * 获取和云端交互的服务器地址,服务器地址指业务所在的云端服务器地址
     *
     * @return 服务器地址
     */
    String getCloudServerUrl();

    /**
     * 获取app当前语言，用于获取对应语言的插件配置
     *
     * @return 需要获取插件配置的语言
     */
    String getAppLanguage();
}
