/*
 * Holds the state a countdown card needs on top of CountDownCard: two flags, isHilinkDelay and
 * isGroupDelay, plus a seconds value. SemiCountDownView reads the two flags. It centres the row
 * and hides the icon for a group delay, and it hides the content when both flags are set and the
 * device is off. toString adds these fields to the parent's text.
 */
package com.huawei.hilink.framework.dsl.template.countdown.model;

import com.huawei.hilink.framework.dsl.material.view.CountDownCard;

/**
 * 倒计时卡片数据类<br>
 *
 */
public class CountDownModel extends CountDownCard {
    public boolean isHilinkDelay;

    /**
     * Defaults to false, so a card counts as a group delay only after setIsGroupDelay(true) or a
     * direct write to this public field.
     */
    public boolean isGroupDelay = false;

    public long seconds;

    /**
     * 判断是否群组延时
     *
     * @return 是否群组延时 boolean
     */
    public boolean getIsGroupDelay() {
        return isGroupDelay;
    }

    /**
     * 判断是否延时
     *
     * @return 是否延时 boolean
     */
    public boolean getIsHilinkDelay() {
        return isHilinkDelay;
    }

    /**
     * 获取时间
     *
     * @return 时间 long
     */
    public long getSeconds() {
        return seconds;
    }

    /**
     * 设置是否群组延时
     *
     * @param groupDelay 是否群组延时
     */
    public void setIsGroupDelay(boolean groupDelay) {
        isGroupDelay = groupDelay;
    }

    /**
     * 设置是否延时
     *
     * @param hilinkDelay 是否延时
     */
    public void setIsHilinkDelay(boolean hilinkDelay) {
        isHilinkDelay = hilinkDelay;
    }

    /**
     * 设置时间
     *
     * @param mSeconds 时间
     */
    public void setSeconds(long mSeconds) {
        this.seconds = mSeconds;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names that differ from the field names, so log searches must
        // use the labels as written here.
        return "CountDownModel{" + super.toString() +
                ", mIsHilinkDelay='" + isHilinkDelay + "'" +
                ", mIsGroupDelay='" + isGroupDelay + "'" +
                ", mSeconds='" + seconds + "'" +
                '}';
    }
}
