package com.huawei.hilink.framework.templateui.dsl.layout;

/**
 * The layout compares these values with Math.max, so their numeric order matters.
 */
public interface ViewAdaptable {
    /**
     * 无.
     */
    int HEIGHT_TYPE_WRAP = 0;

    /**
     * 小
     */
    int HEIGHT_TYPE_MIN = 1;

    /**
     * 中
     */
    int HEIGHT_TYPE_MID = 2;

    /**
     * 最大
     */
    int HEIGHT_TYPE_MAX = 3;

    /**
     * 更新高度属性
     *
     * @param type 高度标志
     */
    void updateHeightType(int type);

    /**
     * 获取默认的高度类型.
     *
     * @return 高度标志
     */
    int getDefaultHeightType();
}
