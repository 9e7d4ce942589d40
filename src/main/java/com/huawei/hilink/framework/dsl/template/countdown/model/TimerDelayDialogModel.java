/*
 * Carries the settings for the timer/delay picker dialog. It is Serializable so it can travel as
 * the "key_timer_delay_dialog_model" intent extra that TimerDelayDialogActivity reads. All time
 * values are minute counts within one day, which the activity splits into hours (value / 60) and
 * minutes (value % 60). The activity clamps any out-of-range value when it loads the model: step
 * to 1, min to 0, max to 1439, and init to min. The two flags only change labels and which buttons
 * appear or are enabled.
 */
package com.huawei.hilink.framework.dsl.template.countdown.model;

import java.io.Serializable;

/**
 * 设置定时（延时）弹窗数据类<br>
 *
 */
public class TimerDelayDialogModel implements Serializable {
    /**
     * Fixed so that a sender and receiver built from the same class agree on the serialized form;
     * changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 520742705189897974L;
    /**
     * 60 * 24 - 1 = 1439 minutes, i.e. 23:59, the largest value the activity accepts.
     */
    private int mTimeMax = 60 * 24 - 1;
    private int mTimeMin = 0;
    private int mInitTime = 0;
    /**
     * The activity accepts 1 to 60. A value of 60 hides the minute wheel, and any value above 1
     * makes the minute wheel show indices labelled with multiples of the step.
     */
    private int mMinuteStep = 1;
    private String mTitle;
    /**
     * When true, the dialog's cancel button becomes a red delete/close button, and clicking it
     * reports RESULT_DELETE instead of RESULT_CANCEL.
     */
    private boolean mIsDeleteButton = false;
    /**
     * Besides choosing unit strings and the delete-button label, this flag lets the dialog confirm
     * a total of 0 minutes if 0 lies in the allowed range.
     */
    private boolean mIsTimer = false;

    /**
     * 获取初始时间
     *
     * @return 初始时间
     */
    public int getInitTime() {
        return this.mInitTime;
    }

    /**
     * 获取是否展示删除按钮
     *
     * @return boolean
     */
    public boolean getIsDeleteButton() {
        return this.mIsDeleteButton;
    }

    /**
     * 获取是否是定时
     *
     * @return boolean
     */
    public boolean getIsTimer() {
        return this.mIsTimer;
    }

    /**
     * 获取分钟步长
     *
     * @return int 分钟步长
     */
    public int getMinuteStep() {
        return this.mMinuteStep;
    }

    /**
     * 获取最大时间
     *
     * @return 最大时间
     */
    public int getTimeMax() {
        return this.mTimeMax;
    }

    /**
     * 获取最小时间
     *
     * @return 最小时间
     */
    public int getTimeMin() {
        return this.mTimeMin;
    }

    /**
     * 获取title
     *
     * @return String
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 设置初始时间
     *
     * @param initTime 初始时间
     */
    public void setInitTime(int initTime) {
        this.mInitTime = initTime;
    }

    /**
     * 设置是否展示删除按钮
     *
     * @param isDeleteButton 是否展示删除按钮
     */
    public void setIsDeleteButton(boolean isDeleteButton) {
        this.mIsDeleteButton = isDeleteButton;
    }

    /**
     * 设置是否是定时
     *
     * @param isTimer 是否是定时
     */
    public void setIsTimer(boolean isTimer) {
        this.mIsTimer = isTimer;
    }

    /**
     * 设置分钟步长
     *
     * @param minuteStep 分钟步长
     */
    public void setMinuteStep(int minuteStep) {
        this.mMinuteStep = minuteStep;
    }

    /**
     * 设置最大时间
     *
     * @param timeMax 最大时间
     */
    public void setTimeMax(int timeMax) {
        this.mTimeMax = timeMax;
    }

    /**
     * 设置最小时间
     *
     * @param timeMin 最小时间
     */
    public void setTimeMin(int timeMin) {
        this.mTimeMin = timeMin;
    }

    /**
     * 设置title
     *
     * @param title String
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public String toString() {
        return "TimerDelayDialogModel{" +
                "mTimeMax='" + mTimeMax + "'" +
                ", mTimeMin='" + mTimeMin + "'" +
                ", mInitTime='" + mInitTime + "'" +
                ", mMinuteStep='" + mMinuteStep + "'" +
                ", mTitle='" + mTitle + "'" +
                ", mIsDeleteButton='" + mIsDeleteButton + "'" +
                ", mIsTimer='" + mIsTimer + "'" +
                '}';
    }
}
