/*
 * Shared string keys for voice control actions and selector options, plus two enums that give the
 * position and alignment of a hot-word tip as numeric codes. TipsGravity and TipsAlignment each
 * store their code in the constructor and return it from a getter. The nested Action class repeats
 * the up, down and set keys with the same values as the top-level constants.
 */
package com.huawei.hilink.framework.templateui.openapi.visible;

/**
 * Iot声控组件常量类
 */
public class IotVisibleConstants {
    /**
     * Executor常量String
     */
    public static final String EXECUTOR_ACTION = "action";

    /**
     * selector状态常量String
     */
    public static final String SELECTOR_OPTION = "option";

    /**
     * selector所有选项常量String
     */
    public static final String SELECTOR_OPTIONS = "options";

    /**
     * 跳场景常量String
     */
    public static final String ACTION_SCENE = "scene";

    /**
     * 跳百分比常量String
     */
    public static final String ACTION_PERCENT = "percent";

    /**
     * 跳至最大最小值常量String
     */
    public static final String ACTION_EXTREME = "extreme";

    /**
     * 跳具体数值常量String
     */
    public static final String ACTION_NUMBER = "number";

    /**
     * up常量String
     */
    public static final String ACTION_UP = "up";

    /**
     * 最大值常量String
     */
    public static final String EXTREME_MAX = "max";

    /**
     * 最小值常量String
     */
    public static final String EXTREME_MIN = "min";

    /**
     * down常量String
     */
    public static final String ACTION_DOWN = "down";

    /**
     * set常量String
     */
    public static final String ACTION_SET = "set";

    /**
     * 热词声控点击态提示显示的位置枚举
     */
    public enum TipsGravity {
        /**
         * 热词声控点击态提示在所有视图的顶部展示
         */
        TOP(0),
        /**
         * 热词声控点击态提示在所有视图的底部展示
         */
        BOTTOM(1),
        /**
         * 热词声控点击态提示在所有视图的左部展示
         */
        LEFT(2),
        /**
         * 热词声控点击态提示在所有视图的右部展示
         */
        RIGHT(3);
        /**
         * 对齐方式
         */
        private int mGravity;

        /**
         * Each constant passes its code here: TOP 0, BOTTOM 1, LEFT 2, RIGHT 3.
         */
        TipsGravity(int gravity) {
            mGravity = gravity;
        }

        /**
         * 获取对齐方式
         *
         * @return int
         */
        public int getGravity() {
            // Returns the stored code rather than ordinal(), so moving constants around does not
            // change the number a caller gets.
            return mGravity;
        }
    }

    /**
     * 热词声控点击态对齐的枚举
     */
    public enum TipsAlignment {
        /**
         * 热词声控点击态在相关视图组件中心对齐展示, 视图组件在水平排列下,以top为对准, 在垂直排列下,以left为对准
         */
        CENTER(0),
        /**
         * 热词声控点击态在相关视图组件右侧对齐展示, 视图组件在水平排列下,以top为对准, 在垂直排列下,以right为对准
         */
        RIGHT(1),
        /**
         * 热词声控点击态在相关视图组件左侧对齐展示, 视图组件在水平排列下,以bottom为对准, 在垂直排列下,以left为对准
         */
        LEFT(2);
        /**
         * 对齐方式
         */
        private int mAlignment;

        /**
         * The codes are CENTER 0, RIGHT 1 and LEFT 2. RIGHT and LEFT here do not share codes with
         * the same names in TipsGravity (3 and 2), so the numbers of the two enums must not be
         * mixed.
         */
        TipsAlignment(int alignment) {
            mAlignment = alignment;
        }

        /**
         * 获取对齐方式
         *
         * @return int
         */
        public int getAlignment() {
            return mAlignment;
        }
    }

    /**
     * Action
     */
    public static class Action {
        /**
         * up
         */
        public static final String ACTION_UP = "up";

        /**
         * down
         */
        public static final String ACTION_DOWN = "down";

        /**
         * set
         */
        public static final String ACTION_SET = "set";
    }
}
