package com.huawei.hilink.framework.systemui;

/**
 * 列表列类型定义
 *
 */

public class ViewTypeConstant {
    /**
     * dc首页列表列类型 IOT设备
     */
    public static final int VIEWTYPE_DC_IOT_DEVICE = 4;

    /**
     * dc首页列表列类型 DC编辑区
     */
    public static final int VIEWTYPE_DC_EDIT = 5;
}
