package com.huawei.hilink.framework.plugin.systemui;

/**
 * 视图类型常量
 */
public class ViewTypeConstant {
    /**
     * 鸿蒙类型
     */
    public static final int VIEWTYPE_DC_IOT_DEVICE = 4;

    /**
     * 编辑页-IotPlay
     */
    public static final int TYPE_IOT_DEVICE_EDIT = 5;

    /**
     * 编辑页-智能场景
     */
    public static final int TYPE_SMART_SCENE_EDIT = 6;

    /**
     * iot卡片编辑页
     */
    public static final int TYPE_IOT_CARD_EDIT = 7;

    /**
     * iot卡片备选页
     */
    public static final int TYPE_IOT_CANDIDATE_EDIT = 8;
}
