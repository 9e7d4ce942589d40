package com.android.systemui.plugins;

import android.content.Context;

/**
 * Base of every interface that the system UI loads from a plug-in. Each method has a default, so a
 * plug-in overrides only what it needs.
 */
public interface Plugin {
    /**
     * Called when the system UI connects the plug-in.
     *
     * @param sysuiContext the host's context
     * @param pluginContext the context made for the plug-in
     */
    default void onCreate(Context sysuiContext, Context pluginContext) {
    }

    /**
     * Called when the plug-in is disconnected; it should free what it holds.
     */
    default void onDestroy() {
    }
}
