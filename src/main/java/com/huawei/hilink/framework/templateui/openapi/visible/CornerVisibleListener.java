package com.huawei.hilink.framework.templateui.openapi.visible;

/**
 * 当前语音标记角标显示监听接口
 */
public interface CornerVisibleListener {
    /**
     * view显示角标
     *
     * @param index 分配的index
     */
    void onCornerShow(int index);

    /**
     * view隐藏角标
     */
    void onCornerHide();
}
