package com.huawei.hiscenario.hiplay;

import android.view.View;

/**
 * scene update listener for system ui plugin
 *
 */
public interface SceneUpdateListener {
    /**
     * notify plugin item inserted
     *
     * @param index index
     * @param view  view
     * @return true if insert success otherwise false
     */
    boolean notifyPluginItemInserted(int index, View view);

    /**
     * notify plugin item removed
     *
     * @param index index
     * @param view  view
     * @return true if remove success otherwise false
     */
    boolean notifyPluginItemRemoved(int index, View view);
}
