package com.huawei.watch.home.plugins;

import android.content.Context;

/**
 * Every method here has a default, so an implementation overrides only what it needs.
 */
public interface Plugin {
    /**
     * 默认版本号
     */
    int DEFAULT_VERSION = -1;

    /**
     * 在插件框架连接上各插件实例时被调用
     * @param hostContext 宿主的上下文
     * @param pluginContext 插件框架为各插件创建的上下文
     */
    default void onCreate(Context hostContext, Context pluginContext) {}

    /**
     * 当该方法被调用时, 插件应当释放所有占用的资源
     */
    default void onDestroy() {}

    /**
     * 获取该插件的版本号
     * 对于没有重写该方法的插件, 返回DEFAULT_VERSION
     * @return 插件对当前接口的版本号
     */
    default int getVersion() {
        // The value -1 lets callers tell a plugin that never declared a version from one that did,
        // such as ControlCenterPlugin.VERSION (1).
        return DEFAULT_VERSION;
    }
}
