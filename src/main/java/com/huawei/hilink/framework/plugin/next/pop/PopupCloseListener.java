package com.huawei.hilink.framework.plugin.next.pop;

/**
 * 关闭窗口回调
 */
public interface PopupCloseListener {
    /**
     * 关闭窗口回调
     */
    void close();
}
