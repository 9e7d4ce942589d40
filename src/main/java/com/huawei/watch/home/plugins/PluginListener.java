package com.huawei.watch.home.plugins;

import android.content.Context;

/**
 * T ties the listener to one plugin interface. Handling disconnection is optional, since that
 * callback does nothing by default.
 */
public interface PluginListener<T extends Plugin> {
    /**
     * 在插件连接时该回调将被调用
     *
     * @param plugin 插件的实体对象
     * @param pluginContext 该插件的上下文
     */
    void onPluginConnected(T plugin, Context pluginContext);

    /**
     * 在插件断开连接时该回调将被调用
     * @param plugin 插件的实体对象
     */
    default void onPluginDisconnected(T plugin) {}
}
