package com.android.systemui.plugins;

import android.content.Context;

/**
 * Told when a plug-in of type T connects to or leaves the system UI.
 *
 * @param <T> the plug-in interface listened for
 */
public interface PluginListener<T extends Plugin> {
    /**
     * Called when a plug-in connects.
     *
     * @param plugin the plug-in
     * @param pluginContext the plug-in's context
     */
    void onPluginConnected(T plugin, Context pluginContext);

    /**
     * Called when a plug-in disconnects; the default ignores it.
     *
     * @param plugin the plug-in
     */
    default void onPluginDisconnected(T plugin) {
    }
}
