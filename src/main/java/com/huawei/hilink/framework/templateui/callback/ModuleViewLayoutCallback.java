package com.huawei.hilink.framework.templateui.callback;

/**
 * Module view layout Interface
 */
public interface ModuleViewLayoutCallback {
    /**
     * Module height
     *
     * @return height
     */
    int singleViewHeight();

    /**
     * Whether the single view needs to be resized
     *
     * @return boolean whether the single view needs to be resized
     */
    boolean resizeSingleView();
}
