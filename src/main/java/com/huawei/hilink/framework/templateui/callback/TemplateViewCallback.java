package com.huawei.hilink.framework.templateui.callback;

import com.huawei.hilink.framework.templateui.buildview.entity.DisableEntity;

/**
 * Template view callback interface
 */
public interface TemplateViewCallback {
    /**
     * Disable state changed callback
     *
     * @param enable enable state
     * @param disableEntity Disable Data entity
     * @param functionName function name
     */
    void onDisableChanged(String enable, DisableEntity disableEntity, String functionName);
}
