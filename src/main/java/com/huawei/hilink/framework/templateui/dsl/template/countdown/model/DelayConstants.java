package com.huawei.hilink.framework.templateui.dsl.template.countdown.model;

/**
 * 定时常量
 */
public class DelayConstants
{
    /**
     * 定时开启
     */
    public static final int SWITCH_OPEN = 1;

    /**
     * 定时关闭
     */
    public static final int SWITCH_CLOSED = 0;

    /**
     * 定时
     */
    public static final String SID_DELAY = "delay";

    /**
     * 定时
     */
    public static final String CID_DELAY = "delay";

    /**
     * 定时开关
     */
    public static final String SWITCH = "switch";

    /**
     * 定时参数节点
     */
    public static final String PARA = "para";

    /**
     * 定时开始时间
     */
    public static final String START = "start";

    /**
     * 定时关闭时间
     */
    public static final String END = "end";

    /**
     * 开启时间对应的属性名
     */
    public static final String ON = "on";

    /**
     * 服务实例sid
     */
    public static final String CHARACTER_SID = "sid";

    /**
     * 服务id
     */
    public static final String ID = "id";

    /**
     * 定时动作：开启或关闭
     */
    public static final String SID_ACTION = "action";
}
