/*
 * Callback through which a view learns that the layout adapter has finished resizing it.
 */
package com.huawei.hilink.framework.templateui.dsl.layout;

public interface DslViewLayoutStatusListener {
    /**
     * 布局调整完毕
     */
    void onViewLayoutFinished();
}
