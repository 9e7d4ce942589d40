package com.huawei.hilink.framework.dsl.template.countdown.callback;

/**
 * 倒计时创建、修改提交、删除产生的回调接口
 */
public interface TimerDelayDialogCallback {
    /**
     * 取消
     *
     * @param hours hours
     * @param minute minute
     * @param second second
     */
    void onCancel(int hours, int minute, int second);

    /**
     * 设置
     *
     * @param hours hours
     * @param minute minute
     * @param second second
     */
    void onConfirm(int hours, int minute, int second);

    /**
     * 删除
     *
     * @param hours hours
     * @param minute minute
     * @param second second
     */
    void onDelete(int hours, int minute, int second);
}
