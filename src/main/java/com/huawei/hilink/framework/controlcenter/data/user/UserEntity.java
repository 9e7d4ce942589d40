/*
 * Holds one user's state: home ID list, user ID, new-card and new-scene tip values and the last
 * config refresh time. fastjson moves it to and from JSON through the @JSONField names, and each
 * getter and setter pair shares one name so a saved object parses back into the same fields. The
 * defaults apply whenever a field is absent from the parsed JSON.
 */
package com.huawei.hilink.framework.controlcenter.data.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 用户信息实体
 */
public class UserEntity {
    private List<String> mHomeList;

    private String mUserId;

    /**
     * Defaults to 0 until set or parsed; its JSON key keeps the "mNewCardTip" spelling, unlike the
     * capitalised keys used for the other fields.
     */
    private int mNewCardTip = 0;

    /**
     * Starts true, so a new or freshly parsed entity without this key reports that a new-scene tip
     * is pending.
     */
    private boolean mNewSceneTip = true;

    /**
     * Epoch time in milliseconds as stored by the caller; 0 means no refresh has been recorded.
     */
    private long mLastRefreshConfigTime = 0;

    /**
     * 获取家庭ID列表
     *
     * @return 返回mHomeList
     */
    @JSONField(name = "HomeList")
    public List<String> getHomeList() {
        return mHomeList;
    }

    /**
     * 设置家庭ID列表
     *
     * @param homeList 需要设置的homeList
     */
    @JSONField(name = "HomeList")
    public void setHomeList(List<String> homeList) {
        mHomeList = homeList;
    }

    /**
     * 获取配置刷新时间
     *
     * @return 返回mLastRefreshConfigTime
     */
    @JSONField(name = "LastRefreshConfigTime")
    public long getLastRefreshConfigTime() {
        return mLastRefreshConfigTime;
    }

    /**
     * 设置配置刷新时间
     *
     * @param lastRefreshConfigTime 设置最近一次配置刷新的时间
     */
    @JSONField(name = "LastRefreshConfigTime")
    public void setLastRefreshConfigTime(long lastRefreshConfigTime) {
        mLastRefreshConfigTime = lastRefreshConfigTime;
    }

    /**
     * 新卡片提示
     *
     * @return 获取新卡片提示
     */
    @JSONField(name = "mNewCardTip")
    public int getNewCardTip() {
        return mNewCardTip;
    }

    /**
     * 设置新卡片提示
     *
     * @param newCardTip 新卡片提示
     */
    @JSONField(name = "mNewCardTip")
    public void setNewCardTip(int newCardTip) {
        mNewCardTip = newCardTip;
    }

    /**
     * 用户ID
     *
     * @return 获取userID
     */
    @JSONField(name = "UserId")
    public String getUserId() {
        return mUserId;
    }

    /**
     * 设置用户Id
     *
     * @param userId 获取userID
     */
    @JSONField(name = "UserId")
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 是否有新的场景
     *
     * @return true false
     */
    @JSONField(name = "mNewSceneTip")
    public boolean isNewSceneTip() {
        return mNewSceneTip;
    }

    /**
     * 设置新的提示场景
     *
     * @param newSceneTip 是否有新的场景提示信息
     */
    @JSONField(name = "mNewSceneTip")
    public void setNewSceneTip(boolean newSceneTip) {
        mNewSceneTip = newSceneTip;
    }
}
